package com.og.unite.main;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.og.sdk.util.log.OGSdkLogUtil;

/**
 * The SDK's background service, started by initSDK. Running, it keeps the game's process at
 * service priority while the SDK's network work (pay, SMS, update) goes on behind the game; the
 * system starts it again if it has to stop it.
 */
public class OGSDKService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		OGSdkLogUtil.d("OGSDKService-->onCreate");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		OGSdkLogUtil.d("OGSDKService-->onStartCommand startId = " + startId);
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		OGSdkLogUtil.d("OGSDKService-->onDestroy");
		super.onDestroy();
	}
}
