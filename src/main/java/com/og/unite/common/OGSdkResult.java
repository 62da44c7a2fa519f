package com.og.unite.common;

import com.og.unite.net.OGSdkIHttpListener;

/**
 * A listener that turns each answer into one getResult call: the body with succ true, or the
 * HTTP_ERR_* code as text with succ false (a timeout gives HTTP_ERR_TIMEOUT).
 */
public abstract class OGSdkResult implements OGSdkIHttpListener {

	/** The body of a request that was answered. */
	public abstract void getResult(Integer requestId, String resultStr);

	public abstract void getResult(boolean succ, Integer requestId, String resultData);

	@Override
	public void onReceive(int requestId, String body) {
		getResult(requestId, body);
		getResult(true, requestId, body);
	}

	@Override
	public void onError(int requestId, int errorCode) {
		getResult(false, requestId, String.valueOf(errorCode));
	}

	@Override
	public void onTimeOut(int requestId) {
		getResult(false, requestId, String.valueOf(OGSdkConstant.HTTP_ERR_TIMEOUT));
	}
}
