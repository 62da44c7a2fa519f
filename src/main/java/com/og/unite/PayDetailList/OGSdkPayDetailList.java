package com.og.unite.PayDetailList;

/**
 * Answer of a pay-detail list request as JSON text (the server's answer, or {"result":code}).
 */
public interface OGSdkPayDetailList {
	void onIdentifyResult(String result);
}
