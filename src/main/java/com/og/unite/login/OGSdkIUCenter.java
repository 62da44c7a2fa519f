package com.og.unite.login;

import com.og.unite.data.OGSdkUser;

/**
 * Answer of a login or registration: the signed-in user, or an error code.
 */
public interface OGSdkIUCenter {
	void onSuccess(OGSdkUser user);

	void onError(int errorCode);
}
