package com.og.unite.shop.bean;

import static org.junit.Assert.assertEquals;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OGSDKShopDataTest {

	/**
	 * Builds a row with every field set. Text fields hold "key-pid", so rows stay distinguishable.
	 */
	private static JSONObject row(String pid, String payKey, String groupKey, int orderNum) throws Exception {
		JSONObject row = new JSONObject();
		for (String key : new String[] { "ProductName", "ProductDesc", "ProductDetails", "ProductQuick", "ProductCustom",
				"ImgUrl", "SdkPackageTitle", "SdkPackageNote", "SdkPackageGroupTitle", "SdkPackageExtraPresentedDesc",
				"ProductExtraPresentedDesc", "SecondMenu", "RoomNum", "DescSeven", "DescEight", "DescNine", "DescTen" }) {
			row.put(key, key + "-" + pid);
		}
		for (String key : new String[] { "ProductIndex", "ChargeNum", "ChargeType", "IsQuickPay", "SdkPackageId",
				"SdkPackageIndex", "SdkPackageTag", "ProductTag", "Menu", "SecondMenuOrder", "CodeRatio" }) {
			// All number fields are 1, and only the arguments vary between rows.
			row.put(key, 1);
		}
		row.put("IsSpecificSdkPackage", false);
		row.put("ProductId", pid).put("Price", 6).put("SdkPackageKey", payKey).put("SdkPackageGroupKey", groupKey)
				.put("OrderNum", orderNum);
		return row;
	}

	private static String list(String md5, JSONObject... rows) throws Exception {
		// Each test passes its own CheckMd5, so the stored md5 shows which list is current.
		return new JSONObject().put("Status", 1).put("CheckMd5", md5).put("ProductList", new JSONArray(rows)).toString();
	}

	private static List<String> keys(List malls) {
		List<String> keys = new ArrayList<String>();
		for (Object mall : malls) {
			keys.add(((OGSDKMall) mall).getSdkPackageKey());
		}
		return keys;
	}

	@Test
	public void payMethodsOfAProductAreItsOrderGroupOnePerPayGroup() throws Exception {
		OGSDKShopData shop = OGSDKShopData.getInstance();
		// gem has four pay rows. SENDSMS and MMSMS share sms_group, and OLD has an empty group
		// key.
		shop.setData(list("m1", row("gem", "WEIXIN", "wx_pay", 7), row("gem", "SENDSMS", "sms_group", 7),
				row("gem", "MMSMS", "sms_group", 7), row("gem", "OLD", "", 7), row("coin", "ALIPAY2", "alipay_group", 8)));

		List gem = shop.getMallByPid("gem");
		assertEquals("7", shop.getGroup(gem));
		// One pay method per group, keeping the first row, so MMSMS falls out behind SENDSMS. OLD
		// has no group and stays.
		assertEquals("[WEIXIN, SENDSMS, OLD]", keys(shop.getPayTypeMerge(shop.getGroup(gem))).toString());
		assertEquals("7", shop.getShopBySdkPackageGroupKey(gem));
		// An unknown product gives an empty list, not null or an error.
		assertEquals("[]", keys(shop.getPayTypeMerge(shop.getGroup(shop.getMallByPid("none")))).toString());
		// The integer price 6 is read back as a float.
		assertEquals(6.0f, ((OGSDKMall) gem.get(0)).getPrice(), 0f);
	}

	@Test
	public void aFailedAnswerKeepsTheLastGoodListAndOwnInstancesKeepTheirOwnRows() throws Exception {
		OGSDKShopData shop = OGSDKShopData.getInstance();
		String good = list("m2", row("gem", "WEIXIN", "wx_pay", 7));
		shop.setData(good);
		// A failed status is recorded but replaces neither the last good list nor its md5.
		shop.setData("{\"Status\":\"1004\"}");
		assertEquals(1004, shop.getStatus());
		assertEquals(good, shop.getNewData());
		assertEquals("m2", shop.getCheck_md5_shopdata());

		// A separate instance parses its own rows and leaves the shared instance's list alone.
		OGSDKShopData own = new OGSDKShopData();
		own.setResultJson(list("m3", row("coin", "ALIPAY2", "alipay_group", 8), row("ring", "WEIXIN", "wx_pay", 9)));
		assertEquals(2, own.getMallList().size());
		assertEquals("[WEIXIN]", keys(shop.getMallList()).toString());
		// Rows given through setResultJson leave getNewData empty.
		assertEquals("", own.getNewData());
	}
}
