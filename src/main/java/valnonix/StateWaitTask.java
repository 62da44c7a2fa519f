/*
 * Timer task started by getGameParamState while the first state request is still out. Once
 * stateLoaded is set, it cancels its timer. It then either reads the key's string value from the
 * cached stateResponse or, with no cache, checks network and url and starts a state request that
 * answers the same callback.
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
 * Polls until the initial state request has finished, then answers the callback.
 */
class StateWaitTask extends TimerTask {
	final GameConfigCenter center;
	final Timer timer;
	final Context context;
	final OGLoadParamsCallBack callback;
	final String key;

	StateWaitTask(GameConfigCenter center, Timer timer, Context context,
			OGLoadParamsCallBack callback, String key) {
		this.center = center;
		this.timer = timer;
		this.context = context;
		this.callback = callback;
		this.key = key;
	}

	public void run() {
		// While the flag is unset, a run does nothing and the timer fires again every 500 ms.
		if (this.center.stateLoaded) {
			this.timer.cancel();

			if (this.center.stateResponse == null) {
				if (OGSdkAppUtil.getNetworkStatus(this.context) == OGSdkConstant.NETWORK_NO) {
					OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateByKey  " + "No NetWork !(2)");
					this.callback.onLoad("error");
				} else if (OGSdkStringUtil.isEmpty(GameConfigCenter.url)) {
					this.callback.onLoad("error");
					OGSdkLogUtil.w("OGGameConfigCenter-->getGameParamStateBykey  " + "url cant't be null!(2)");
				} else {
					// Goes through callLoadState because loadState is private to GameConfigCenter.
					GameConfigCenter.callLoadState(this.center, this.context, this.key, GameConfigCenter.url, this.callback);
				}
			} else {
				// isTmpExt false, so the state value is read as a plain string, e.g.
				// {"status":1,"coin":"on"} with key coin gives on.
				String str = GameConfigCenter.callFilterJson(this.center, this.center.stateResponse, this.key, false);

				if (str == null)
					this.callback.onLoad("error");
				else
					this.callback.onLoad(str);
			}
		}
	}
}
