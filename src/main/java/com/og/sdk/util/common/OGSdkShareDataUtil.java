package com.og.sdk.util.common;

import android.content.Context;
import android.content.SharedPreferences;

/** The SDK's saved values (last login, server addresses, SMS centre...), in one preferences file. */
public class OGSdkShareDataUtil {
	public static final String PREFS_NAME = "ogsdk_share_data";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		return prefs(context).getString(key, defValue);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static void removeString(Context context, String key) {
		prefs(context).edit().remove(key).commit();
	}

	public static boolean contains(Context context, String key) {
		return prefs(context).contains(key);
	}
}
