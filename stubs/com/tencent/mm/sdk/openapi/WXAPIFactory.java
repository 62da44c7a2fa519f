/*
 * Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk). Its IWXAPI reads WeChat's
 * answer from the intent extras EXTRA_TYPE (1 sign-in, 2 share, 5 pay), EXTRA_ERR_CODE and, for a
 * sign-in, EXTRA_AUTH_CODE. An intent without an error code answers ERR_USER_CANCEL (cancelled);
 * an intent without a type is not WeChat's and is left alone.
 * Billing: sendReq answers a pay request (PayReq) by starting the app's .wxapi.WXPayEntryActivity
 * with a pay answer that is unpaid (ERR_COMM) unless a test has called setPaid(true).
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelpay.PayReq;

public class WXAPIFactory {
	public static final String EXTRA_TYPE = "_wxapi_command_type";
	public static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	public static final String EXTRA_AUTH_CODE = "_wxapi_sendauth_resp_token";
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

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

			@Override
			public boolean sendReq(BaseReq req) {
				if (req instanceof PayReq && ((PayReq) req).checkArgs()) {
					Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
					answer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					answer.putExtra(EXTRA_TYPE, PayReq.TYPE);
					answer.putExtra(EXTRA_ERR_CODE, paid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_COMM);
					context.startActivity(answer);
					return true;
				}
				return false;
			}
		};
	}
}
