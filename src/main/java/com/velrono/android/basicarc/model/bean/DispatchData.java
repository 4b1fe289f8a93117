/*
 * Holds the settings for one report channel, read from a JSON object by initFromJsonObject: a
 * switch value, an interval and the report URL. The TYPE_ constants are the string codes "1"
 * through "6" for report kinds.
 */
package com.velrono.android.basicarc.model.bean;

import com.velrono.android.basicarc.network.http.HttpException;

import org.json.JSONObject;

public class DispatchData extends JsonDataObject{

		/**
		 * These codes are strings, so compare them with equals rather than as numbers.
		 */
		public static final String TYPE_URL_TRACKING = "1";
		public static final String TYPE_USER_ACTLOG = "2";
		public static final String TYPE_CRASH = "3";
		public static final String TYPE_PAY = "4";
		public static final String TYPE_APP_INFO = "5";
		public static final String TYPE_APP_CRAWL = "6";
		
	  /**
     * 开关
     */
    private int open;
    /**
     * 时间间隔
     */
    private long interval;
    /**
     * 上报的url
     */
    private String url;
    
    public DispatchData() {
    }

    public DispatchData(String jsonStr) throws HttpException {
    	super(jsonStr);
    }

    public DispatchData(JSONObject jsonObj) throws HttpException {
    	super(jsonObj);
    }

    @Override
    public DispatchData initFromJsonObject(JSONObject jsonObj) throws HttpException {
        // Returns null for a null object and leaves the fields untouched. Otherwise missing keys
        // give 0 for open and interval and an empty string for url.
        if (jsonObj == null) {
        	 return null;
        }
        
        open = jsonObj.optInt("open");
        interval = jsonObj.optLong("interval");
        url = jsonObj.optString("url");
        
        return this;
    }

	public int getOpen() {
		return open;
	}

	public void setOpen(int open) {
		this.open = open;
	}

	public long getInterval() {
		return interval;
	}

	public void setInterval(long interval) {
		this.interval = interval;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
