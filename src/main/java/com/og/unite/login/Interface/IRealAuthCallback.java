package com.og.unite.login.Interface;

/**
 * Answer of the real-name query as JSON text ({"result":code,...}).
 */
public interface IRealAuthCallback {
	void onResult(String result);
}
