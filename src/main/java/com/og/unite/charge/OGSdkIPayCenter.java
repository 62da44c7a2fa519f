package com.og.unite.charge;

/**
 * The game's pay callback: a result code (0 paid) and the result as JSON text.
 */
public interface OGSdkIPayCenter {
	void onPayResult(int code, String result);
}
