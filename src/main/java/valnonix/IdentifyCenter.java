package valnonix;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkData;
import com.og.unite.identify.OGSdkIdentify;
import com.og.unite.main.OGSdkThran;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IdentifyCenter extends BaseCenter implements OGSdkIHttpListener
{
  private static IdentifyCenter instance = null;
  private OGSdkIdentify identify;
  private Activity activity;
  private String mobile = "";
  private Handler handler = new IdentifyHandler(this);
  
  public static IdentifyCenter getInstance()
  {
    if (instance == null) {
      instance = new IdentifyCenter();
    }
    return instance;
  }
  
  @Override
  protected void handleMessage(Message paramMessage)
  {
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->handleMessage  msg.what = " + paramMessage.what);
    switch (paramMessage.what)
    {
    case 7000: 
      requestIdentifyCode(paramMessage.getData().getInt("type"), paramMessage.getData().getInt("serverType"));
      return;
    case 7001:
    {
      String str = paramMessage.getData().getString("resultcode");
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->handleMessage  GET_IDENT_ERR-->code = " + str);
      this.identify.onIdentifyResult(buildResultJson(str, "获取验证码失败"));
      return;
    }
    }
  }
  
  public void startIdentify(String paramString, int paramInt1, int paramInt2, OGSdkIdentify paramOGSdkIdentify)
  {
    this.activity = OGSdkThran.activity;
    this.identify = paramOGSdkIdentify;
    this.mobile = paramString;
    Message localMessage = new Message();
    localMessage.what = 7000;
    Bundle localBundle = new Bundle();
    localBundle.putInt("type", paramInt1);
    localBundle.putInt("serverType", paramInt2);
    localMessage.setData(localBundle);
    this.handler.sendMessage(localMessage);
  }
  
  private void requestIdentifyCode(int paramInt1, int paramInt2)
  {
    List localList1 = new ArrayList();
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("key", OGSdkPub.getPhoneUDID(this.activity));
      localJSONObject.put("mobile", this.mobile);
      localJSONObject.put("mrType", paramInt1);
      localJSONObject.put("serverType", paramInt2);
      if (OGSdkPub.getUniqueID(9).equalsIgnoreCase(""))
      {
        if (OGSdkData.getInstance().getRandomNum().equalsIgnoreCase(""))
        {
          String str1 = generateRandomNum();
          OGSdkData.getInstance().setRandomNum(str1);
          localJSONObject.put("mac", str1);
        }
        else
        {
          localJSONObject.put("mac", OGSdkData.getInstance().getRandomNum());
        }
      }
      else {
        localJSONObject.put("mac", OGSdkPub.getUniqueID(9));
      }
    }
    catch (Exception localException1)
    {
      localList1.clear();
      Message localMessage1 = new Message();
      localMessage1.what = 7001;
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->combinationSmSUrl  Exception1");
      localMessage1.getData().putString("resultcode", "7002");
      this.handler.sendMessage(localMessage1);
      return;
    }
    try
    {
      String str2 = OGSdkSecretUtil.getMD5((localJSONObject.toString() + "SIGN_SALT_PLACEHOLDER").getBytes("UTF-8"));
      localList1.add(str2);
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      localList1.clear();
      Message localMessage2 = new Message();
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->combinationSmSUrl  Exception2");
      localMessage2.what = 7001;
      localMessage2.getData().putString("resultcode", "7003");
      this.handler.sendMessage(localMessage2);
      return;
    }
    localList1.add(localJSONObject.toString());
    ArrayList localArrayList = new ArrayList();
    localArrayList.add("sign");
    localArrayList.add("info");
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->combinationSmSUrl  URL =  " + OGSdkConstant.GETIDENTFIY + " length = " + OGSdkConstant.GETIDENTFIY.length());
    if (OGSdkConstant.GETIDENTFIY.length() > 5) {
      new OGSdkHttp(this, 7000).postData(this.activity, OGSdkConstant.GETIDENTFIY, null, localArrayList, localList1, 15000, 15000);
    } else {
      Message localMessage3 = new Message();
      localMessage3.what = 7001;
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->combinationSmSUrl  url error");
      localMessage3.getData().putString("resultcode", "7004");
      this.handler.sendMessage(localMessage3);
    }
  }
  
  // Ten random digits (1-9), used as the "mac" when no unique id is available
  private String generateRandomNum()
  {
    String str = "";
    for (int i = 0; i < 10; i++) {
      str = str + String.valueOf((int)(1.0D + 9.0D * Math.random()));
    }
    return str;
  }
  
  public void onReceive(int paramInt, String paramString)
  {
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->onReceive  msg = " + paramString);
    JSONObject localJSONObject;
    try
    {
      localJSONObject = new JSONObject(paramString);
      int i = localJSONObject.getInt("result");
      int j = localJSONObject.getInt("mrLimit");
      int k = localJSONObject.getInt("mrLimitType");
      OGSdkLogUtil.d("OGSdkIdentifyCenter--> onReceive  mrLimit = " + j + " mrLimitType = " + k + " result = " + i);
      if (i == 0)
      {
        localJSONObject.put("tip", "");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      else if ((i == 2) || (i == 13))
      {
        localJSONObject.put("tip", "该手机号已注册，请重新输入");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      else if (i == 8)
      {
        localJSONObject.put("tip", "该手机号已绑定其他账号");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      else if (i == 9)
      {
        localJSONObject.put("tip", "未查询到对应账号");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      else if (k == 2)
      {
        localJSONObject.put("tip", "该号码获取次数已达上限");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      else if (k == 1)
      {
        localJSONObject.put("tip", "该设备获取次数已达上限");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      else
      {
        localJSONObject.put("tip", "获取验证码失败，请重新尝试");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
      try
      {
        localJSONObject = new JSONObject(paramString);
        localJSONObject.put("tip", "获取验证码失败，请重新尝试");
        this.identify.onIdentifyResult(localJSONObject.toString());
      }
      catch (JSONException localJSONException1)
      {
        localJSONException1.printStackTrace();
      }
    }
  }
  
  public void onError(int paramInt1, int paramInt2)
  {
    Message localMessage = new Message();
    localMessage.what = 7001;
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->onError Identify errorCode = " + paramInt2);
    localMessage.getData().putString("resultcode", "7005");
    this.handler.sendMessage(localMessage);
  }
  
  public void onTimeOut(int paramInt)
  {
    Message localMessage = new Message();
    localMessage.what = 7001;
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->onTimeOut");
    localMessage.getData().putString("resultcode", "7006");
    this.handler.sendMessage(localMessage);
  }
  
  private String buildResultJson(String paramString1, String paramString2)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("result", paramString1);
      localJSONObject.put("tip", paramString2);
    }
    catch (Exception localException)
    {
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->getjson  Exception jsonString = " + paramString1);
      Message localMessage = new Message();
      localMessage.what = 7001;
      localMessage.getData().putString("resultcode", "7002");
      this.handler.sendMessage(localMessage);
    }
    return localJSONObject.toString();
  }
}
