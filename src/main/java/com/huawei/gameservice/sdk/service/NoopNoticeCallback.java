/*
 * Notice callback whose onFinish does nothing, for callers needing no completion step.
 */
package com.huawei.gameservice.sdk.service;

import com.huawei.gameservice.sdk.view.dialog.NoticeCallback;

public class NoopNoticeCallback implements NoticeCallback {

	@Override
	public void onFinish() {
	}

}
