/*
 * Turns the HTTP outcome of a guest-user check into one GuestCheckCallback call. A reply whose
 * JSON has isGuestUser true gives (true, 0) and any other reply gives (false, -1). Errors and
 * timeouts give false with the error or timeout code.
 */
package valnonix;

import com.og.unite.common.OGSdkConstant;
import com.og.unite.net.OGSdkIHttpListener;

import org.json.JSONException;
import org.json.JSONObject;

class GuestCheckListener implements OGSdkIHttpListener
{
  final GuestUserChecker checker;
  final GuestCheckCallback callback;
  
  GuestCheckListener(GuestUserChecker checker, GuestCheckCallback callback) {
    this.callback = callback;
    this.checker = checker;
  }
  
  /**
   * A missing field or a non-JSON body is logged and read as not a guest.
   */
  private boolean parseIsGuestUser(String body)
  {
    try
    {
      return new JSONObject(body).getBoolean("isGuestUser");
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return false;
  }
  
  public void onReceive(int requestId, String body)
  {
    // Only request id 1, the id GuestUserChecker posts with, is handled.
    if (requestId != 1) {
      return;
    }
    boolean isGuest = parseIsGuestUser(body);
    if (isGuest) {
      callback.onResult(isGuest, 0);
    } else {
      callback.onResult(isGuest, -1);
    }
  }
  
  public void onError(int requestId, int errorCode)
  {
    callback.onResult(false, errorCode);
  }
  
  public void onTimeOut(int requestId)
  {
    callback.onResult(false, OGSdkConstant.HTTP_ERR_TIMEOUT);
  }
}
