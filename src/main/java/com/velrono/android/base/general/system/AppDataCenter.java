/*
 * Holds one eagerly created AppDataCenter that owns one AppStatus and one DeviceInfo. init runs
 * both modules' init methods, and callers reach the modules through shareDataCenter and the
 * getters.
 */
package com.velrono.android.base.general.system;

public class AppDataCenter {
	
	private static AppDataCenter instance = new AppDataCenter();
	
	private AppStatus mAppStatus;
	private DeviceInfo mDeviceInfo;
	
	private AppDataCenter() {
		mAppStatus = new AppStatus();
		mDeviceInfo = new DeviceInfo();
	}
	
	public static void init() {
		AppDataCenter dataCenter = shareDataCenter();
		dataCenter.initModule();
	}
	
	private void initModule() {
		mAppStatus.init();
		mDeviceInfo.init();
	}
	
	public static AppDataCenter shareDataCenter() {
		return instance;
	}
	
	public AppStatus getAppStatus() {
		return mAppStatus;
	}
	
	public DeviceInfo getDeviceInfo() {
		return mDeviceInfo;
	}

}
