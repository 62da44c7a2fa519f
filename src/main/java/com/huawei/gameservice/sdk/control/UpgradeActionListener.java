package com.huawei.gameservice.sdk.control;

import android.app.Activity;

/**
 * Forced upgrade: there is no cancel, so when the progress dialog goes the host activity closes.
 */
public class UpgradeActionListener implements DownloadProgressController.OnActionListener {
	private final Activity activity;

	public UpgradeActionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(boolean cancelled) {
		activity.finish();
	}
}
