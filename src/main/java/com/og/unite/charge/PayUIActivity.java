/*
 * Hosts the payment screen. onCreate inflates the layout thransdk_payui_main through OGSdkResUtil,
 * registers the screen with PayUIControl, installs a PayTipHandler and publishes the screen
 * through static fields. It then asks PayUIControl's uiHandler for a view: message 1 carrying the
 * payType extra, or message 2 carrying false when payType is empty. An isAgain extra skips both
 * messages. onDestroy clears the statics, onPause hides the platform tip, and the back key is
 * swallowed.
 */
package com.og.unite.charge;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkResUtil;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.main.OGSdkPlatform;

import valnonix.PayTipHandler;
import valnonix.PayUIControl;

public class PayUIActivity extends Activity
{
	/**
	 * Static so other classes can reach the live screen; null before onCreate and again after
	 * onDestroy.
	 */
	public static Handler handler;

	public static LinearLayout payLayout;

	public static View topView;

	public static View bottomView;

	public static PayUIActivity instance;

	/**
	 * Clears every static reference so the destroyed screen and its views are not kept reachable
	 * through them.
	 */
	private void resetViews()
	{
		handler = null;
		payLayout = null;
		topView = null;
		bottomView = null;
		instance = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onCreate");
		super.onCreate(savedInstanceState);
		setContentView(OGSdkResUtil.getResofR(this).getLayout(
				"thransdk_payui_main"));
		PayUIControl.getInstance().setActivity(this);

		handler = new PayTipHandler(this);
		instance = this;

		String payType = null;

		// A failed read leaves payType null and is only logged.
		try
		{
			payType = getIntent().getStringExtra("payType");
		}
		catch (Exception ex)
		{
			OGSdkLogUtil.d("OGSDK", "[payUI] ex payType");
		}

		boolean isAgain = false;
		try
		{
			isAgain = getIntent().getBooleanExtra("isAgain", false);
		}
		catch (Exception ex)
		{
			OGSdkLogUtil.w("payUIActivity-->onCreate ex isAgain");
		}
		// With isAgain set, nothing is sent to uiHandler.
		if (isAgain)
		{
			OGSdkLogUtil.d("OGSDK", "[payUI] Defult");
		}
		else
		{
			if (!OGSdkStringUtil.isEmpty(payType))
			{
				OGSdkLogUtil.d("OGSDK", "[payUI] CONFIRM");
				Message message = new Message();
				message.what = 1;
				message.obj = payType;
				PayUIControl.getInstance().uiHandler.sendMessage(message);
			}
			else
			{
				// 总体界面
				OGSdkLogUtil.d("OGSDK", "[payUI] TOTAL");
				Message message = new Message();
				message.what = 2;
				message.obj = Boolean.valueOf(false);
				PayUIControl.getInstance().uiHandler.sendMessage(message);
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onDestroy");

		resetViews();
		finish();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 不交给父类处理，返回键不会关闭界面
		return false;
	}

	@Override
	protected void onPause()
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onPause");
		// Zero resource ids turn off the transition animation when this screen is left.
		super.overridePendingTransition(0, 0);
		super.onPause();

		OGSdkPlatform.hideTip();
	}

	@Override
	protected void onRestart()
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onResume");
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onStart");
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		OGSdkLogUtil.d("OGSDK", "[PayUIActivity] onStop");
		super.onStop();
	}
}
