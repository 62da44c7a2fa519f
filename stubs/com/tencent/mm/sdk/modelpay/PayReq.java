/*
 * Stand-in for the WeChat SDK's PayReq (com.tencent.mm.sdk): a pay request the app sends WeChat
 * through IWXAPI.sendReq, made from the prepaid order the game's server placed with WeChat.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
	public static final int TYPE = 5;

	public String appId;
	public String partnerId;
	public String prepayId;
	public String packageValue;
	public String nonceStr;
	public String timeStamp;
	public String sign;

	@Override
	public int getType() {
		return TYPE;
	}

	/** WeChat takes a pay request only with every field of the prepaid order filled. */
	public boolean checkArgs() {
		String[] fields = { appId, partnerId, prepayId, packageValue, nonceStr, timeStamp, sign };
		for (String field : fields) {
			if (field == null || field.length() == 0) {
				return false;
			}
		}
		return true;
	}
}
