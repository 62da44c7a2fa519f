/*
 * Sends one create-role-name request at a time and reports its outcome to an OGSdkCallback as JSON
 * with OGCreateRolename, OGResultCode and OGTips. createRoleName claims the canRequest flag,
 * validates the input, signs the data and posts it. Each exit path, whether a validation failure
 * or one of the HTTP listener methods, ends in finish, which calls back and frees the flag for the
 * next request.
 */
package valnonix;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.data.OGCreateRoleNameData;
import com.og.unite.data.OGSdkUser;
import com.og.unite.main.OGSdkCallback;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoleNameCenter implements OGSdkIHttpListener
{
  private static RoleNameCenter instance = null;
  /**
   * False while a request is pending; calls made then are logged and dropped without any callback.
   */
  private boolean canRequest = true;
  private Activity activity;
  private OGSdkCallback callback;
  
  public static RoleNameCenter getInstance()
  {
    if (instance == null) {
      instance = new RoleNameCenter();
    }
    return instance;
  }
  
  private String buildResult(String roleName, int resultCode, String tips)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("OGCreateRolename", roleName);
      json.put("OGResultCode", resultCode);
      json.put("OGTips", tips);
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json.toString();
  }
  
  private void postRequest(String url, List extra, List keys, List values)
  {
    OGSdkLogUtil.d("OGSdkThirdLogin-->verifyThird");
    new OGSdkHttp(this, 2017).postData(this.activity, url, extra, keys, values, 15000, 15000);
  }
  
  private void finish(String result)
  {
    // Exceptions from the client are caught so that a throwing callback still lets the reset below
    // run; otherwise canRequest would stay false and block later requests.
    if (this.callback != null) {
      try
      {
        this.callback.onFinished(result);
      }
      catch (Exception e)
      {
        OGSdkLogUtil.e("OGSDK", "[OGSdkCreateOurgameRoleName] Client processing is error!!! ");
        e.printStackTrace();
      }
    }
    this.canRequest = true;
    this.activity = null;
    this.callback = null;
  }
  
  public void createRoleName(Activity activity, OGCreateRoleNameData roleNameData, OGSdkCallback callback)
  {
    if (!this.canRequest) {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] request in progress,try again later......");
      return;
    }
    // The flag is taken before validation, so each early return below goes through finish to
    // release it.
    this.canRequest = false;
    this.activity = activity;
    this.callback = callback;
    // Failure codes: 991001 for an empty URL, 991002 for a null activity or data, 991003 when
    // OGSdkStringUtil.isEmpty rejects openId, roleName and userName, and 992001 for a JSON build
    // error.
    if (OGSdkStringUtil.isEmpty(OGSdkConstant.CREATEROLENAMEURL))
    {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] request url is null!!!");
      finish(buildResult("", 991001, "CreateOurgameRoleName url 为空，请重新生成pro"));
      return;
    }
    if ((this.activity == null) || (roleNameData == null))
    {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] Activity or OGCreateRoleNameData is null!!!");
      finish(buildResult("", 991002, "Activity or OGCreateRoleNameData 对象为空，请检查参数"));
      return;
    }
    if (OGSdkStringUtil.isEmpty(new String[] { roleNameData.getOpenId(), roleNameData.getRoleName(), roleNameData.getUserName() }))
    {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] OGCreateRoleNameData is error!!!");
      finish(buildResult("", 991003, "OGCreateRoleNameData 的必要参数为空，请检查OGCreateRoleNameData"));
      return;
    }
    OGSdkUser.getInstance();
    
    List keys = new ArrayList();
    keys.add("data");
    keys.add("sign");
    List values = new ArrayList();
    
    JSONObject data = new JSONObject();
    try
    {
      data.put("userName", roleNameData.getUserName());
      data.put("roleName", roleNameData.getRoleName());
      data.put("loginType", roleNameData.getLoginType());
      
      data.put("openId", roleNameData.getOpenId());
    }
    catch (Exception e)
    {
      e.printStackTrace();
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] Activity or OGCreateRoleNameData is null!!!");
      finish(buildResult("", 992001, "生成json时异常"));
      return;
    }
    // data is added before its sign so values match the keys order data, sign; the sign is an MD5
    // of data's text plus a fixed string.
    values.add(data.toString());
    values.add(OGSdkSecretUtil.getMD5(data.toString() + "SIGN_SALT_PLACEHOLDER"));
    
    postRequest(OGSdkConstant.CREATEROLENAMEURL, null, keys, values);
  }
  
  public void onReceive(int requestId, String body)
  {
    OGSdkLogUtil.d("[OGSdkCreateOurgameRoleName]---->" + body);
    int resultCode = 0;
    try
    {
      JSONObject json = new JSONObject(body);
      // optInt gives 0 when result is missing; if the body is not JSON, the code stays 0 and the
      // raw body is still passed on.
      resultCode = json.optInt("result");
      if (!OGSdkStringUtil.isEmpty(json.optString("roleName"))) {
        // A returned non-empty roleName is saved on the shared OGSdkUser.
        OGSdkUser.getInstance().setRolename(json.optString("roleName"));
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    // The whole response body, not just the name, goes into OGCreateRolename.
    finish(buildResult(body, resultCode, ""));
  }
  
  public void onError(int requestId, int errorCode)
  {
    OGSdkLogUtil.d("[OGSdkCreateOurgameRoleName]---->errorCode:" + errorCode);
    // The HTTP error code is passed on as OGResultCode.
    finish(buildResult("", errorCode, "Http 请求发生错误"));
  }
  
  public void onTimeOut(int requestId)
  {
    OGSdkLogUtil.d("[OGSdkCreateOurgameRoleName]---->onTimeOut:" + requestId);
    finish(buildResult("", OGSdkConstant.HTTP_ERR_TIMEOUT, "Http 请求超时"));
  }
}
