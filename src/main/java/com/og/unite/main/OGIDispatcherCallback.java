package com.og.unite.main;

/**
 * The game's callback for calls that may report progress before their final JSON answer.
 */
public interface OGIDispatcherCallback {
	void onProcessing(String progress);

	void onFinished(String result);
}
