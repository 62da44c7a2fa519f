/*
 * Turns the reply to a network request into the cached boolean mark. A JSON body with result 0
 * sets the mark true, while any other result, an error or a timeout sets it false.
 */
package valnonix;

import com.og.sdk.util.common.phone.OGSdkGetNetPhone;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.cache.OGSdkCache;
import com.og.unite.net.OGSdkIHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NetPhoneListener implements OGSdkIHttpListener {
    final OGSdkGetNetPhone phone;

    public NetPhoneListener(OGSdkGetNetPhone phone) {
        super();
        this.phone = phone;
    }

    @Override
    public void onError(int what, int errorCode) {
        OGSdkLogUtil.d("Qxt onError errorCode = " + errorCode);
        OGSdkCache.create().setMark(false);
    };

    @Override
    public void onReceive(int what, String obj) {
        OGSdkLogUtil.d("Qxt onReceive resultInfo = " + obj);
        JSONObject json;
        try {
            json = new JSONObject(obj);
            // optInt returns 0 when the key is missing, so a body without result also sets true; a
            // body that is not JSON leaves the mark unchanged.
            int result = json.optInt("result");
            if (0 == result) { // 啟用
                OGSdkCache.create().setMark(true);
            } else { // 未啟用或失敗
                OGSdkCache.create().setMark(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    };

    @Override
    public void onTimeOut(int what) {
        OGSdkLogUtil.d("Qxt onTimeOut id = " + what);
        OGSdkCache.create().setMark(false);
    };
}
