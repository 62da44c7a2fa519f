package valnonix;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Gets the phone's SMS centre from the getFilterKeyUrl module's address (OGSdkConstant.GETSMSURL)
 * and keeps it as the "SmsCenter" preference that the pay, shop, game-config and update requests
 * send. The server answers {"result":0,"smsCenter":"..."}.
 */
public class SmsCenter implements OGSdkIHttpListener {
	public static final String PREF_KEY = "SmsCenter";
	/**
	 * Passed to OGSdkHttp; the listener methods do not check it.
	 */
	private static final int REQUEST_ID = 9001;
	private static SmsCenter instance;

	/**
	 * Kept from start until the reply. A second start before the first answer replaces both, so
	 * that answer reaches the newer callback.
	 */
	private Activity activity;
	private ResultCallback callback;

	public static synchronized SmsCenter getInstance() {
		if (instance == null) {
			instance = new SmsCenter();
		}
		return instance;
	}

	/** Asks for the SMS centre; callback, when given, gets the answer (or {"result":code}). */
	public void start(Activity activity, ResultCallback callback) {
		this.activity = activity;
		this.callback = callback;
		if (OGSdkStringUtil.isEmpty(OGSdkConstant.GETSMSURL)) {
			OGSdkLogUtil.w("SmsCenter-->start  GETSMSURL is empty");
			// Answered at once, without a request.
			answer("{\"result\":" + OGSdkConstant.HTTP_ERR_URL + "}");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", OGSdkData.getInstance().getAppID());
		params.put("channel", OGSdkData.getInstance().getAppChannel());
		params.put("imsi", OGSdkPub.getImsi(activity));
		params.put("iccid", OGSdkPub.getIccid(activity));
		params.put("provider", String.valueOf(OGSdkPub.getMobileID(activity)));
		params.put("providerCode", OGSdkPub.getProviderCode(activity));
		new OGSdkHttp(this, REQUEST_ID).postData(activity, OGSdkConstant.GETSMSURL, params, 15000, 15000);
	}

	private void answer(String result) {
		if (callback != null) {
			callback.onResult(result);
		}
	}

	@Override
	public void onReceive(int requestId, String body) {
		OGSdkLogUtil.d("SmsCenter-->onReceive " + body);
		try {
			JSONObject json = new JSONObject(body);
			String smsCenter = json.optString("smsCenter");
			// Stored only for result 0 with a non-empty smsCenter; a missing result reads as -1.
			// Otherwise the earlier stored value stays.
			if (json.optInt("result", -1) == 0 && !OGSdkStringUtil.isEmpty(smsCenter)) {
				OGSdkShareDataUtil.putString(activity, PREF_KEY, smsCenter);
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("SmsCenter-->onReceive not JSON: " + body);
		}
		// The body is passed on even when it is not JSON or reports a failure.
		answer(body);
	}

	@Override
	public void onError(int requestId, int errorCode) {
		// Error codes take the same {"result":code} shape, so callers parse a single form.
		answer("{\"result\":" + errorCode + "}");
	}

	@Override
	public void onTimeOut(int requestId) {
		answer("{\"result\":" + OGSdkConstant.HTTP_ERR_TIMEOUT + "}");
	}
}
