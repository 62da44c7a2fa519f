package com.huawei.gameservice.sdk.util;

import java.io.UnsupportedEncodingException;

/**
 * String helpers of the game-service part.
 */
public final class StringUtil {
	private static final String TAG = StringUtil.class.getSimpleName();

	private StringUtil() {
	}

	/**
	 * True for null, empty or blank text.
	 */
	public static boolean isNull(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * The UTF-8 bytes of the text; an empty array when the text is null.
	 */
	public static byte[] getUTF8Bytes(String str) {
		if (str == null) {
			return new byte[0];
		}
		try {
			return str.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			LogUtil.e(TAG, "getUTF8Bytes exception", e);
			return new byte[0];
		}
	}
}
