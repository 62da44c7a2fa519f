/*
 * Stand-in for the UnionPay SDK's pay page (com.unionpay.uppay.PayActivity): answers at once
 * with the extra "pay_result" ("success" paid, "cancel" not paid). It answers "cancel" unless a
 * test has called setPaid(true).
 */
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
	private static boolean paid;

	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("tn", getIntent().getStringExtra("tn"));
		data.putExtra("pay_result", paid ? "success" : "cancel");
		setResult(RESULT_OK, data);
		finish();
	}
}
