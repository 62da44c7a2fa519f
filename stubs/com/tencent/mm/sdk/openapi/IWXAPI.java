/*
 * Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk): reads WeChat's answer out of the
 * intent WeChat started the app's entry activity with.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);

	/** Hands a request to WeChat; false when WeChat does not take it. */
	boolean sendReq(BaseReq req);
}
