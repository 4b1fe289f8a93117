/*
 * Holds a suspended activity's id, name, image, action and time info, filled from an org.json
 * JSONObject by initFromJsonObject, which builds the nested beans from the "image", "action" and
 * "timeInfo" sub-objects.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

public class SuspendedActivityBean extends JsonDataObject {

	private int id;
	private SuperfanActionBean action;
	private TimeInfoBean timeInfo;
	private String name;
	private ImageBean image;

	public SuspendedActivityBean() {
	}

	public SuspendedActivityBean(String jsonStr) throws HttpException {
		super(jsonStr);
	}

	public SuspendedActivityBean(JSONObject jsonObj) throws HttpException {
		super(jsonObj);
	}

	@Override
	public SuspendedActivityBean initFromJsonObject(JSONObject jsonObj) throws HttpException {
		// Returns this, or null when jsonObj is null, in which case no field is touched.
		SuspendedActivityBean bean = this;
		if (jsonObj == null) {
			bean = null;
		} else {
			// optInt gives 0 for a missing or non-numeric id, and optString gives "" for a missing
			// name.
			id = jsonObj.optInt("id");
			name = jsonObj.optString("name");

			// Each nested bean is built only when its key holds an object; otherwise that field
			// keeps its previous value.
			JSONObject itemImageObj = jsonObj.optJSONObject("image");
			if (itemImageObj != null) {
				image = new ImageBean(itemImageObj);
			}

			JSONObject actionObj = jsonObj.optJSONObject("action");
			if (actionObj != null) {
				action = new SuperfanActionBean(actionObj);
			}

			JSONObject timeInfoObj = jsonObj.optJSONObject("timeInfo");
			if (timeInfoObj != null) {
				timeInfo = new TimeInfoBean(timeInfoObj);
			}

		}

		return bean;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public SuperfanActionBean getAction() {
		return action;
	}

	public void setAction(SuperfanActionBean action) {
		this.action = action;
	}

	public TimeInfoBean getTimeInfo() {
		return timeInfo;
	}

	public void setTimeInfo(TimeInfoBean timeInfo) {
		this.timeInfo = timeInfo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ImageBean getImage() {
		return image;
	}

	public void setImage(ImageBean image) {
		this.image = image;
	}

}
