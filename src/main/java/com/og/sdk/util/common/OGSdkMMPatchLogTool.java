package com.og.sdk.util.common;

/** The two addresses the "chargeUrl" module of pro may set: self charge and patch log. */
public class OGSdkMMPatchLogTool {
	public static String MM_QIANG_CHARGE = "";
	public static String MM_PATCHLOG_URL = "";
}
