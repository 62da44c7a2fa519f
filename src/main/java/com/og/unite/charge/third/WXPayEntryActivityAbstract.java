/*
 * Receives the WXAPI SDK's responses for pay, share and auth. onCreate builds the api from appid,
 * hands it the launching intent and finishes; onNewIntent repeats the hand-off for a new intent.
 * onResp sends pay results to the pay center with the static statement as platform order, and only
 * logs share results. An auth code either starts a token exchange or is published straight away as
 * a login. The exchange runs getAccessToken, then onReceive and mHandler, then getUserInfo, and
 * ends in onReceive, which clears the cached auth bundle and notifies WX_AUTH_SUCCESS; network
 * errors and timeouts notify WX_FAILED. The static fields are shared across instances and are set
 * outside this class.
 */
package com.og.unite.charge.third;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.cache.OGSdkCache;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.PayCallBack;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OGSdkUser;
import com.og.unite.net.OGSdkHttp;
import com.og.unite.net.OGSdkIHttpListener;
import com.og.unite.share.Observable;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WXPayEntryActivityAbstract extends Activity implements OGSdkIHttpListener, IWXAPIEventHandler
{

	/**
	 * Platform order reported by payReuslt with every pay response, so it has to hold the current
	 * order before that response arrives.
	 */
	public static String		statement		= "";
	public static Activity		mActivity		= null;
	/**
	 * An empty appid makes onCreate read it from the cached auth bundle; once it is set, later
	 * creations keep it.
	 */
	public static String		appid			= "";
	public static String		loginUrl		= "";
	private static final int	ACCESS_TOKEN_CODE	= 1001;
	private static final int	USER_INFO_CODE	= 1002;
	public IWXAPI				api;
	public String				code			= "";
	/**
	 * Copied onto the user in the code-only login path of onResp.
	 */
	public static int			loginType;

	// Access token responses are handed over here to request the user info
	@SuppressLint("HandlerLeak")
	private Handler				mHandler		= new Handler()
												{
													@Override
													public void handleMessage(Message msg)
													{
														OGSdkLogUtil.v("WxPayEntryActivityAbstract  ---> handleMessage --> id : " + msg.arg1);
														if (msg.arg1 == ACCESS_TOKEN_CODE)
														{
															try
															{
																// getString throws if access_token or openid is
																// missing; the catch only logs it, so no user-info
																// request is sent and no observer is told.
																JSONObject json = new JSONObject((String) msg.obj);
																Map<String, Object> map = new HashMap<String, Object>();
																map.put("access_token", json.getString("access_token"));
																map.put("openid", json.getString("openid"));
																getUserInfo(map);
															}
															catch (JSONException e)
															{
																e.printStackTrace();
															}
														}
													}
												};

	/**
	 * The params come from onResp; the reply returns through onReceive under ACCESS_TOKEN_CODE.
	 */
	private void getAccessToken(Map<String, Object> map)
	{
		OGSdkHttp pHttp = new OGSdkHttp(this, ACCESS_TOKEN_CODE);
		pHttp.postData(this, "https://api.weixin.qq.com/sns/oauth2/access_token", map, 15000, 15000);
	}

	/**
	 * The map must carry access_token and openid, as built in mHandler; the reply returns under
	 * USER_INFO_CODE.
	 */
	final void getUserInfo(Map<String, Object> map)
	{
		OGSdkHttp pHttp = new OGSdkHttp(this, USER_INFO_CODE);
		pHttp.postData(this, "https://api.weixin.qq.com/sns/userinfo", map, 15000, 15000);
	}

	/**
	 * Sets only the result code and statement, with no cost, product or game order id.
	 */
	private void payReuslt(int code)
	{
		PayCallBack pPayCallBack = new PayCallBack();
		pPayCallBack.setResult(code + "");
		pPayCallBack.setThranorder(statement);
		OGSdkPayCenter.getInstance().payResult(pPayCallBack);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With appid empty and no cached bundle, getString throws; the catch below swallows it and
		// api is left unset.
		Bundle pBundle = OGSdkCache.create().getmAuthBundle();
		OGSdkLogUtil.d("OGSDK", "wxpay activity..." + (pBundle != null));
		try
		{
			if (appid.equals(""))
			{
				appid = pBundle.getString("appid");
			}
			OGSdkLogUtil.v("appid:" + appid);
			api = WXAPIFactory.createWXAPI(this, appid);
			api.handleIntent(getIntent(), this);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Runs whether or not handling threw.
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onError(int id, int errorCode)
	{
		OGSdkLogUtil.w("WxPayEntryActivityAbstract  ---> onError --> id : " + id + " ,\n errorCode:" + errorCode);
		Observable.getDefault().notifyObservers(Observable.WX_FAILED, OGSdkConstant.ERR_LOGIN_FALL, null);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		// Reuses the api built in onCreate.
		api.handleIntent(intent, this);
	}

	@Override
	public void onReceive(int id, String msg)
	{
		OGSdkLogUtil.v("WxPayEntryActivityAbstract  ---> onReceive --> id : " + id);
		Message message = null;
		switch (id)
		{
		case ACCESS_TOKEN_CODE:
			// The body is passed to mHandler, so parsing and the user-info request run on the
			// looper of the thread that created this activity.
			message = mHandler.obtainMessage();
			message.arg1 = ACCESS_TOKEN_CODE;
			message.obj = msg;
			mHandler.sendMessage(message);
			break;
		case USER_INFO_CODE:
			// With the bundle cleared, a later auth response with no new bundle takes the
			// code-only login path.
			OGSdkCache.create().setmAuthBundle(null);
			Observable.getDefault().notifyObservers(Observable.WX_AUTH_SUCCESS, 0, msg);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTimeOut(int id)
	{
		OGSdkLogUtil.w("WxPayEntryActivityAbstract  ---> onTimeOut --> id : " + id);
		Observable.getDefault().notifyObservers(Observable.WX_FAILED, OGSdkConstant.ERR_LOGIN_TIMEOUT, null);
	}

	@Override
	public void onReq(BaseReq req)
	{
	}

	@Override
	public void onResp(BaseResp resp)
	{
		// 5: pay, 2: share, 1: auth
		if (resp.getType() == 5)
		{
			// ERR_OK maps to PAY_SUCCEE, ERR_USER_CANCEL maps to PAY_ERR_PAYCANCEL, and any other
			// code maps to PAY_ERR_FAIL.
			switch (resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				OGSdkLogUtil.d("lms weixin", "WeixinPay errcode" + "0:" + resp.errCode);
				payReuslt(OGSdkConstant.PAY_SUCCEE);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				OGSdkLogUtil.d("lms weixin", "WeixinPay errcode" + "2:" + resp.errCode);
				payReuslt(OGSdkConstant.PAY_ERR_PAYCANCEL);
				break;
			default:
				OGSdkLogUtil.d("lms weixin", "WeixinPay errcode" + "Default:" + resp.errCode);
				payReuslt(OGSdkConstant.PAY_ERR_FAIL);
				break;
			}
		}
		else if (resp.getType() == 2)
		{
			switch (resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				OGSdkLogUtil.d("WeixinShare" + " Success errcode:" + resp.errCode);
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				OGSdkLogUtil.d("WeixinShare" + "  Cancel errcode:" + resp.errCode);
				break;
			default:
				OGSdkLogUtil.d("WeixinShare" + "  Failed errcode:" + resp.errCode);
				break;
			}
		}
		else if (resp.getType() == 1)
		{
			switch (resp.errCode)
			{
			case BaseResp.ErrCode.ERR_OK:
				// The cast holds because type 1 is an auth response.
				code = ((SendAuth.Resp) resp).code;
				Bundle pBundle = OGSdkCache.create().getmAuthBundle();
				OGSdkLogUtil.v("bundle:" + (pBundle != null));
				if (null != pBundle)
				{
					// The exchange runs only when the bundle's WXAUTH entry equals "WXAUTH"; with
					// any other value no request is made.
					if (pBundle.getString("WXAUTH").equals("WXAUTH"))
					{
						Map<String, Object> params = new HashMap<String, Object>();
						params.put("appid", pBundle.getString("appid"));
						params.put("secret", pBundle.getString("appSecret"));
						params.put("code", code);
						params.put("grant_type", "authorization_code");
						getAccessToken(params);
					}
				}
				else
				{
					OGSdkLogUtil.v("微信授权登录中.....");
					// With no cached bundle, the raw auth code is stored as the user's third
					// digital name and the user is published with WX_LOGIN_SUCCESS.
					OGSdkUser pUser = OGSdkUser.getInstance();
					pUser.init();
					pUser.setThirdDigitalName(code);
					pUser.setCheck(true);
					pUser.setLoginType(loginType);
					Observable.getDefault().notifyObservers(Observable.WX_LOGIN_SUCCESS, 0, pUser);
				}
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				// Both failure branches pass an empty string, while onError and onTimeOut pass
				// null.
				Observable.getDefault().notifyObservers(Observable.WX_FAILED, OGSdkConstant.ERR_LOGIN_CANCLE, "");
				break;
			default:
				OGSdkLogUtil.v("WxPayEntryActivityAbstract  ---> login ---> error --> code : " + resp.errCode);
				Observable.getDefault().notifyObservers(Observable.WX_FAILED, OGSdkConstant.ERR_LOGIN_FALL, "");
				break;
			}
		}
		else
		{
			OGSdkLogUtil.d("lms weixin", "WeixinPay" + " BaseResp getType is:" + resp.getType());
		}
	}

}
