package com.og.unite.charge.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.SmsManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.obnevia.insideout.huawei.wxapi.WXPayEntryActivity;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.third.activity.DelegatePayActivity;
import com.og.unite.charge.third.activity.WebViewActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.util.ArrayList;
import java.util.List;

import standin.GameServer;
import testsupport.SdkHost;

/** Each pay channel, from the game's pay call through the stand-in charge server to the game's callback. */
@RunWith(RobolectricTestRunner.class)
public class PayAdaptersTest {
	private final List<String> heard = new ArrayList<String>();
	/**
	 * Index of the next unread answer in heard. next() moves it on, so each answer is returned
	 * only once.
	 */
	private int taken;
	private Activity host;

	@Before
	public void startSdk() throws Exception {
		host = SdkHost.startSdk();
		// The pay center is shared across tests, so it is freed before each one.
		OGSdkPayCenter.getInstance().mPayFinish = true;
	}

	/** Pays one gold_60 with the pay type and gives the game's next answer. */
	private String pay(String payType, String orderId) throws Exception {
		OGSdkPayCenter.getInstance().pay(host, payType, "role", "gold_60", orderId, "ext", (code, result) -> heard.add(code + " " + result));
		return next();
	}

	/** The game's next answer not yet looked at. */
	private String next() throws Exception {
		// Returns null until a new answer arrives, which keeps await polling.
		return SdkHost.await(() -> heard.size() > taken ? heard.get(taken++) : null);
	}

	@Test
	public void smsOrderSendsItsSmsAndTheSentResultDecides() throws Exception {
		// The SMS channel first answers 501 once the SMS is handed to the phone. Paid or failed
		// comes later.
		assertTrue(pay("SENDSMS", "sms-1").startsWith("501 "));
		TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		// The number and the text, which carries the order id, are checked together as one string.
		assertEquals("10658100321 PAY sms-1", sms.getDestinationAddress() + " " + sms.getText());
		// Nothing counts as paid until the sent intent fires. RESULT_OK makes this order paid.
		fireSent(sms, Activity.RESULT_OK);
		String paid = next();
		assertTrue(paid, paid.startsWith("0 ") && paid.contains("\"thranorder\":\"sms-1\""));

		assertTrue(pay("SENDSMS", "sms-2").startsWith("501 "));
		// A failed send ends that order with 3 instead of 0.
		fireSent(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams(), SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertTrue(next().startsWith("3 "));
	}

	/** What the phone does once an SMS has gone or failed: the sent intent, with its result code. */
	private void fireSent(TextSmsParams sms, int resultCode) {
		// The PendingIntent the SDK gave SmsManager. Its saved intent is what the SDK's receiver
		// listens for.
		Intent sent = shadowOf(sms.getSentIntent()).getSavedIntent();
		// Sent as an ordered broadcast so the result code reaches the receiver.
		host.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
	}

	@Test
	public void weChatOrderIsUnpaidUnlessTheStandInIsSetPaid() throws Exception {
		// With the paid flag off, WeChat's answer is unpaid, and the game hears 3.
		assertTrue(payWeChat("wx-1").startsWith("3 "));
		WXAPIFactory.setPaid(true);
		try {
			String paid = payWeChat("wx-2");
			assertTrue(paid, paid.startsWith("0 ") && paid.contains("\"thranorder\":\"wx-2\""));
		} finally {
			// The flag is static, so it is reset in finally. Later tests then start unpaid even if
			// this test fails.
			WXAPIFactory.setPaid(false);
		}
	}

	/** WeChat's answer comes by starting the app's pay entry activity. */
	private String payWeChat(String orderId) throws Exception {
		OGSdkPayCenter.getInstance().pay(host, "WEIXIN", "role", "gold_60", orderId, "ext", (code, result) -> heard.add(code + " " + result));
		// WeChat answers by starting the app's entry activity. The test must create that activity
		// to hand the answer on.
		Intent answer = SdkHost.await(() -> shadowOf(host).getNextStartedActivity());
		assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
		Robolectric.buildActivity(WXPayEntryActivity.class, answer).create();
		return next();
	}

	@Test
	public void webOrderPaysThroughDelegateAndWebView() throws Exception {
		OGSdkPayCenter.getInstance().pay(host, "CARTOON_WEB", "role", "gold_60", "web-1", "ext", (code, result) -> heard.add(code + " " + result));
		Intent delegate = SdkHost.await(() -> shadowOf(host).getNextStartedActivity());
		DelegatePayActivity payActivity = Robolectric.buildActivity(DelegatePayActivity.class, delegate).create().get();
		// DelegatePayActivity opens the pay page for a result. The request code is what ties that
		// result back to it.
		IntentForResult page = shadowOf(payActivity).getNextStartedActivityForResult();
		assertEquals(OGSdkWebPay.REQUEST_CODE, page.requestCode);

		WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, page.intent).create().get();
		// The WebView sits two levels below the content view, inside a container.
		WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		String payUrl = shadowOf(view).getLastLoadedUrl();
		assertTrue(payUrl, payUrl.contains("/webPay?statement=web-1"));
		// Loading the success URL mimics the page finishing payment. The client catches it and
		// closes the page.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, GameServer.BASE + "/webPay/orderSuccess?statement=web-1");
		SdkHost.await(() -> web.isFinishing() ? web : null);

		// Robolectric does not pass results between activities, so the page's result is given to
		// the delegate by hand.
		shadowOf(payActivity).receiveResult(page.intent, shadowOf(web).getResultCode(), shadowOf(web).getResultIntent());
		String paid = next();
		assertTrue(paid, paid.startsWith("0 ") && paid.contains("\"thranorder\":\"web-1\""));
	}
}
