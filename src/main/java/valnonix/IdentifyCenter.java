/*
 * Requests a verification code for a phone number and reports the outcome as JSON to an
 * OGSdkIdentify. startIdentify stores the mobile, activity and callback, then posts message 7000
 * so IdentifyHandler runs requestIdentifyCode on the handler's thread, which builds a signed info
 * object and posts it. The server reply arrives in onReceive, which adds a tip and forwards it.
 * Local failures, HTTP errors and timeouts instead go out as message 7001 with codes 7002 to 7006
 * and reach the callback through handleMessage. There is one shared instance, so a new
 * startIdentify replaces the stored mobile and callback.
 */
package valnonix;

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
  private String mobile = "";
  /**
   * Created along with the instance, so it is bound to the Looper of the thread that first calls
   * getInstance.
   */
  private Handler handler = new IdentifyHandler(this);
  
  public static IdentifyCenter getInstance()
  {
    if (instance == null) {
      instance = new IdentifyCenter();
    }
    return instance;
  }
  
  @Override
  protected void handleMessage(Message msg)
  {
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->handleMessage  msg.what = " + msg.what);
    switch (msg.what)
    {
    case 7000: 
      requestIdentifyCode(msg.getData().getInt("type"), msg.getData().getInt("serverType"));
      return;
    case 7001:
    {
      // The code arrives as a string and is stored in the result JSON as a string.
      String resultCode = msg.getData().getString("resultcode");
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->handleMessage  GET_IDENT_ERR-->code = " + resultCode);
      this.identify.onIdentifyResult(buildResultJson(resultCode, "获取验证码失败"));
      return;
    }
    }
  }
  
  public void startIdentify(String mobile, int type, int serverType, OGSdkIdentify identify)
  {
    // The activity comes from OGSdkThran, not from the caller; requestIdentifyCode later reads it
    // and the mobile from these fields.
    this.activity = OGSdkThran.activity;
    this.identify = identify;
    this.mobile = mobile;
    Message msg = new Message();
    msg.what = 7000;
    Bundle data = new Bundle();
    data.putInt("type", type);
    data.putInt("serverType", serverType);
    msg.setData(data);
    this.handler.sendMessage(msg);
  }
  
  private void requestIdentifyCode(int type, int serverType)
  {
    List values = new ArrayList();
    JSONObject info = new JSONObject();
    try
    {
      info.put("key", OGSdkPub.getPhoneUDID(this.activity));
      info.put("mobile", this.mobile);
      info.put("mrType", type);
      info.put("serverType", serverType);
      // A non-empty unique id is used as mac. Otherwise a ten-digit random number is generated
      // once, kept in OGSdkData and reused by later requests.
      if (OGSdkPub.getUniqueID(9).equalsIgnoreCase(""))
      {
        if (OGSdkData.getInstance().getRandomNum().equalsIgnoreCase(""))
        {
          String randomNum = generateRandomNum();
          OGSdkData.getInstance().setRandomNum(randomNum);
          info.put("mac", randomNum);
        }
        else
        {
          info.put("mac", OGSdkData.getInstance().getRandomNum());
        }
      }
      else {
        info.put("mac", OGSdkPub.getUniqueID(9));
      }
    }
    catch (Exception e)
    {
      // Any failure while filling info is reported as 7002, and no request is sent.
      values.clear();
      Message msg = new Message();
      msg.what = 7001;
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->combinationSmSUrl  Exception1");
      msg.getData().putString("resultcode", "7002");
      this.handler.sendMessage(msg);
      return;
    }
    try
    {
      // The sign is an MD5 over info's UTF-8 text plus a fixed string; it is added first so values
      // line up with the keys sign, info.
      values.add(OGSdkSecretUtil.getMD5((info.toString() + "SIGN_SALT_PLACEHOLDER").getBytes("UTF-8")));
    }
    catch (UnsupportedEncodingException e)
    {
      values.clear();
      Message msg = new Message();
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->combinationSmSUrl  Exception2");
      msg.what = 7001;
      msg.getData().putString("resultcode", "7003");
      this.handler.sendMessage(msg);
      return;
    }
    values.add(info.toString());
    ArrayList keys = new ArrayList();
    keys.add("sign");
    keys.add("info");
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->combinationSmSUrl  URL =  " + OGSdkConstant.GETIDENTFIY + " length = " + OGSdkConstant.GETIDENTFIY.length());
    // A URL of five characters or fewer is treated as unset and reported as 7004.
    if (OGSdkConstant.GETIDENTFIY.length() > 5) {
      // onReceive does not check request id 7000; both timeout arguments are 15000.
      new OGSdkHttp(this, 7000).postData(this.activity, OGSdkConstant.GETIDENTFIY, null, keys, values, 15000, 15000);
    } else {
      Message msg = new Message();
      msg.what = 7001;
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->combinationSmSUrl  url error");
      msg.getData().putString("resultcode", "7004");
      this.handler.sendMessage(msg);
    }
  }
  
  // Ten random digits (1-9), used as the "mac" when no unique id is available
  private String generateRandomNum()
  {
    String randomNum = "";
    for (int i = 0; i < 10; i++) {
      // Example: Math.random() of 0.42 gives 1 + 3.78 = 4.78, truncated to the digit 4.
      randomNum = randomNum + String.valueOf((int)(1.0D + 9.0D * Math.random()));
    }
    return randomNum;
  }
  
  public void onReceive(int requestId, String body)
  {
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->onReceive  msg = " + body);
    JSONObject json;
    try
    {
      json = new JSONObject(body);
      // getInt throws when result, mrLimit or mrLimitType is missing or not numeric, which sends
      // control to the fallback in the catch.
      int result = json.getInt("result");
      int mrLimit = json.getInt("mrLimit");
      int mrLimitType = json.getInt("mrLimitType");
      OGSdkLogUtil.d("OGSdkIdentifyCenter--> onReceive  mrLimit = " + mrLimit + " mrLimitType = " + mrLimitType + " result = " + result);
      // Result codes are checked before mrLimitType, so a limit tip is chosen only when result is
      // none of 0, 2, 8, 9 or 13. For example, result 5 with mrLimitType 1 gives the device-limit
      // tip.
      if (result == 0)
      {
        json.put("tip", "");
        this.identify.onIdentifyResult(json.toString());
      }
      else if ((result == 2) || (result == 13))
      {
        json.put("tip", "该手机号已注册，请重新输入");
        this.identify.onIdentifyResult(json.toString());
      }
      else if (result == 8)
      {
        json.put("tip", "该手机号已绑定其他账号");
        this.identify.onIdentifyResult(json.toString());
      }
      else if (result == 9)
      {
        json.put("tip", "未查询到对应账号");
        this.identify.onIdentifyResult(json.toString());
      }
      else if (mrLimitType == 2)
      {
        json.put("tip", "该号码获取次数已达上限");
        this.identify.onIdentifyResult(json.toString());
      }
      else if (mrLimitType == 1)
      {
        json.put("tip", "该设备获取次数已达上限");
        this.identify.onIdentifyResult(json.toString());
      }
      else
      {
        json.put("tip", "获取验证码失败，请重新尝试");
        this.identify.onIdentifyResult(json.toString());
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      // Re-parses the raw body so a reply lacking the numeric fields still reaches the callback
      // with the generic failure tip. A body that is not JSON at all reaches no callback.
      try
      {
        json = new JSONObject(body);
        json.put("tip", "获取验证码失败，请重新尝试");
        this.identify.onIdentifyResult(json.toString());
      }
      catch (JSONException e2)
      {
        e2.printStackTrace();
      }
    }
  }
  
  public void onError(int requestId, int errorCode)
  {
    // errorCode is only logged; the callback always sees 7005, delivered through the handler.
    Message msg = new Message();
    msg.what = 7001;
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->onError Identify errorCode = " + errorCode);
    msg.getData().putString("resultcode", "7005");
    this.handler.sendMessage(msg);
  }
  
  public void onTimeOut(int requestId)
  {
    // Timeouts are reported as 7006 through the handler.
    Message msg = new Message();
    msg.what = 7001;
    OGSdkLogUtil.d("OGSdkIdentifyCenter-->onTimeOut");
    msg.getData().putString("resultcode", "7006");
    this.handler.sendMessage(msg);
  }
  
  /**
   * Builds the result and tip JSON handed to onIdentifyResult for local failures.
   */
  private String buildResultJson(String result, String tip)
  {
    JSONObject json = new JSONObject();
    try
    {
      json.put("result", result);
      json.put("tip", tip);
    }
    catch (Exception e)
    {
      OGSdkLogUtil.w("OGSdkIdentifyCenter-->getjson  Exception jsonString = " + result);
      Message msg = new Message();
      msg.what = 7001;
      msg.getData().putString("resultcode", "7002");
      this.handler.sendMessage(msg);
    }
    return json.toString();
  }
}
