/*
 * Part of the stand-in game server (see GameServer): the charge endpoint that OGSdkPayCenter posts
 * orders to (on the primary and on the backup charge address) and the web pay page it hands out.
 * The orders it takes are kept for this process, by role, for the pay history (ServiceEndpoints).
 */
package standin;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

final class PayEndpoints {
	/** The charge server's price list: product id -> price of one unit (yuan). */
	static final Map<String, Double> PRICES = new LinkedHashMap<>();

	static {
		PRICES.put("gold_60", 6.0);
		PRICES.put("gold_300", 30.0);
		PRICES.put("vip_month", 12.0);
	}

	/** Role -> the orders taken for it: product, count, cost, pay type, order id and time. */
	static final Map<String, List<JSONObject>> ORDERS = new ConcurrentHashMap<>();

	private PayEndpoints() {
	}

	static void register(GameServer server) {
		server.on("/charge", PayEndpoints::charge);
		server.on("/chargeBackup", PayEndpoints::charge);
		// The web pay page: its pay link goes to an orderSuccess address, which WebViewActivity takes as paid.
		server.on("/webPay", form -> "<html><body><p>" + form.get("statement") + ": " + form.get("cost")
				+ "</p><a href=\"" + GameServer.BASE + "/webPay/orderSuccess?statement="
				+ URLEncoder.encode(form.getOrDefault("statement", ""), StandardCharsets.UTF_8) + "\">pay</a></body></html>");
		server.on("/webPay/orderSuccess", form -> "<html><body>paid " + form.get("statement") + "</body></html>");
	}

	/**
	 * Places the order of the form's "product" JSON: result 0 with its pay type, the order id as
	 * statement, the cost (price x count) and what its channel needs; result 1 for a product the
	 * price list lacks.
	 */
	static String charge(Map<String, String> form) throws Exception {
		JSONObject order = new JSONObject(form.get("product"));
		String payType = order.getString("payType");
		String orderId = order.optString("orderId");
		String payExData = order.optString("payExData");
		JSONObject answer = new JSONObject().put("payType", payType).put("statement", orderId)
				.put("clientExData", payExData.startsWith("{") ? payExData : "null");
		Double price = PRICES.get(order.optString("productid"));
		if (price == null) {
			return answer.put("result", 1).put("cost", 0).toString();
		}
		int count = Math.max(1, order.optInt("count", 1));
		double cost = price * count;
		answer.put("result", 0).put("cost", cost);
		ORDERS.computeIfAbsent(order.optString("roleName"), role -> new CopyOnWriteArrayList<>()).add(new JSONObject()
				.put("productId", order.optString("productid")).put("count", count).put("cost", cost).put("payType", payType)
				.put("orderId", orderId).put("time", System.currentTimeMillis()));
		String appId = order.optString("appId");
		if (payType.equals("SENDSMS")) {
			// One SMS pays one unit: a single one, or a group of count SMS
			String number = "10658" + appId;
			if (count == 1) {
				answer.put("sendCode", number).put("payCode", "PAY " + orderId);
			} else {
				JSONArray infos = new JSONArray();
				for (int i = 0; i < count; i++) {
					infos.put(new JSONObject().put("sendCode", number).put("payCode", "PAY " + orderId + " " + (i + 1)).put("delay", 0));
				}
				answer.put("group", true).put("payInfos", infos);
			}
		} else if (payType.equals("WEIXIN")) {
			// The order placed with WeChat, signed as WeChat's pay request expects
			String wxAppId = "wx" + appId;
			String prepayId = "wx" + md5(orderId).substring(0, 24);
			String nonce = md5(orderId + System.nanoTime()).substring(0, 16);
			String time = String.valueOf(System.currentTimeMillis() / 1000);
			// WeChat's APP pay sign adds "&key=" and the merchant's API key to these sorted fields
			// before the MD5. This stub hashes the fields alone, so the sign matches only a client
			// that leaves the key out as well.
			answer.put("thirdAppId", wxAppId).put("thirdStatement", prepayId).put("partnerId", appId)
					.put("package", "Sign=WXPay").put("nonceStr", nonce).put("timeStamp", time)
					.put("sign", md5("appid=" + wxAppId + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=" + appId
							+ "&prepayid=" + prepayId + "&timestamp=" + time).toUpperCase());
		} else if (payType.equals("CARTOON_WEB")) {
			answer.put("payUrl", GameServer.BASE + "/webPay?statement=" + URLEncoder.encode(orderId, StandardCharsets.UTF_8)
					+ "&cost=" + cost);
		}
		return answer.toString();
	}

	private static String md5(String text) throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
		return String.format("%032x", new BigInteger(1, digest));
	}
}
