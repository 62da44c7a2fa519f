package com.og.unite.login.Interface;

/**
 * Answer of a logout through a channel.
 */
public interface ILogoutCallback {
	void onSuccess();

	void onError(int errorCode);
}
