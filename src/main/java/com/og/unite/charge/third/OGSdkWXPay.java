package com.og.unite.charge.third;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.RequestPay;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OrderDataParser;
import com.og.unite.data.OrderDataServer;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * The "WEIXIN" channel: pays an order through WeChat. The order carries the prepaid WeChat order
 * (thirdAppId the WeChat app id, thirdStatement the prepay id, and partnerId, package, nonceStr,
 * timeStamp and sign); WeChat answers by starting the app's WXPayEntryActivity, whose onResp gives
 * the result for the statement kept in WXPayEntryActivityAbstract. A request WeChat does not take
 * gives 3.
 */
public class OGSdkWXPay extends OGSdkThirdPay {

	@Override
	public void orderDetails(String content, RequestPay request) {
		OrderDataServer order;
		JSONObject json;
		try {
			order = new OrderDataParser().getObject(content);
			json = new JSONObject(content);
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkWXPay-->orderDetails bad order " + e);
			OGSdkPayCenter.getInstance().callClient(OGSdkConstant.PAY_ERR_SERVER);
			return;
		}
		WXPayEntryActivityAbstract.statement = order.getStatement();
		WXPayEntryActivityAbstract.appid = order.getThirdAppId();
		WXPayEntryActivityAbstract.mActivity = mActivity;

		PayReq req = new PayReq();
		req.appId = order.getThirdAppId();
		req.partnerId = json.optString("partnerId");
		req.prepayId = order.getThirdStatement();
		req.packageValue = json.optString("package");
		req.nonceStr = json.optString("nonceStr");
		req.timeStamp = json.optString("timeStamp");
		req.sign = json.optString("sign");
		IWXAPI api = WXAPIFactory.createWXAPI(mActivity, req.appId);
		boolean sent = api.sendReq(req);
		OGSdkLogUtil.d("OGSdkWXPay-->orderDetails statement = " + order.getStatement() + " sent = " + sent);
		if (!sent) {
			payResult(OGSdkConstant.PAY_ERR_FAIL, order, request);
		}
	}
}
