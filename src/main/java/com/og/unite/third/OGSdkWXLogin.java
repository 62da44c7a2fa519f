package com.og.unite.third;

import android.app.Activity;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.charge.third.WXPayEntryActivityAbstract;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OGSdkUser;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.share.Observable;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * WeChat login (channel "wxlogin"; OGSdkThirdLogin's result-7 path logs in again through it for
 * login type 381). addLoginView sends a WeChat auth request with the app id of its "wxlogin" module
 * in "pro"; WeChat answers through the app's entry activity (WXPayEntryActivityAbstract), whose
 * Observable events this adapter follows while a login runs: WX_LOGIN_SUCCESS binds the WeChat
 * account to the game with bindOurgame at the module's loginUrl, WX_FAILED ends the login with
 * its code.
 */
public class OGSdkWXLogin extends OGSdkThirdLogin implements Observable.Observer {
	public static final int LOGIN_TYPE_WX = 381;

	private String mAppId = "";

	@Override
	public void init(String config) {
		super.init(config);
		try {
			JSONObject json = new JSONObject(config);
			mAppId = json.optString("appId");
			mLoginUrl = json.optString("loginUrl");
		} catch (Exception e) {
			OGSdkLogUtil.w("OGSdkWXLogin-->init err = " + e);
		}
	}

	@Override
	public void addLoginView() {
		super.addLoginView();
		mLoginType = LOGIN_TYPE_WX;
		// Set before the request, so the entry activity has this app id and login type when WeChat
		// answers.
		WXPayEntryActivityAbstract.appid = mAppId;
		WXPayEntryActivityAbstract.loginType = mLoginType;
		// Added before sendReq so an answer that comes at once is not missed; removed again if
		// sendReq fails.
		Observable.getDefault().addObserver(this);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		// WeChat returns state unchanged with its answer.
		req.state = OGSdkUser.getInstance().getmSessionID();
		OGSdkLogUtil.d("OGSdkWXLogin-->addLoginView appId = " + mAppId);
		if (!WXAPIFactory.createWXAPI(mActivity, mAppId).sendReq(req)) {
			Observable.getDefault().deleteObserver(this);
			loginResult(OGSdkConstant.ERR_LOGIN_UNKNOW);
		}
	}

	/** Switch user: a new WeChat sign-in, whose user or error answers the switch callback. */
	@Override
	public void switchUserCallback(Activity activity, OGSdkIUCenter loginCallback) {
		super.switchUserCallback(activity, loginCallback);
		setActivity(activity);
		addLoginView();
	}

	@Override
	public void update(int event, int code, Object data) {
		OGSdkLogUtil.d("OGSdkWXLogin-->update event = " + event + " code = " + code);
		if (event == Observable.WX_LOGIN_SUCCESS) {
			// Removed first in both cases, so one login ends once; WX_AUTH_SUCCESS leaves the
			// observer in place.
			Observable.getDefault().deleteObserver(this);
			bindOurgame(mLoginUrl);
		} else if (event == Observable.WX_FAILED) {
			Observable.getDefault().deleteObserver(this);
			loginResult(code);
		}
	}
}
