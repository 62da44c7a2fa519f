package com.og.unite.loginAcitvity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkData;

/**
 * The SDK's H5 account pages (login, register, bind phone, real name). It shows the page the
 * "result" extra names (a sdk_login/*.html asset) and says which one through the "mark" extra.
 * The page reaches the SDK through the "ogsdk" bridge; its close(result) ends the screen and
 * hands the result to the game's onActivityResult (extras "mark" and "result").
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
		}
		super.onDestroy();
	}

	/** What the pages call. */
	public class Bridge {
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
					Intent data = new Intent();
					data.putExtra("mark", mark);
					data.putExtra("result", result);
					setResult(RESULT_OK, data);
					finish();
				}
			});
		}
	}
}
