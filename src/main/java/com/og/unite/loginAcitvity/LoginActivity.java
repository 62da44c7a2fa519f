package com.og.unite.loginAcitvity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import valnonix.BindingCenter;
import valnonix.IdentifyCenter;
import valnonix.UserCenterManager;

/**
 * The SDK's H5 account pages (login, register, bind phone, real name). It shows the page the
 * "result" extra names (a sdk_login/*.html asset) and says which one through the "mark" extra.
 * The page reaches the SDK through the "ogsdk" bridge, whose calls hand on to the SDK's public
 * calls; each result (JSON text with "result") goes back to the page as ogsdkResult(action, result)
 * and becomes the screen's result, so that the game's onActivityResult gets the last one (extras
 * "mark" and "result") when the page closes; close(result) ends the screen with the page's result.
 */
public class LoginActivity extends Activity {
	public static final String BRIDGE_NAME = "ogsdk";

	/** True from showLogin until the page screen has opened, so a second tap waits. */
	private static boolean loading;

	private WebView webView;
	private String mark;

	public static boolean isLoading() {
		return loading;
	}

	public static void setLoading(boolean isLoading) {
		loading = isLoading;
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mark = getIntent().getStringExtra("mark");
		String url = getIntent().getStringExtra("result");
		OGSdkLogUtil.d("LoginActivity-->onCreate mark = " + mark + " url = " + url);
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.addJavascriptInterface(new Bridge(), BRIDGE_NAME);
		setContentView(webView);
		if (url != null) {
			webView.loadUrl(url);
		}
		OGSdkPub.hideLoading();
		setLoading(false);
	}

	@Override
	protected void onDestroy() {
		setLoading(false);
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	/** Keeps a result as the screen's result, for the game when the page closes. */
	private void keepResult(String result) {
		Intent data = new Intent();
		data.putExtra("mark", mark);
		data.putExtra("result", result);
		setResult(RESULT_OK, data);
	}

	/** Hands a result to the page and keeps it as the screen's result. */
	private void answer(final String action, final String result) {
		OGSdkLogUtil.d("LoginActivity-->answer " + action + " = " + result);
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				keepResult(result);
				if (webView != null) {
					webView.loadUrl("javascript:ogsdkResult(" + JSONObject.quote(action) + ","
							+ JSONObject.quote(result) + ")");
				}
			}
		});
	}

	/** A login or registration answer as the page's result: the server's answer, or the error code. */
	private OGSdkIUCenter userAnswer(final String action) {
		return new OGSdkIUCenter() {
			@Override
			public void onSuccess(OGSdkUser user) {
				answer(action, user.getMsg());
			}

			@Override
			public void onError(int errorCode) {
				answer(action, "{\"result\":" + errorCode + "}");
			}
		};
	}

	/** What the pages call. */
	public class Bridge {
		/** Logs in through loginPlatform (login type 0 guest, 1 account, 3 phone). */
		@JavascriptInterface
		public void login(String userName, String password, int loginType) {
			UserCenterManager.getInstance().loginPlatform(LoginActivity.this,
					OGSdkUser.getInstance(userName, password), loginType, userAnswer("login"));
		}

		/** Asks the server to send a verification code to the phone (type as IdentifyCenter takes it). */
		@JavascriptInterface
		public void getCode(String phone, int type) {
			IdentifyCenter.getInstance().startIdentify(phone, type, OGSdkUser.getInstance().getServerType(),
					result -> answer("getCode", result));
		}

		/** Registers the phone with its verification code. */
		@JavascriptInterface
		public void regPhone(String phone, String code) {
			UserCenterManager.getInstance().regDownPlatform(phone, code, userAnswer("reg"));
		}

		/** Binds the phone to the signed-in account. */
		@JavascriptInterface
		public void bindPhone(String phone, String code) {
			BindingCenter.getInstance().startBindPhone(LoginActivity.this, OGSdkUser.getInstance().getUsername(),
					phone, code, OGSdkUser.getInstance().getServerType(), result -> answer("bind", result));
		}

		/** Real-name authentication of the signed-in role, posted to the realnameauth module's address. */
		@JavascriptInterface
		public void realNameAuth(String realName, String idCard) {
			final String action = "realName";
			try {
				JSONObject json = new JSONObject();
				json.put("roleName", OGSdkUser.getInstance().getRolename());
				json.put("realName", realName);
				json.put("idCard", idCard);
				json.put("loginType", OGSdkUser.getInstance().getLoginType());
				json.put("serverType", OGSdkUser.getInstance().getServerType());
				json.put("timestamp", System.currentTimeMillis());
				Map<String, String> params = new HashMap<String, String>();
				params.put("data", json.toString());
				params.put("sign", OGSdkSecretUtil.getMD5(json.toString() + "YOUR_SIGN_KEY"));
				new OGSdkHttp(new OGSdkIHttpListener() {
					@Override
					public void onReceive(int requestId, String msg) {
						answer(action, msg);
					}

					@Override
					public void onError(int requestId, int errorCode) {
						answer(action, "{\"result\":" + errorCode + "}");
					}

					@Override
					public void onTimeOut(int requestId) {
						answer(action, "{\"result\":" + OGSdkConstant.HTTP_ERR_TIMEOUT + "}");
					}
				}, 101).postData(LoginActivity.this, OGSdkConstant.REAL_NAME_AUTH, params, 15000, 15000);
			} catch (Exception e) {
				OGSdkLogUtil.w("LoginActivity-->realNameAuth err = " + e);
				answer(action, "{\"result\":" + OGSdkConstant.ERR_LOGIN_CREATE_JSON + "}");
			}
		}

		/** Which page this is: login, reg, bind or realName. */
		@JavascriptInterface
		public String getMark() {
			return mark;
		}

		/** The registration info bindUser got for the game ("" when there is none). */
		@JavascriptInterface
		public String getRegInfo() {
			return OGSdkData.getInstance().getH5RegInfo();
		}

		/** Ends the page screen with the page's result. */
		@JavascriptInterface
		public void close(final String result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					keepResult(result);
					finish();
				}
			});
		}
	}
}
