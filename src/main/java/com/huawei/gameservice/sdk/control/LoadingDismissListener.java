package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * When the loading dialog goes (the store has answered), its host activity closes.
 */
public class LoadingDismissListener implements DialogInterface.OnDismissListener {
	private final Activity activity;

	public LoadingDismissListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		activity.finish();
	}
}
