/*
 * Launches a channel's pay screen from its intent's payment_params, request_code and PayTag
 * extras, then passes that screen's result on. onCreate reads the extras and calls invokeRequest,
 * which picks the launch by tag. When the launched screen returns, onActivityResult hands the
 * result to the channel object that ThirdFactory gives for the same tag, then closes. payTag is
 * the only state and links the two steps.
 */
package com.og.unite.charge.third.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.og.sdk.util.log.OGSdkLogUtil;
import com.og.unite.common.OGSdkStringUtil;
import com.og.unite.main.OGSdkThran;
import com.og.unite.third.OGSdkIThird;
import com.umpay.quickpay.UmpPayInfoBean;
import com.umpay.quickpay.UmpayQuickPay;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import valnonix.ThirdFactory;

public class DelegatePayActivity extends Activity 
{
	/**
	 * Compared case-insensitively against the channel tags.
	 */
	private String payTag;
	
	public void invokeRequest(Bundle paymentParams, int requestCode) 
	{
		OGSdkLogUtil.d("OGSDK","payTag = "+payTag+"[invokeRequest] bundle == "+paymentParams.toString());
		// With no tag nothing is launched.
		if(payTag == null) return;
		if(payTag.equalsIgnoreCase("umpaybank"))
		{  
			// Both bank tags take the transaction number from transNo; only this call passes
			// requestCode on.
			UmpayQuickPay.requestPayWithBind(this, paymentParams.getString("transNo"), null, null, null, new UmpPayInfoBean(), requestCode);
		}
		else if(payTag.equalsIgnoreCase("unionpaybank"))
		{
			String transNo = paymentParams.getString("transNo");
			String mode = paymentParams.getString("mode");
			UPPayAssistEx.startPayByJAR(this, PayActivity.class,null, null,transNo, mode);
		}
		else if(payTag.equalsIgnoreCase("new_vivo"))
		{
			Intent pIntent = new Intent();
			// Each vivo tag forwards the whole bundle, unchanged under payment_params, to its own
			// PaymentActivity.
			pIntent.setClass(this, com.bbk.payment.PaymentActivity.class);
			pIntent.putExtra("payment_params", paymentParams);
			startActivityForResult(pIntent, requestCode);
		}
		else if(payTag.equalsIgnoreCase("vivodanji"))
		{
			Intent pIntent = new Intent();
			pIntent.setClass(this, com.bbkmobile.iqoo.payment.PaymentActivity.class);
			pIntent.putExtra("payment_params", paymentParams);
			startActivityForResult(pIntent, requestCode);
		}
		else if(payTag.equalsIgnoreCase("migureadrdo"))
		{
			// All three web tags open WebViewActivity with payUrl, as the default does.
			Intent pIntent = new Intent(this, WebViewActivity.class);
			pIntent.putExtra("payUrl", paymentParams.getString("payUrl"));		
			startActivityForResult(pIntent, requestCode);
		}else if(payTag.equalsIgnoreCase("cartoon_web_mon")){
			Intent pIntent = new Intent(this, WebViewActivity.class);
			pIntent.putExtra("payUrl", paymentParams.getString("payUrl"));
			startActivityForResult(pIntent, requestCode);
		}else if(payTag.equalsIgnoreCase("cartoon_web")){
			Intent pIntent = new Intent(this, WebViewActivity.class);
			pIntent.putExtra("payUrl", paymentParams.getString("payUrl"));
			startActivityForResult(pIntent, requestCode);
		}

		else
		{
			// An unknown tag opens the page only if payUrl is non-empty; otherwise nothing is
			// started.
			if(!OGSdkStringUtil.isEmpty(paymentParams.getString("payUrl"))){
				OGSdkLogUtil.d("OGSDK", "[invokeRequest] default = "+paymentParams.getString("payUrl"));
				Intent pIntent = new Intent(this, WebViewActivity.class);
				pIntent.putExtra("payUrl", paymentParams.getString("payUrl"));
				startActivityForResult(pIntent, requestCode);
			}
			
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// The result is passed on with the requestCode handed to the launch, and the channel is
		// looked up through OGSdkThran.activity.
		if(payTag != null)
		{
			OGSdkLogUtil.d("OGSDK","[DelegatePayActivity][onActivityResult] requestCode==what== "+requestCode+"//resultCode == "+resultCode+"//data == "+data);
			OGSdkIThird third = ThirdFactory.getThird(OGSdkThran.activity, payTag);
			if(third != null)
			{
				OGSdkLogUtil.d("OGSDK","third != null");
				third.onActivityResult(requestCode, resultCode, data);
			}
		}
		// Closes whether or not a channel was found.
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent pIntent = getIntent();
		Bundle paymentParams = pIntent.getBundleExtra("payment_params");
		// A missing request_code becomes 0.
		int requestCode = pIntent.getIntExtra("request_code", 0);
        payTag = pIntent.getStringExtra("PayTag");
		OGSdkLogUtil.d("OGSDK","onCreate-->request_code = "+requestCode +"  payTag="+payTag);
		invokeRequest(paymentParams, requestCode);
		
	}
}
