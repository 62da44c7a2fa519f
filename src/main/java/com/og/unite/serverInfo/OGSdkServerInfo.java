package com.og.unite.serverInfo;

/**
 * Answer of a server-info request as JSON text (the server's answer, or {"result":code}).
 */
public interface OGSdkServerInfo {
	/**
	 * On failure the text holds only the code under "result", not the server's fields.
	 */
	void onIdentifyResult(String result);
}
