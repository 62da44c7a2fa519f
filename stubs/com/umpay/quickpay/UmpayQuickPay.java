/*
 * Stand-in for the Umpay quick-pay SDK (com.umpay.quickpay): requestPayWithBind opens the pay page
 * (this activity) for the trade, and the page answers the caller's onActivityResult with the
 * extras "umpResultCode" and "umpResultMessage" ("0000" paid, "1001" cancelled). It answers
 * cancelled unless a test has called setPaid(true).
 */
package com.umpay.quickpay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmpayQuickPay extends Activity {
	public static final String EXTRA_TRADE_NO = "tradeNo";
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static void requestPayWithBind(Activity activity, String tradeNo, String cardType, String bankName,
			String userId, UmpPayInfoBean payInfo, int requestCode) {
		Intent intent = new Intent(activity, UmpayQuickPay.class);
		intent.putExtra(EXTRA_TRADE_NO, tradeNo);
		intent.putExtra("payInfo", payInfo);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra(EXTRA_TRADE_NO, getIntent().getStringExtra(EXTRA_TRADE_NO));
		data.putExtra("umpResultCode", paid ? "0000" : "1001");
		data.putExtra("umpResultMessage", paid ? "paid" : "cancelled");
		setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
