// Stand-in for the app store's task that looks up the game center app (host store service, not
// here): it answers each request from the package it carries, out of the apps published to this
// stand-in store, and hands the answer to the callback on the main thread.
package com.huawei.gameservice.sdk.net.task;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.huawei.gameservice.sdk.control.UpdateManager;
import com.huawei.gameservice.sdk.control.ota.callback.GameBoxUpdateCallback;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GetGameBoxTask extends AsyncTask<GetGameBoxReq, Void, UpdateManager.UpdateInfo> {
	/** package name -> version code the store offers */
	private static final Map<String, Long> STORE = new ConcurrentHashMap<>();

	private final GetGameBoxReq req;

	private final GameBoxUpdateCallback callback;

	private final Context context;

	public GetGameBoxTask(GetGameBoxReq req, GameBoxUpdateCallback callback, Context context) {
		this.req = req;
		this.callback = callback;
		this.context = context;
	}

	/** Puts an app version into this stand-in store. */
	public static void publish(String packageName, long versionCode) {
		STORE.put(packageName, versionCode);
	}

	/** No answer (null) for a request without client info or for a package the store lacks. */
	@Override
	protected UpdateManager.UpdateInfo doInBackground(GetGameBoxReq... reqs) {
		GetGameBoxReq request = reqs.length > 0 ? reqs[0] : req;
		if (request == null || TextUtils.isEmpty(request.getClientInfo()) || request.getPackageName() == null) {
			return null;
		}
		Long versionCode = STORE.get(request.getPackageName());
		return versionCode == null ? null : new UpdateManager.UpdateInfo(request.getPackageName(), versionCode);
	}

	@Override
	protected void onPostExecute(UpdateManager.UpdateInfo answer) {
		callback.onResult(context, answer);
	}
}
