package com.og.unite.binding;

/**
 * Answer of a bind, unbind or binding query as JSON text with "result" and "tip".
 */
public interface OGSdkIBindingCenter {
	void onBindingResult(String result);
}
