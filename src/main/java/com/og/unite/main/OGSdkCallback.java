package com.og.unite.main;

/**
 * The game's callback for SDK calls that end with one JSON answer (init, product info, role name).
 */
public interface OGSdkCallback {
	void onFinished(String result);
}
