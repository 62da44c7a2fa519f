// Stand-in for the app store's update callback (host store service, not here): hands the store's
// answer to UpdateManager.
package com.huawei.gameservice.sdk.control.ota.callback;

import android.content.Context;

import com.huawei.gameservice.sdk.control.UpdateManager;

public class GameBoxUpdateCallback {
	private final UpdateManager manager;

	public GameBoxUpdateCallback(UpdateManager manager) {
		this.manager = manager;
	}

	public void onResult(Context context, UpdateManager.UpdateInfo answer) {
		manager.onGameBoxInfo(context, answer);
	}
}
