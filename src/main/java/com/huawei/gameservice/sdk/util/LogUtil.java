package com.huawei.gameservice.sdk.util;

import android.util.Log;

/**
 * Log output of the game-service part, each line under the caller's tag.
 */
public final class LogUtil {

	private LogUtil() {
	}

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		Log.e(tag, msg, tr);
	}
}
