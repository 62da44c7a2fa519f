/*
 * Background thread that encodes a validated icon bitmap as a hex string and posts it, with the
 * account details, as form parameters to the upload endpoint. UserInfoCenter.uploadUserIcon
 * creates and starts it after checking the type and size. The HTTP response goes to the
 * UserInfoCenter singleton under request id 3, which hands it to the callback registered for that
 * id. If encoding yields nothing, the thread dispatches ret 21 to that same callback itself.
 */
package valnonix;

import android.app.Activity;
import android.graphics.Bitmap;

import com.og.sdk.util.common.OGSdkAppUtil;
import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.extension.account.OGSdkUserInfoConfig;
import com.og.unite.net.OGSdkHttp;

import java.util.HashMap;
import java.util.Map;

class IconUploadThread extends Thread {
    final UserInfoCenter userInfoCenter;
    final int imageType;
    final Bitmap bitmap;
    final String accessToken;
    final int serverType;
    final String userName;
    final int width;
    final int height;
    final Activity activity;

    IconUploadThread(UserInfoCenter userInfoCenter, int imageType, Bitmap bitmap, String accessToken, int serverType, String userName, int width, int height, Activity activity) {
        this.userInfoCenter = userInfoCenter;
        this.imageType = imageType;
        this.bitmap = bitmap;
        this.accessToken = accessToken;
        this.serverType = serverType;
        this.userName = userName;
        this.width = width;
        this.height = height;
        this.activity = activity;
    }

    public void run() {
        byte[] tmp = OGSdkAppUtil.Bitmap2Bytes(imageType, bitmap);
        // Each byte becomes two lowercase hex digits, so the string is twice the byte count; a
        // 10-byte image gives 20 characters. A null byte array gives null here.
        String img = UserInfoCenter.bytesToHex(tmp);

        if (OGSdkStringUtil.isEmpty(img)) {
            OGSdkLogUtil.d("OGSdkUserInfoCenter-->uploadUserIcon the pic is null2");
            // Going through dispatchResult removes the callback for id 3, so a new upload can be
            // registered afterwards.
            userInfoCenter.dispatchResult(3, new OGSdkJsonBuilder(null).append("ret", 21).toString());
        } else {
            Map params = new HashMap();
            params.put("token_type", "bep");
            params.put("access_token", accessToken);
            params.put("server_type", serverType + "");
            params.put("user_name", userName);
            // imageType 1 is sent as png and any other value as jpg; uploadUserIcon only lets 1 or
            // 2 reach this thread.
            params.put("img_type", imageType == 1 ? "png" : "jpg");
            params.put("width", width + "");
            params.put("height", height + "");
            params.put("img", img);
            (new OGSdkHttp(UserInfoCenter.getInstance(), 3)).postData(activity, OGSdkUserInfoConfig.URL_USRINFO_BASE + "oauth/upload", params, 15000, 15000);
        }

    }
}
