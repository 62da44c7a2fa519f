/*
 * Finishes a login after a third-party SDK has signed the user in, by posting the user's identity
 * and device data to the game server and turning the reply into a success or error callback.
 * bindOurgame builds a JSON payload and an MD5 signature and sends them under request id
 * PROXY_LOGIN_THIRD. Subclasses may override loginOurgame and reg, which the retry paths call for
 * PROXY_LOGIN and PROXY_REGISTER. The OGSdkIHttpListener callbacks switch on the request id:
 * onReceive fills the shared OGSdkUser singleton from the reply, and onError and onTimeOut resend
 * once to OGSdkConstant.LOGIN_URL or REG_URL before they report a failure. isLogining, mReging and
 * the isSecond flags hold the state between a request and its reply, so mCallBack must be set
 * before any reply arrives.
 */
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
import com.og.unite.login.Interface.ILogoutCallback;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.main.OGSdkPlatform;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import valnonix.GeTuiPushWrapper;
import valnonix.ServerInfoCenter;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class OGSdkThirdLogin extends OGSdkThird implements OGSdkIHttpListener {

	/**
	 * Request ids handed to OGSdkHttp and passed back to onReceive, onError and onTimeOut, where
	 * each switch picks its branch by them.
	 */
	protected final int PROXY_REGISTER = 2;
	protected final int PROXY_LOGIN = 3;
	protected final int PROXY_LOGIN_THIRD = 4;

	/**
	 * Set by addLoginView and cleared by both loginResult overloads, by logout and by the result-7
	 * relogin branch.
	 */
	protected boolean isLogining;
	/**
	 * Register error paths call mCallBack only while this is true and clear it first, so a second
	 * failure for the same attempt is not reported twice.
	 */
	protected boolean mReging;
	/**
	 * Sent to the server as loginType in the bindOurgame payload.
	 */
	protected int mLoginType;
	protected OGSdkIUCenter mCallBack;
	/**
	 * True when the current channel login already targets OGSdkConstant.LOGIN_URL; a failure then
	 * ends in loginResult instead of another resend.
	 */
	protected boolean isSecondLogin;
	/**
	 * Used here only as the first argument of writeToastLog, next to the fallback login URL.
	 */
	protected String mLoginUrl;
	/**
	 * Plays the same role for registration as isSecondLogin; this class reads it but never sets
	 * it.
	 */
	protected boolean isSecondReg;
	protected String mRegUrl;
	protected boolean mLianZhongGame;

	
	// 第三方向服务器的发送消息
	private void verifyThird(String url,List extra, List keys,List values) {
		OGSdkLogUtil.d("OGSdkThirdLogin-->verifyThird");
		new OGSdkHttp(this, PROXY_LOGIN_THIRD).postData(mActivity, url, extra,keys, values, 8000, 10000);
	}

	/**
	 * Marks a login as in progress, which isLogining() then reports until a result is delivered.
	 */
	public void addLoginView() {
		isLogining = true;
	}

	// 通过第三方的sdk后绑定本游戏
	protected void bindOurgame(String url) {
		OGSdkLogUtil.d("OGSdkThirdAbstract-->bindOurgame url = "+url);
		// A request aimed at LOGIN_URL counts as the fallback attempt, so if it also fails, the
		// error handlers report it instead of resending.
		if (OGSdkConstant.LOGIN_URL.equals(url)) {
			isSecondLogin = true;
		}else {
			isSecondLogin = false;
		}
		OGSdkUser user = OGSdkUser.getInstance();
		List<String> keys = new ArrayList<String>();
		keys.add("login");
		keys.add("sign");
		List<String> values = new ArrayList();
		OGSdkLogUtil.w("ServerType : "+OGSdkCache.create().getServerType());
		// The cached server type is copied into the user first because the payload reads it back
		// from the user as serverType.
		OGSdkUser.getInstance().setServerType(OGSdkCache.create().getServerType());
		JSONObject object = new JSONObject();
		try {
			object.put("appId", OGSdkData.getInstance().getAppID());
			// Only the third-party name is DES-encrypted; the key and the device fields go in as
			// plain values.
			object.put("thirdDigitalName", OGSdkSecretUtil.DESEncrypt(user.getThirdDigitalName()));
			object.put("thirdKey", user.getThirdkey());
			object.put("secureId", OGSdkData.getInstance().getUniqueID());
			object.put("channel",  OGSdkData.getInstance().getAppChannel());// 渠道
			object.put("isLianzhongGame", true);
			object.put("thirdAppId", null);
			object.put("loginType", mLoginType);// 第三方的登陆类型
			object.put("serverType", user.getServerType());
			object.put("extendData", user.getExtendData());
			object.put("imei", OGSdkPub.getImei(mActivity));
			object.put("imsi", OGSdkPub.getImsi(mActivity));
			object.put("phone", OGSdkPub.getPhoneNumber(mActivity));
			object.put("smsCenter", "");
			object.put("iccid", OGSdkPub.getIccid(mActivity));
			object.put("packageId", OGSdkPub.getAppPkName(mActivity));
			object.put("versionName", OGSdkPub.getAppVersionName(mActivity));
			object.put("versionCode", OGSdkPub.getAppVersionCode(mActivity));
			object.put("mac", OGSdkPub.getUniqueID(10));
			object.put("sessionid", user.getmSessionID());// 会话ID
			object.put("appname", OGSdkData.getInstance().getAppLabelName());
			object.put("language", OGSdkPub.getAppLanguage(mActivity));
			object.put("phonetype", OGSdkPub.getIphone());
			object.put("phonepixel", OGSdkPub.getPhonePixel(mActivity));
			object.put("phonesystem", OGSdkPub.getAppSystem());
			object.put("systemversion", OGSdkPub.getAppSystemVersion());
			object.put("phoneuuid", OGSdkPub.getPhoneUDID(mActivity));
			// The push client id is added only when ISOPENGETUI is on; otherwise the key is
			// absent.
			if (OGSdkConstant.ISOPENGETUI) {
				object.put("getuiPushId",GeTuiPushWrapper.getInstance().getClientId() );
			}
			OGSdkLogUtil.d("OGSdkThirdAbstract-->bindOurgame isCustomRoleName : "+OGSdkUser.getInstance().isCustomRoleName());
			// The key is written only when the flag is true, so the server never receives an
			// explicit false.
			if (OGSdkUser.getInstance().isCustomRoleName()) {
				OGSdkLogUtil.d("OGSdkThirdAbstract-->bindOurgame add isCustomRoleName");
				object.put("isCustomRoleName", OGSdkUser.getInstance().isCustomRoleName());
			}

		} catch (Exception e1) {
			e1.printStackTrace();
			OGSdkLogUtil.d("OGSdkThirdAbstract-->bindOurgame Exception1");
			loginResult(OGSdkConstant.ERR_LOGIN_CREATE_JSON);
			return ;
		}
		// Values line up with keys: the payload string goes under "login" and its signature under
		// "sign".
		values.add(object.toString());
		try {
			// The signature is the MD5 of the UTF-8 bytes of the payload string followed directly
			// by the app key, e.g. payload P and key K are hashed as the single string PK.
			values.add(OGSdkSecretUtil.getMD5((object.toString() + OGSdkData.getInstance().getAppKey()).getBytes("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			values.clear();
			e.printStackTrace();
			OGSdkLogUtil.d("OGSdkThirdAbstract-->bindOurgame Exception2");
			loginResult(OGSdkConstant.ERR_LOGIN_CREATE_JSON);
		}
		

		verifyThird(url,null, keys, values);

	}

	@Override
	public void onError(int id, int errorCode) {
		OGSdkLogUtil.d("OGSdkThirdLogin-->onError id = "+id+" errorCode = "+errorCode);
		switch (id) {
		case PROXY_LOGIN_THIRD:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onError saveTimeOut_login =  "+isSecondLogin+"OGSdkConstant.LOGIN_URL = "+OGSdkConstant.LOGIN_URL);
			if(!isSecondLogin && !OGSdkStringUtil.isEmpty(OGSdkConstant.LOGIN_URL)){
				// bindOurgame sets isSecondLogin to true for LOGIN_URL, so this resend is the last
				// one for a channel login.
				mActivity.runOnUiThread(new Runnable() {
				
					@Override
					public void run() {
						ServerInfoCenter.getSecondInstance().readUrl("login_url");
						bindOurgame(OGSdkConstant.LOGIN_URL);		
					}
				});
				
			}else {
				loginResult(errorCode);
			}
			break;
		case PROXY_LOGIN:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onError saveTimeOut_login =  "+isSecondLogin+"OGSdkConstant.LOGIN_URL = "+OGSdkConstant.LOGIN_URL);
			if(!isSecondLogin && !OGSdkStringUtil.isEmpty(OGSdkConstant.LOGIN_URL)){
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ServerInfoCenter.getSecondInstance().readUrl("login_url");
						loginOurgame(OGSdkConstant.LOGIN_URL);		
					}
				});
				
			}else {
				loginResult(errorCode);
			}
			break;
		case PROXY_REGISTER:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onError saveTimeOut_reg =  "+isSecondReg+"OGSdkConstant.REG_URL = "+OGSdkConstant.REG_URL);
			// Unlike the timeout path, this register resend runs on the calling thread instead of
			// being posted to the UI thread.
			if(!isSecondReg && !OGSdkStringUtil.isEmpty(OGSdkConstant.REG_URL)){
				ServerInfoCenter.getSecondInstance().readUrl("reg_url");
				OGSdkPub.writeToastLog(mRegUrl,OGSdkConstant.REG_URL);
				reg(OGSdkConstant.REG_URL);
			}else {
				if (mReging) {
					mReging = false;
					mCallBack.onError(errorCode);
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onReceive(int id, String msg) {
		OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive()...id="+id+"/");
		switch (id) {
		case PROXY_LOGIN: {// 账号登陆
			try {
				JSONObject json = new JSONObject(msg);
				// 返回结果标志位，0：成功
				OGSdkCache.create().setPhoneNumber(json.optString("phone"));
				// A reply without "result" falls back to ERR_REG_RESULT_LOGINPLATFORM_RESULT and
				// is reported as a failure.
				int result = json.optInt("result", OGSdkConstant.ERR_REG_RESULT_LOGINPLATFORM_RESULT);
				if (result == 0) {
					String roleName = json.optString("roleName");
					int sex = json.optInt("sex");
					boolean  auth = json.optBoolean("auth");
					String  fakeMac = json.optString("fakeMac");
					String userName =  json.optString("userName");
					// fakeMac is stored only when it is non-empty and the user's login type is 0.
					if (!OGSdkStringUtil.isEmpty(fakeMac) && OGSdkUser.getInstance().getLoginType() == 0) {
						OGSdkShareDataUtil.putString(mActivity, "fakeMac", fakeMac);
					}
					boolean disIsValid = json.optBoolean("disIsValid");
					OGSdkUser user = OGSdkUser.getInstance();
					user.setUsername(userName);
					user.setMsg(msg);
					user.setRolename(roleName);
					user.setLoginJson(msg);
					user.setDisIsValid(disIsValid);
					user.setSex(sex);
					user.setAuth(auth);
					user.setCerts(json.optString("token"));
 					// A stored loginInfo that is not valid JSON throws here, outside the inner
 					// try, so the outer catch reports ERR_REG_RESULT_LOGINPLATFORM_JSON even
 					// though the server reply parsed.
 					JSONObject loginInfo = new JSONObject(OGSdkUser.getInstance().getloginInfo());
					try {
						// Type 3 saves phone credentials and sets lastLoginType to 3; type 1 saves
						// account credentials under its own type; any other type sets
						// lastLoginType to 0 and saves only for server type 2 or 3, using an empty
						// name and the password from the reply.
						if (OGSdkUser.getInstance().getLoginType() ==3) {//手机登陆
							OGSdkPub.savePhoneLogInfo(OGSdkSecretUtil.DESDecrypt(loginInfo.optString("username")),
									OGSdkSecretUtil.DESDecrypt(loginInfo.optString("password")), OGSdkUser.getInstance()
											.getLoginType(),json.optString("phone"));
							OGSdkShareDataUtil.putInt(mActivity, "lastLoginType", 3);
						}else if (OGSdkUser.getInstance().getLoginType() ==1) {//账号登陆
							OGSdkLogUtil.d("saveOGLogInfo1-->");
							OGSdkPub.saveOGLogInfo(OGSdkSecretUtil.DESDecrypt(loginInfo.optString("username")),
									OGSdkSecretUtil.DESDecrypt(loginInfo.optString("password")), OGSdkUser.getInstance()
											.getLoginType());
							OGSdkShareDataUtil.putInt(mActivity, "lastLoginType", OGSdkUser.getInstance()
									.getLoginType());
						}else {//别的登陆
							if (user !=null && (user.getServerType() ==2 ||user.getServerType()==3) ) {
								OGSdkLogUtil.d("saveOGLogInfo2-->");
								OGSdkPub.saveOGLogInfo("",
								json.optString("password"), OGSdkUser.getInstance()
								.getLoginType());
							}
							OGSdkShareDataUtil.putInt(mActivity, "lastLoginType", 0);
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}

					loginResult(user);
				} else {
					loginResult(result);
				}
			} catch (JSONException e) {
				OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive login.err = "+e.toString());
				loginResult(OGSdkConstant.ERR_REG_RESULT_LOGINPLATFORM_JSON);
				// Besides the error callback, the raw reply is uploaded along with the channel and
				// app id.
				OGSdkPub.uploadExceptionContent(mActivity,"示例登录", "--content:"+msg, "--channel:"+ OGSdkData.getInstance().getAppChannel(), "--appid:"
								+ OGSdkData.getInstance().getAppID());
			}
		}
			break;
			
		case PROXY_LOGIN_THIRD: {// 各渠道登陆

			if (msg != null) {
				try {
					JSONObject json = new JSONObject(msg);
					OGSdkCache.create().setOpenId(json.optString("openId"));				
					OGSdkCache.create().setPhoneNumber(json.optString("phone"));
					// optString gives "" for a missing key, so "exData" is stored as an empty
					// string when the reply lacks it.
					OGSdkShareDataUtil.putString(mActivity,"exData",json.optString("exData"));
					// 服务器用户名
					String roleName = json.optString("roleName");
					OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive()...rolename" + roleName);
					// 服务器性别
					int sex = json.optInt("sex");
					String userName =  json.optString("userName");
					// 服务标志位
					boolean disIsValid = json.optBoolean("disIsValid");
					OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive()...sex" + sex);
					OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive()...disIsValid" + disIsValid);

					int result = json.optInt("result", OGSdkConstant.ERR_REG_RESULT_LOGIN_RESULT);
					// Unlike the stored copy above, extendData stays null when the key is absent,
					// which the null checks below rely on.
					String extendData = null;
					if (json.has("exData")) {
						extendData = json.optString("exData");
					}

					OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive()...result" + result);
					if (result == 0) {// 渠道登陆
						OGSdkUser user = OGSdkUser.getInstance();						
						user.setMsg(msg);
						user.setRolename(roleName);
						user.setSex(sex);
						user.setDisIsValid(disIsValid);
						user.setUsername(userName);
						user.setExtendData(extendData);
						OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive() .....extendData is json : "+OGSdkPub.isJson(extendData));
						// The unionid and openid inside a JSON exData are kept in shared data
						// until del() removes them.
						if (extendData !=null && OGSdkPub.isJson(extendData)) {
							JSONObject exData = new JSONObject(extendData);
							save(exData.optString("unionid"), exData.optString("openid"));
						}
						OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive()...user.getCheck()" + user.getCheck());
						user.setCerts(json.optString("token"));
						loginResult(user);
					} else if (result == 1001 || result == 1002 || result == 1003 || result == 1004 || result == 1005) {
						OGSdkLogUtil.d("=======================extendData ============================="+"  "+extendData);
						OGSdkUser user = OGSdkUser.getInstance();
						user.setMsg(msg);
						if (extendData !=null) {
							user.setExtendData(extendData);	
						}
						
						loginResult(user);
					} else if (result == 7) {// 清除保存的授权信息后重新登录
						isLogining = false;
						del();
						String newLoginType = "";
						if (OGSdkUser.getInstance().getLoginType() == OGSdkWXLogin.LOGIN_TYPE_WX) {
							newLoginType = "WXLOGIN";
						}
						OGSdkPlatform.login(mActivity, newLoginType, mCallBack);
					} else {
						loginResult(result);
					}

				} catch (JSONException e) {
					OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive thirdLogin.err = "+e.toString());
					loginResult(OGSdkConstant.ERR_REG_RESULT_LOGIN_JSON);
					OGSdkPub.uploadExceptionContent(mActivity,"渠道登录", "--content:"+msg, "--channel:"+ OGSdkData.getInstance().getAppChannel(), "--appid:"
									+ OGSdkData.getInstance().getAppID());
				}
			} else {
				// A null reply body is reported as error code 25.
				loginResult(25);
			}
		}
			break;
		case PROXY_REGISTER: {// 注册
			try {
				JSONObject json = new JSONObject(msg);
				int result = json.optInt("result",OGSdkConstant.ERR_REG_RESULT_REG_RESULT);
				// Result 13 also counts as success for registration type 3; the user is filled in,
				// but credentials are saved only when the result is 0, and setResult lets the
				// caller tell the two apart.
				if (result == 0 || (result == 13 && OGSdkUser.getInstance().getRegType() ==3 )) {	
					OGSdkUser user = OGSdkUser.getInstance();
					user.setRolename(json.optString("roleName"));
					user.setPassword(json.optString("password"));
					user.setUsername(json.optString("userName"));
					user.setDisplayName(json.optString("displayName"));
					user.setDisIsValid(json.optBoolean("disIsValid"));
					user.setIsbind(json.optBoolean("bind"));
					user.setValidateMess(json.optString("validateMess"));
					user.setCerts(json.optString("token"));
					user.setResult(result);
					user.setMsg(msg);
					// The reply's sex is ignored; registration always sets sex 1 and mrLimit 0.
					user.setSex(1);// 注册加默认性别
					user.setMrLimit(0);
					mReging = false;
					if(result ==0){
						JSONObject loginInfo = new JSONObject(OGSdkUser.getInstance().getloginInfo());
						try {
							// Types 3 and 4 save the server's user name, password and phone as a
							// type-3 phone login; type 1 decrypts the locally stored loginInfo
							// with DESDecryptreg; other types only set lastLoginType to 0.
							if (OGSdkUser.getInstance().getRegType()==3 || OGSdkUser.getInstance().getRegType()==4) {//手机注册
								OGSdkPub.savePhoneLogInfo(json.optString("userName"),json.optString("password"), 3,json.optString("phone"));
								OGSdkShareDataUtil.putInt(mActivity , "lastLoginType", 3);
							}else if(OGSdkUser.getInstance().getRegType()==1){
								OGSdkPub.saveOGLogInfo(OGSdkSecretUtil.DESDecryptreg(loginInfo.optString("username")),
										OGSdkSecretUtil.DESDecryptreg(loginInfo.optString("password")),OGSdkUser.getInstance().getRegType() );
								OGSdkShareDataUtil.putInt(mActivity, "lastLoginType", OGSdkUser.getInstance().getRegType());
							}else {
								OGSdkShareDataUtil.putInt(mActivity, "lastLoginType", 0);
							}
						} catch (Exception e) {
							e.printStackTrace();
							OGSdkLogUtil.d("PROXY_REGISTER Exception");
						}
					}
					// Success is reported whatever mReging was, while the failure paths below
					// report only while mReging is true.
					mCallBack.onSuccess(user);
				} else {
					if (mReging) {
						mReging = false;
						mCallBack.onError(result);
					}
				}
			} catch (JSONException e) {
				if (mReging) {
					mReging = false;
					mCallBack.onError(OGSdkConstant.ERR_REG_RESULT_REG_JSON);
				}
				OGSdkPub.uploadExceptionContent(mActivity,"注册", "--content:"+msg, "--channel:"+ OGSdkData.getInstance().getAppChannel(), "--appid:"
								+ OGSdkData.getInstance().getAppID());
			}
		}
			break;
		default:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onReceive.err = unkonw msgId");
			break;
		}
	}

	@Override
	public void onTimeOut(int id) {
		OGSdkLogUtil.d("OGSdkThirdLogin-->onTimeOut id = "+id);
		switch (id) {
		case PROXY_LOGIN_THIRD:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onTimeOut saveTimeOut_login =  "+isSecondLogin+"OGSdkConstant.LOGIN_URL = "+OGSdkConstant.LOGIN_URL);
			if(!isSecondLogin && !OGSdkStringUtil.isEmpty(OGSdkConstant.LOGIN_URL)){
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ServerInfoCenter.getSecondInstance().readUrl("login_url");
						OGSdkPub.writeToastLog(mLoginUrl,OGSdkConstant.LOGIN_URL);
						bindOurgame(OGSdkConstant.LOGIN_URL);
					}
				});
				
			}else {
				loginResult(OGSdkConstant.HTTP_ERR_TIMEOUT);
			}
			break;
		case PROXY_LOGIN:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onTimeOut saveTimeOut_login =  "+isSecondLogin+"OGSdkConstant.LOGIN_URL = "+OGSdkConstant.LOGIN_URL);
			if(!isSecondLogin && !OGSdkStringUtil.isEmpty(OGSdkConstant.LOGIN_URL)){
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ServerInfoCenter.getSecondInstance().readUrl("login_url");
						OGSdkPub.writeToastLog(mLoginUrl,OGSdkConstant.LOGIN_URL);
						loginOurgame(OGSdkConstant.LOGIN_URL);
					}
				});
				
			}else {
				loginResult(OGSdkConstant.HTTP_ERR_TIMEOUT);
			}
			break;
		case PROXY_REGISTER:
			OGSdkLogUtil.d("OGSdkThirdLogin-->onTimeOut saveTimeOut_reg =  "+isSecondReg+"OGSdkConstant.REG_URL = "+OGSdkConstant.REG_URL);
			if(!isSecondReg && !OGSdkStringUtil.isEmpty(OGSdkConstant.REG_URL)){
				mActivity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						ServerInfoCenter.getSecondInstance().readUrl("reg_url");
						OGSdkPub.writeToastLog(mRegUrl,OGSdkConstant.REG_URL);
						reg(OGSdkConstant.REG_URL);
					}
				});
				
			}else {
				if (mReging) {
					mReging = false;
					mCallBack.onError(OGSdkConstant.HTTP_ERR_TIMEOUT);
				}
			}
			break;

		default:
			break;
		}
	}

	public boolean isLogining() {
		return isLogining;
	}

	/**
	 * With no callback set, the error is dropped, though isLogining is still cleared.
	 */
	protected void loginResult(int errorCode) {
		isLogining = false;
		if (mCallBack != null) {
			mCallBack.onError(errorCode);
		}
	}

	public String getmRegUrl() {
		return mRegUrl;
	}

	/**
	 * With no callback set, the user is not delivered, though isLogining is still cleared.
	 */
	protected void loginResult(OGSdkUser user) {
		isLogining = false;
		if (mCallBack != null) {
			mCallBack.onSuccess(user);
		}
	}

	public void setLoginCallback(OGSdkIUCenter callBack) {
		this.mCallBack = callBack;
	}
	
	/**
	 * The activity argument is not used; only the callback is replaced.
	 */
	public void switchUserCallback(Activity activity,OGSdkIUCenter loginCallback) {
		this.mCallBack = loginCallback;
	}

	/**
	 * In this class reg sends nothing and returns 0, although the register retry paths call it
	 * with REG_URL.
	 */
	public int reg(String url) {
		return 0;
	}

	/** Ends the session: the signed-in user is cleared and the game told. */
	public void logout(ILogoutCallback logoutCallback) {
		OGSdkLogUtil.d("OGSdkThirdLogin-->logout " + getClass().getSimpleName());
		isLogining = false;
		OGSdkUser.getInstance().init();
		// logoutCallback is called without a null check, after the user singleton has been reset.
		logoutCallback.onSuccess();
	}

	/**
	 * Removes the ids that save() stored; the result-7 branch calls it before logging in again.
	 */
	public void del() {
		OGSdkShareDataUtil.removeString(mActivity, "unionid");
		OGSdkShareDataUtil.removeString(mActivity, "openid");
	}

	
	/**
	 * Either value may be "" when exData lacked the key, because both come from optString.
	 */
	public void save(String unionid,String openid){
		OGSdkShareDataUtil.putString(mActivity, "unionid", unionid);
		OGSdkShareDataUtil.putString(mActivity, "openid", openid);
	}
	
	/**
	 * Does nothing here; onError and onTimeOut call it to resend a PROXY_LOGIN request to
	 * LOGIN_URL.
	 */
	protected void loginOurgame(String url){}
}
