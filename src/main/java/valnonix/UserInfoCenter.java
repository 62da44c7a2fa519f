/*
 * Sends account-profile requests as form POSTs, each with a fixed event id that also serves as the
 * HTTP request id: 1 get info, 2 set info, 3 icon, 4 friend list, 5 random nickname.
 * registerCallback stores the caller's callback under that id and refuses a second request with
 * the same id while one is pending, and the caller then gets ret 20. The HTTP listener methods and
 * local validation failures reach the callback through dispatchResult, which removes the callback
 * before invoking it and so frees the id.
 */
package valnonix;

import android.app.Activity;
import android.graphics.Bitmap;

import com.og.sdk.util.common.OGSdkJsonBuilder;
import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.extension.account.OGSdkUserInfoConfig;
import com.og.unite.main.OGIDispatcherCallback;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserInfoCenter extends BaseCenter implements OGSdkIHttpListener {
    private static UserInfoCenter instance;
    /**
     * Maps Integer event ids to waiting callbacks; it is created on the first registration.
     */
    private Map pendingCallbacks;

    private UserInfoCenter() {
    }

    /**
     * Accepts only letters, digits, the characters - | ~ ^ _ and CJK ideographs in the range 4E00
     * to 9FA5, up to 300 characters, so an empty nickname passes. Any other character returns
     * 8007.
     */
    private static int checkNickname(String nick) {
        Pattern p = Pattern.compile("[A-Za-z0-9\\-|~|^|_\\u4e00-\\u9fa5]{0,300}");
        Matcher m = p.matcher(nick);
        if (!m.matches()) {
            return 8007;
        }
        // Length counting (CJK characters count as two); the result is not used
        p = Pattern.compile("[一-龥]");
        int len = 0;

        for (int i=0; i<nick.length(); i++) {
            m = p.matcher(nick.substring(i, i + 1));
            if(m.matches()) {
                len +=2;
            } else {
                len++;
            }
        }
        return 0;

    }

    /**
     * Writes two lowercase hex digits per byte, so {0x0A, 0xFF} gives 0aff. %02x prints a negative
     * byte as its unsigned value (-1 gives ff), and an empty array gives an empty string.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();

        for (byte b : bytes) {
            builder.append(String.format("%02x", b));
        }

        return builder.toString();
    }

    public static UserInfoCenter getInstance() {
        if (instance == null) {
            instance = new UserInfoCenter();
        }
        return instance;
    }

    void dispatchResult(int eventId, String result) {
        if (pendingCallbacks != null) {
            // Removing the entry before invoking it means each callback fires at most once, and
            // its id can be registered again right away.
            OGIDispatcherCallback callback = (OGIDispatcherCallback) pendingCallbacks.remove(Integer.valueOf(eventId));
            if (callback != null) {
                callback.onFinished(result);
            }
        }

    }

    /**
     * Returns false while a request with this id is still pending; the int is boxed to Integer for
     * both the lookup and the insert.
     */
    private boolean registerCallback(int id, OGIDispatcherCallback callBack) {
        if (pendingCallbacks == null) {
            pendingCallbacks = new HashMap();
        }
        if (!pendingCallbacks.containsKey(id)) {
            pendingCallbacks.put(Integer.valueOf(id), callBack);
            return true;
        } else {
            return false;
        }
    }

    public void getFriendList(Activity activity, int tag, String sessionID, int appID, String userName, String gid, int pageIndex, int pageSize, OGIDispatcherCallback callback) {
        if (!registerCallback(4, callback)) {
            callback.onFinished(new OGSdkJsonBuilder(null).append("ret", 20).toString());
            return;
        }
        Map params = new HashMap();
        params.put("token_type", "bep");
        params.put("access_token", sessionID);
        params.put("server_type", appID + "");
        params.put("uid", userName);
        params.put("gid", gid);
        // The token is the MD5 of a fixed salt string followed by gid.
        params.put("token", OGSdkSecretUtil.getMD5("FRIEND_LIST_TOKEN_SALT" + gid));
        params.put("tag", tag + "");
        params.put("pageindex", pageIndex + "");
        params.put("pagesize", pageSize + "");
        params.put("type", "friendList");
        new OGSdkHttp(this, 4).postData(activity, OGSdkUserInfoConfig.URL_USRINFO_BASE + "oauth/relation", params, 15000, 15000);
    }

    /**
     * Checks run in order: duplicate request, type 1 or 2, non-null bitmap, then both sides within
     * 1 to 120 pixels. For example, 120x120 passes and 121x80 returns ret 8. Encoding and posting
     * run on IconUploadThread off the calling thread, and every failure after registration goes
     * through dispatchResult so that id 3 is freed.
     */
    public void uploadUserIcon(Activity activity, String sessionID, int appID, String userName, int picType, Bitmap pic, OGIDispatcherCallback callback) {
        if (!registerCallback(3, callback)) {
            if (callback != null) {
                callback.onFinished(new OGSdkJsonBuilder(null).append("ret", 20).toString());
            }

        } else if (picType != 1 && picType != 2) {
            OGSdkLogUtil.w("OGSdkUserInfoCenter-->uploadUserIcon the pic's type is not support!");
            dispatchResult(3, new OGSdkJsonBuilder(null).append("ret", Integer.valueOf(7)).toString());
        } else if (pic == null) {
            OGSdkLogUtil.w("OGSdkUserInfoCenter-->uploadUserIcon the pic is null1");
            dispatchResult(3, new OGSdkJsonBuilder(null).append("ret", Integer.valueOf(21)).toString());
        } else {
            int width = pic.getWidth();
            int height = pic.getHeight();
            if (width > 0 && width <= 120 && height > 0 && height <= 120) {
                (new IconUploadThread(this, picType, pic, sessionID, appID, userName, width, height, activity)).start();
            } else {
                OGSdkLogUtil.d("OGSdkUserInfoCenter-->uploadUserIcon the pic's size beyond limits, width = " + width + " height = " + height);
                dispatchResult(3, new OGSdkJsonBuilder(null).append("ret", Integer.valueOf(8)).toString());
            }
        }
    }

    public void getUserInfo(Activity activity, String sessionID, int appID, String userName, OGIDispatcherCallback callback) {
        if (!registerCallback(1, callback)) {
            if (callback != null) {
                callback.onFinished(new OGSdkJsonBuilder(null).append("ret", 20).toString());
            }

        } else {
            Map params = new HashMap();
            params.put("token_type", "bep");
            params.put("access_token", sessionID);
            params.put("server_type", appID + "");
            params.put("user_name", userName);
            new OGSdkHttp(this, 1).postData(activity, OGSdkUserInfoConfig.URL_USRINFO_BASE + "oauth/getUserInfo", params, 15000, 15000);
        }
    }

    public void setUserInfo(Activity activity, String sessionID, int appID, String userName, String nick, int age, int sex, OGIDispatcherCallback callback) {
        // The nickname is checked before registering, so a rejected nickname is reported directly
        // without occupying id 2.
        int result = checkNickname(nick);
        if (result != 0) {
            callback.onFinished(new OGSdkJsonBuilder(null).append("ret", result).toString());
        } else if (!registerCallback(2, callback)) {
            if (callback != null) {
                callback.onFinished(new OGSdkJsonBuilder(null).append("ret", 20).toString());
            }

        } else {
            Map params = new HashMap();
            params.put("token_type", "bep");
            params.put("access_token", sessionID);
            params.put("server_type", appID + "");
            params.put("user_name", userName);
            params.put("nickname", nick);
            // -1 marks age or sex as unset, and an unset field is left out of the request.
            if (age != -1) {
                params.put("age", age + "");
            }
            if (sex != -1) {
                params.put("sex", sex + "");
            }
            (new OGSdkHttp(this, 2)).postData(activity, OGSdkUserInfoConfig.URL_USRINFO_BASE + "oauth/setUserInfo", params, 15000, 15000);
        }
    }

    public void getRandomNickName(Activity activity, String appID, OGIDispatcherCallback callback) {
        if (!registerCallback(5, callback)) {
            callback.onFinished(new OGSdkJsonBuilder(null).append("ret", 20).toString());
            return;
        }
        Map params = new HashMap();
        try {
            // The sign is the MD5 of the UTF-8 bytes of this info JSON followed by a fixed key
            // string; both the sign and the JSON are sent.
            String params_json = new OGSdkJsonBuilder(null).append("appId", appID).toString();
            String str = params_json + "RANDOM_NICKNAME_SIGN_KEY";
            String md5 = OGSdkSecretUtil.getMD5(str.getBytes("UTF-8"));
            params.put("sign", md5);
            params.put("info", params_json);
            new OGSdkHttp(this, 5).postData(activity, OGSdkUserInfoConfig.URL_USRINFO_BASE + "oauth/getRandomNickName.action", params, 15000, 15000);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Errors and timeouts are turned into a ret JSON for the waiting callback, while onReceive
     * passes the server body through unchanged.
     */
    public void onError(int id, int errorCode) {
        dispatchResult(id, new OGSdkJsonBuilder(null).append("ret", Integer.valueOf(errorCode)).toString());
        OGSdkLogUtil.d("OGSdkUserInfoCenter-->onError id = " + id + " errorCode = " + errorCode);
    }

    public void onReceive(int id, String msg) {
        OGSdkLogUtil.d("OGSdkUserInfoCenter-->onReceive id = " + id + " msg = " + msg);
        dispatchResult(id, msg);
    }

    public void onTimeOut(int id) {
        dispatchResult(id, new OGSdkJsonBuilder(null).append("ret", OGSdkConstant.HTTP_ERR_TIMEOUT).toString());
        OGSdkLogUtil.d("OGSdkUserInfoCenter-->onTimeOut id = " + id);
    }
}
