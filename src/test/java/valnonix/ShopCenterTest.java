package valnonix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.og.unite.shop.bean.OGSDKMall;
import com.og.unite.shop.bean.OGSDKShopData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class ShopCenterTest {

	/**
	 * One "productId/packageKey/orderNum" line per mall row, such as "gold_300/WEIXIN/2", so lists
	 * compare as text.
	 */
	static List<String> rows(OGSDKShopData data) {
		List<String> rows = new ArrayList<String>();
		for (OGSDKMall mall : data.getMallList()) {
			rows.add(mall.getProductId() + "/" + mall.getSdkPackageKey() + "/" + mall.getOrderNum());
		}
		return rows;
	}

	@Test
	public void theShopListAndProductInfoComeFromTheServer() throws Exception {
		Activity activity = PayUITest.fresh();
		final OGSDKShopData[] got = { null };
		ShopCenter.getInstance().getShopList(activity, "player1", "", data -> got[0] = data);
		OGSDKShopData shop = SdkHost.await(() -> got[0]);
		// getShopList fills the shared OGSDKShopData instance and hands that back.
		assertEquals(OGSDKShopData.getInstance(), shop);
		assertEquals(1, shop.getStatus());
		List<String> rows = rows(shop);
		// Nine rows: a product has one row per pay channel, as gold_300's three show.
		assertEquals(9, rows.size());
		assertEquals("[gold_300/SENDSMS/2, gold_300/WEIXIN/2, gold_300/cartoon_web/2]", rows.subList(3, 6).toString());
		assertEquals("player1", SdkHost.server.lastForm("/shopList").get("userId"));
		assertEquals("img/sms_group.png", shop.getMallList().get(0).getSdkPackageImgUrl());

		// A request of its own fills an instance of its own.
		final OGSDKShopData[] own = { null };
		ShopRequest request = new ShopRequest();
		request.setShopCenter(data -> own[0] = data);
		new ShopDataCenter(activity).requestShopList(request);
		assertEquals(rows, rows(SdkHost.await(() -> own[0])));
		// Both requests get the same list, with the same md5.
		assertEquals(shop.getCheck_md5_shopdata(), own[0].getCheck_md5_shopdata());

		final String[] info = { null };
		ShopCenter.getInstance().fetchProductInfo(activity, null, "hero", result -> info[0] = result);
		JSONObject answer = new JSONObject(SdkHost.await(() -> info[0]));
		assertEquals(0, answer.getInt("result"));
		assertEquals("vip_month", answer.getJSONArray("products").getJSONObject(0).getString("ProductId"));
		// The answer carries back the role name asked for.
		assertEquals("hero", answer.getString("rolename"));
	}

	@Test
	public void aTimedOutListReportsStatus1004() throws Exception {
		Activity activity = PayUITest.fresh();
		final int[] status = { 0, 0 };
		ShopCenter.getInstance().getShopList(activity, "player1", "", data -> status[0] = data.getStatus());
		// The request waits on the main looper; the center's own timeout answers first.
		ShopCenter.getInstance().onTimeOut(41001);
		ShopRequest request = new ShopRequest();
		// Keeps only the first status, so a later answer cannot overwrite the timeout's.
		request.setShopCenter(data -> status[1] = status[1] == 0 ? data.getStatus() : status[1]);
		ShopDataCenter center = new ShopDataCenter(activity);
		center.requestShopList(request);
		// The timeout is given the request's own httpType.
		center.onTimeOut(request.getConfig().httpType);
		assertEquals("[1004, 1004]", java.util.Arrays.toString(status));
	}
}
