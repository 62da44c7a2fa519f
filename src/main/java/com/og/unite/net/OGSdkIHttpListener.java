package com.og.unite.net;

/**
 * Answers of an OGSdkHttp request, each with the request's id; called on the request's own thread.
 */
public interface OGSdkIHttpListener {
	/** The server answered 200 with this body. */
	void onReceive(int requestId, String body);

	/** The request failed; errorCode is one of OGSdkConstant's HTTP_ERR_* codes. */
	void onError(int requestId, int errorCode);

	/** The connection or the answer took longer than its timeout. */
	void onTimeOut(int requestId);
}
