/*
 * Holds process-wide SDK session values, such as login, change and server type codes, channel,
 * account and phone strings, an auth Bundle and two flags, behind plain getters and setters
 * reached through create(). Setters replace a value with no checks, and no field depends on
 * another. The charge flow reads ySdkInfo from here when it builds each request body.
 */
package com.og.unite.cache;

import android.os.Bundle;

public class OGSdkCache {

	private static OGSdkCache sInstance;

	/**
	 * Creates the shared instance on the first call and returns that same object afterwards; the
	 * constructor is public, so an object made with new is a separate cache that create() does not
	 * return.
	 */
	public static OGSdkCache create() {
		if (sInstance == null) {
			sInstance = new OGSdkCache();
		}
		return sInstance;
	}

	/**
	 * Defaults are login type 3, change and server type 0 and an empty client phone; every other
	 * string and the Bundle start null, and both flags start false.
	 */
	public OGSdkCache() {
		loginType = 3;
		changeType = 0;
		serverType = 0;
		clientPhone = "";
	}

	public int getChangeType() {
		return changeType;
	}

	public String getChannelID() {
		return channelID;
	}

	public String getClassPathName() {
		return classPathName;
	}

	public String getClientPhone() {
		return clientPhone;
	}

	public String getExtendData() {
		return extendData;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public String getJarName() {
		return jarName;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getOpenId() {
		return openId;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public int getServerType() {
		return serverType;
	}

	public String getWifiSsid() {
		return wifiSsid;
	}

	public Bundle getmAuthBundle() {
		return mAuthBundle;
	}

	public String getySdkInfo() {
		return ySdkInfo;
	}

	public boolean isMark() {
		return mark;
	}

	public boolean isRealNameAuth() {
		return isRealNameAuth;
	}

	public void setChangeType(int changeType) {
		this.changeType = changeType;
	}

	public void setChannelID(String channelID) {
		this.channelID = channelID;
	}

	public void setClassPathName(String classPathName) {
		this.classPathName = classPathName;
	}

	public void setClientPhone(String clientPhone) {
		this.clientPhone = clientPhone;
	}

	public void setExtendData(String extendData) {
		this.extendData = extendData;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setJarName(String jarName) {
		this.jarName = jarName;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public void setRealNameAuth(boolean isRealNameAuth) {
		this.isRealNameAuth = isRealNameAuth;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public void setWifiSsid(String wifiSsid) {
		this.wifiSsid = wifiSsid;
	}

	public void setmAuthBundle(Bundle mAuthBundle) {
		this.mAuthBundle = mAuthBundle;
	}

	public void setySdkInfo(String ySdkInfo) {
		this.ySdkInfo = ySdkInfo;
	}

	private int loginType;
	private int changeType;
	private int serverType;
	private String clientPhone;
	/**
	 * Public as well as behind its getter and setter, so other code may read or write it directly.
	 */
	public String channelID;
	private String classPathName;
	private String jarName;
	private String openId;
	private String phoneNumber;
	private String wifiSsid;
	private String imgUrl;
	private String extendData;

	private boolean isRealNameAuth;
	private Bundle mAuthBundle;
	private boolean mark;
	/**
	 * Sent as serverExtendData in every charge body that OGSdkPayCenter.messageControl builds.
	 */
	private String ySdkInfo;

}
