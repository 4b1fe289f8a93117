/*
 * Maps AlarmInfo beans to and from rows of the alarm table for AbstractDao, storing the numeric id
 * and the ifanliniu value; a null bean or cursor yields null.
 */
package com.velrono.android.basicarc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.velrono.android.base.general.util.DatabaseUtil;
import com.velrono.android.basicarc.model.bean.AlarmInfo;

public class AlarmDao extends AbstractDao<AlarmInfo> {

	public AlarmDao(Context mContext) {
		super(mContext);
	}

	@Override
	protected String getTableName() {
		return "alarm";
	}

	@Override
	public ContentValues ObjectToContentValues(AlarmInfo o) {
		if (o == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		cv.put("id", o.getId());
		cv.put("ifanliniu", o.getIfanli());
		return cv;
	}

	@Override
	public AlarmInfo getObjectFromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		AlarmInfo o = new AlarmInfo();
		// The id is read back as an int from the same column that getId was written to.
		o.setId(DatabaseUtil.getIntFromCursor(cursor, "id"));
		o.setIfanli(DatabaseUtil.getStringFromCursor(cursor, "ifanliniu"));
		return o;
	}

}
