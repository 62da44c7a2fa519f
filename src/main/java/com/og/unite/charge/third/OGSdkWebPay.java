package com.og.unite.charge.third;

import android.content.Intent;
import android.os.Bundle;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.RequestPay;
import com.og.unite.charge.third.activity.DelegatePayActivity;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OrderDataParser;
import com.og.unite.data.OrderDataServer;

import org.json.JSONObject;

/**
 * The "cartoon_web" channel: pays an order on a web page. It starts DelegatePayActivity with its
 * PayTag, which shows the order's payUrl in WebViewActivity; DelegatePayActivity hands the page's
 * result back to onActivityResult: 0 when the page ended in success, 3 otherwise.
 */
public class OGSdkWebPay extends OGSdkThirdPay {
	public static final String PAY_TAG = "cartoon_web";
	public static final int REQUEST_CODE = 3101;

	private OrderDataServer mOrder;
	private RequestPay mRequest;

	@Override
	public void orderDetails(String content, RequestPay request) {
		OrderDataServer order;
		String payUrl;
		try {
			order = new OrderDataParser().getObject(content);
			payUrl = new JSONObject(content).optString("payUrl");
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkWebPay-->orderDetails bad order " + e);
			OGSdkPayCenter.getInstance().callClient(OGSdkConstant.PAY_ERR_SERVER);
			return;
		}
		if (OGSdkStringUtil.isEmpty(payUrl)) {
			OGSdkLogUtil.w("OGSdkWebPay-->orderDetails no payUrl");
			OGSdkPayCenter.getInstance().callClient(OGSdkConstant.PAY_ERR_SERVER);
			return;
		}
		mOrder = order;
		mRequest = request;
		Bundle params = new Bundle();
		params.putString("payUrl", payUrl);
		final Intent intent = new Intent(mActivity, DelegatePayActivity.class);
		intent.putExtra("PayTag", PAY_TAG);
		intent.putExtra("request_code", REQUEST_CODE);
		intent.putExtra("payment_params", params);
		OGSdkLogUtil.d("OGSdkWebPay-->orderDetails statement = " + order.getStatement() + " payUrl = " + payUrl);
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mActivity.startActivity(intent);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		OGSdkLogUtil.d("OGSdkWebPay-->onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
		if (requestCode != REQUEST_CODE || mOrder == null) {
			return;
		}
		String resultMsg = "";
		if (data != null && data.getStringExtra("result") != null) {
			try {
				resultMsg = new JSONObject(data.getStringExtra("result")).optString("resultMsg");
			} catch (Exception e) {
				OGSdkLogUtil.w("OGSdkWebPay-->onActivityResult bad result " + e);
			}
		}
		OrderDataServer order = mOrder;
		mOrder = null;
		payResult("success".equals(resultMsg) ? OGSdkConstant.PAY_SUCCEE : OGSdkConstant.PAY_ERR_FAIL, order, mRequest);
	}
}
