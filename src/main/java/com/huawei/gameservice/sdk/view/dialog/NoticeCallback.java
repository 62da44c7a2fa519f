package com.huawei.gameservice.sdk.view.dialog;

/**
 * Told when the notice is done with: closed by the user, or nothing to show.
 */
public interface NoticeCallback {

	void onFinish();
}
