package com.og.unite.extension.account;

/**
 * Where the user-info service lives: UserInfoCenter appends its paths (for example
 * "oauth/getUserInfo") to this base address, which ends with "/". The game sets it before the
 * first call.
 */
public class OGSdkUserInfoConfig {
	public static String URL_USRINFO_BASE = "";
}
