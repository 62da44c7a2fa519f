/*
 * Drives account and phone binding requests as a lazily created singleton. The start methods store
 * the caller's callback, set an in-progress flag and post a Message to the instance's Handler. Its
 * dispatchMessage builds a JSON payload with an MD5 sign and posts both through OGSdkHttp; the
 * status query skips the Handler and posts directly. Replies come back through onReceive, onError
 * or onTimeOut, keyed by the request id given to OGSdkHttp. These clear the matching flag and hand
 * a JSON string with result and tip to the one shared callback field. Binding and unbinding have
 * separate flags, so one of each can be pending, but any accepted call replaces the callback the
 * earlier one will report to.
 */
package valnonix;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.binding.OGSdkIBindingCenter;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BindingCenter extends BaseCenter implements OGSdkIHttpListener {
	/**
	 * Creates the instance on the first call, which also creates the Handler field. A Handler
	 * built with no looper argument uses the calling thread's looper, so the first call decides
	 * which thread dispatchMessage runs on.
	 */
	public static BindingCenter getInstance() {
		if (instance == null) {
			instance = new BindingCenter();
		}
		return instance;
	}

	/**
	 * Receiver of every result, overwritten by each accepted start call and by every query, so
	 * replies go to the most recent caller.
	 */
	private OGSdkIBindingCenter callback;
	/**
	 * Set when a bind is accepted. It is cleared by the bind reply, its error or timeout, or a
	 * local build failure; while set, further bind calls get ERR_BINDING_UNCOMPLETE at once.
	 */
	private boolean bindingInProgress;
	/**
	 * Same guard for unbinding, kept apart from the bind flag so a bind and an unbind can be
	 * pending together.
	 */
	private boolean unbindingInProgress;
	/**
	 * Message.what codes for the internal Handler; bindErrorWhat carries a resultcode int in the
	 * message data.
	 */
	private final int bindUserWhat = 2001;
	private final int bindPhoneWhat = 2002;
	private final int bindErrorWhat = 2003;
	private final int unbindPhoneWhat = 2004;
	/**
	 * Request ids passed to OGSdkHttp and echoed back to the listener methods; onReceive treats
	 * any id other than the unbind or query id as a bind reply.
	 */
	private final int bindRequestId = 3001;
	private final int unbindRequestId = 3002;
	private final int queryRequestId = 3004;
	/**
	 * Replaced by a new OGSdkHttp for every request, so each reply carries the id of the request
	 * that produced it.
	 */
	private OGSdkHttp http;
	private static BindingCenter instance;
	/**
	 * Forwards every message to dispatchMessage, so the request-building work runs on this
	 * Handler's looper thread.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			OGSdkLogUtil.d("OGSDKBindingCenter msg.what = " + msg.what);
			BindingCenter.this.dispatchMessage(msg);
		}
	};

	public BindingCenter() {
		http = new OGSdkHttp(this, bindRequestId);
	}

	/**
	 * Credentials travel in the Message bundle under the keys dispatchMessage reads back. The
	 * request itself is built later on the Handler thread.
	 */
	public void startBindUser(Activity act, String userName, String passWord, String guestName, OGSdkIBindingCenter callback) {
		activity = act;
		if (!bindingInProgress) {
			bindingInProgress = true;
			this.callback = callback;
			Message msg = new Message();
			msg.what = bindUserWhat;
			msg.getData().putString("mUserName", userName);
			msg.getData().putString("mPassWord", passWord);
			msg.getData().putString("mGuestName", guestName);
			handler.sendMessage(msg);
		} else {
			// Reports through the argument rather than the field, so the pending request keeps its
			// own callback.
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_UNCOMPLETE, "上次绑定未完成"));
		}
	}

	/**
	 * Same flow as startBindUser, except the password is read from the stored login info JSON and
	 * DES-encrypted rather than passed in.
	 */
	public void startBindPhone(Activity act, String userName, String phone, String validateMess, int serverType,
			OGSdkIBindingCenter callback) {
		activity = act;
		if (!bindingInProgress) {
			bindingInProgress = true;
			this.callback = callback;
			Message msg = new Message();
			msg.what = bindPhoneWhat;
			msg.getData().putString("mUserName", userName);
			OGSdkLogUtil.d("OGSDKBindingCenter-->bindingPhone mUserName = " + userName);
			// If the login info is missing or lacks a password, the exception is only logged. The
			// message then goes out without mPassWord, bindPhone receives null, and JSONObject.put
			// with a null value leaves the password key out of the payload.
			try {
				JSONObject json = new JSONObject(OGSdkPub.getOGLogInfo());
				OGSdkLogUtil.d("get json = " + json);
				String password = OGSdkSecretUtil.DESEncrypt(json.getString("password"));
				msg.getData().putString("mPassWord", password);
			} catch (Exception e) {
				OGSdkLogUtil.d("OGSDKBindingCenter-->bindingPhone serverType = " + serverType);
			}
			msg.getData().putString("phone", phone);
			msg.getData().putString("validateMess", validateMess);
			msg.getData().putInt("serverType", serverType);
			handler.sendMessage(msg);
		} else {
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_UNCOMPLETE, "上次绑定未完成"));
		}
	}

	/**
	 * Unbinding uses its own flag and what code; the role name, phone, verification code and
	 * server type reach unbindPhone through the bundle.
	 */
	public void startUnbindPhone(Activity act, String roleName, String phone, String validateMess, int serverType,
			OGSdkIBindingCenter callback) {
		activity = act;
		if (!unbindingInProgress) {
			unbindingInProgress = true;
			this.callback = callback;
			Message msg = new Message();
			msg.what = unbindPhoneWhat;
			msg.getData().putString("roleName", roleName);
			msg.getData().putString("phone", phone);
			msg.getData().putString("validateMess", validateMess);
			msg.getData().putInt("serverType", serverType);
			handler.sendMessage(msg);
		} else {
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_UNCOMPLETE, "上次解绑未完成"));
		}
	}

	@SuppressLint("DefaultLocale")
	public void queryBindingStatus(String phone, String roleName, OGSdkIBindingCenter callback) {
		this.callback = callback;
		Map<String, String> params = new HashMap<String, String>();
		params.put("phone", phone);
		params.put("roleName", "");
		params.put("sign", OGSdkSecretUtil.getMD5(phone + "YOUR_SIGN_KEY").toUpperCase());
		http = new OGSdkHttp(this, queryRequestId);
		// Uses the activity stored by the most recent start call, since none is passed here; 15000
		// ms is given for both timeouts.
		http.postData(activity, OGSdkConstant.QUERYBINDINGURL, params, 15000, 15000);
	}

	@Override
	protected void dispatchMessage(Message msg) {
		switch (msg.what) {
		case bindUserWhat:
			bindUser(msg.getData().getString("mUserName"), msg.getData().getString("mPassWord"), msg.getData()
					.getString("mGuestName"));
			break;
		case bindPhoneWhat:
			bindPhone(msg.getData().getString("mUserName"), msg.getData().getString("mPassWord"), msg.getData()
					.getString("phone"), msg.getData().getString("validateMess"), msg.getData().getInt("serverType"));
			break;
		case bindErrorWhat:
			// Clears only the bind flag, even when the error comes from an unparseable unbind
			// reply; in that case onReceive has already cleared the unbind flag.
			bindingInProgress = false;
			int resultCode = msg.getData().getInt("resultcode");
			OGSdkLogUtil.d("SDK_BINDINGPHONE_ERR-->code = " + resultCode);
			callback.onBindingResult(buildResult(resultCode, ""));
			break;
		case unbindPhoneWhat:
			unbindPhone(msg.getData().getString("roleName"), msg.getData().getString("phone"), msg.getData().getString(
					"validateMess"), msg.getData().getInt("serverType"));
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the bind payload from the credentials, app ids and device identifiers, signs it, and
	 * posts it as form fields bind and sign.
	 */
	private void bindUser(String userName, String passWord, String guestName) {

		OGSdkLogUtil.d("OGSDKBindingCenter-->bindingUser userName = " + userName + " guestName" + guestName);
		List<String> values = new ArrayList<String>();
		JSONObject js = new JSONObject();
		try {
			js.put("appId", OGSdkData.getInstance().getAppID());
			js.put("username", userName);
			js.put("password", passWord);
			js.put("secureId", OGSdkData.getInstance().getUniqueID());
			js.put("guestName", guestName);
			js.put("imei", OGSdkPub.getImei(activity));
			js.put("imsi", OGSdkPub.getImsi(activity));
			js.put("phone", OGSdkPub.getPhoneNumber(activity));
			js.put("smsCenter", "");
			js.put("iccid", OGSdkPub.getIccid(activity));
			js.put("packageId", OGSdkPub.getAppPkName(activity));
			js.put("versionName", OGSdkPub.getAppVersionName(activity));
			js.put("versionCode", OGSdkPub.getAppVersionCode(activity));
			js.put("mac", OGSdkPub.getUniqueID(0));
			OGSdkLogUtil.d("OGSDKBindingCenter-->bindingUser js = " + js.toString());
		} catch (Exception e1) {
			bindingInProgress = false;
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_CREATE_JSON, "参数错误"));
			OGSdkLogUtil.d("OGSDKBindingCenter-->bindingUser Exception1");
			e1.printStackTrace();
			return;
		}
		values.add(js.toString());

		// Keys and values are parallel lists: index 0 pairs bind with the JSON text and index 1
		// pairs sign with its hash.
		List<String> keys = new ArrayList<String>();
		keys.add("bind");
		keys.add("sign");

		try {
			// The sign is the MD5 of the UTF-8 bytes of the same toString() output stored at index
			// 0 with the app key appended, so payload and sign stay matched.
			values.add(OGSdkSecretUtil.getMD5((js.toString() + OGSdkData.getInstance().getAppKey())
					.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			bindingInProgress = false;
			OGSdkLogUtil.d("OGSDKBindingCenter-->bindingUser Exception2");
			e.printStackTrace();
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_CREATE_JSON, "参数错误"));
			return;
		}

		http = new OGSdkHttp(this, bindRequestId);
		// Null is passed for the params map because the fields travel only through the keys and
		// values lists.
		http.postData(activity, OGSdkConstant.BINDINGURL, null, keys, values, 15000, 15000);
	}

	/**
	 * Same shape as bindUser, but the payload adds the phone, verification code, server type,
	 * login type and channel. Its bindRequestId routes the reply to the bind branch of onReceive.
	 */
	private void bindPhone(String userName, String passWord, String phone, String validateMess, int serverType) {

		List<String> values = new ArrayList<String>();
		JSONObject js = new JSONObject();
		try {
			js.put("appId", OGSdkData.getInstance().getAppID());
			OGSdkLogUtil.v("-----------username-------------" + userName);
			js.put("username", userName);
			js.put("password", passWord);
			js.put("secureId", OGSdkData.getInstance().getUniqueID());
			js.put("phone", phone);
			js.put("validateMess", validateMess);
			js.put("serverType", serverType);
			js.put("loginType", OGSdkUser.getInstance().getLoginType());
			js.put("imei", OGSdkPub.getImei(activity));
			js.put("imsi", OGSdkPub.getImsi(activity));
			js.put("smsCenter", "");
			js.put("channel", OGSdkData.getInstance().getAppChannel());
			js.put("iccid", OGSdkPub.getIccid(activity));
			js.put("packageId", OGSdkPub.getAppPkName(activity));
			js.put("versionName", OGSdkPub.getAppVersionName(activity));
			js.put("versionCode", OGSdkPub.getAppVersionCode(activity));
			js.put("phoneuuid", OGSdkPub.getPhoneUDID(activity));
			js.put("mac", OGSdkPub.getUniqueID(0));
			OGSdkLogUtil.d("[OGSDKBindingCenter].js = " + js.toString());
		} catch (Exception e1) {
			OGSdkLogUtil.d("OGSDKBindingCenter-->bindingPhone Exception1");
			bindingInProgress = false;
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_CREATE_JSON, "参数错误"));
			e1.printStackTrace();
			return;
		}
		values.add(js.toString());

		List<String> keys = new ArrayList<String>();
		keys.add("bind");
		keys.add("sign");

		try {
			values.add(OGSdkSecretUtil.getMD5((js.toString() + OGSdkData.getInstance().getAppKey())
					.getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			bindingInProgress = false;
			OGSdkLogUtil.d("OGSDKBindingCenter-->bindingPhone Exception2");
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_CREATE_JSON, "参数错误"));
			return;
		}

		http = new OGSdkHttp(this, bindRequestId);
		http.postData(activity, OGSdkConstant.BINDINGURL, null, keys, values, 15000, 15000);

	}

	/**
	 * Builds a smaller payload identified by the device UDID rather than account credentials. It
	 * is posted as info and sign fields, and the sign uses a constant string instead of the app
	 * key.
	 */
	private void unbindPhone(String roleName, String phone, String validateMess, int serverType) {
		OGSdkLogUtil.d("[OGSDKBindingCenter]....");

		List<String> values = new ArrayList<String>();
		JSONObject js = new JSONObject();
		try {
			js.put("roleName", roleName);
			js.put("key", OGSdkPub.getPhoneUDID(activity));
			js.put("phone", phone);
			js.put("validateMess", validateMess);
			js.put("serverType", serverType);
		} catch (Exception e1) {
			OGSdkLogUtil.d("OGSDKBindingCenter-->unbindingPhone Exception1");
			unbindingInProgress = false;
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_CREATE_JSON, "参数错误"));
			e1.printStackTrace();
			return;
		}
		values.add(js.toString());

		List<String> keys = new ArrayList<String>();
		keys.add("info");
		keys.add("sign");

		try {
			String key = "YOUR_SIGN_KEY";
			values.add(OGSdkSecretUtil.getMD5((js.toString() + key).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			unbindingInProgress = false;
			OGSdkLogUtil.d("OGSDKBindingCenter-->unbindingPhone Exception2");
			e.printStackTrace();
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_CREATE_JSON, "参数错误"));
			return;
		}
		OGSdkLogUtil.d("OGSDKBindingCenter-->unbindPhone params info = " + js.toString());
		// The unbind id sends the reply to the first branch of onReceive and lets onError and
		// onTimeOut clear the unbind flag.
		http = new OGSdkHttp(this, unbindRequestId);
		http.postData(activity, OGSdkConstant.UNBINDINGURL, null, keys, values, 15000, 15000);
	}

	@Override
	public void onReceive(int id, String msg) {
		OGSdkLogUtil.d("onReceive--->id = " + id + "  msg =" + msg);
		// Cleared before parsing, so a malformed reply still frees the unbind flag.
		if (id == unbindRequestId) {
			unbindingInProgress = false;
			try {
				JSONObject js = new JSONObject(msg);
				switch (js.getInt("result")) {
				case 0:
					js.put("tip", "解绑成功");
					callback.onBindingResult(js.toString());
					break;
				case 2:
					js.put("tip", "解绑失败");
					callback.onBindingResult(js.toString());
					break;
				case 3:
					js.put("tip", "参数错误");
					callback.onBindingResult(js.toString());
					break;
				case 4:
					js.put("tip", "验证码错误");
					callback.onBindingResult(js.toString());
					break;
				default:
					js.put("tip", "解绑失败");
					callback.onBindingResult(js.toString());
					break;
				}
			} catch (JSONException e) {
				OGSdkLogUtil.d("OGSDKBindingCenter-->onReceive Exception1");
				e.printStackTrace();
				Message errorMsg = new Message();
				errorMsg.what = bindErrorWhat;
				errorMsg.getData().putInt("resultcode", OGSdkConstant.ERR_BINDING_PARSE_JSON);
				handler.sendMessage(errorMsg);
			}
		} else if (id == queryRequestId) {
			try {
				JSONObject js = new JSONObject(msg);
				switch (js.getInt("result")) {
				case 0:
					js.put("tip", "该手机号已绑定");
					callback.onBindingResult(js.toString());
					break;
				case 1:
					js.put("tip", "该手机未绑定");
					callback.onBindingResult(js.toString());
					break;
				case 2:
					js.put("tip", "验签失败");
					callback.onBindingResult(js.toString());
					break;
				case 3:
					js.put("tip", "参数错误");
					callback.onBindingResult(js.toString());
					break;
				// Unknown query codes are passed back without a tip.
				default:
					callback.onBindingResult(js.toString());
					break;
				}
			} catch (JSONException e) {

				e.printStackTrace();
				callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_PARSE_JSON, ""));
			}

		} else {
			bindingInProgress = false;
			try {
				JSONObject js = new JSONObject(msg);
				switch (js.getInt("result")) {
				case 0:
					js.put("tip", "绑定成功");
					callback.onBindingResult(js.toString());
					break;
				case 2:
				case 8:
					js.put("tip", "该手机号已绑定其他账号");
					callback.onBindingResult(js.toString());
					break;
				case 3:
				case 9:
					js.put("tip", "该账号已绑定其他手机号");
					callback.onBindingResult(js.toString());
					break;
				case 1:
					js.put("tip", "验证码错误");
					callback.onBindingResult(js.toString());
					break;
				case 4:
					js.put("tip", "用户不存在");
					callback.onBindingResult(js.toString());
					break;

				case 5:
				case 6:
					js.put("tip", "绑定失败");
					callback.onBindingResult(js.toString());
					break;
				default:
					js.put("tip", "绑定失败");
					callback.onBindingResult(js.toString());
					break;
				}
			} catch (JSONException e) {
				OGSdkLogUtil.d("OGSDKBindingCenter-->onReceive Exception2");
				e.printStackTrace();
				Message errorMsg = new Message();
				errorMsg.what = bindErrorWhat;
				errorMsg.getData().putInt("resultcode", OGSdkConstant.ERR_BINDING_PARSE_JSON);
				handler.sendMessage(errorMsg);
			}
		}

	}

	@Override
	public void onError(int id, int error) {
		if (id == unbindRequestId) {
			unbindingInProgress = false;
			callback.onBindingResult(buildResult(error, "解绑出错！"));
		} else {
			if (id != queryRequestId) {
				bindingInProgress = false;
			}
			callback.onBindingResult(buildResult(error, ""));
		}
	}

	@Override
	public void onTimeOut(int id) {
		if (id == unbindRequestId) {
			unbindingInProgress = false;
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_TIMEOUT, "网络超时"));
		} else {
			if (id != queryRequestId) {
				bindingInProgress = false;
			}
			callback.onBindingResult(buildResult(OGSdkConstant.ERR_BINDING_TIMEOUT, "网络超时"));
		}

	}

	/**
	 * Builds the result/tip JSON used for local outcomes. If that fails, it posts bindErrorWhat
	 * with resultcode 6 and still returns whatever the object holds, so callers always get a
	 * string.
	 */
	private String buildResult(int code, String tip) {
		JSONObject js = new JSONObject();
		try {
			js.put("result", code);
			js.put("tip", tip);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = bindErrorWhat;
			msg.getData().putInt("resultcode", 6);
			handler.sendMessage(msg);
			e.printStackTrace();
		}
		return js.toString();
	}
}
