package com.og.unite.identify;

/**
 * Answer of a verification-code request as JSON text (the server's answer, or {"result":code}).
 */
public interface OGSdkIdentify {
	void onIdentifyResult(String result);
}
