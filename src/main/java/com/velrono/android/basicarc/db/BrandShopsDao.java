/*
 * Maps Shop beans to and from rows of the shops table for AbstractDao, flattening the nested image
 * and action beans into the img_url, action_link and action_type columns; a null bean or cursor
 * yields null.
 */
package com.velrono.android.basicarc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velrono.android.base.general.util.DatabaseUtil;
import com.velrono.android.basicarc.model.bean.ImageBean;
import com.velrono.android.basicarc.model.bean.Shop;
import com.velrono.android.basicarc.model.bean.SuperfanActionBean;
import com.velrono.android.basicarc.util.Utils;

public class BrandShopsDao extends AbstractDao<Shop> {

	public BrandShopsDao(Context context) {
		super(context);
	}

	@Override
	public ContentValues ObjectToContentValues(Shop o) {
		if (o == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", o.getId());
		cv.put("type", o.getType());
		cv.put("velrono", Utils.nullToBlank(o.getVelrono()));
		cv.put("name", Utils.nullToBlank(o.getName()));
		cv.put("local_type", o.getLocalType());
		// The favourite flag is stored as 1 or 0 and read back by comparing with 1, so any other
		// stored value reads as not favourite.
		cv.put("is_fav", o.isFav() ? 1 : 0);

		ImageBean img = o.getImg();
		// Image and action columns are put only when the nested bean exists, so a shop without
		// them leaves those columns out of the values.
		if (img != null) {
			cv.put("img_url", Utils.nullToBlank(img.getUrl()));
		}

		SuperfanActionBean action = o.getAction();
		if (action != null) {
			cv.put("action_link", Utils.nullToBlank(action.getLink()));
			cv.put("action_type", action.getType());
		}
		return cv;
	}

	@Override
	public Shop getObjectFromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		Shop o = new Shop();
		o.setId(DatabaseUtil.getIntFromCursor(cursor, "id"));
		o.setName(DatabaseUtil.getStringFromCursor(cursor, "name"));
		o.setVelrono(DatabaseUtil.getStringFromCursor(cursor, "velrono"));
		o.setType(DatabaseUtil.getIntFromCursor(cursor, "type"));
		o.setFav(DatabaseUtil.getIntFromCursor(cursor, "is_fav") == 1);
		o.setLocalType(DatabaseUtil.getIntFromCursor(cursor, "local_type"));
		
		// Image and action beans are always created on read, even when their columns were never
		// written, so a loaded shop never has a null image or action.
		ImageBean bean = new ImageBean();
		bean.setUrl(DatabaseUtil.getStringFromCursor(cursor, "img_url"));
		o.setImg(bean);
		
		SuperfanActionBean action = new SuperfanActionBean();
		action.setType(DatabaseUtil.getIntFromCursor(cursor, "action_type"));
		action.setLink(DatabaseUtil.getStringFromCursor(cursor, "action_link"));
		o.setAction(action);
		return o;
	}

	@Override
	protected String getTableName() {
		return "shops";
	}

}
