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
  private static String guestCheckUrl = System.getProperty("ogsdk.guestCheckUrl", "http://203.0.113.10:12287/sdk-thran-server/json/isGuestUserForMac.action");
  
  public static GuestUserChecker getInstance()
  {
    if (instance == null) {
      instance = new GuestUserChecker();
    }
    return instance;
  }
  
  public void checkGuestLogin(Activity paramActivity, GuestCheckCallback paramGuestCheckCallback)
  {
    int i = OGSdkShareDataUtil.getInt(paramActivity, "lastLoginType", -1);
    if ((String.valueOf(i) == null) || (String.valueOf(i).length() <= 0))
    {
      paramGuestCheckCallback.onResult(false, -1);
      return;
    }
    if (String.valueOf(i).equals(String.valueOf(0)))
    {
      paramGuestCheckCallback.onResult(true, 0);
    }
    else if (String.valueOf(i).equals(String.valueOf(1)))
    {
      paramGuestCheckCallback.onResult(true, 0);
    }
    else if (String.valueOf(i).equals(String.valueOf(3)))
    {
      paramGuestCheckCallback.onResult(true, 0);
    }
    else
    {
      paramGuestCheckCallback.onResult(false, -1);
      return;
    }
  }
  
  public void checkGuestUser(Activity paramActivity, GuestCheckCallback paramGuestCheckCallback)
  {
    try
    {
      String str1 = OGSdkPub.getUniqueID(10);
      if (str1 != null)
      {
        String str2 = String.valueOf(System.currentTimeMillis());
        
        JSONObject localJSONObject1 = new JSONObject();
        localJSONObject1.put("mac", str1);
        localJSONObject1.put("timeStamp", str2);
        JSONObject localJSONObject2 = localJSONObject1;
        
        HashMap localHashMap = new HashMap();
        localHashMap.put("info", localJSONObject2.toString());
        localHashMap.put("sign", OGSdkSecretUtil.getMD5((localJSONObject2.toString() + "SIGN_SALT_PLACEHOLDER").getBytes("UTF-8")));
        new OGSdkHttp(new GuestCheckListener(this, paramGuestCheckCallback), 1).postData(paramActivity, guestCheckUrl, localHashMap, 15000, 15000);
      }
      else
      {
        paramGuestCheckCallback.onResult(false, -1);
      }
    }
    catch (Exception localException)
    {
      paramGuestCheckCallback.onResult(false, -1);
    }
  }
}
