/*
 * Stand-in for the vivo (bbk) payment SDK's pay page (com.bbkmobile.iqoo.payment.PaymentActivity): takes the
 * "payment_params" bundle and answers at once with the extras "pay_result" (true paid) and
 * "transNo". It answers not paid (RESULT_CANCELED) unless a test has called setPaid(true).
 */
package com.bbkmobile.iqoo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle params = getIntent().getBundleExtra("payment_params");
		Intent data = new Intent();
		data.putExtra("transNo", params == null ? null : params.getString("transNo"));
		data.putExtra("pay_result", paid);
		setResult(paid ? RESULT_OK : RESULT_CANCELED, data);
		finish();
	}
}
