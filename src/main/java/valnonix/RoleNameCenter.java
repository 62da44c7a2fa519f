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
  
  private String buildResult(String paramString1, int paramInt, String paramString2)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("OGCreateRolename", paramString1);
      localJSONObject.put("OGResultCode", paramInt);
      localJSONObject.put("OGTips", paramString2);
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localJSONObject.toString();
  }
  
  private void postRequest(String paramString, List paramList1, List paramList2, List paramList3)
  {
    OGSdkLogUtil.d("OGSdkThirdLogin-->verifyThird");
    new OGSdkHttp(this, 2017).postData(this.activity, paramString, paramList1, paramList2, paramList3, 15000, 15000);
  }
  
  private void finish(String paramString)
  {
    if (this.callback != null) {
      try
      {
        this.callback.onFinished(paramString);
      }
      catch (Exception localException)
      {
        OGSdkLogUtil.e("OGSDK", "[OGSdkCreateOurgameRoleName] Client processing is error!!! ");
        localException.printStackTrace();
      }
    }
    this.canRequest = true;
    this.activity = null;
    this.callback = null;
  }
  
  public void createRoleName(Activity paramActivity, OGCreateRoleNameData paramOGCreateRoleNameData, OGSdkCallback paramOGSdkCallback)
  {
    if (!this.canRequest) {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] request in progress,try again later......");
      return;
    }
    this.canRequest = false;
    this.activity = paramActivity;
    this.callback = paramOGSdkCallback;
    if (OGSdkStringUtil.isEmpty(OGSdkConstant.CREATEROLENAMEURL))
    {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] request url is null!!!");
      finish(buildResult("", 991001, "CreateOurgameRoleName url 为空，请重新生成pro"));
      return;
    }
    if ((this.activity == null) || (paramOGCreateRoleNameData == null))
    {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] Activity or OGCreateRoleNameData is null!!!");
      finish(buildResult("", 991002, "Activity or OGCreateRoleNameData 对象为空，请检查参数"));
      return;
    }
    if (OGSdkStringUtil.isEmpty(new String[] { paramOGCreateRoleNameData.getOpenId(), paramOGCreateRoleNameData.getRoleName(), paramOGCreateRoleNameData.getUserName() }))
    {
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] OGCreateRoleNameData is error!!!");
      finish(buildResult("", 991003, "OGCreateRoleNameData 的必要参数为空，请检查OGCreateRoleNameData"));
      return;
    }
    OGSdkUser.getInstance();
    
    List localList1 = new ArrayList();
    localList1.add("data");
    localList1.add("sign");
    List localList2 = new ArrayList();
    
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("userName", paramOGCreateRoleNameData.getUserName());
      localJSONObject.put("roleName", paramOGCreateRoleNameData.getRoleName());
      localJSONObject.put("loginType", paramOGCreateRoleNameData.getLoginType());
      
      localJSONObject.put("openId", paramOGCreateRoleNameData.getOpenId());
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
      OGSdkLogUtil.w("[OGSdkCreateOurgameRoleName] Activity or OGCreateRoleNameData is null!!!");
      finish(buildResult("", 992001, "生成json时异常"));
      return;
    }
    localList2.add(localJSONObject.toString());
    localList2.add(OGSdkSecretUtil.getMD5(localJSONObject.toString() + "SIGN_SALT_PLACEHOLDER"));
    
    postRequest(OGSdkConstant.CREATEROLENAMEURL, null, localList1, localList2);
  }
  
  public void onReceive(int paramInt, String paramString)
  {
    OGSdkLogUtil.d("[OGSdkCreateOurgameRoleName]---->" + paramString);
    int i = 0;
    try
    {
      JSONObject localJSONObject = new JSONObject(paramString);
      i = localJSONObject.optInt("result");
      if (!OGSdkStringUtil.isEmpty(localJSONObject.optString("roleName"))) {
        OGSdkUser.getInstance().setRolename(localJSONObject.optString("roleName"));
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    finish(buildResult(paramString, i, ""));
  }
  
  public void onError(int paramInt1, int paramInt2)
  {
    OGSdkLogUtil.d("[OGSdkCreateOurgameRoleName]---->errorCode:" + paramInt2);
    finish(buildResult("", paramInt2, "Http 请求发生错误"));
  }
  
  public void onTimeOut(int paramInt)
  {
    OGSdkLogUtil.d("[OGSdkCreateOurgameRoleName]---->onTimeOut:" + paramInt);
    finish(buildResult("", 1006, "Http 请求超时"));
  }
}
