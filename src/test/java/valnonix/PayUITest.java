package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.charge.PayUIActivity;
import com.og.unite.shop.bean.OGSDKMall;
import com.og.unite.shop.bean.OGSDKShopData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class PayUITest {
	final List<String> heard = new ArrayList<String>();

	/** A started SDK with the shop and pay singletons fresh (Robolectric keeps statics between tests). */
	static Activity fresh() throws Exception {
		Activity host = SdkHost.startSdk();
		Constructor<PayUIControl> control = PayUIControl.class.getDeclaredConstructor();
		control.setAccessible(true);
		Object[][] statics = { { PayUIControl.class, "instance", control.newInstance() },
				{ OGSDKShopData.class, "instance", null }, { ShopCenter.class, "sharedInstance", null },
				{ PayUICenter.class, "instance", null }, { OGSdkPayCenter.class, "mPayCenter", null } };
		for (Object[] s : statics) {
			Field field = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			field.setAccessible(true);
			field.set(null, s[2]);
		}
		return host;
	}

	/** fresh() with the shop list fetched, as a game does before it sells. */
	static Activity withShopList() throws Exception {
		Activity host = fresh();
		final OGSDKShopData[] got = { null };
		ShopCenter.getInstance().getShopList(host, "player1", "", data -> got[0] = data);
		SdkHost.await(() -> got[0]);
		return host;
	}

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
		Intent intent = shadowOf(host).getNextStartedActivity();
		PayUIActivity screen = Robolectric.buildActivity(PayUIActivity.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return screen;
	}

	@SuppressWarnings("unchecked")
	static <T extends View> T view(View root, String name) {
		return (T) root.findViewById(root.getResources().getIdentifier(name, "id", root.getContext().getPackageName()));
	}

	String result(int index, String key) throws Exception {
		String line = SdkHost.await(() -> heard.size() > index ? heard.get(index) : null);
		return line.substring(0, line.indexOf(' ')) + " " + new JSONObject(line.substring(line.indexOf(' ') + 1)).optString(key);
	}

	@Test
	public void theScreenListsTheProductsPayMethodsOkPlacesTheOrderAndCancelGives24() throws Exception {
		Activity host = withShopList();
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gem300"));
		PayUIActivity screen = openScreen(host);
		View root = screen.getWindow().getDecorView();
		ListView list = view(root, "paytypelist");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			names.add(((TextView) view(list.getAdapter().getView(i, null, list), "text_payname")).getText().toString());
		}
		assertEquals("[SMS, WeChat Pay, Web pay]", names.toString());
		assertEquals("300 gems", ((TextView) view(root, "text_pid")).getText().toString());
		assertEquals("30.0元", ((TextView) view(root, "text_cost_butto_money")).getText().toString());

		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		view(root, "ok").performClick();
		JSONObject order = new JSONObject(SdkHost.await(() -> SdkHost.server.lastForm("/charge")).get("product"));
		assertEquals("WEIXIN", order.getString("payType"));
		assertEquals("gem300", order.getString("productid"));

		// A second screen, left through its cancel button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		heard.clear();
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gem60"));
		screen = openScreen(host);
		view(screen.getWindow().getDecorView(), "cancel").performClick();
		assertEquals("24 order-7", result(0, "orderid"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void badCallsAndProductsWithoutPayMethodsAreRefused() throws Exception {
		Activity host = withShopList();
		OGSdkPayCenter.getInstance().payUI(params(null, "player1", "gem60"));
		OGSdkPayCenter.getInstance().payUI(params(host, "", "gem60"));
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "missing"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// A product whose rows name no pay group.
		for (OGSDKMall mall : OGSDKShopData.getInstance().getMallList()) {
			if (mall.getProductId().equals("gem60")) {
				mall.setSdkPackageGroupKey("");
			}
		}
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gem60"));
		// While a plain pay runs.
		OGSdkPayCenter.getInstance().pay(host, "WEIXIN", "player1", "gem300", "order-8", "", (code, result) -> { });
		OGSdkPayCenter.getInstance().payUI(params(host, "player1", "gem300"));
		assertEquals("[41 , 42 , 43 order-7, 44 order-7, 40 ]", resultsOf(5, "thranorder").toString());
		assertEquals(null, shadowOf(host).getNextStartedActivity());
	}

	List<String> resultsOf(int count, String key) throws Exception {
		List<String> results = new ArrayList<String>();
		for (int i = 0; i < count; i++) {
			results.add(result(i, key));
		}
		return results;
	}
}
