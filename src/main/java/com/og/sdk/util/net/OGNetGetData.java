package com.og.sdk.util.net;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.net.OGSdkHttp;

import java.net.URL;
import java.util.Map;

/** A blocking form POST for the callers that already run on their own thread. */
public class OGNetGetData {
	private static final int TIMEOUT = 15000;

	/**
	 * Posts the map as a form, with header sent as the "header" request property, and returns the
	 * answer's body (unpacked when gzip-encoded); "" when the request fails or is not answered 200.
	 */
	public static String getResponsStringByGzip(String url, Map params, String header) {
		try {
			String body = OGSdkHttp.execute(new URL(url), OGSdkHttp.encodeForm(params), TIMEOUT, TIMEOUT, header);
			return body == null ? "" : body;
		} catch (Exception e) {
			OGSdkLogUtil.w("OGNetGetData-->" + url + " err = " + e);
			return "";
		}
	}
}
