/*
 * Shows a payment page and turns how it ends into an activity result for the caller. onCreate
 * builds a full-screen WebView with JavaScript on and loads the intent's payUrl. Each outcome goes
 * through finishWithResult with code 100 and a resultMsg under "result". The first link followed
 * leads to "success" or "fail" after a one-second delay, and back with no history left leads to
 * "30".
 */
package com.og.unite.charge.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.Display;
import android.view.KeyEvent;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkPub;
import com.og.unite.common.OGSdkStringUtil;

public class WebViewActivity extends Activity
{
	private WebView	webView;
	
	Activity activity = this;

	/**
	 * Shows the pay URL from the intent in a full-screen WebView.
	 */
	private void initWebView()
	{
		Display pDisplay = activity.getWindowManager().getDefaultDisplay();
		RelativeLayout pRelativeLayout = new RelativeLayout(activity);
		// ARGB value: partly transparent black behind the page.
		pRelativeLayout.setBackgroundColor(0x90000000);

		webView = new WebView(activity);
		// Sized to the display's full width and height and centred.
		RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(pDisplay.getWidth(), pDisplay.getHeight());
		pLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		pLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		pRelativeLayout.addView(webView, pLayoutParams);
		setContentView(pRelativeLayout);
		webView.getSettings().setJavaScriptEnabled(true);

		Intent pIntent = activity.getIntent();
		String payUrl = pIntent.getStringExtra("payUrl");
		webView.setWebViewClient(new WebViewClient()
		{
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
			{
				// Pages whose certificate fails verification are not loaded
				handler.cancel();
				OGSdkLogUtil.d("by-->createUrl lms .....onReceivedSslError......................");
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, final String url)
			{
				// Any navigation ends the page; the target URL decides success or failure
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						try
						{
							// For example, a URL containing "orderSuccess" gives resultMsg
							// "success", and any other gives "fail".
							Thread.sleep(1000);
							if(!OGSdkStringUtil.isEmpty(url) && url.contains("orderSuccess")){
								finishWithResult(100,new OGSdkJsonBuilder(null).append("resultMsg", "success").toString());
							}else{
								finishWithResult(100,new OGSdkJsonBuilder(null).append("resultMsg", "fail").toString());
							}
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
				}).start();
				// Returns super's answer, so the WebView still loads the URL during the delay.
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				try
				{
					// Alerts are shown as a toast and confirmed at once; returning true keeps the
					// WebView from showing its own dialog.
					OGSdkPub.toast(activity, message);
					result.confirm();
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
					return true;
			}
		});
		webView.loadUrl(payUrl);
	}

	/**
	 * Called both from the worker thread in shouldOverrideUrlLoading and from onKeyDown.
	 */
	public void finishWithResult(int resultCode, String result)
	{
		Intent pIntent = new Intent();
		pIntent.putExtra("result", result);
		activity.setResult(resultCode, pIntent);
		activity.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		initWebView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back first walks the page history, and only from the first page does it end the
			// activity.
			if (webView != null && webView.canGoBack())
			{
				webView.goBack();
				return true;
			}else{
				finishWithResult(100,new OGSdkJsonBuilder(null).append("resultMsg", "30").toString());
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
