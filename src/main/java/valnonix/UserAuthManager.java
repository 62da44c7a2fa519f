package valnonix;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets what the H5 account pages start from: bindUser asks the authBindUrl module's user-bind
 * address for the game's registration info and answers with the server's text, or "" when there
 * is none (no address, an error or a timeout), so that the next page opening asks again.
 */
public class UserAuthManager {
	private static final int REQUEST_BIND_USER = 6001;
	private static UserAuthManager instance;

	public static synchronized UserAuthManager getInstance() {
		if (instance == null) {
			instance = new UserAuthManager();
		}
		return instance;
	}

	/**
	 * callback must not be null; every path calls it exactly once.
	 */
	public void bindUser(String appId, final ResultCallback callback) {
		if (OGSdkStringUtil.isEmpty(OGSdkConstant.USERBINDURL)) {
			OGSdkLogUtil.w("UserAuthManager-->bindUser  USERBINDURL is empty");
			callback.onResult("");
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		params.put("appId", appId);
		params.put("channel", OGSdkData.getInstance().getAppChannel());
		// MD5 of appId followed by the app key: appId "a1" with key "k" signs MD5("a1k").
		params.put("sign", OGSdkSecretUtil.getMD5(appId + OGSdkData.getInstance().getAppKey()));
		new OGSdkHttp(new OGSdkIHttpListener() {
			@Override
			public void onReceive(int requestId, String body) {
				OGSdkLogUtil.d("UserAuthManager-->bindUser answer = " + body);
				callback.onResult(body);
			}

			@Override
			public void onError(int requestId, int errorCode) {
				OGSdkLogUtil.w("UserAuthManager-->bindUser error = " + errorCode);
				callback.onResult("");
			}

			@Override
			public void onTimeOut(int requestId) {
				OGSdkLogUtil.w("UserAuthManager-->bindUser timeout");
				callback.onResult("");
			}
		}, REQUEST_BIND_USER).postData(OGSdkThran.activity, OGSdkConstant.USERBINDURL, params, 15000, 15000);
	}
}
