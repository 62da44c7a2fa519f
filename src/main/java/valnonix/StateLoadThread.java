/*
 * Runs one gzip POST for a state request on its own thread. With a callback it answers with the
 * key's string value; without one it caches the raw response in the center. stateLoaded is set at
 * the end in every case.
 */
package valnonix;

import com.og.gameconfig.OGLoadParamsCallBack;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.sdk.util.net.OGNetGetData;
import com.og.unite.common.OGSdkStringUtil;

import java.util.Map;

class StateLoadThread extends Thread {
	final GameConfigCenter center;
	final String url;
	final Map params;
	final OGLoadParamsCallBack callback;
	final String key;

	StateLoadThread(GameConfigCenter center, String url, Map params,
			OGLoadParamsCallBack callback, String key) {
		this.center = center;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.key = key;
	}

	public void run() {
		String str = OGNetGetData.getResponsStringByGzip(this.url, this.params, "post_header");
		OGSdkLogUtil.d("OGGameConfigCenter-->loadState  " + "response = " + str);

		if (!OGSdkStringUtil.isEmpty(str)) {
			if (this.callback != null) {
				// filterJson runs twice on the same text; an empty extracted value is reported as
				// "error", so a key whose value is "" never reaches the caller as an empty string.
				if (OGSdkStringUtil.isEmpty(GameConfigCenter.callFilterJson(this.center, str, this.key, false)))
					this.callback.onLoad("error");
				else
					this.callback.onLoad(GameConfigCenter.callFilterJson(this.center, str, this.key, false));
			} else {
				OGSdkLogUtil.w("OGGameConfigCenter-->loadSate  callback is null!");
				this.center.stateResponse = str;
			}
		} else if (this.callback != null) {
			this.callback.onLoad("error");
		}

		// Raised even after an empty response, so StateWaitTask stops polling and then refetches
		// because stateResponse stays null.
		this.center.stateLoaded = true;
	}
}
