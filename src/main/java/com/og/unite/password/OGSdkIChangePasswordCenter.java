package com.og.unite.password;

/**
 * Answer of a password change or reset as JSON text with "result" and "tip".
 */
public interface OGSdkIChangePasswordCenter {
	/**
	 * Takes the whole answer as text; the listener parses "result" and "tip" itself.
	 */
	void onChangeResult(String result);
}
