/*
 * Requests a payment detail list for one or more role names and reports the outcome to an
 * OGSdkPayDetailList callback as a JSON string. getPayDetailList stores the query in the shared
 * singleton and posts 5000. handleMessage answers 5000 by calling requestPayList with the primary
 * URL, which sends a signed request with this object as listener. A timeout of a primary request
 * is retried once against the backup URL. Every other failure is posted as 5001 with a code that
 * handleMessage wraps as {"result":"code"}.
 */
package valnonix;

import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.PayDetailList.OGSdkPayDetailList;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayDetailListCenter extends BaseCenter implements
		OGSdkIHttpListener {

	private static PayDetailListCenter instance;

	private int moneyType;
	private String[] roleNames = new String[] {};
	private String appId = "";
	private OGSdkPayDetailList callback;

	/**
	 * True while the current request went to a URL other than PAYLIST_URL, meaning a timeout may
	 * still fall back to that backup URL.
	 */
	private boolean saveTimeOut;

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			PayDetailListCenter.this.handleMessage(msg);
		};
	};

	public static PayDetailListCenter getInstance() {
		if (instance == null) {
			instance = new PayDetailListCenter();
		}
		return instance;
	}

	/**
	 * The flag follows the URL passed in, so the backup retry sets it false and a second timeout
	 * ends in 5006 instead of retrying again.
	 */
	private void requestPayList(String url) {
		if (OGSdkConstant.PAYLIST_URL.equals(url)) {
			saveTimeOut = false;
		} else {
			saveTimeOut = true;
		}
		List<String> values = new ArrayList<String>();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("moneyType", moneyType);
			JSONArray array = new JSONArray();
			// Role names go out as a JSON array in varargs order; a call with no role names sends
			// [].
			for (String roleName : roleNames) {
				array.put(roleName);
			}
			jsonObject.put("roleName", array);
			jsonObject.put("appId", appId);
		} catch (Exception e) {
			OGSdkLogUtil
					.w("OGSdkPayDetailListCenter-->combinationSmsUrl  Json error!");
			values.clear();
			Message message = new Message();
			message.what = 5001;
			message.getData().putInt("resultcode", 5002);
			handler.sendMessage(message);
			return;
		}
		try {
			// The signature covers only appId and moneyType plus a fixed suffix, not the role
			// names; appId "a1" with moneyType 2 signs "a12" followed by the suffix.
			String signSource = appId + moneyType + "SIGN_SALT_PLACEHOLDER";
			values.add(OGSdkSecretUtil.getMD5(signSource.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			OGSdkLogUtil
					.w("OGSdkPayDetailListCenter-->combinationSmSUrl  MD5 Decryption error!");
			values.clear();
			Message message = new Message();
			message.what = 5001;
			message.getData().putInt("resultcode", 5003);
			handler.sendMessage(message);
			return;
		}
		// values now holds sign then payInfo, matching the key order added next.
		values.add(jsonObject.toString());
		List<String> keys = new ArrayList<String>();
		keys.add("sign");
		keys.add("payInfo");
		OGSdkLogUtil
				.d("OGSdkPayDetailListCenter-->combinationSmSUrl url = " + url);
		// URLs of five characters or fewer are treated as unset and reported as 5004; 5000 is the
		// request id passed to the listener methods.
		if (url.length() > 5) {
			new OGSdkHttp(this, 5000)
					.postData(activity, url, null, keys, values, 15000, 15000);
		} else {
			OGSdkLogUtil
					.w("OGSdkPayDetailListCenter-->combinationSmSUrl  url error!");
			Message message = new Message();
			message.what = 5001;
			message.getData().putInt("resultcode", 5004);
			handler.sendMessage(message);
		}
	}
	
	/**
	 * The code is stored as a JSON string, so 5006 becomes {"result":"5006"}; a failed put also
	 * posts 5002.
	 */
	private String buildResultJson(String result) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", result);
		} catch (Exception e) {
			Message message = new Message();
			message.what = 5001;
			message.getData().putInt("resultcode", 5002);
			handler.sendMessage(message);
		}
		return jsonObject.toString();
	}

	// *************公开接口**********************************************************************//
	public void getPayDetailList(int moneyType, String appid,
			OGSdkPayDetailList callback, String... roleName) {
		OGSdkLogUtil
				.d("OGSdkPayDetailListCenter-->getPayDetailList moneyType = "
						+ moneyType + " roleName = " + roleName + " appId = "
						+ appid);
		// Each call replaces the previous query and callback; the request itself runs later when
		// the handler processes 5000.
		activity = OGSdkThran.activity;
		this.moneyType = moneyType;
		this.roleNames = roleName;
		this.appId = appid;
		this.callback = callback;
		Message message = new Message();
		message.what = 5000;
		handler.sendMessage(message);
	}

	@Override
	protected void handleMessage(Message msg) {
		OGSdkLogUtil
				.d("OGSdkPayDetailListCenter-->handleMessage msg.what = "
						+ msg.what);
		switch (msg.what) {
		case 5000:
			requestPayList(OGSdkConstant.PAYLISTURL);
			break;
		case 5001:
			// The int code is turned into text before wrapping, unlike DisplayNameCenter, which
			// keeps it numeric.
			String resultCode = String.valueOf(msg.getData().getInt("resultcode"));
			callback.onIdentifyResult(buildResultJson(resultCode));
			break;
		default:
			break;
		}
	}

	/**
	 * Response bodies reach the callback unwrapped, through the same onIdentifyResult used for
	 * failures.
	 */
	@Override
	public void onReceive(int id, String message) {
		OGSdkLogUtil.d("OGSdkPayDetailListCenter-->onReceive msg = " + message
				+ "id = " + id);
		callback.onIdentifyResult(message);
	}

	/**
	 * Any HTTP error, whatever httpState is, ends as 5005 with no backup retry.
	 */
	@Override
	public void onError(int id, int httpState) {
		
		Message message = new Message();
		message.what = 5001;
		message.getData().putInt("resultcode", 5005);
		handler.sendMessage(message);
	}

	@Override
	public void onTimeOut(int id) {
		OGSdkLogUtil.d("OGSdkPayDetailListCenter-->onTimeOut"
				+ "  saveTimeOut_payList = " + saveTimeOut
				+ "OGSdkConstant.PAYLIST_URL = " + OGSdkConstant.PAYLIST_URL);
		// 首次请求超时且有备用地址时，改用备用地址重试
		if (saveTimeOut
				&& !OGSdkStringUtil.isEmpty(OGSdkConstant.PAYLIST_URL)) {
			// On the UI thread it calls readUrl for payList_url, logs both URLs and re-sends the
			// stored query to PAYLIST_URL; without a backup URL, or when the backup itself timed
			// out, 5006 is reported.
			OGSdkThran.activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					ServerInfoCenter.getSecondInstance().readUrl("payList_url");
					OGSdkPub.writeToastLog(OGSdkConstant.PAYLISTURL,
							OGSdkConstant.PAYLIST_URL);
					requestPayList(OGSdkConstant.PAYLIST_URL);
				}
			});
		} else {
			Message message = new Message();
			message.what = 5001;
			message.getData().putInt("resultcode", 5006);
			handler.sendMessage(message);
		}
	}

}
