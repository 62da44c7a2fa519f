/*
 * Stand-in for the UnionPay SDK's UPPayAssistEx (com.unionpay): startPayByJAR opens the given pay
 * page for the trade number (tn) and mode, for result with request code REQUEST_CODE.
 */
package com.unionpay;

import android.app.Activity;
import android.content.Intent;

public class UPPayAssistEx {
	public static final int REQUEST_CODE = 10;
	public static final int PLUGIN_VALID = 0;

	public static int startPayByJAR(Activity activity, Class<?> payActivity, String spId, String sysProvider,
			String tn, String mode) {
		Intent intent = new Intent(activity, payActivity);
		intent.putExtra("tn", tn);
		intent.putExtra("mode", mode);
		activity.startActivityForResult(intent, REQUEST_CODE);
		return PLUGIN_VALID;
	}
}
