/*
 * Submits a display-name change for the current user and reports the outcome to an
 * OGSdkDisplayName callback as a JSON string. startIdentify stores the request in the shared
 * singleton and checks the name locally. It then posts either 8000, which runs requestDisplayName
 * to sign the payload and send it over HTTP, or 8001 with a failure code. Every local or network
 * failure becomes an 8001 message, which handleMessage wraps as {"result":code}, while a server
 * response body reaches the callback unchanged.
 */
package valnonix;

import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.DisplayName.OGSdkDisplayName;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DisplayNameCenter extends BaseCenter implements OGSdkIHttpListener {

	private static DisplayNameCenter instance;
	private String roleName = "";
	private String displayName = "";
	private int updateType;
	private OGSdkDisplayName callback;
	/**
	 * Built with no Looper argument, so it dispatches on the Looper of the thread that constructs
	 * the singleton; requests and error reports both pass through it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DisplayNameCenter.this.handleMessage(msg);
		}

	};

	/**
	 * Lazily creates one shared instance, so each startIdentify call overwrites the stored fields
	 * and callback, and results go to the latest callback.
	 */
	public static DisplayNameCenter getInstance() {
		if (instance == null) {
			instance = new DisplayNameCenter();
		}
		return instance;
	}

	// 提交修改显示名的请求
	private void requestDisplayName() {
		// keys and values are parallel lists sent as form fields, so sign pairs with "sign" and
		// the JSON with "info" by index.
		List<String> keys = new ArrayList<String>();
		List<String> values = new ArrayList<String>();
		JSONObject jsonObject = new JSONObject();
		String sign = "";
		try {
			jsonObject.put("roleName", roleName);
			jsonObject.put("displayName", displayName);
			jsonObject.put("sex", OGSdkUser.getInstance().getSex());
			jsonObject.put("updateType", updateType);
			jsonObject.put("loginType", OGSdkUser.getInstance().getLoginType());
		} catch (Exception e) {
			OGSdkLogUtil
					.w("OGSdkDisplayNameCenter-->combinationSmSUrl  err1 = "
							+ e.toString());
			values.clear();
			Message message = new Message();
			message.what = 8001;
			message.getData().putInt("resultcode", 8002);
			handler.sendMessage(message);
			return;
		}
		try {
			// The signature is the MD5 of the same JSON text that is sent as info, followed by a
			// fixed suffix, so the payload must not change between signing and posting.
			String signSource = jsonObject.toString() + "SIGN_SALT_PLACEHOLDER";
			sign = OGSdkSecretUtil
					.getMD5(signSource.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			OGSdkLogUtil
					.w("OGSdkDisplayNameCenter-->combinationSmSUrl  Md5 error!");
			values.clear();
			Message message = new Message();
			message.what = 8001;
			message.getData().putInt("resultcode", 8003);
			handler.sendMessage(message);
			return;
		}
		values.add(sign);
		values.add(jsonObject.toString());
		keys.add("sign");
		keys.add("info");
		OGSdkLogUtil
				.d("OGSdkDisplayNameCenter-->combinationSmSUrl  onReceive OGSdkConstant.IDENTIFYURL = "
						+ OGSdkConstant.DISPLAYURL);
		// A URL of five characters or fewer is treated as unset and reported as 8004; 8000 is the
		// request id handed back to onReceive, onError and onTimeOut.
		if (OGSdkConstant.DISPLAYURL.length() > 5) {
			new OGSdkHttp(this, 8000)
					.postData(activity, OGSdkConstant.DISPLAYURL, null, keys,
							values, 15000, 15000);
		} else {
			OGSdkLogUtil
					.w("OGSdkDiplayNameCenter-->combinationSmSUrl url error!");
			Message message = new Message();
			message.what = 8001;
			message.getData().putInt("resultcode", 8004);
			handler.sendMessage(message);
		}
	}

	/**
	 * 8000 starts the request; 8001 reads resultcode from the message data and delivers it
	 * wrapped, so resultcode 8006 reaches the callback as {"result":8006}.
	 */
	@Override
	protected void handleMessage(Message msg) {
		OGSdkLogUtil.d("OGSdkDisplayNameCenter-->handleMessage msg.what = "
				+ msg.what);
		switch (msg.what) {
		case 8000:
			requestDisplayName();
			break;
		case 8001:
			int resultCode = msg.getData().getInt("resultcode");
			callback.onIdentifyResult(buildResultJson(resultCode));
			break;
		default:
			break;
		}
	}

	/**
	 * Stores the request, DES-encrypting the role name but keeping the display name as given; a
	 * nonzero validation code such as 8007 is posted as a failure, otherwise 8000 triggers the
	 * request, so the callback always runs later from the handler.
	 */
	public void startIdentify(String roleName, String userName,
			int updateType, OGSdkDisplayName callback) {
		this.activity = OGSdkThran.activity;
		this.roleName = OGSdkSecretUtil.DESEncrypt(roleName);
		this.displayName = userName;
		this.updateType = updateType;
		this.callback = callback;

		int result = validateDisplayName(this.displayName);
		if (result != 0) {
			Message message = new Message();
			message.what = 8001;
			message.getData().putInt("resultcode", result);
			handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 8000;
			handler.sendMessage(message);
		}
	}

	/**
	 * Returns 0 when the whole input uses only ASCII letters, digits, -, |, ~, ^, _ or CJK
	 * ideographs U+4E00 to U+9FA5, up to 300 characters, else 8007; an empty string passes, "ab_中"
	 * returns 0 and "a b" returns 8007.
	 */
	private static int validateDisplayName(String input) {
		int res = 0;
		Pattern pattern = Pattern
				.compile("[A-Za-z0-9\\-|~|^|_\\u4e00-\\u9fa5]{0,300}");
		Matcher matcher = pattern.matcher(input);
		if (!matcher.matches()) {
			res = 8007;
		} else {
			pattern = Pattern.compile("[\u4e00-\u9fa5]");
			int cursor = 0;
			for (int i = 0; i < input.length(); i++) {
				matcher = pattern.matcher(input.substring(i, i + 1));
				if (matcher.matches()) {
					cursor += 2;
				} else {
					cursor += 1;
				}
			}
		}
		return res;
	}

	/**
	 * If the put fails it also posts an 8002 failure and still returns the object's text.
	 */
	private String buildResultJson(int result) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("result", result);
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkDisplayNameCenter-->getjson  err = "
					+ e.toString());
			Message message = new Message();
			message.what = 8001;
			message.getData().putInt("resultcode", 8002);
			handler.sendMessage(message);
		}
		return jsonObject.toString();
	}

	/**
	 * Server response bodies are passed on as received, without the result wrapper used for local
	 * errors.
	 */
	@Override
	public void onReceive(int id, String message) {
		OGSdkLogUtil.d("OGSdkDisplayNameCenter-->onReceive msg = " + message
				+ " id = " + id);
		callback.onIdentifyResult(message);
	}

	/**
	 * Any HTTP error is reported as 8005 whatever httpState is.
	 */
	@Override
	public void onError(int id, int httpState) {
		Message message = new Message();
		message.what = 8001;
		message.getData()
				.putInt("resultcode", 8005);
		handler.sendMessage(message);
	}

	@Override
	public void onTimeOut(int id) {
		Message message = new Message();
		message.what = 8001;
		message.getData().putInt("resultcode", 8006);
		handler.sendMessage(message);
	}

}
