package com.og.unite.third;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.cache.OGSdkCache;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.net.OGSdkHttp;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import valnonix.GeTuiPushWrapper;
import valnonix.UserCenterManager;

/**
 * The SDK's own accounts (channel "thran", OGSdkConstant.THIRD_CHANNEL_LIANZHONG): login and
 * registration against the login and registration addresses of its "thran" module in "pro"
 * (loginUrl, regUrl). Each request goes as the form fields {@code login} or {@code reg} (the JSON)
 * and {@code sign} (MD5 of the JSON and the app key); the JSON is also kept on OGSdkUser with
 * setloginInfo, with the user name and password DES-encrypted, for onReceive to save the last login.
 */
public class OGSdkThranLogin extends OGSdkThirdLogin {
	/** The game's switch-user callback, until an account logs in on the login page. */
	private OGSdkIUCenter mSwitchCallBack;

	@Override
	public void init(String config) {
		super.init(config);
		try {
			// A null or malformed entry is only logged, leaving loginUrl and regUrl as they were.
			JSONObject json = new JSONObject(config);
			mLoginUrl = json.optString("loginUrl");
			mRegUrl = json.optString("regUrl");
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkThranLogin-->init err = " + e);
		}
	}

	/** Logs in with what loginPlatform put on OGSdkUser: login type 0 guest, 1 account, 3 phone. */
	@Override
	public void addLoginView() {
		super.addLoginView();
		loginOurgame(mLoginUrl);
	}

	@Override
	protected void loginOurgame(String url) {
		OGSdkLogUtil.d("OGSdkThranLogin-->loginOurgame url = " + url);
		// True only when the call targets OGSdkConstant.LOGIN_URL rather than the module's
		// loginUrl.
		isSecondLogin = OGSdkConstant.LOGIN_URL.equals(url);
		OGSdkUser user = OGSdkUser.getInstance();
		// A put that throws below ends the login with ERR_LOGIN_CREATE_JSON before anything is
		// sent.
		JSONObject object = request();
		try {
			object.put("loginType", user.getLoginType());
			object.put("username", encrypt(user.getUsername()));
			object.put("password", encrypt(user.getPassword()));
			object.put("phoneNum", user.getPhoneNum());
			// "" when no fakeMac was stored.
			object.put("fakeMac", OGSdkShareDataUtil.getString(mActivity, "fakeMac", ""));
			if (OGSdkConstant.ISOPENGETUI) {
				object.put("getuiPushId", GeTuiPushWrapper.getInstance().getClientId());
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkThranLogin-->loginOurgame err = " + e);
			loginResult(OGSdkConstant.ERR_LOGIN_CREATE_JSON);
			return;
		}
		user.setloginInfo(object.toString());
		send(PROXY_LOGIN, url, "login", object);
	}

	/**
	 * Registration of the type on OGSdkUser: 1 account (its user name and password), 3 one key, 4
	 * phone (its phone number and validation message). Returns 0 when nothing was sent.
	 */
	@Override
	public int reg(String url) {
		OGSdkLogUtil.d("OGSdkThranLogin-->reg url = " + url);
		// No address means no request; 0 tells the caller nothing went out.
		if (OGSdkStringUtil.isEmpty(url)) {
			return 0;
		}
		isSecondReg = OGSdkConstant.REG_URL.equals(url);
		OGSdkUser user = OGSdkUser.getInstance();
		int regType = user.getRegType();
		JSONObject object = request();
		try {
			object.put("regType", regType);
			if (regType == OGSdkConstant.THIRD_TYPE_OURGAME) {
				object.put("username", encrypt(user.getUsername()));
				object.put("password", encrypt(user.getPassword()));
			} else if (regType == OGSdkConstant.THIRD_TYPE_DOWN) {
				object.put("phone", user.getPhoneNum());
				object.put("validateMess", user.getValidateMess());
			} else if (regType != OGSdkConstant.THIRD_TYPE_ONE) {
				OGSdkLogUtil.w("OGSdkThranLogin-->reg unknown regType = " + regType);
				return 0;
			}
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkThranLogin-->reg err = " + e);
			return 0;
		}
		user.setloginInfo(object.toString());
		// Set just before the request leaves, and only when one does.
		mReging = true;
		send(PROXY_REGISTER, url, "reg", object);
		return 1;
	}

	/**
	 * Switch user: the SDK's login page opens, as UserCenterManager.showLogin does; the account that
	 * logs in there answers the switch too, after the page's own answer.
	 */
	@Override
	public void switchUserCallback(Activity activity, OGSdkIUCenter loginCallback) {
		super.switchUserCallback(activity, loginCallback);
		// takeSwitchCallBack skips it when it is the same object as mCallBack, so that callback is
		// not answered twice.
		mSwitchCallBack = loginCallback;
		UserCenterManager.getInstance().showLogin(activity);
	}

	@Override
	protected void loginResult(int errorCode) {
		super.loginResult(errorCode);
		// Taken and cleared after the page's own answer, so a later login does not answer the
		// switch again.
		OGSdkIUCenter switched = takeSwitchCallBack();
		if (switched != null) {
			switched.onError(errorCode);
		}
	}

	@Override
	protected void loginResult(OGSdkUser user) {
		super.loginResult(user);
		OGSdkIUCenter switched = takeSwitchCallBack();
		if (switched != null) {
			switched.onSuccess(user);
		}
	}

	/** The switch callback once, unless the login already answered it as its own callback. */
	private OGSdkIUCenter takeSwitchCallBack() {
		OGSdkIUCenter switched = mSwitchCallBack == mCallBack ? null : mSwitchCallBack;
		mSwitchCallBack = null;
		return switched;
	}

	/** What every request of this channel says of the game and the device. */
	private JSONObject request() {
		JSONObject object = new JSONObject();
		// A failing put stops the fields after it; what was put so far is still returned and sent.
		try {
			object.put("appId", OGSdkData.getInstance().getAppID());
			object.put("channel", OGSdkData.getInstance().getAppChannel());
			object.put("secureId", OGSdkData.getInstance().getUniqueID());
			object.put("serverType", OGSdkCache.create().getServerType());
			object.put("sessionid", OGSdkUser.getInstance().getmSessionID());
			object.put("imei", OGSdkPub.getImei(mActivity));
			object.put("packageId", OGSdkPub.getAppPkName(mActivity));
			object.put("versionCode", OGSdkPub.getAppVersionCode(mActivity));
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkThranLogin-->request err = " + e);
		}
		return object;
	}

	/**
	 * The DES form of a user name or password; the last-login path of loginPlatform puts them on
	 * OGSdkUser already in that form, and they are sent as they are.
	 */
	private static String encrypt(String value) {
		// Empty and null values go out as "" without passing through the ciphers.
		if (OGSdkStringUtil.isEmpty(value)) {
			return "";
		}
		return OGSdkSecretUtil.DESEncrypt(OGSdkSecretUtil.DESDecryptreg(value));
	}

	private void send(int id, String url, String field, JSONObject object) {
		List<String> keys = new ArrayList<String>();
		keys.add(field);
		keys.add("sign");
		List<String> values = new ArrayList<String>();
		values.add(object.toString());
		// sign is the MD5 of the JSON text followed by the app key: text {"a":1} with key k signs
		// {"a":1}k.
		values.add(OGSdkSecretUtil.getMD5(object.toString() + OGSdkData.getInstance().getAppKey()));
		// 15000 ms connect and read timeouts; answers come to this object with id PROXY_LOGIN or
		// PROXY_REGISTER.
		new OGSdkHttp(this, id).postData(mActivity, url, null, keys, values, 15000, 15000);
	}
}
