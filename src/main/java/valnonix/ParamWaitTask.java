/*
 * Timer task started by getGameParam while the first params request is still out. It checks
 * paramsLoaded on each run. Once the flag is set, it cancels its timer and answers the caller
 * either from the cached paramResponse or through a new params request bound to the same callback.
 */
package valnonix;

import android.content.Context;

import com.og.gameconfig.OGLoadParamsCallBack;
import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkStringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Polls until the initial params request has finished, then answers the callback.
 */
class ParamWaitTask extends TimerTask {
	final GameConfigCenter center;
	final Timer timer;
	final Context context;
	final OGLoadParamsCallBack callback;
	final String key;

	ParamWaitTask(GameConfigCenter center, Timer timer, Context context,
			OGLoadParamsCallBack callback, String key) {
		this.center = center;
		this.timer = timer;
		this.context = context;
		this.callback = callback;
		this.key = key;
	}

	public void run() {
		// While the flag is unset, a run does nothing and the timer simply fires again 500 ms
		// later.
		if (this.center.paramsLoaded) {
			// Cancelling first stops further runs, even when the answer below needs a new network
			// round trip.
			this.timer.cancel();

			if (this.center.paramResponse == null) {
				if (OGSdkAppUtil.getNetworkStatus(this.context) == OGSdkConstant.NETWORK_NO) {
					OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  " + "No NetWork!(2)");
					this.callback.onLoad("error");
				} else if (OGSdkStringUtil.isEmpty(GameConfigCenter.url)) {
					this.callback.onLoad("error");
					OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamByKey  " + "url cant't be null!(2)");
				} else {
					this.center.loadParams(this.context, this.key, GameConfigCenter.url, this.callback);
				}
			} else {
				// isTmpExt true, so the caller gets the key's JSON object as text, or "error" if
				// the cached status is not 1.
				String str = GameConfigCenter.callFilterJson(this.center, this.center.paramResponse, this.key, true);

				if (str == null)
					this.callback.onLoad("error");
				else
					this.callback.onLoad(str);
			}
		}
	}
}
