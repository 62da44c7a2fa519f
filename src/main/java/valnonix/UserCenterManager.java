/*
 * Routes user-center actions for the game (login, registration, logout, exit, user switching and
 * real-name checks) either by opening a bundled H5 page in LoginActivity or by passing the request
 * to a provider that ThirdFactory looks up by name. Several entry points first write settings into
 * the shared OGSdkUser singleton, such as login type, registration type, phone number or custom
 * role name flag, and then call the provider, which gets no other arguments about them. Most
 * methods that take a callback only log and return when it is null. A missing provider is usually
 * reported through the callback's onError with a numeric code. Every page opener starts
 * LoginActivity for result with request code 0, passing a "mark" extra that names the page and a
 * "result" extra holding its asset URL.
 */
package valnonix;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.cache.OGSdkCache;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.Interface.IGameExitCallBack;
import com.og.unite.login.Interface.ILogoutCallback;
import com.og.unite.login.Interface.IRealAuthCallback;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.loginAcitvity.LoginActivity;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.third.OGSdkIThird;
import com.og.unite.third.OGSdkThird;
import com.og.unite.third.OGSdkThirdLogin;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class UserCenterManager {
	/**
	 * Created lazily by getInstance and shared by all callers for the life of the process.
	 */
	private static UserCenterManager instance;

	public static UserCenterManager getInstance() {
		if (instance == null) {
			instance = new UserCenterManager();
		}
		return instance;
	}
	/**
	 * Fetches H5 registration info for the app ID, caches it in OGSdkData and only then opens
	 * login.html. The page start runs inside the bindUser callback, switched onto the UI thread.
	 */
	private void loadLoginPage(final Activity activity) {
		// 初始化h5页面
		UserAuthManager.getInstance().bindUser(OGSdkData.getInstance().getAppID(),new ResultCallback() {

			@Override
			public void onResult(String result) {
				// showLogin tests this cached value for emptiness, so after one successful fetch
				// later logins open the page directly.
				OGSdkData.getInstance().setH5RegInfo(result);
				activity.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						Intent intent = new Intent();
						intent.setClass(activity, LoginActivity.class);
						intent.putExtra("mark", "login");
						intent.putExtra("result",
								"file:///android_asset/sdk_login/login.html");
						activity.startActivityForResult(intent, 0);
					}
				});
			}
		});
	}
	/**
	 * Opens realnameauth.html with mark "realName", posted to the activity's UI thread.
	 */
	public void openRealNameAuth(final Activity activity){
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(activity, LoginActivity.class);
				intent.putExtra("mark", "realName");
				intent.putExtra("result",
						"file:///android_asset/sdk_login/realnameauth.html");
				activity.startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 登录第三方平台
	 * 
	 * @param act
	 * @param user
	 *            用户信息
	 * @param logintype
	 *            0（普通登录） -1（默认登录，沿用上次的登录方式） 3（手机登录）
	 *            4（按用户名是否为空决定） 其余（平台登录）
	 * @param callBack
	 */
	public void loginPlatform(final Activity act, OGSdkUser user, int logintype,
			final OGSdkIUCenter callBack) {
		OGSdkLogUtil.d("OGSdkUCenter--> loginPlatform...");
		if (callBack == null) {
			OGSdkLogUtil.w("OGSdkUCenter-->loginPlatform  callBack is null!");
			return;
		}
		
		// Maps logintype onto OGSdkUser's login type. The user argument's fields are never copied
		// into OGSdkUser; its username is only logged and tested for type 4.
		if (user != null) {
			OGSdkLogUtil
					.d("OGSdkUCenter--> loginPlatform --> login username =  "
							+ user.getUsername() + " password = ***");
			if (logintype == 0) {
				OGSdkUser.getInstance().setLoginType(0);
			} else if (logintype == -1) {
				// Type -1 replays the stored lastLoginType. Stored value 3 reloads phone login
				// info, 1 reloads account info, and 0 clears the credentials. Any other stored
				// value leaves OGSdkUser as it was.
				try {
					if (OGSdkShareDataUtil.getInt(OGSdkThran.activity, "lastLoginType", 0) == 3) {
						JSONObject jsonUser = new JSONObject(
								OGSdkPub.getPhoneLogInfo());
						// Username and password are DES-encrypted before they are stored; the
						// phone number is stored as read.
						OGSdkUser.getInstance().setUsername(
								OGSdkSecretUtil.DESEncrypt(jsonUser
										.getString("userName")));
						OGSdkUser.getInstance().setPhoneNum(jsonUser.getString("phone"));
						OGSdkUser.getInstance().setPassword(
								OGSdkSecretUtil.DESEncrypt(jsonUser
										.getString("password")));
						OGSdkUser.getInstance().setLoginType(
								OGSdkShareDataUtil.getInt(OGSdkThran.activity,
										"lastLoginType", 0));
					}else if (OGSdkShareDataUtil.getInt(OGSdkThran.activity, "lastLoginType", 0) == 1){
						JSONObject jsonUser = new JSONObject(
								OGSdkPub.getOGLogInfo());
						OGSdkUser.getInstance().setUsername(
								OGSdkSecretUtil.DESEncrypt(jsonUser
										.getString("userName")));
						OGSdkUser.getInstance().setPassword(
								OGSdkSecretUtil.DESEncrypt(jsonUser
										.getString("password")));
						OGSdkUser.getInstance().setLoginType(
								OGSdkShareDataUtil.getInt(OGSdkThran.activity,
										"lastLoginType", 0));
					}else if (OGSdkShareDataUtil.getInt(OGSdkThran.activity, "lastLoginType", 0) == 0) {
						OGSdkUser.getInstance().setUsername("");
						OGSdkUser.getInstance().setPassword("");
						OGSdkUser.getInstance().setLoginType(
								OGSdkShareDataUtil.getInt(OGSdkThran.activity,
										"lastLoginType", 0));
					}
				} catch (Exception e) {
					// Any failure here, for example unparsable JSON or a missing key, falls back
					// to empty credentials and login type 0.
					OGSdkUser.getInstance().setUsername("");
					OGSdkUser.getInstance().setPassword("");
					OGSdkUser.getInstance().setLoginType(0);
				}
			} else if (logintype == 3){
				OGSdkUser.getInstance().setLoginType(3);
			} else if (logintype == 4){
				// Only null counts as "no username". An empty string still gives type 1.
				if(user.getUsername() == null){
					 OGSdkUser.getInstance().setLoginType(0);
				}else {
					 OGSdkUser.getInstance().setLoginType(1);
				}
			} else {
				// Every other value, for example 2 or 7, is treated as type 1.
				OGSdkUser.getInstance().setLoginType(1);
			}
			OGSdkLogUtil.d("OGSdkUser.loginType =  "+OGSdkUser.getInstance().getLoginType());
		} else {
			// A null user forces type 0, whatever logintype was passed.
			OGSdkUser.getInstance().setLoginType(0);
		}

		// Always uses the "thran" provider; unlike login, no channel ID is consulted or cached.
		OGSdkIThird third = ThirdFactory
				.getThird(act, "thran");
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;
		if (thirdLogin == null) {
			callBack.onError(23);
		} else if (thirdLogin.isLogining()) {
			callBack.onError(29);
		} else {
			// Activity and callback are handed over before addLoginView, so results of this
			// attempt reach this caller's callback.
			thirdLogin.setActivity(act);
			thirdLogin.setLoginCallback(callBack);
			thirdLogin.addLoginView();
		}
	}
	
	
	/**
	 * 添加账号
	 * 
	 * @param act
	 * @param user
	 *            用户信息
	 * @param callBack
	 */
	public void regPlatform(final Activity act, OGSdkUser user,
			final OGSdkIUCenter callBack) {
		OGSdkLogUtil.d("[OGSdkUCenter].regPlatform...");
		if (callBack == null) {
			OGSdkLogUtil.w("OGSdkUCenter-->regPlatform  callBack is null!");
			return;
		}
		
		// Registration type 1 is stored before reg runs so the provider can read it from
		// OGSdkUser.
		OGSdkUser.getInstance().setRegType(1);
		
		OGSdkIThird third = ThirdFactory
				.getThird(act, "thran");
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;
		if (thirdLogin == null) {
			OGSdkLogUtil.w("OGSdkUCenter-->regPlatform openid is null!");
			callBack.onError(33);
		} else {
			thirdLogin.setLoginCallback(callBack);
			OGSdkLogUtil.d("reg url = " + thirdLogin.getmRegUrl());
			// A return of 0 is turned into error 33 here; other return values leave reporting to
			// the provider through the callback set above.
			int ret = thirdLogin.reg(thirdLogin.getmRegUrl());
			if (ret == 0) {
				callBack.onError(33);
			}
		}
	}

	public void logout(Activity act, final ILogoutCallback callBack) {
		OGSdkLogUtil.v("OGSdkUCenter-->logout\t: "
				+ OGSdkCache.create().getChannelID());
		if (callBack == null) {
			OGSdkLogUtil.d("[logout].err = (callBack == null)");
			return;
		}

		// The channel ID is cached by login, the only method here that sets it, so logout before
		// any login attempt fails with 30002.
		if (OGSdkCache.create().getChannelID() == null) {
			OGSdkLogUtil.w("OGSdkUCenter-->logout  channelid is null! ");
			callBack.onError(30002);
			return;
		}

		OGSdkIThird third = ThirdFactory.getThird(act, OGSdkCache.create()
				.getChannelID().toLowerCase());
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;
		// With no matching provider the callback is never invoked; only a warning is logged.
		if (thirdLogin == null) {
			OGSdkLogUtil
					.w("OGSdkUCenter-->logout not support logout manner error! ");
		} else {
			thirdLogin.setActivity(act);
			thirdLogin.logout(callBack);
		}
		
	}

	public void queryRealAuth2(final Activity activity,final IRealAuthCallback callback) {

		try {
			// The listener turns HTTP errors and timeouts into a JSON string of the form
			// {"result":code}, so the callback always receives text.
			OGSdkHttp http = new OGSdkHttp(new OGSdkIHttpListener() {

				@Override
				public void onError(int requestId, int errorCode) {
					OGSdkLogUtil.d("OGSdkUCenter ---> queryRealAuth() ---> onError() ---> errorCode : " + errorCode);
					String returnMsg = "{"
							+ "\"result\":" + errorCode 
							+ "} ";
					callback.onResult(returnMsg);
				}

				@Override
				public void onReceive(int requestId, String msg) {
					// Only answers for request id 100, the id this OGSdkHttp is constructed with,
					// are passed on.
					if (requestId == 100) {
						OGSdkLogUtil.d("OGSdkUCenter ---> queryRealAuth() ---> onError() ---> msg : " + msg);
						callback.onResult(msg);
					}
				}

				@Override
				public void onTimeOut(int requestId) {
					OGSdkLogUtil.d("OGSdkUCenter ---> queryRealAuth() ---> onTimeOut() ---> id : " + requestId);
					String returnMsg = "{"
							+ "\"result\":" + OGSdkConstant.HTTP_ERR_TIMEOUT 
							+ "}";
					callback.onResult(returnMsg);
					
				}
			}, 100);
			
			
			// Without a role name no request is sent and the callback is never called; the user
			// only sees a toast.
			if (OGSdkUser.getInstance().getRolename() != null) {

				Map<String, String> paramsMaps = new HashMap<String, String>();

				// Payload is role name, login type, server type and a millisecond timestamp.
				JSONObject json = new JSONObject();
				json.put("roleName", OGSdkUser.getInstance().getRolename());
				json.put("loginType", OGSdkUser.getInstance().getLoginType());
				json.put("serverType", OGSdkUser.getInstance().getServerType());
				json.put("timestamp", System.currentTimeMillis());
				String jsonStr = json.toString();
				OGSdkLogUtil.d("OGSdkUCenter ---> queryRealAuth() ---> json : " + jsonStr);
				paramsMaps.put("data", jsonStr);
				// The signature is the MD5 of the exact JSON text followed by a fixed suffix, so
				// data must be posted unchanged.
				paramsMaps.put(
						"sign",
						OGSdkSecretUtil.getMD5(jsonStr + "YOUR_SIGN_KEY"));
				// Posts with both timeout arguments set to 15000 ms.
				http.postData(activity,
						OGSdkConstant.QUERY_REAL_AUTH, paramsMaps,
						15000,
						15000);
				
			} else {
				Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Failures while building the request are only printed; the callback gets no result.
			e.printStackTrace();
		}
	
	}

	/**
	 * 游戏退出
	 * 
	 * @param channelID
	 * @param callBack
	 */
	public void exit(Activity act, String channelID,
			final IGameExitCallBack callBack) {
		OGSdkLogUtil.v("OGSdkUCenter-->onExit\t\t: " + channelID);
		// A null channel ID returns without logging or calling the callback.
		if (channelID == null) {
			return;
		}

		OGSdkIThird third = ThirdFactory.getThird(act, channelID.toLowerCase());
		// Accepts any OGSdkThird provider, since only onExit is needed here.
		OGSdkThird thirdLogin = (third instanceof OGSdkThird) ? (OGSdkThird) third
				: null;

		if (thirdLogin == null) {
			OGSdkLogUtil
					.w("OGSdkUCenter-->login not support login manner error! ");
		} else {
			// The callback is optional here: without one the provider's single-argument onExit is
			// used.
			if (callBack == null) {
				thirdLogin.onExit(act);
			} else {
				thirdLogin.onExit(act,callBack);
			}

		}
	}
	/**
	 * 登录
	 * 
	 * @param act
	 * @param channelID
	 * @param callBack
	 */
	public void login(Activity act, String channelID,
			final OGSdkIUCenter callBack) {
		OGSdkLogUtil.d("[OGSdkUCenter].login...");
		// Passes a null setting, so the custom role name flag stays false.
		login(act, channelID,null, callBack);
	}
	/**
	 * 登录
	 * 
	 * @param act
	 * @param channelID
	 * @param callBack
	 * @param customRoleName
	 *            是否需要自定义角色名 True=需要 Fasle=不需要
	 */
	public void login(Activity act, String channelID, CustomRoleNameSetting customRoleName,
			final OGSdkIUCenter callBack) {
		OGSdkLogUtil.d("[OGSdkUCenter].login......");
		// Reset before any check, so even a rejected call clears a flag left by an earlier login.
		OGSdkUser.getInstance().setCustomRoleName(false);
		if (callBack == null) {
			OGSdkLogUtil.d("[login].err = (callBack == null)");
			return;
		}
		if (channelID == null) {

			callBack.onError(23);
			return;
		}
		// Cached before the provider lookup, so logout later uses this channel even if the lookup
		// below fails.
		OGSdkCache.create().setChannelID(channelID);
		// Lookup uses the lower-cased name while the cache keeps the original case; logout
		// lower-cases it again.
		OGSdkIThird third = ThirdFactory.getThird(act, channelID.toLowerCase());
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;

		if (thirdLogin == null) {
			OGSdkLogUtil
					.w("OGSdkUCenter-->login not support login manner error! ");
			callBack.onError(23);
		} else if (thirdLogin.isLogining()) {

			callBack.onError(29);
		} else {
			// The flag is only applied once the provider is known to be free to start a login.
			if (customRoleName != null){
				OGSdkLogUtil.d("[OGSdkUCenter].login...[isCustomRoleName]:"+customRoleName.getEnabled());
				OGSdkUser.getInstance().setCustomRoleName(customRoleName.getEnabled());
			}
			thirdLogin.setActivity(act);
			thirdLogin.setLoginCallback(callBack);
			thirdLogin.addLoginView();
		}

	}

	/**
	 * 打开绑定手机页面
	 * 
	 * @param act
	 */
	public void openBindPhone(final Activity act, final boolean isBind) {
		// Runs on and starts from OGSdkThran.activity; act only supplies the context for the
		// intent.
		OGSdkThran.activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(act, LoginActivity.class);
				intent.putExtra("mark", "bind");
				// isBind is appended as a query parameter, giving for example
				// bindphone.html?isbind=true.
				intent.putExtra("result",
						"file:///android_asset/sdk_login/bindphone.html?isbind="+isBind);
				OGSdkThran.activity.startActivityForResult(intent, 0);
			}
		});
	}

	/**
	 * 免注册登录
	 * 
	 * @param callBack
	 */
	public void regOneKey(final OGSdkIUCenter callBack) {
		if (callBack == null) {
			OGSdkLogUtil.d("[regOneKey].err = (callBack == null)");
			return;
		}
		// Type 3 registration; with no activity parameter, the provider is looked up with
		// OGSdkThran.activity and setActivity is not called.
		OGSdkUser.getInstance().setRegType(3);
		OGSdkIThird third = ThirdFactory.getThird(OGSdkThran.activity,
				"thran");
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;
		if (thirdLogin == null) {

			callBack.onError(33);
		} else {

			thirdLogin.setLoginCallback(callBack);
			int ret = thirdLogin.reg(thirdLogin.getmRegUrl());
			if (ret == 0) {
				callBack.onError(33);
			}
		}
	}

	/**
	 * 手机注册
	 * 
	 * @param phoneNum
	 *            手机号
	 * @param validateMess
	 *            验证信息
	 * @param callBack
	 */
	public void regDownPlatform(String phoneNum, String validateMess,
			final OGSdkIUCenter callBack) {
		if (callBack == null) {
			OGSdkLogUtil.d("[regDownPlatform].err = (callBack == null)");
			return;
		}
		// Type, validation message and phone number must all be in OGSdkUser before reg reads
		// them.
		OGSdkUser.getInstance().setRegType(4);
		OGSdkUser.getInstance().setValidateMess(validateMess);
		OGSdkUser.getInstance().setPhoneNum(phoneNum);

		OGSdkIThird third = ThirdFactory.getThird(OGSdkThran.activity,
				"thran");
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;
		if (thirdLogin == null) {
			OGSdkLogUtil
					.w("OGSdkUCenter-->regDownPlatform openID is null!");
			callBack.onError(33);
		} else {

			thirdLogin.setLoginCallback(callBack);
			int ret = thirdLogin.reg(thirdLogin.getmRegUrl());
			if (ret == 0) {
				callBack.onError(33);
			}
		}
	}

	/**
	 * 打开注册页面
	 * 
	 * @param act
	 */
	public void openRegisterPage(final Activity act) {
		// Opens phonereg.html with mark "reg" on the given activity's UI thread.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(act, LoginActivity.class);
				intent.putExtra("mark", "reg");
				intent.putExtra("result",
						"file:///android_asset/sdk_login/phonereg.html");
				act.startActivityForResult(intent, 0);
			}
		});
	}
	
	/**
	 * 打开绑定手机页面
	 * 
	 * @param act
	 */
	public void openBindPhonePage(final Activity act) {
		// Same "bind" mark as openBindPhone but no isbind parameter, and it starts from act
		// itself.
		act.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setClass(act, LoginActivity.class);
				intent.putExtra("mark", "bind");
				intent.putExtra("result",
						"file:///android_asset/sdk_login/bindphone.html");
				act.startActivityForResult(intent, 0);
			}
		});
	}

	public void showLogin(final Activity activity) {
		// The loading flag blocks a second open while one is in progress; the caller only gets a
		// toast.
		if (LoginActivity.isLoading()) {
			OGSdkPub.toast(activity, "正在加载...");
			return;
		}
		// Set before any work starts, so a repeated call made during the fetch is turned away.
		LoginActivity.setLoading(true);

		OGSdkPub.showLoading(activity, "loading...");
		// Only the first time, while no registration info is cached, does the fetch in
		// loadLoginPage run. Afterwards the page is started directly on the calling thread,
		// without a UI thread hop.
		if (OGSdkStringUtil.isEmpty(OGSdkData.getInstance().getH5RegInfo())) {
			loadLoginPage(activity);
		} else {
			Intent intent = new Intent();
			intent.setClass(activity, LoginActivity.class);
			intent.putExtra("mark", "login");
			intent.putExtra("result",
					"file:///android_asset/sdk_login/login.html");
			activity.startActivityForResult(intent, 0);
		}
	}

	public void switchUser(Activity act, String channelID,
			final OGSdkIUCenter callBack) {
		// Passes a null setting, so the custom role name flag is reset to false.
		switchUser(act, channelID, null, callBack);
	}

	public void switchUser(Activity act, String channelID, CustomRoleNameSetting customRoleName,
			final OGSdkIUCenter callBack) {
		OGSdkLogUtil.d("[OGSdkUCenter].switchUser......");
		// Reset before the checks, as in login.
		OGSdkUser.getInstance().setCustomRoleName(false);
		if (callBack == null) {
			OGSdkLogUtil.d("OGSdkUCenter-->switchUser callback is null");
			return;
		}
		if (channelID == null) {

			OGSdkLogUtil.d("OGSdkUCenter-->switchUser channelID is null");
			// Unlike login, a null channel ID returns silently without calling onError.
			return;
		}

		// The channel ID is not cached here and there is no isLogining check before switching.
		OGSdkIThird third = ThirdFactory.getThird(act, channelID.toLowerCase());
		OGSdkThirdLogin thirdLogin = (third instanceof OGSdkThirdLogin) ? (OGSdkThirdLogin) third
				: null;

		if (thirdLogin == null) {
			callBack.onError(23);
		} else {
			if (customRoleName != null){
				OGSdkLogUtil.d("[OGSdkUCenter].switchUser...[isCustomRoleName]:"+customRoleName.getEnabled());
				OGSdkUser.getInstance().setCustomRoleName(customRoleName.getEnabled());
			}
			// The provider gets both the activity and the callback in this single call rather than
			// through setters.
			thirdLogin.switchUserCallback(act, callBack);

		}
	}
}
