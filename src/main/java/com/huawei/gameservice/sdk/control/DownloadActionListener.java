package com.huawei.gameservice.sdk.control;

import android.app.Activity;

/**
 * Download: a cancel goes to UpdateManager; when the progress dialog goes the host activity
 * closes.
 */
public class DownloadActionListener implements DownloadProgressController.OnActionListener {
	private final Activity activity;

	public DownloadActionListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(boolean cancelled) {
		if (cancelled) {
			UpdateManager.getInstance().cancelDownload();
		}
		activity.finish();
	}
}
