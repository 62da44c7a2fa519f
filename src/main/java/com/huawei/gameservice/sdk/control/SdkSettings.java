package com.huawei.gameservice.sdk.control;

import com.huawei.gameservice.sdk.util.DeviceInfo;

/**
 * Settings of this game-service SDK that go with its requests.
 */
public final class SdkSettings {
	/**
	 * Version code of this SDK, as it also goes into the analytics events.
	 */
	private static final String SDK_VERSION = "70203300";

	private static SdkSettings instance;

	public static synchronized SdkSettings getInstance() {
		if (instance == null) {
			instance = new SdkSettings();
		}
		return instance;
	}

	/**
	 * The client the store request comes from: "model|build|sdkVersion".
	 */
	public String getClientInfo() {
		return DeviceInfo.getModel() + "|" + DeviceInfo.getDisplay() + "|" + SDK_VERSION;
	}
}
