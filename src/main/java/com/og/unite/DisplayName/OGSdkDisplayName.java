package com.og.unite.DisplayName;

/**
 * Answer of a display-name change as JSON text (the server's answer, or {"result":code}).
 */
public interface OGSdkDisplayName {
	void onIdentifyResult(String result);
}
