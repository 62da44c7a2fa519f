/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk). Its IWXAPI reads WeChat's
 * answer from the intent extras EXTRA_TYPE (1 sign-in, 2 share, 5 pay), EXTRA_ERR_CODE and, for a
 * sign-in, EXTRA_AUTH_CODE. An intent without an error code answers ERR_USER_CANCEL (cancelled);
 * an intent without a type is not WeChat's and is left alone.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";

	public static IWXAPI createWXAPI(Context context, final String appId) {
		return new IWXAPI() {
			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				if (intent == null || handler == null || !intent.hasExtra(EXTRA_TYPE)) {
					return false;
				}
				final int type = intent.getIntExtra(EXTRA_TYPE, 0);
				BaseResp resp;
				if (type == SendAuth.TYPE) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.code = intent.getStringExtra(EXTRA_AUTH_CODE);
					resp = auth;
				} else {
					resp = new BaseResp() {
						@Override
						public int getType() {
							return type;
						}
					};
				}
				resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, BaseResp.ErrCode.ERR_USER_CANCEL);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
