package com.og.unite.common;

/** String checks the SDK makes before it builds or sends a request. */
public class OGSdkStringUtil {

	/** True for null, "" and the text "null". */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0 || "null".equalsIgnoreCase(str.trim());
	}

	/** True when the array is null or empty, or when any of its strings is empty. */
	public static boolean isEmpty(String[] strs) {
		if (strs == null || strs.length == 0) {
			return true;
		}
		for (String str : strs) {
			if (isEmpty(str)) {
				return true;
			}
		}
		return false;
	}

	/** The digits of a text, in order: "1.2.10" gives "1210"; null gives "". */
	public static String getStrID(String str) {
		StringBuilder id = new StringBuilder();
		if (str != null) {
			for (char c : str.toCharArray()) {
				if (Character.isDigit(c)) {
					id.append(c);
				}
			}
		}
		return id.toString();
	}

	/**
	 * The part of path after the last separator ("/" gives a file's name, "." its extension); the
	 * whole path when the separator is not in it, "" for a null path.
	 */
	public static String getFileName(String separator, String path) {
		if (path == null) {
			return "";
		}
		int index = path.lastIndexOf(separator);
		return index < 0 ? path : path.substring(index + separator.length());
	}
}
