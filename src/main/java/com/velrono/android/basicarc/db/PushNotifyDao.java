/*
 * Maps PullNotify beans to and from rows of the pushnotify table for AbstractDao; its string
 * fields pass through DatabaseUtil.null2Blank before they are stored.
 */
package com.velrono.android.basicarc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velrono.android.base.general.util.DatabaseUtil;
import com.velrono.android.basicarc.model.bean.PullNotify;

public class PushNotifyDao extends AbstractDao<PullNotify> {

	public PushNotifyDao(Context mContext) {
		super(mContext);
	}

	@Override
	protected String getTableName() {
		return "pushnotify";
	}

	@Override
	public ContentValues ObjectToContentValues(PullNotify o) {
		if (o == null) {
			return null;
		}
		ContentValues v = new ContentValues();
		v.put("id", DatabaseUtil.null2Blank(o.getId()));
		v.put("content", DatabaseUtil.null2Blank(o.getContent()));
		// Several column names differ from the bean's: interval is stored in intval, link in
		// btn_link, time in lunch_time and bg in color_string; both methods must use the same
		// pairs.
		v.put("intval", o.getInterval());
		v.put("btn_link", DatabaseUtil.null2Blank(o.getLink()));
		v.put("lunch_time", DatabaseUtil.null2Blank(o.getTime()));
		v.put("title", DatabaseUtil.null2Blank(o.getTitle()));
		v.put("type", DatabaseUtil.null2Blank(o.getType()));
		v.put("color_string", DatabaseUtil.null2Blank(o.getBg()));
		return v;
	}

	@Override
	public PullNotify getObjectFromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		PullNotify o = new PullNotify();
		o.setId(DatabaseUtil.getStringFromCursor(cursor, "id"));
		o.setContent(DatabaseUtil.getStringFromCursor(cursor, "content"));
		// The interval is the only numeric field and is read back as a long; every other column,
		// including id and type, is read as a string.
		o.setInterval(DatabaseUtil.getLongFromCursor(cursor, "intval"));
		o.setLink(DatabaseUtil.getStringFromCursor(cursor, "btn_link"));
		o.setTime(DatabaseUtil.getStringFromCursor(cursor, "lunch_time"));
		o.setTitle(DatabaseUtil.getStringFromCursor(cursor, "title"));
		o.setType(DatabaseUtil.getStringFromCursor(cursor, "type"));
		o.setBg(DatabaseUtil.getStringFromCursor(cursor, "color_string"));
		return o;
	}

}
