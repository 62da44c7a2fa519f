/*
 * Answers whether the current user is a guest, in two ways. checkGuestLogin decides at once from
 * the stored last login type. checkGuestUser posts a signed device request and leaves
 * GuestCheckListener to deliver the answer later. Both report only through the GuestCheckCallback,
 * and each local failure reports (false, -1).
 */
package valnonix;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.unite.common.OGSdkPub;
import com.og.unite.net.OGSdkHttp;

import java.util.HashMap;

import org.json.JSONObject;

public class GuestUserChecker
{
  private static GuestUserChecker instance;
  /**
   * The endpoint can be overridden by the ogsdk.guestCheckUrl system property.
   */
  private static String guestCheckUrl = System.getProperty("ogsdk.guestCheckUrl", "http://203.0.113.10:12287/sdk-thran-server/json/isGuestUserForMac.action");
  
  public static GuestUserChecker getInstance()
  {
    if (instance == null) {
      instance = new GuestUserChecker();
    }
    return instance;
  }
  
  public void checkGuestLogin(Activity activity, GuestCheckCallback callback)
  {
    // The stored type defaults to -1 when absent, which falls to the final branch; only 0, 1 and 3
    // count as guest logins.
    int lastLoginType = OGSdkShareDataUtil.getInt(activity, "lastLoginType", -1);
    if ((String.valueOf(lastLoginType) == null) || (String.valueOf(lastLoginType).length() <= 0))
    {
      callback.onResult(false, -1);
      return;
    }
    if (String.valueOf(lastLoginType).equals(String.valueOf(0)))
    {
      callback.onResult(true, 0);
    }
    else if (String.valueOf(lastLoginType).equals(String.valueOf(1)))
    {
      callback.onResult(true, 0);
    }
    else if (String.valueOf(lastLoginType).equals(String.valueOf(3)))
    {
      callback.onResult(true, 0);
    }
    else
    {
      callback.onResult(false, -1);
      return;
    }
  }
  
  public void checkGuestUser(Activity activity, GuestCheckCallback callback)
  {
    try
    {
      String mac = OGSdkPub.getUniqueID(10);
      if (mac != null)
      {
        String timeStamp = String.valueOf(System.currentTimeMillis());
        
        JSONObject info = new JSONObject();
        info.put("mac", mac);
        info.put("timeStamp", timeStamp);
        
        // The sign is an MD5 over info's text plus a fixed string. Request id 1 is the id
        // GuestCheckListener accepts, and any exception on the way reports (false, -1).
        HashMap params = new HashMap();
        params.put("info", info.toString());
        params.put("sign", OGSdkSecretUtil.getMD5((info.toString() + "SIGN_SALT_PLACEHOLDER").getBytes("UTF-8")));
        new OGSdkHttp(new GuestCheckListener(this, callback), 1).postData(activity, guestCheckUrl, params, 15000, 15000);
      }
      else
      {
        callback.onResult(false, -1);
      }
    }
    catch (Exception e)
    {
      callback.onResult(false, -1);
    }
  }
}
