/*
 * Runs one gzip POST for a params request on its own thread. With a callback it answers with the
 * key's JSON object text; without one it stores the raw response in the shared center for later
 * lookups.
 */
package valnonix;

import com.og.gameconfig.OGLoadParamsCallBack;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.sdk.util.net.OGNetGetData;
import com.og.unite.common.OGSdkStringUtil;

import java.util.Map;

class ParamLoadThread extends Thread {
	final GameConfigCenter center;
	final String url;
	final Map params;
	final OGLoadParamsCallBack callback;
	final String key;

	ParamLoadThread(GameConfigCenter center, String url, Map params,
			OGLoadParamsCallBack callback, String key) {
		this.center = center;
		this.url = url;
		this.params = params;
		this.callback = callback;
		this.key = key;
	}

	public void run() {
		String str = OGNetGetData.getResponsStringByGzip(this.url, this.params, "post_header");
		OGSdkLogUtil.d("OGGameConfigCenter-->LoadParam  " + "response = " + str);

		// An empty response leaves paramResponse untouched and gives a waiting caller "error".
		if (!OGSdkStringUtil.isEmpty(str)) {
			if (this.callback != null) {
				this.callback.onLoad(GameConfigCenter.callFilterJson(this.center, str, this.key, true));
			} else {
				OGSdkLogUtil.w("OGGameConfigCenter-->loadParams  callback is null!");
				this.center.paramResponse = str;
			}
		} else if (this.callback != null) {
			this.callback.onLoad("error");
		}

		// Set in every case so ParamWaitTask stops polling; a null paramResponse then leads it to
		// send a fresh request.
		this.center.paramsLoaded = true;
	}
}
