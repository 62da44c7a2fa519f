package valnonix;

import com.og.unite.net.OGSdkIHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class GuestCheckListener implements OGSdkIHttpListener
{
  final GuestUserChecker mchecker;
  final GuestCheckCallback callback;
  
  GuestCheckListener(GuestUserChecker paramGuestUserChecker, GuestCheckCallback paramGuestCheckCallback) {
    callback = paramGuestCheckCallback;
    mchecker = paramGuestUserChecker;
  }
  
  private boolean parseIsGuestUser(String paramString)
  {
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      return localJSONObject.getBoolean("isGuestUser");
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return false;
  }
  
  public void onReceive(int paramInt, String paramString)
  {
    if (paramInt != 1) {
      return;
    }
    boolean bool = parseIsGuestUser(paramString);
    if (bool) {
      callback.onResult(bool, 0);
    } else {
      callback.onResult(bool, -1);
    }
  }
  
  public void onError(int paramInt1, int paramInt2)
  {
    callback.onResult(false, paramInt2);
  }
  
  public void onTimeOut(int paramInt)
  {
    callback.onResult(false, 1006);
  }
}
