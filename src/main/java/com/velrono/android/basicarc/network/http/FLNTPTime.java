/*
 * Fetches network time from a list of NTP servers and returns it as a JSON string. GetNTPResult
 * asks getServices for the server list, then queries each server in order through
 * NativeUtils.GetNtpTime until one succeeds. Every server it tries is reported to UserActLogCenter
 * through recordNtpServiceState with state "1" or "0". If no server answers, the status "0" JSON
 * string set at the start is returned.
 */
package com.velrono.android.basicarc.network.http;

import com.velrono.android.application.VelronoApplication;
import com.velrono.android.base.general.util.NativeUtils;
import com.velrono.android.base.general.util.NtpResult;
import com.velrono.android.basicarc.manager.UserActLogCenter;
import com.velrono.android.basicarc.model.bean.actionlog.EventParam;
import com.velrono.android.basicarc.util.VelronoLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class FLNTPTime
{
	private static final String TAG = "CSNTPhxdg";
	
	/**
	 * Queries the NTP servers in turn and returns the time of the first one that answers
	 * as a JSON string; if none answers, a JSON string with status 0 is returned.
	 */
	public static String GetNTPResult() 
	{
		// Default reply, kept only when every server fails or the list yields no success.
		String Result = "{\"data\":{},\"status\":\"0\",\"info\":\"NTP服务器无法得到正常值\"}";
		List<String> NtpServices = getServices();
		for (int i = 0; i < NtpServices.size(); i++)
		{
			VelronoLog.d(TAG, "ntpService:" + NtpServices.get(i));
			NtpResult mNtpResult = NativeUtils.GetNtpTime(NtpServices.get(i));
			if(mNtpResult.mResult)
			{
				// Worked example: mTime_s=100 and mTime_f=250000 give usec "250" and systemTime
				// 100*1000+250 = 100250.
				String sec = Long.toString(mNtpResult.mTime_s);
				String usec = Long.toString(mNtpResult.mTime_f / 1000L);
				VelronoLog.d(TAG, "sec:" + sec + "  usec:" + usec);
				// SimpleDateFormat uses the device's default time zone, so formatDate is local
				// wall time, with usec appended after a space.
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
				String formatedate = formatter.format(mNtpResult.mTime_s * 1000L);
				VelronoLog.d(TAG, "formatedate:" + formatedate);
				String dateusec = Long.toString((mNtpResult.mTime_s * 1000L) + (mNtpResult.mTime_f / 1000L));
				Result = "{\"data\":{\"systemTime\":"+dateusec+", \"formatDate\":\""+formatedate +" "+ usec+"\"},\"status\":\"1\",\"info\":\"成功\"}";
				recordNtpServiceState(NtpServices.get(i), true);
				// Stops at the first success, so later servers are neither queried nor recorded.
				break;
			}
			else
			{
				recordNtpServiceState(NtpServices.get(i), false);
				continue;
			}
		}
		VelronoLog.d(TAG, "Return result :" + Result);
		return Result;
	}
	
	/**
	 * Logs one "ntp_server" event per server tried, with the server string under "ip" and "1" or
	 * "0" under "state".
	 */
	private static void recordNtpServiceState(String Services, boolean isSuccesss)
	{
		EventParam eventParam = new EventParam();
		eventParam.setEventId("ntp_server");
		eventParam.put("ip", Services);

		if(isSuccesss) eventParam.put("state", "1"); 
		else eventParam.put("state", "0");

		VelronoLog.d(TAG, "Update param:"+eventParam.getEventMap().toString());
		UserActLogCenter.onEvent(VelronoApplication.instance, eventParam);
	}
	/**
	 * Uses the configured ntpServicesList object itself when it is non-null and non-empty;
	 * otherwise it builds a fresh three-entry fallback list.
	 */
	private static List<String> getServices()
	{
		List<String> NtpServices;
		if ((VelronoApplication.configResource.getGeneral().ntpServicesList != null) && (!VelronoApplication.configResource.getGeneral().ntpServicesList.isEmpty()))
		{
			NtpServices = VelronoApplication.configResource.getGeneral().ntpServicesList;
		}
		else
		{
			NtpServices = new ArrayList<String>();
			NtpServices.add("cn1.pool.ntp.org");
			NtpServices.add("time.apple.com");
			NtpServices.add("time.windows.com");
		}
		return NtpServices;
	}
}
