/*
 * GET-only parameters with optional pos and magic, plus the current connection type as nt and the
 * carrier as carrier, both read each time the map is built.
 */
package com.velrono.android.basicarc.network.requestParam;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.velrono.android.basicarc.util.DeviceUtils;
import com.velrono.android.basicarc.util.Utils;

import java.util.LinkedHashMap;
import java.util.Map;

public class GetCommonActivityParam extends AbstractJavaServerParams {
	private String mMagic;
	private String pos;

	public static String lastAbtest;

	public GetCommonActivityParam(Context context) {
		super(context);
	}

	@Override
	protected Map<String, String> createGetRequestBundle() {
		Map params = new LinkedHashMap();
		if (!TextUtils.isEmpty(pos)) {
			params.put("pos", pos);
		}

		if (!TextUtils.isEmpty(mMagic)) {
			params.put("magic", mMagic);
		}
		
		params.put("nt", Utils.getMobileConnectionStr(context));
		// Concatenating with an empty string turns whatever getOperator returns into text, so
		// carrier is never empty; a null becomes the text null and is still sent.
		params.put("carrier", "" + DeviceUtils.getOperator(context));

		return params;
	}

	@Override
	protected Bundle createPostRequestBundle() {
		return null;
	}

	public String getMagic() {
		return mMagic;
	}

	public void setMagic(String mMagic) {
		this.mMagic = mMagic;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public String getPos() {
		return pos;
	}
}
