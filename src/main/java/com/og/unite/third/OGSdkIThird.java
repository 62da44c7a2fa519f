package com.og.unite.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;

import com.og.unite.charge.RequestPay;

/**
 * A channel adapter, as ThirdFactory hands it out by channel name.
 */
public interface OGSdkIThird {
	/** Starts the channel with its own module entry of the "pro" list (JSON text), or null. */
	void init(String config);

	/**
	 * The activity the adapter works with; each call replaces the one before.
	 */
	void setActivity(Activity activity);

	/** Pays an order the charge server has placed: its raw answer and the request it answers. */
	void orderDetails(String content, RequestPay request);

	/** The result of an activity the channel started through DelegatePayActivity. */
	void onActivityResult(int requestCode, int resultCode, Intent data);

	/** The handler that takes the SMS send results OGSMSReceiver gets; null when the channel sends none. */
	Handler getHandler();
}
