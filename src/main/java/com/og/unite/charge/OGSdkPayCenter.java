/*
 * Runs one charge at a time. pay() checks its arguments, stores the request and its Activity in
 * static fields and calls messageControl(), which builds a JSON body of order and device data,
 * signs it with an MD5 of the body text plus the app key and posts both under the keys product and
 * sign. The listener methods take the HTTP outcome: a zero result goes to a third-party handler
 * picked by payType, and other outcomes reach payResult(), which passes a code and JSON to the
 * caller's OGSdkIPayCenter. mPayFinish blocks new payments meanwhile, and a timeout on an address
 * other than CHARGE_URL resends once to CHARGE_URL.
 */
package com.og.unite.charge;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.cache.OGSdkCache;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.third.OGSdkIThird;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import valnonix.JsonUtils;
import valnonix.PayParams;
import valnonix.PayUIControl;
import valnonix.ServerInfoCenter;
import valnonix.ThirdFactory;

import org.json.JSONObject;

public class OGSdkPayCenter implements OGSdkIHttpListener {
	/**
	 * Set from each accepted request and used for every device lookup, the post and the
	 * third-party handlers.
	 */
	public static Activity mActivity;
	private static OGSdkPayCenter instance;
	private static final int MSG_ID_PAY = 1;
	/**
	 * The pending payment, shared by all users of the class; payResult reports only through its
	 * callback, and the timeout retry resends it.
	 */
	static RequestPay request;
	// 超时后是否改用备用计费地址重试
	public boolean saveTimeOut_charge = false;

	/**
	 * True means idle. pay() clears it, and it is set back only on an HTTP error, a response, a
	 * final timeout or a request that cannot be sent.
	 */
	public boolean mPayFinish = true;

	public static OGSdkPayCenter getInstance() {
		if (instance == null) {
			OGSdkLogUtil.w("OGSdkPayCenter-->new OGSdkPayCenter");
			instance = new OGSdkPayCenter();
		}
		return instance;
	}

	/**
	 * Wraps a bare code in a PayCallBack for payResult, so the code becomes both the callback's
	 * int and the result in its JSON; with no stored request it is only logged.
	 */
	public void callClient(int code) {
		PayCallBack callBack = new PayCallBack();
		callBack.setResult(code + "");
		payResult(callBack);
	}

	public RequestPay getRequest() {
		return request;
	}

	/** 组装计费请求并发送 */
	public void messageControl(String payType, String url) {

		// A send to any other address arms the timeout retry, and the retry's own send to
		// CHARGE_URL disarms it, so a second timeout ends the payment.
		if (OGSdkConstant.CHARGE_URL.equals(url)) {
			saveTimeOut_charge = false;
		} else {
			saveTimeOut_charge = true;
		}

		OGSdkLogUtil.d("OGSDK", "[messageControl]type = " + payType);
		// 支付需要发送的参数
		List<String> values = new ArrayList<String>();
		// 支付的二级控制参数
		JSONObject body = new JSONObject();
		// Any exception while filling the body, for example from a device lookup, ends the payment
		// with PAY_ERR_PRODUCTPARSE and reopens mPayFinish.
		try {

			body.put("appId", OGSdkData.getInstance().getAppID());
			body.put("roleName", request.getUsername());
			body.put("orderId", request.getOrderid());
			body.put("productid", request.getProduct());
			// Upper-cased here too because the timeout retry passes the stored payType as it was
			// given.
			body.put("payType", payType.toUpperCase());
			body.put("extendData", request.getExtendData());
			body.put("channel", OGSdkData.getInstance().getAppChannel());
			body.put("imei", OGSdkPub.getImei(mActivity));
			body.put("imsi", OGSdkPub.getImsi(mActivity));
			body.put("phone", OGSdkPub.getPhoneNumber(mActivity));
			body.put("iccid", OGSdkPub.getIccid(mActivity));
			body.put("packageId", OGSdkPub.getAppPkName(mActivity));
			body.put("versionName", OGSdkPub.getAppVersionName(mActivity));
			body.put("versionCode", OGSdkPub.getAppVersionCode(mActivity));
			body.put("mac", OGSdkPub.getUniqueID(1));
			body.put("sessionid", OGSdkUser.getInstance().getmSessionID());
			body.put("appname", OGSdkData.getInstance().getAppLabelName());
			body.put("language", OGSdkPub.getAppLanguage(mActivity));
			body.put("phonetype", OGSdkPub.getIphone());
			body.put("phonepixel", OGSdkPub.getPhonePixel(mActivity));
			body.put("phonesystem", OGSdkPub.getAppSystem());
			body.put("systemversion", OGSdkPub.getAppSystemVersion());
			body.put("phoneuuid", OGSdkPub.getPhoneUDID(mActivity));

			// Added only when ISFILTERSERVER is set; otherwise the key is absent rather than
			// false.
			if (OGSdkConstant.ISFILTERSERVER) {
				body.put("isNewFilterServer", true);
			}
			body.put("provider", OGSdkPub.getMobileID(mActivity));
			body.put("smsCenter",
					OGSdkShareDataUtil.getString(mActivity, "SmsCenter", ""));
			body.put("netType", OGSdkPub.getNetworkStatus());
			body.put("userIp", OGSdkConstant.LOCAL_IP);
			body.put("providerCode", OGSdkPub.getProviderCode(mActivity));
			body.put("providerName", OGSdkPub.getProviderName(mActivity));

			body.put("payExData", request.getPayExtendData());
			body.put("bscLac", OGSdkConstant.BSC_LAC);
			body.put("bscCid", OGSdkConstant.BSC_CID);
			body.put("count", request.getPayCount());

			OGSdkLogUtil.i("YSDK ---> openid: "
					+ OGSdkCache.create().getySdkInfo());
			body.put("serverExtendData", OGSdkCache.create().getySdkInfo());
			OGSdkLogUtil.i("MM破解收集 ---> bulid : "
					+ OGSdkPub.getOS(mActivity));
			body.put("sdkbuilds", OGSdkPub.getOS(mActivity));

		} catch (Exception ex) {
			ex.printStackTrace();
			OGSdkLogUtil.w("OGSdkChargeControl-->messageControl Excetion");
			values.clear();
			mPayFinish = true;
			callClient(OGSdkConstant.PAY_ERR_PRODUCTPARSE);
			return;
		}
		values.add(body.toString());
		OGSdkLogUtil.d("OGSDK", "[messageControl].js = " + body.toString());

		try {
			// The sign covers the UTF-8 bytes of the same body text added as the first value,
			// followed directly by the app key.
			values.add(OGSdkSecretUtil.getMD5((body.toString() + OGSdkData
					.getInstance().getAppKey()).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException ex1) {

			values.clear();
			mPayFinish = true;
			callClient(OGSdkConstant.PAY_ERR_PRODUCTPARSEMD5);
			return;
		}
		// Field names must stay in the same order as their values: the body first, then the
		// sign.
		List<String> keys = new ArrayList<String>();
		keys.add("product");
		keys.add("sign");

		// Only when CHARGEURL is longer than five characters is the post sent to url; otherwise
		// the payment ends with PAY_ERR_NOCHARGEURL.
		if (OGSdkConstant.CHARGEURL.length() > 5) {
			OGSdkHttp http = new OGSdkHttp(this, MSG_ID_PAY);
			http.postData(mActivity, url, null, keys, values, 15000, 15000);
		} else {
			OGSdkLogUtil
					.w("OGSdkChargeControl-->messageComtrol  pay address error!");
			mPayFinish = true;
			callClient(OGSdkConstant.PAY_ERR_NOCHARGEURL);
		}
	}

	@Override
	public void onError(int requestId, int errorCode) {
		OGSdkLogUtil.d("OGSdkPayCenter-->onError id = " + requestId + ",errorCode="
				+ errorCode);
		mPayFinish = true;
		callClient(errorCode);
	}

	@Override
	public void onReceive(int requestId, String content) {
		OGSdkLogUtil.d("OGSdkPayCenter-->onReceive  data:"
				+ new OGSdkJsonBuilder(null).append("id", requestId).append("msg",
						content));

		// Reopened before parsing, so a failed parse or a response handed to a third-party handler
		// also frees the gate.
		mPayFinish = true;

		// Responses with id 2223 end without any callback.
		if (requestId != 2223) {
			try {
				JSONObject response = new JSONObject(content);
				// getInt and getString throw when result, payType, clientExData or statement is
				// absent, ending in PAY_ERR_SERVER; a JSON null clientExData reads back as the
				// text null, which the check below skips.
				int result = response.getInt("result");
				String type = response.getString("payType").toLowerCase();
				String clientExData = response.getString("clientExData");

				String orderSign = response.getString("statement");

				// When a handler exists for mfydbase, a ydbase_sdk order goes to that handler
				// instead.
				if (type.equals("ydbase_sdk")) {
					if (ThirdFactory.getThird(mActivity, "mfydbase") != null) {
						OGSdkLogUtil.w("OGSDK", "OGSdkPayCenter " + type
								+ " is change mfydbase");
						type = "mfydbase";
					}
				}

				OGSdkIThird third = ThirdFactory.getThird(mActivity, type);

				// A zero result is not reported here; the handler gets the full response text and
				// the stored request, and with no handler for the type the caller gets
				// PAY_ERR_NOPAYTYPE.
				if (result == 0) {
					if (third != null) {
						third.setActivity(mActivity);
						third.orderDetails(content, request);
					} else {
						callClient(OGSdkConstant.PAY_ERR_NOPAYTYPE);
					}
				} else {
					// Any other result becomes the callback code, e.g. result 5 yields
					// onPayResult(5, ...), with statement as thranorder and the request's product,
					// extendData and username copied in.
					PayCallBack callBack = new PayCallBack();
					callBack.setResult(result + "");
					callBack.setThranorder(orderSign);
					if (clientExData != null && !clientExData.equals("null")) {
						callBack.setClientExData(new JSONObject(clientExData));
					}

					if (request != null) {
						callBack.setProduct(request.getProduct());
						callBack.setExtendData(request.getExtendData());
						callBack.setUsername(request.getUsername());
					}
					payResult(callBack);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				OGSdkLogUtil.w("OGSdkPayCenter-->onReceive Exception!");
				callClient(OGSdkConstant.PAY_ERR_SERVER);
			}
		}
	}

	@Override
	public void onTimeOut(int requestId) {
		OGSdkLogUtil
				.d("OGSdkPayCenter-->onTimeOut  pay ontimeOut saveTimeOut_charge =  "
						+ saveTimeOut_charge
						+ "OGSdkConstant.CHARGE_URL = "
						+ OGSdkConstant.CHARGE_URL
						+ " = length = "
						+ OGSdkConstant.CHARGE_URL.length());
		// Ends the payment with code 1004 unless the timed-out send was armed for retry and
		// CHARGE_URL is non-empty.
		if(!saveTimeOut_charge || OGSdkStringUtil.isEmpty(OGSdkConstant.CHARGE_URL)){
			mPayFinish = true;
			callClient(1004);

		}else{
			// 改用备用计费地址重新计费
			// Retry task for a charge timeout. It loads the backup charge address, then resends the
			// stored request there.
			OGSdkThran.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ServerInfoCenter.getSecondInstance().readUrl("charge_url");
					OGSdkPub.writeToastLog(OGSdkConstant.CHARGEURL, OGSdkConstant.CHARGE_URL);
					if (request != null) {
						messageControl(request.getPayType(), OGSdkConstant.CHARGE_URL);
					}
				}
			});
		
		}
	}

	public void pay(Activity activity, String payType, String rolename,
			String product, String orderid, String extendData,
			OGSdkIPayCenter cb) {
		pay(activity, payType, rolename, product, orderid, extendData, "", 1,
				cb);
	}

	/**
	 * Only activity, a non-empty product and cb are checked; each failure goes to callClient with
	 * PAY_ERR_PARAMETERNULL before a request is built.
	 */
	public void pay(Activity activity, String payType, String rolename,
			String product, String orderid, String extendData,
			String payExtendData, int payCount, OGSdkIPayCenter cb) {
		// 容错处理
		if (activity == null) {
			OGSdkLogUtil
					.w("OGSdkPayCenter-->pay  params error!");
			callClient(OGSdkConstant.PAY_ERR_PARAMETERNULL);
			return;
		}
		if (product == null || product.length() == 0) {
			OGSdkLogUtil
					.w("OGSdkPayCenter-->pay  params error!");
			callClient(OGSdkConstant.PAY_ERR_PARAMETERNULL);
			return;
		}
		if (cb == null) {
			OGSdkLogUtil.w("OGSdkPayCenter-->pay  params error!");
			callClient(OGSdkConstant.PAY_ERR_PARAMETERNULL);
			return;
		}

		OGSdkLogUtil
				.d("OGSdkPayCenter-->pay  params:"
						+ new OGSdkJsonBuilder(null).append("payType", payType)
								.append("rolename", rolename)
								.append("productID", product)
								.append("orderID", orderid)
								.append("extendData", extendData)
								.append("payExtendData", payExtendData)
								.append("mPayFinish", mPayFinish));

		RequestPay payRequest = new RequestPay();
		payRequest.setActivity(activity);
		payRequest.setPayType(payType);
		payRequest.setUsername(rolename);
		payRequest.setProduct(product);
		payRequest.setOrderid(orderid);
		payRequest.setExtendData(extendData);
		payRequest.setPayExtendData(payExtendData);
		payRequest.setPayCount(payCount);
		payRequest.setPayCallback(cb);
		payRequest.setPayType(payType);
		this.pay(payRequest);
	}

	public void pay(Activity activity, String payType, String rolename,
			String product, String orderid, String extendData,
			String payExtendData, OGSdkIPayCenter cb) {
		pay(activity, payType, rolename, product, orderid, extendData, payExtendData,
				1, cb);
	}

	/**
	 * The first accepted call clears mPayFinish and stores req and its Activity; while that
	 * payment is pending, every later call gets PAY_ERR_NOT_COMPLETE and its req is not stored.
	 */
	public void pay(RequestPay req) {
		// 上一次支付未完成时拒绝新的支付

		if (mPayFinish) {
			mPayFinish = false;
			request = req;

			mActivity = request.getActivity();

			messageControl(request.getPayType().toUpperCase(),
					OGSdkConstant.CHARGEURL);
		} else {
			callClient(OGSdkConstant.PAY_ERR_NOT_COMPLETE);
		}
	}

	/**
	 * Without a stored request, its callback or callBack, the result is only logged; otherwise the
	 * result text is parsed as an int, so "0" gives 0, and a non-numeric text or an exception
	 * thrown by the callback is caught and printed.
	 */
	public void payResult(PayCallBack callBack) {

		if (request == null) {
			OGSdkLogUtil
					.w("OGSdkPayCenter-->payResult  RequestPay is null!");
			return;
		}
		if (request.getPayCallback() == null) {
			OGSdkLogUtil
					.w("OGSdkPayCenter-->payResult  request.getPayCallback() is null!");
			return;
		}
		if (callBack == null) {
			OGSdkLogUtil
					.w("OGSdkPayCenter-->payResult  PayCallBack is null!");
			return;
		}
		try {
			request.getPayCallback().onPayResult(
					Integer.valueOf(callBack.getResult()),
					JsonUtils.toJson(callBack));
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Starts the payment UI only when no charge is pending, the Activity exists and is not
	 * finishing, and payDesc and payExtra are both non-empty; each failed check answers the
	 * PayParams callback, if any, with PAY_ERR_NOT_COMPLETE, 41 or 42. It leaves mPayFinish
	 * unchanged.
	 */
	public void payUI(PayParams payParams) {
		if (!mPayFinish) {
			if (payParams.getPayCenter() != null) {
				payParams.getPayCenter().onPayResult(
						OGSdkConstant.PAY_ERR_NOT_COMPLETE, PayUIControl
								.getInstance().buildResultMsg(
										OGSdkConstant.PAY_ERR_NOT_COMPLETE, "",
										0.0d));
			}
			OGSdkLogUtil.w("OGSdkPayCenter-->payUI  The payment is not complete!");
			return;
		}
		if (payParams.getActivity() == null
				|| payParams.getActivity().isFinishing()) {
			if (payParams.getPayCenter() != null) {
				payParams.getPayCenter().onPayResult(
						41,
						PayUIControl.getInstance().buildResultMsg(
								41, "", 0.0d));
			}
			return;
		}

		if (OGSdkStringUtil.isEmpty(payParams.getPayDesc())
				|| OGSdkStringUtil.isEmpty(payParams.getPayExtra())) {
			if (payParams.getPayCenter() != null) {
				payParams.getPayCenter().onPayResult(
						42,
						PayUIControl.getInstance().buildResultMsg(
								42, "", 0.0d));
			}
			return;
		}

		PayUIControl.getInstance().startPay(payParams);
	}

	/**
	 * Replacing the request also changes the callback that payResult reports to and what the
	 * timeout retry resends.
	 */
	public void setRequest(RequestPay request) {
		OGSdkPayCenter.request = request;
	}

}
