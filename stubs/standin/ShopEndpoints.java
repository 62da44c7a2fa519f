/*
 * Part of the stand-in game server (see GameServer): the shop list (/shopList) and product info
 * (/productInfo). A small catalogue of products, each offered through the pay methods of one
 * order-number group; the answers are made from what the request asks for.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Locale;

final class ShopEndpoints {
	/** id, name, order-number group, product type; the price is the charge server's (PayEndpoints). */
	private static final String[][] PRODUCTS = {
			{ "gold_60", "60 gold", "1", "coin" },
			{ "gold_300", "300 gold", "2", "coin" },
			{ "vip_month", "Monthly card", "3", "baoyue" } };
	/** pay method (the channel's SdkPackageKey), pay group key, pay group title. */
	private static final String[][] METHODS = {
			{ "SENDSMS", "sms_group", "SMS" },
			{ "WEIXIN", "wx_pay", "WeChat Pay" },
			{ "cartoon_web", "web", "Web pay" } };

	private ShopEndpoints() {
	}

	static void register(GameServer server) {
		// The shop list of an app: every product with each pay method the request's sdkPackageKeys
		// ("A|B|") names, or with all of them when it names none; CheckMd5 is the list's md5.
		server.on("/shopList", form -> {
			String appId = form.getOrDefault("appId", "");
			if (appId.isEmpty() || !"shop".equals(form.get("shopType"))) {
				return "{\"Status\":3,\"Msg\":\"unknown app or shop type\"}";
			}
			String keys = form.getOrDefault("sdkPackageKeys", "").toUpperCase(Locale.US);
			JSONArray list = new JSONArray();
			int index = 0;
			for (String[] product : PRODUCTS) {
				for (String[] method : METHODS) {
					if (keys.isEmpty() || Arrays.asList(keys.split("\\|")).contains(method[0].toUpperCase(Locale.US))) {
						list.put(row(product, method, index++));
					}
				}
			}
			return new JSONObject().put("Status", 1).put("UserId", form.getOrDefault("userId", ""))
					.put("CheckMd5", md5(appId + list)).put("ProductList", list).toString();
		});
		// The products of one type ("ptype"); the SDK signs with md5("baoyue" + imsi).
		server.on("/productInfo", form -> {
			String imsi = form.getOrDefault("imsi", "");
			if (!md5("baoyue" + imsi).equals(form.get("sign"))) {
				return "{\"result\":2,\"msg\":\"bad sign\"}";
			}
			String type = form.getOrDefault("ptype", "");
			JSONArray products = new JSONArray();
			for (String[] product : PRODUCTS) {
				if (product[3].equals(type)) {
					products.put(new JSONObject().put("ProductId", product[0]).put("ProductName", product[1])
							.put("Price", PayEndpoints.PRICES.get(product[0])));
				}
			}
			return new JSONObject().put("result", products.length() > 0 ? 0 : 1).put("ptype", type)
					.put("rolename", form.getOrDefault("rolename", "")).put("products", products).toString();
		});
	}

	private static JSONObject row(String[] product, String[] method, int index) throws Exception {
		double price = PayEndpoints.PRICES.get(product[0]);
		JSONObject row = new JSONObject().put("ProductId", product[0]).put("ProductName", product[1])
				.put("ProductDesc", product[1]).put("ProductDetails", "").put("ProductQuick", "")
				.put("ProductIndex", index).put("ProductCustom", "").put("Price", price)
				.put("ChargeNum", (int) price * 10).put("ChargeType", 1).put("IsQuickPay", 0)
				.put("ImgUrl", "").put("SdkPackageId", index + 1).put("SdkPackageKey", method[0])
				.put("SdkPackageTitle", method[2]).put("SdkPackageNote", "").put("SdkPackageIndex", index)
				.put("SdkPackageImgUrl", "img/" + method[1] + ".png");
		// The pay group fields; MallDataParser reads them when SdkPackageTag is there.
		return row.put("SdkPackageTag", 0).put("OrderNum", Integer.parseInt(product[2]))
				.put("SdkPackageGroupKey", method[1]).put("SdkPackageGroupTitle", method[2]).put("ProductTag", 0)
				.put("IsSpecificSdkPackage", false).put("SdkPackageExtraPresentedDesc", "")
				.put("ProductExtraPresentedDesc", "").put("Menu", 0).put("SecondMenu", "").put("SecondMenuOrder", 0)
				.put("CodeRatio", 1).put("RoomNum", "").put("DescSeven", "").put("DescEight", "")
				.put("DescNine", "").put("DescTen", "");
	}

	static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
