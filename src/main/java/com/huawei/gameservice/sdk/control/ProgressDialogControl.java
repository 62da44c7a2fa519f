package com.huawei.gameservice.sdk.control;

/**
 * A download progress screen as GameServiceUtil drives it.
 */
public interface ProgressDialogControl {

	/**
	 * Shows done of total bytes; may be called from the download thread.
	 */
	void updateProgress(long done, long total);

	void dismiss();
}
