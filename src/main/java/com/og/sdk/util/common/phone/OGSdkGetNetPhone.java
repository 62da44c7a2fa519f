package com.og.sdk.util.common.phone;

import android.content.Context;

import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkData;
import com.og.unite.net.OGSdkHttp;

import java.util.HashMap;
import java.util.Map;

import valnonix.NetPhoneListener;

/**
 * Asks the server whether the net-phone service is on for this phone (its SIM identifiers); the
 * answer reaches NetPhoneListener, which records it as OGSdkCache's mark.
 */
public class OGSdkGetNetPhone {

	public void request(Context context, String url) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", OGSdkData.getInstance().getAppID());
		params.put("imsi", OGSdkAppUtil.getImsi(context));
		params.put("iccid", OGSdkAppUtil.getIccid(context));
		params.put("provider", String.valueOf(OGSdkPub.getMobileID(context)));
		OGSdkLogUtil.d("OGSdkGetNetPhone-->request url = " + url);
		new OGSdkHttp(new NetPhoneListener(this), OGSdkConstant.REQUEST_ID_VERIFY_PHONE).postData(context, url,
				params, 15000, 15000);
	}
}
