/*
 * Stand-in for the WeChat SDK's BaseResp (com.tencent.mm.sdk): WeChat's answer to a pay (type 5),
 * share (2) or sign-in (1) request, with its error code.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
	public static class ErrCode {
		public static final int ERR_OK = 0;
		public static final int ERR_COMM = -1;
		public static final int ERR_USER_CANCEL = -2;
	}

	public int errCode;

	public abstract int getType();
}
