package com.og.unite.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.RequestPay;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.login.Interface.IGameExitCallBack;

/**
 * Base of every channel adapter: keeps the activity and the module entry it was started with. A
 * channel overrides what it does itself; the rest behaves as for a channel without that part.
 */
public abstract class OGSdkThird implements OGSdkIThird {
	protected Activity mActivity;
	/** The channel's module entry of the "pro" list, as given to init. */
	protected String mConfig;

	@Override
	public void init(String config) {
		OGSdkLogUtil.d("OGSdkThird-->init " + getClass().getSimpleName() + " config = " + config);
		// Kept as given, null included; subclasses call this first and then parse the entry
		// themselves.
		mConfig = config;
	}

	@Override
	public void setActivity(Activity activity) {
		mActivity = activity;
	}

	/**
	 * A channel that does not pay answers the order with PAY_ERR_NOPAYTYPE.
	 */
	@Override
	public void orderDetails(String content, RequestPay request) {
		OGSdkLogUtil.w("OGSdkThird-->orderDetails " + getClass().getSimpleName() + " does not pay");
		// The pay center hears the failure at once, so the game's pay request is answered even by
		// a channel without payment.
		OGSdkPayCenter.getInstance().callClient(OGSdkConstant.PAY_ERR_NOPAYTYPE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		OGSdkLogUtil.d("OGSdkThird-->onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
	}

	@Override
	public Handler getHandler() {
		return null;
	}

	/** Exit without a game callback: a channel without an exit page closes the game's activity. */
	public void onExit(Activity activity) {
		if (activity != null) {
			activity.finish();
		}
	}

	/** Exit with a game callback: a channel without an exit page lets the game quit. */
	public void onExit(Activity activity, IGameExitCallBack callBack) {
		// callBack must not be null. The activity is kept before the callback runs.
		mActivity = activity;
		callBack.onExit();
	}
}
