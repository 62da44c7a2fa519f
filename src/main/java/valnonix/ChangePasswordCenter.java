/*
 * Runs password change, password reset and menu password change requests against a server, and
 * reports each outcome to a listener as JSON with a result code and a tip. Each public entry point
 * stores the activity and listener, marks the center busy and posts the request fields in a
 * Message. handleMessage copies those fields into this object and calls sendChangePassword, which
 * builds the request JSON, signs it and posts it with OGSdkHttp. The HTTP callbacks clear busy
 * when they report, and on success the new credentials are also saved for later logins. Only one
 * request may be in progress, and a call made while busy gets result 29 at once.
 */
package valnonix;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.password.OGSdkIChangePasswordCenter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePasswordCenter extends BaseCenter implements OGSdkIHttpListener {

	private static ChangePasswordCenter instance;
	/**
	 * Used both as the Message.what for queued requests and as the request id given to OGSdkHttp.
	 */
	private final int changeRequestCode = 4001;
	private final int passwordRequestCode = 4001;
	/**
	 * Message.what used to report a buildResultJson failure through the handler.
	 */
	private final int resultErrorWhat = 4002;
	private OGSdkIChangePasswordCenter listener;
	private OGSdkHttp http;
	/**
	 * True from an accepted call until a result reaches the listener; while it is true, new calls
	 * are answered with result 29 and nothing is sent.
	 */
	private boolean busy = false;
	/**
	 * Set by sendChangePassword: true when the target URL is not CHANGEPASSWORD_URL, which lets
	 * onTimeOut retry once against that URL.
	 */
	private boolean saveTimeOut;
	/**
	 * The last request's fields are kept here so that onTimeOut can resend the same request.
	 */
	String userName;
	String passWord;
	String newPassWord;
	String validateMess;
	int serverType;
	int changeType;
	int authType;

	/**
	 * Created without a Looper argument, so it binds to the looper of the thread that builds the
	 * instance, and queued requests run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			OGSdkLogUtil.d("[mHandler]msg = " + msg.what);
			ChangePasswordCenter.this.handleMessage(msg);
		}
	};

	// 构建返回结果Json
	private String buildResultJson(int result, String tip) {
		// If a put fails, result code 2 is posted through the handler, which reports 修改失败 to the
		// listener separately; the JSON returned here may then lack fields.
		JSONObject obj = new JSONObject();
		try {
			obj.put("result", result);
			obj.put("tip", tip);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = resultErrorWhat;
			msg.getData().putInt("resultcode", 2);
			handler.sendMessage(msg);
		}
		return obj.toString();
	}

	/**
	 * Lazily creates the single shared instance on the first call, so the handler is bound to that
	 * caller's thread.
	 */
	public static ChangePasswordCenter getInstance() {
		if (instance == null) {
			instance = new ChangePasswordCenter();
		}
		return instance;
	}

	/**
	 * 修改密码
	 * @param userName
	 * @param passWord
	 * @param newPassWord
	 * @param validateMess
	 * @param ChangeType
	 * @param serverType
	 * @param mAuthType
	 * @param url
	 */
	final void sendChangePassword(String userName, String passWord,
			String newPassWord, String validateMess, int ChangeType,
			int serverType, int mAuthType, String url) {
		// value and key are paired by position in the POST: info carries the request JSON and sign
		// carries its MD5 signature.
		List<String> value = null;
		// Example: a call with CHANGEPASSWORD_URL, as made by the timeout retry, sets saveTimeOut
		// to false, so a second timeout is reported instead of retried.
		if (OGSdkConstant.CHANGEPASSWORD_URL.equals(url)) {
			saveTimeOut = false;
		} else {
			saveTimeOut = true;
		}
		OGSdkLogUtil.d("[OGSDKChangePasswordCenter].changePassword...userName ==" + userName);
		value = new ArrayList<String>();
		final OGSdkUser u = OGSdkUser.getInstance();
		JSONObject js = new JSONObject();
		try {
			js.put("appId", OGSdkData.getInstance().getAppID());
			js.put("username", userName);
			js.put("newPassword", newPassWord);
			js.put("password", passWord);			
			js.put("serverType", serverType);
			js.put("loginType", OGSdkUser.getInstance().getLoginType());			
			js.put("authType",mAuthType);
			js.put("changeType", ChangeType);
			js.put("validateMess", validateMess);
			js.put("secureId", OGSdkData.getInstance().getUniqueID());
			js.put("imei", OGSdkPub.getImei(activity));
			js.put("imsi", OGSdkPub.getImsi(activity));
			js.put("phone", OGSdkPub.getPhoneNumber(activity));
			js.put("smsCenter", "");
			js.put("iccid", OGSdkPub.getIccid(activity));
			js.put("packageId", OGSdkPub.getAppPkName(activity));
			js.put("versionName", OGSdkPub.getAppVersionName(activity));
			js.put("versionCode", OGSdkPub.getAppVersionCode(activity));
			js.put("mac", OGSdkPub.getUniqueID(3));
			js.put("sessionid", u.getmSessionID());
			js.put("appname", OGSdkData.getInstance().getAppLabelName());
			js.put("language", OGSdkPub.getAppLanguage(activity));
			js.put("phonetype", OGSdkPub.getIphone());
			js.put("phonepixel", OGSdkPub.getPhonePixel(activity));
			js.put("phonesystem", OGSdkPub.getAppSystem());	
			js.put("systemversion", OGSdkPub.getAppSystemVersion());
			js.put("phoneuuid", OGSdkPub.getPhoneUDID(activity));
			// the request holds passwords and the session id, so its content is not logged
			OGSdkLogUtil.d("[changePassword].js created");
			// The request JSON is stored in OGSdkUser; onReceive reads authType, username and
			// newPassword back from it.
			OGSdkUser.getInstance().setloginInfo(js.toString());
		} catch (Exception e) {
			// Any failure while gathering fields ends the request: busy is cleared and the
			// listener gets result 27.
			OGSdkLogUtil.d("[changePassword].createJson.err = "
					+ e.toString() + "");
			busy = false;
			listener.onChangeResult(this.buildResultJson(27, "参数错误"));
			e.printStackTrace();
			return;
		}
		value.add(js.toString());
		List<String> key = null;
		boolean serverKey = false;
		if( serverKey == false ){
			key = new ArrayList<String>();
			key.add("info");
			key.add("sign");
		}
		try {
			// The signature is the MD5 of the UTF-8 bytes of the JSON text followed by the app
			// key.
			String strjs = js.toString() + OGSdkData.getInstance().getAppKey();
			value.add(OGSdkSecretUtil.getMD5(strjs.getBytes("UTF-8")));

		} catch (UnsupportedEncodingException e) {
			value.clear();
			busy = false;
			OGSdkLogUtil.d("[changePassword]MD5.createJson.err = "
					+ e.toString() + "");
			listener.onChangeResult(this.buildResultJson(27, "参数错误"));
			return;
		}
		// A new HTTP object is made for each request with id changeRequestCode; its outcome
		// arrives in onError, onReceive or onTimeOut.
		http = new OGSdkHttp(this, changeRequestCode);
		http.postData(activity, url, null, key, value, 15000, 15000);

	}

	/**
	 * OGSdkChangePassword
	 *
	 * @param un
	 *            用户名
	 * @param pw
	 *            原密码
	 * @param opw
	 *            新密码
	 * @param vm
	 *            验证信息
	 * @param listener
	 *            监听器
	 */
	public void changePassword(Activity activity ,String un, String pw, String opw,
			String vm, int AuthType,int changeType,int st, OGSdkIChangePasswordCenter listener) {
		// activity is stored before the busy check, so even a rejected call replaces the activity
		// that sendChangePassword uses.
		this.activity = activity;
		if (!busy) {
			busy = true;
			this.listener = listener;
			// The request is queued to the handler rather than sent here; handleMessage reads the
			// fields back under these keys.
			Message msg = new Message();
			msg.what = changeRequestCode;
			msg.getData().putString("mUserName", un);
			msg.getData().putString("mPassWord", pw);
			msg.getData().putString("mNewPassWord", opw);
			msg.getData().putString("mValidateMess", vm);
			msg.getData().putInt("serverType", st);			
			msg.getData().putInt("changeType", changeType);
			msg.getData().putInt("authType", AuthType);
			handler.sendMessage(msg);
		} else
			listener.onChangeResult(buildResultJson(29, "上次操作未完成"));
	}

	/**
	 *  忘记密码
	 * @param un
	 * @param opw
	 * @param vm
	 * @param listener
	 */
	public void resetPassword(Activity activity, String un, String opw,
			String vm, int st, OGSdkIChangePasswordCenter listener) {
		// No old password and no authType are put, so handleMessage reads null and 0 for them;
		// changeType is fixed at 2.
		this.activity = activity;
		if (!busy) {
			busy = true;
			this.listener = listener;
			Message msg = new Message();
			msg.what = changeRequestCode;
			msg.getData().putString("mUserName", un);
			msg.getData().putString("mNewPassWord", opw);
			msg.getData().putString("mValidateMess", vm);
			msg.getData().putInt("serverType", st);			
			msg.getData().putInt("changeType", 2);
			handler.sendMessage(msg);
		} else
			listener.onChangeResult(buildResultJson(29, "上次操作未完成"));
	}

	@Override
	protected void handleMessage(Message msg) {
		OGSdkLogUtil.d("OGSDKChangePasswordCenter" + "[handleMessage]msg = " + msg.what);
		switch (msg.what) {
		// Keys missing from the Bundle come back as null for strings and 0 for ints, which is how
		// entry points that skip a field pass defaults.
		case changeRequestCode: {
			userName = msg.getData().getString("mUserName");
			passWord = msg.getData().getString("mPassWord");
			newPassWord = msg.getData().getString("mNewPassWord");
			validateMess = msg.getData().getString("mValidateMess");
			serverType = msg.getData().getInt("serverType");		
			changeType = msg.getData().getInt("changeType");
			authType = msg.getData().getInt("authType");
			// The first attempt goes to CHANGEPASSWORDURL; if that differs from
			// CHANGEPASSWORD_URL, a timeout leads to one retry against CHANGEPASSWORD_URL.
			sendChangePassword(userName, passWord, newPassWord, validateMess,
					changeType,serverType,authType,OGSdkConstant.CHANGEPASSWORDURL);	

		}
			break;
		// Reached only from the failure path of buildResultJson, and busy is not changed here.
		case resultErrorWhat: {
			int result = msg.getData().getInt("resultcode");
			listener.onChangeResult(buildResultJson(result, "修改失败"));
			break;
		}
		}
	}

	/**
	 * 菜单界面修改密码
	 * @param un
	 * @param pw
	 * @param opw
	 * @param listener
	 */
	public void modifyPassword(Activity activity ,String un, String pw, String opw,int st,
			OGSdkIChangePasswordCenter listener) {
		// Sends changeType 0 with no validation message; authType is left out and is read as 0.
		this.activity = activity;
		if (!busy) {
			busy = true;
			this.listener = listener;
			Message msg = new Message();
			msg.what = changeRequestCode;
			msg.getData().putString("mUserName", un);
			msg.getData().putString("mPassWord", pw);
			msg.getData().putString("mNewPassWord", opw);
			msg.getData().putInt("serverType", st);			
			msg.getData().putInt("changeType", 0);
			handler.sendMessage(msg);
		} else
			listener.onChangeResult(buildResultJson(29, "上次操作未完成"));
	}

	
	/**
	 * 菜单快速修改密码
	 * @param un
	 * @param pw
	 * @param opw
	 * @param listener
	 */
	public void changePasswordSimple(Activity activity ,String un, String pw, String opw,int st,
			OGSdkIChangePasswordCenter listener) {
		// Neither changeType nor authType is put, so both reach sendChangePassword as 0, which
		// makes the request the same as the one modifyPassword sends.
		this.activity = activity;
		if (!busy) {
			busy = true;
			this.listener = listener;
			Message msg = new Message();
			msg.what = changeRequestCode;
			msg.getData().putString("mUserName", un);
			msg.getData().putString("mPassWord", pw);
			msg.getData().putString("mNewPassWord", opw);
			msg.getData().putInt("serverType", st);			
			handler.sendMessage(msg);
		} else
			listener.onChangeResult(buildResultJson(29, "上次操作未完成"));
	}
	
	
	@Override
	public void onError(int id, int statusCode) {
		// The statusCode from the HTTP layer becomes the result code reported to the listener.
		busy = false;
		listener.onChangeResult(buildResultJson(statusCode, "修改密码失败"));
		OGSdkLogUtil.d("[OGSDKChangePasswordCenter ].onError...errorCode ==" + statusCode);
	}

	@Override
	public void onReceive(int id, String msg) {
		// busy is cleared before parsing, so a malformed response still frees the center for the
		// next call.
		busy = false;
		try {
			JSONObject json = new JSONObject(msg);
			
			// Reads back the request stored by sendChangePassword; authType 2 saves the new
			// credentials as phone login info with lastLoginType 3, and any other value saves them
			// as account login info with lastLoginType 1.
			JSONObject jsInfo = new JSONObject(OGSdkUser.getInstance().getloginInfo());
			
            if (json.getInt("result") == 0) {  
            	if (jsInfo.getInt("authType") == 2) {
					
				// userName and phone come from the response, while the new password is taken from
				// the stored request and run through DESDecrypt.
				OGSdkPub.savePhoneLogInfo(json.getString("userName"), OGSdkSecretUtil.DESDecrypt(jsInfo.getString("newPassword")), 3, json.getString("phone"));
				OGSdkShareDataUtil.putInt(OGSdkThran.activity, "lastLoginType", 3);
				
				} else {

				/* 同步用户信息账号 密码到sdk */
				OGSdkPub.saveOGLogInfo(OGSdkSecretUtil.DESDecrypt(jsInfo.getString("username")), 
							           OGSdkSecretUtil.DESDecrypt(jsInfo.getString("newPassword")), 1);
				
				OGSdkShareDataUtil.putInt(OGSdkThran.activity, "lastLoginType", 1);

				}
            
            }
            
			// The server's JSON is passed on with a tip added for its result code, and codes not
			// listed get the generic failure tip.
			switch (json.getInt("result")) {
			case 0:
				json.put("tip", "密码修改成功");
				listener.onChangeResult(json.toString());
				break;
			case 4:
				json.put("tip", "参数错误");
				listener.onChangeResult(json.toString());
				break;
			case 5:
				json.put("tip", "旧密码错误");
				listener.onChangeResult(json.toString());
				break;
			case 6:
				json.put("tip", "重置密码失败，请登录蓝桥安全中心修改密码");
				listener.onChangeResult(json.toString());
				break;
			case 7:
				json.put("tip", "新密码为空");
				listener.onChangeResult(json.toString());
				break;
			case 9:
				json.put("tip", "更新数据库失败");
				listener.onChangeResult(json.toString());
				break;
			case 2:
				json.put("tip", "验证码错误");
				listener.onChangeResult(json.toString());
				break;
			default:
				json.put("tip", "密码修改失败");
				listener.onChangeResult(json.toString());
				break;
			}
		}catch (JSONException e) {
			OGSdkLogUtil.d("OGSDKChangePasswordCenter-->onReceive JSONException");
			e.printStackTrace();
			// Also reached when the response or the stored request lacks a field read above, such
			// as userName when the result is 0.
			listener.onChangeResult(buildResultJson(2, "修改失败"));
		}
		OGSdkLogUtil.d("[OGSDKChangePasswordCenter ].onReceive...msg =="+ msg);
	}

	@Override
	public void onTimeOut(int id) {
		OGSdkLogUtil.d("passWord ontimeOut saveTimeOut_changePassword =  " + saveTimeOut + "OGSdkConstant.SENDBUB_URL = " + OGSdkConstant.CHANGEPASSWORD_URL);	
		// Retries only when the failed request was not sent to CHANGEPASSWORD_URL and that URL is
		// not empty; the retry keeps busy set.
		if (saveTimeOut && !OGSdkStringUtil.isEmpty(OGSdkConstant.CHANGEPASSWORD_URL)) {
			OGSdkThran.activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					// Refreshes CHANGEPASSWORD_URL from the loaded properties of the second
					// ServerInfoCenter, then resends the saved fields on the UI thread.
					ServerInfoCenter.getSecondInstance().readUrl("changePassword_url");
					OGSdkPub.writeToastLog(OGSdkConstant.CHANGEPASSWORDURL,OGSdkConstant.CHANGEPASSWORD_URL);
					sendChangePassword(userName, passWord, newPassWord, validateMess,changeType,serverType,authType,OGSdkConstant.CHANGEPASSWORD_URL);
				}
				
			});
		} else {
			// Without a retry, the request ends here with OGSdkConstant.HTTP_ERR_TIMEOUT.
			busy = false;
			listener.onChangeResult(this.buildResultJson(OGSdkConstant.HTTP_ERR_TIMEOUT,"网络超时"));
		}
	}

}
