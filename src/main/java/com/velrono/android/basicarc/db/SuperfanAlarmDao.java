/*
 * Maps AlarmInfo beans to and from rows of the sf_alarm table for AbstractDao, storing the sfid,
 * ifanliniu, pid and key values; a null bean or cursor yields null.
 */
package com.velrono.android.basicarc.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.velrono.android.base.general.util.DatabaseUtil;
import com.velrono.android.basicarc.model.bean.AlarmInfo;

public class SuperfanAlarmDao extends AbstractDao<AlarmInfo> {

	public SuperfanAlarmDao(Context mContext) {
		super(mContext);
	}

	@Override
	protected String getTableName() {
		return "sf_alarm";
	}

	@Override
	public ContentValues ObjectToContentValues(AlarmInfo o) {
		if (o == null) {
			return null;
		}
		ContentValues cv = new ContentValues();
		// Unlike AlarmDao, the id column here holds the string sfid, not the bean's numeric id.
		cv.put("id", o.getSfid());
		cv.put("ifanliniu", o.getIfanli());
		cv.put("pid", o.getPid());
		cv.put("key", o.getKey());
		return cv;
	}

	@Override
	public AlarmInfo getObjectFromCursor(Cursor cursor) {
		if (cursor == null) {
			return null;
		}
		AlarmInfo o = new AlarmInfo();
		o.setSfid(DatabaseUtil.getStringFromCursor(cursor, "id"));
		o.setIfanli(DatabaseUtil.getStringFromCursor(cursor, "ifanliniu"));
		o.setPid(DatabaseUtil.getStringFromCursor(cursor, "pid"));
		o.setKey(DatabaseUtil.getStringFromCursor(cursor, "key"));
		// The bean's numeric id comes from the BaseColumns._ID column, which ObjectToContentValues
		// never puts, so it is set only on beans read back from rows.
		o.setId(DatabaseUtil.getIntFromCursor(cursor, BaseColumns._ID));
		return o;
	}

}
