package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obnevia.insideout.huawei.wxapi.WXPayEntryActivity;
import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.PayUIActivity;
import com.og.unite.shop.bean.OGSDKMall;
import com.og.unite.shop.bean.OGSDKShopData;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class PayUITest {
	/**
	 * Every result the pay center reports, as "code result", in the order it came; result() reads
	 * it by index.
	 */
	final List<String> heard = new ArrayList<String>();

	/** A started SDK with the shop and pay singletons fresh (Robolectric keeps statics between tests). */
	static Activity fresh() throws Exception {
		Activity host = SdkHost.startSdk();
		SdkHost.freshShopAndPay();
		return host;
	}

	/** fresh() with the shop list fetched, as a game does before it sells. */
	static Activity withShopList() throws Exception {
		Activity host = fresh();
		final OGSDKShopData[] got = { null };
		ShopCenter.getInstance().getShopList(host, "player1", "", data -> got[0] = data);
		// Waits until the callback has stored the shop data, so payUI finds the products listed.
		SdkHost.await(() -> got[0]);
		return host;
	}

	/**
	 * The note "order-7" is what the results carry back as their order id, and each call's results
	 * land in heard.
	 */
	PayParams params(Activity host, String desc, String pid) {
		PayParams params = new PayParams();
		params.setActivity(host);
		params.setPayDesc(desc);
		params.setPayExtra(pid);
		params.setPayNote("order-7");
		params.setItems(null);
		params.setPayCenter((code, result) -> heard.add(code + " " + result));
		return params;
	}

	/** The pay screen the host was asked to start, really created. */
	static PayUIActivity openScreen(Activity host) {
		// Each started intent is handed out once, so a second call gives the next one or null.
		Intent intent = shadowOf(host).getNextStartedActivity();
		// setup() takes the screen through create, start and resume.
		PayUIActivity screen = Robolectric.buildActivity(PayUIActivity.class, intent).setup().get();
		// Runs what the screen posted while starting, such as filling its list.
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T view(View root, String name) {
		// Looks views up by id name, so the test needs no R class of the SDK.
		return (T) root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
	}

	String result(int index, String key) throws Exception {
		// The index is 0-based, so 0 waits for the first result.
		String line = SdkHost.await(() -> heard.size() > index ? heard.get(index) : null);
		// The screen's own results are built as text, with the game's extra data put in as it came.
		Matcher value = Pattern.compile("\"" + key + "\":\"([^\"]*)\"").matcher(line);
		// For example "0 {\"thranorder\":\"order-7\"}" gives "0 order-7"; a missing key gives "0 "
		// with a trailing space.
		return line.substring(0, line.indexOf(' ')) + " " + (value.find() ? value.group(1) : "");
	}

	@Test
	public void aListedProductShowsItsPayMethodsAndOkPaysThroughTheChosenChannel() throws Exception {
		Activity host = withShopList();
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gold_300"));
		PayUIActivity screen = openScreen(host);
		View root = screen.getWindow().getDecorView();
		ListView list = view(root, "paytypelist");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) view(list.getAdapter().getView(i, null, list), "text_payname")).getText().toString());
		}
		// The rows follow gold_300's rows in the shop list: SENDSMS, WEIXIN, cartoon_web.
		assertEquals("[SMS, WeChat Pay, Web pay]", names.toString());
		assertEquals("300 gold", ((TextView) view(root, "text_pid")).getText().toString());
		assertEquals("30.0元", ((TextView) view(root, "text_cost_butto_money")).getText().toString());

		// Row 1 is WeChat Pay.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		view(root, "ok").performClick();
		// Reset in the finally, since statics survive between tests and a failed assertion would
		// otherwise leave later tests paid.
		WXAPIFactory.setPaid(true);
		try {
			// Creating the WeChat entry screen the host started delivers the pay's answer, code 0
			// here.
			Robolectric.buildActivity(WXPayEntryActivity.class, SdkHost.await(() -> shadowOf(host).getNextStartedActivity())).create();
			assertEquals("0 order-7", result(0, "thranorder"));
		} finally {
			WXAPIFactory.setPaid(false);
		}
		// The charge form names the chosen channel as payType.
		assertEquals("WEIXIN", new JSONObject(SdkHost.server.lastForm("/charge").get("product")).getString("payType"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theMethodDialogsCancelGives24AndTheServersConfirmDialogsCancelGives61() throws Exception {
		Activity host = withShopList();
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gold_60"));
		// Cancel on the method screen reports 24 with the note as the order id.
		view(openScreen(host).getWindow().getDecorView(), "cancel").performClick();
		assertEquals("24 order-7", result(0, "orderid"));

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		PayParams params = params(host, "player1", "gold_60");
		// The options come as JSON; isShowPayTypeConfirm 1 asks for the server's confirm dialog.
		params.setNotifyUrl("{\"isShowPayTypeConfirm\":1}");
		OGSdkPayCenter.getInstance().payUI(params);
		view(openScreen(host).getWindow().getDecorView(), "ok").performClick();
		// The confirm dialog comes after the loading dialog, once the server's answer is in.
		Dialog confirm = SdkHost.await(() -> ShadowDialog.getLatestDialog() != null && view(ShadowDialog
				.getLatestDialog().getWindow().getDecorView(), "thransdk_pay_msg_tv") != null ? ShadowDialog.getLatestDialog() : null);
		View box = confirm.getWindow().getDecorView();
		// gold_60 costs 6.0, against 30.0 for gold_300.
		assertEquals("您将以6.0元的价格购买此商品。", ((TextView) view(box, "thransdk_pay_msg_tv")).getText().toString());
		view(box, "thransdk_pay_cancel_bt").performClick();
		assertEquals("61 order-7", result(1, "orderid"));
		assertFalse(confirm.isShowing());
	}

	@Test
	public void aFixedPayTypeOrdersAtOnceAndShowsTheServersBuyingTip() throws Exception {
		Activity host = withShopList();
		PayParams params = params(host, "player1", "gold_60");
		// A named pay type skips the method list and orders through that channel at once.
		params.setPayTitle("WEIXIN");
		// alertBuyingTips 1 asks for the toast, and childCurrencyName fills it, giving "You are
		// buying 60 gold".
		params.setNotifyUrl("{\"alertBuyingTips\":1,\"childCurrencyName\":\"60 gold\"}");
		OGSdkPayCenter.getInstance().payUI(params);
		openScreen(host);
		Intent weChat = SdkHost.await(() -> shadowOf(host).getNextStartedActivity());
		View tip = SdkHost.await(() -> ShadowToast.getLatestToast()).getView();
		assertEquals("You are buying 60 gold", ((TextView) view(tip, "text_tips")).getText().toString());
		// WeChat's unpaid answer reaches the game.
		Robolectric.buildActivity(WXPayEntryActivity.class, weChat).create();
		// Without setPaid(true), WeChat's answer gives 3.
		assertEquals("3 order-7", result(0, "thranorder"));
	}

	@Test
	public void anSmsPayWaitsForItsResultAndTimesOutTo310() throws Exception {
		Activity host = withShopList();
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gold_60"));
		view(openScreen(host).getWindow().getDecorView(), "ok").performClick();
		// The screen makes way for the SMS and comes back to wait for its result.
		Intent again = SdkHost.await(() -> shadowOf(host).getNextStartedActivity());
		// isAgain marks the screen that comes back to wait.
		assertTrue(again.getBooleanExtra("isAgain", false));
		Robolectric.buildActivity(PayUIActivity.class, again).setup();
		// Nothing is reported until the SMS result or the timeout.
		assertTrue(heard.isEmpty());
		// Moves the clock on one second per poll until the timeout's result shows.
		String timedOut = SdkHost.await(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return heard.isEmpty() ? null : heard.get(0);
		});
		assertTrue(timedOut, timedOut.startsWith("310 "));
	}

	@Test
	public void anSmsPayCancelledWhileItWaitsGivesOnly24() throws Exception {
		Activity host = withShopList();
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gold_60"));
		View root = openScreen(host).getWindow().getDecorView();
		View cancel = view(root, "cancel");
		view(root, "ok").performClick();
		Robolectric.buildActivity(PayUIActivity.class, SdkHost.await(() -> shadowOf(host).getNextStartedActivity())).setup();
		// The 10 s timeout is armed: a posted Runnable is a message of what 0.
		SdkHost.await(() -> PayUIControl.getInstance().uiHandler.hasMessages(0) ? true : null);
		// This cancel button belongs to the first screen instance.
		cancel.performClick();
		// Eleven seconds pass the 10 s timeout, so a 310 would show if the cancel had not stopped
		// it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals("[24 order-7]", resultsOf(1, "orderid").toString());
		// Only the cancel's result comes, with no 310 after it.
		assertEquals(1, heard.size());
	}

	@Test
	public void badCallsAndProductsWithoutPayMethodsAreRefused() throws Exception {
		Activity host = withShopList();
		// Refused in turn: no activity gives 41, an empty description 42, an unknown product 43.
		OGSdkPayCenter.getInstance().payUI(params(null, "player1", "gold_60"));
		OGSdkPayCenter.getInstance().payUI(params(host, "", "gold_60"));
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "missing"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A product whose rows name no pay group.
		for (OGSDKMall mall : OGSDKShopData.getInstance().getMallList()) {
			if (mall.getProductId().equals("gold_60")) {
				// An empty group key leaves the product with no pay methods, which gives 44.
				mall.setSdkPackageGroupKey("");
			}
		}
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gold_60"));
		// While a plain pay runs.
		OGSdkPayCenter.getInstance().pay(host, "WEIXIN", "player1", "gold_300", "order-8", "", (code, result) -> { });
		// A payUI while a pay runs gives 40.
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gold_300"));
		// Results keep the call order; the first two carry no order id.
		assertEquals("[41 , 42 , 43 order-7, 44 order-7, 40 ]", resultsOf(5, "thranorder").toString());
		// None of these calls started a screen.
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	List<String> resultsOf(int count, String key) throws Exception {
		List<String> results = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			results.add(result(i, key));
		}
		return results;
	}
}
