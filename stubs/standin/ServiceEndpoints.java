/*
 * Part of the stand-in game server (see GameServer): the account-service endpoints (binding, password,
 * display name, verification code, pay history, role name, server info, user info, guest check, net
 * phone). Each answer is computed from the request; signs are checked as the server does, with the app
 * keys and sign keys it shares with the SDK. What the server learns (codes sent, bound phones, names,
 * profiles) is kept in memory for the life of the process.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceEndpoints {
	/** The apps the server knows: app id -> app key (the host's OG_APPID and OG_APPKEY). */
	private static final Map<String, String> APP_KEYS = Map.of("100321", "a7f3c9e2b81d4f60");
	/** The id the SDK itself asks server info with. */
	private static final String SDK_CLIENT = "sdk_client";
	/** Sign keys shared with the SDK, as its requests use them. */
	private static final String SIGN_KEY = "YOUR_SIGN_KEY";
	private static final String SALT = "SIGN_SALT_PLACEHOLDER";
	private static final String NICKNAME_KEY = "RANDOM_NICKNAME_SIGN_KEY";
	private static final String FRIEND_SALT = "FRIEND_LIST_TOKEN_SALT";
	/** Verification codes one number, and one device, may get. */
	private static final int NUMBER_CODE_LIMIT = 3;
	private static final int DEVICE_CODE_LIMIT = 10;

	private static final Map<String, String> codes = new ConcurrentHashMap<>();
	private static final Map<String, Integer> numberCodeCount = new ConcurrentHashMap<>();
	private static final Map<String, Integer> deviceCodeCount = new ConcurrentHashMap<>();
	private static final Map<String, String> phoneOwners = new ConcurrentHashMap<>();
	private static final Set<String> accountMacs = ConcurrentHashMap.newKeySet();
	private static final Map<String, String> displayNames = new ConcurrentHashMap<>();
	private static final Map<String, String> roleNames = new ConcurrentHashMap<>();
	private static final Map<String, JSONObject> profiles = new TreeMap<>();

	private ServiceEndpoints() {
	}

	/** The verification code last sent to a number by SMS (what the phone's owner reads), or null. */
	public static String sentCode(String mobile) {
		return codes.get(mobile);
	}

	static void register(GameServer server) {
		server.on("/bind", ServiceEndpoints::bind);
		server.on("/unbind", ServiceEndpoints::unbind);
		server.on("/queryBind", ServiceEndpoints::queryBind);
		server.on("/identify", ServiceEndpoints::identify);
		server.on("/changePassword", ServiceEndpoints::changePassword);
		server.on("/changePasswordBackup", ServiceEndpoints::changePassword);
		server.on("/displayName", ServiceEndpoints::displayName);
		server.on("/payList", ServiceEndpoints::payList);
		server.on("/payListBackup", ServiceEndpoints::payList);
		server.on("/createRoleName", ServiceEndpoints::createRoleName);
		server.on("/serverInfo", ServiceEndpoints::serverInfo);
		server.on("/serverInfoBackup", ServiceEndpoints::serverInfo);
		server.on("/oauth/getUserInfo", form -> userInfo(form, false));
		server.on("/oauth/setUserInfo", form -> userInfo(form, true));
		server.on("/oauth/upload", ServiceEndpoints::uploadIcon);
		server.on("/oauth/relation", ServiceEndpoints::friendList);
		server.on("/oauth/getRandomNickName.action", ServiceEndpoints::randomNickName);
		server.on("/sdk-thran-server/json/isGuestUserForMac.action", ServiceEndpoints::isGuestUser);
		server.on("/getNetPhone", ServiceEndpoints::netPhone);
	}

	/** Binds a guest to an account (guestName given) or a phone to an account (with its code). */
	private static String bind(Map<String, String> form) throws Exception {
		JSONObject bind = new JSONObject(form.getOrDefault("bind", "{}"));
		String user = bind.optString("username");
		String phone = bind.optString("phone");
		JSONObject answer = new JSONObject().put("username", user);
		if (!signed(form.get("bind"), APP_KEYS.get(bind.optString("appId")), form.get("sign"))) {
			return answer.put("result", 6).toString();
		}
		if (user.isEmpty()) {
			return answer.put("result", 4).toString();
		}
		if (bind.has("guestName")) {
			// The guest's device now belongs to an account.
			if (!bind.optString("mac").isEmpty()) {
				accountMacs.add(bind.optString("mac"));
			}
			return answer.put("result", 0).put("guestName", bind.optString("guestName")).toString();
		}
		if (!bind.optString("validateMess").equals(codes.get(phone))) {
			return answer.put("result", 1).toString();
		}
		String owner = phoneOwners.get(phone);
		if (owner != null && !owner.equals(user)) {
			return answer.put("result", 2).toString();
		}
		if (owner == null && phoneOwners.containsValue(user)) {
			return answer.put("result", 3).toString();
		}
		phoneOwners.put(phone, user);
		codes.remove(phone);
		return answer.put("result", 0).put("phone", phone).toString();
	}

	private static String unbind(Map<String, String> form) throws Exception {
		JSONObject info = new JSONObject(form.getOrDefault("info", "{}"));
		String phone = info.optString("phone");
		if (!signed(form.get("info"), SIGN_KEY, form.get("sign")) || phone.isEmpty()) {
			return result(3);
		}
		if (!info.optString("validateMess").equals(codes.get(phone))) {
			return result(4);
		}
		if (!info.optString("roleName").equals(phoneOwners.get(phone))) {
			return result(2);
		}
		phoneOwners.remove(phone);
		codes.remove(phone);
		return new JSONObject().put("result", 0).put("phone", phone).toString();
	}

	private static String queryBind(Map<String, String> form) throws Exception {
		String phone = form.getOrDefault("phone", "");
		if (phone.isEmpty()) {
			return result(3);
		}
		if (!md5(phone + SIGN_KEY).toUpperCase().equals(form.get("sign"))) {
			return result(2);
		}
		return new JSONObject().put("result", phoneOwners.containsKey(phone) ? 0 : 1).put("phone", phone).toString();
	}

	/** Sends a verification code to the number, within the limits per number and per device. */
	private static String identify(Map<String, String> form) throws Exception {
		JSONObject info = new JSONObject(form.getOrDefault("info", "{}"));
		String mobile = info.optString("mobile");
		String device = info.optString("key");
		JSONObject answer = new JSONObject().put("mobile", mobile);
		if (!signed(form.get("info"), SALT, form.get("sign")) || !mobile.matches("1\\d{10}")) {
			return answer.put("result", 3).put("mrLimit", 0).put("mrLimitType", 0).toString();
		}
		int byNumber = numberCodeCount.getOrDefault(mobile, 0);
		int byDevice = deviceCodeCount.getOrDefault(device, 0);
		if (byNumber >= NUMBER_CODE_LIMIT) {
			return answer.put("result", 1).put("mrLimit", NUMBER_CODE_LIMIT).put("mrLimitType", 2).toString();
		}
		if (byDevice >= DEVICE_CODE_LIMIT) {
			return answer.put("result", 1).put("mrLimit", DEVICE_CODE_LIMIT).put("mrLimitType", 1).toString();
		}
		numberCodeCount.put(mobile, byNumber + 1);
		deviceCodeCount.put(device, byDevice + 1);
		codes.put(mobile, md5(mobile + device + byNumber).replaceAll("\\D", "").concat("000000").substring(0, 6));
		return answer.put("result", 0).put("mrLimit", NUMBER_CODE_LIMIT - byNumber - 1).put("mrLimitType", 0)
				.toString();
	}

	/**
	 * Changes (old password given) or resets (changeType 2, with the code last sent to the account's
	 * phone) the password of an account AccountEndpoints holds; names and passwords come in DES form.
	 */
	private static String changePassword(Map<String, String> form) throws Exception {
		JSONObject info = new JSONObject(form.getOrDefault("info", "{}"));
		String user = AccountEndpoints.plain(info.optString("username"));
		String newPassword = AccountEndpoints.plain(info.optString("newPassword"));
		if (!signed(form.get("info"), APP_KEYS.get(info.optString("appId")), form.get("sign")) || user.isEmpty()) {
			return result(4);
		}
		if (newPassword.isEmpty()) {
			return result(7);
		}
		String phone = user.matches("1\\d{10}") ? user : "";
		for (Map.Entry<String, String> owner : phoneOwners.entrySet()) {
			if (owner.getValue().equals(user)) {
				phone = owner.getKey();
			}
		}
		if (info.optInt("changeType") == 2) {
			if (!info.optString("validateMess").equals(codes.get(phone))) {
				return result(2);
			}
			if (AccountEndpoints.accounts.replace(user, newPassword) == null) {
				return result(6);
			}
		} else if (!AccountEndpoints.accounts.replace(user, AccountEndpoints.plain(info.optString("password")), newPassword)) {
			return result(5);
		}
		return new JSONObject().put("result", 0).put("userName", user).put("phone", phone).toString();
	}

	private static String displayName(Map<String, String> form) throws Exception {
		JSONObject info = new JSONObject(form.getOrDefault("info", "{}"));
		String role = info.optString("roleName");
		String name = info.optString("displayName");
		if (!signed(form.get("info"), SALT, form.get("sign")) || role.isEmpty()) {
			return new JSONObject().put("result", 1).put("msg", "bad sign or role").toString();
		}
		String holder = displayNames.get(name);
		if (holder != null && !holder.equals(role)) {
			return new JSONObject().put("result", 2).put("msg", "name in use").put("displayName", name).toString();
		}
		displayNames.values().removeIf(role::equals);
		displayNames.put(name, role);
		return new JSONObject().put("result", 0).put("displayName", name).put("updateType", info.optInt("updateType"))
				.toString();
	}

	/** The pay history of each role asked for: the orders /charge took for it and their count. */
	private static String payList(Map<String, String> form) throws Exception {
		JSONObject info = new JSONObject(form.getOrDefault("payInfo", "{}"));
		String appId = info.optString("appId");
		int moneyType = info.optInt("moneyType");
		if (!md5(appId + moneyType + SALT).equals(form.get("sign"))) {
			return result(1);
		}
		if (!APP_KEYS.containsKey(appId)) {
			return result(2);
		}
		JSONArray roles = info.optJSONArray("roleName");
		JSONArray list = new JSONArray();
		for (int i = 0; roles != null && i < roles.length(); i++) {
			List<JSONObject> orders = PayEndpoints.ORDERS.getOrDefault(roles.getString(i), List.of());
			list.put(new JSONObject().put("roleName", roles.getString(i)).put("total", orders.size())
					.put("records", new JSONArray(orders)));
		}
		return new JSONObject().put("result", 0).put("moneyType", moneyType).put("list", list).toString();
	}

	private static String createRoleName(Map<String, String> form) throws Exception {
		JSONObject data = new JSONObject(form.getOrDefault("data", "{}"));
		String user = data.optString("userName");
		String role = data.optString("roleName");
		if (!signed(form.get("data"), SALT, form.get("sign"))) {
			return new JSONObject().put("result", 2).put("msg", "bad sign").toString();
		}
		String holder = roleNames.putIfAbsent(role, user);
		if (holder != null && !holder.equals(user)) {
			return new JSONObject().put("result", 1).put("msg", "role name in use").put("roleName", "").toString();
		}
		return new JSONObject().put("result", 0).put("roleName", role).put("userName", user).toString();
	}

	/** The backup addresses, for the SDK itself and for the apps the server knows. */
	private static String serverInfo(Map<String, String> form) throws Exception {
		String appId = form.getOrDefault("appId", "");
		if (!md5(appId + SIGN_KEY).equals(form.get("sign"))) {
			return result(1);
		}
		if (!SDK_CLIENT.equals(appId) && !APP_KEYS.containsKey(appId)) {
			return result(3);
		}
		JSONArray data = new JSONArray();
		String[][] props = { { "changePassword_url", "/changePasswordBackup" }, { "payList_url", "/payListBackup" },
				{ "charge_url", "/charge" }, { "server_back_url", "/serverInfoBackup" } };
		for (String[] prop : props) {
			data.put(new JSONObject().put("propName", prop[0]).put("propValue", GameServer.BASE + prop[1]));
		}
		return new JSONObject().put("result", 0).put("appId", appId).put("data", data).toString();
	}

	/** Reads (or, with set, first changes) a user's profile; the access token must be given. */
	private static String userInfo(Map<String, String> form, boolean set) throws Exception {
		String user = form.getOrDefault("user_name", "");
		if (form.getOrDefault("access_token", "").isEmpty() || user.isEmpty()) {
			return ret(2);
		}
		synchronized (profiles) {
			JSONObject profile = profile(user);
			if (set) {
				profile.put("nickname", form.getOrDefault("nickname", user));
				profile.put("age", Integer.parseInt(form.getOrDefault("age", String.valueOf(profile.optInt("age")))));
				profile.put("sex", Integer.parseInt(form.getOrDefault("sex", String.valueOf(profile.optInt("sex")))));
			}
			return new JSONObject(profile.toString()).put("ret", 0).toString();
		}
	}

	private static String uploadIcon(Map<String, String> form) throws Exception {
		String user = form.getOrDefault("user_name", "");
		if (form.getOrDefault("access_token", "").isEmpty() || user.isEmpty()) {
			return ret(2);
		}
		int width = Integer.parseInt(form.getOrDefault("width", "0"));
		int height = Integer.parseInt(form.getOrDefault("height", "0"));
		if (width < 1 || width > 120 || height < 1 || height > 120) {
			return ret(8);
		}
		String img = form.getOrDefault("img", "");
		if (img.isEmpty() || img.length() % 2 != 0 || !img.matches("[0-9a-f]+")) {
			return ret(21);
		}
		synchronized (profiles) {
			profile(user).put("icon", form.get("img_type") + ":" + width + "x" + height + ":" + img.length() / 2);
			return new JSONObject().put("ret", 0).put("icon", profile(user).get("icon")).toString();
		}
	}

	/** The other users this server knows, one page of them. */
	private static String friendList(Map<String, String> form) throws Exception {
		String user = form.getOrDefault("uid", "");
		if (!md5(FRIEND_SALT + form.getOrDefault("gid", "")).equals(form.get("token"))) {
			return ret(3);
		}
		if (form.getOrDefault("access_token", "").isEmpty() || user.isEmpty()) {
			return ret(2);
		}
		int index = Integer.parseInt(form.getOrDefault("pageindex", "0"));
		int size = Integer.parseInt(form.getOrDefault("pagesize", "0"));
		JSONArray friends = new JSONArray();
		int total = 0;
		synchronized (profiles) {
			for (Map.Entry<String, JSONObject> other : profiles.entrySet()) {
				if (!other.getKey().equals(user)) {
					if (total >= index * size && total < (index + 1) * size) {
						friends.put(new JSONObject().put("user_name", other.getKey())
								.put("nickname", other.getValue().optString("nickname")));
					}
					total++;
				}
			}
		}
		return new JSONObject().put("ret", 0).put("total", total).put("friends", friends).toString();
	}

	private static String randomNickName(Map<String, String> form) throws Exception {
		if (!signed(form.get("info"), NICKNAME_KEY, form.get("sign"))) {
			return ret(3);
		}
		String appId = new JSONObject(form.get("info")).optString("appId");
		if (!APP_KEYS.containsKey(appId)) {
			return ret(4);
		}
		String nick;
		synchronized (profiles) {
			int n = profiles.size();
			do {
				nick = "player_" + md5(appId + n++).substring(0, 6);
			} while (profiles.containsKey(nick));
		}
		return new JSONObject().put("ret", 0).put("nickname", nick).toString();
	}

	/** A device is a guest's while no guest account made on it has been bound to an account. */
	private static String isGuestUser(Map<String, String> form) throws Exception {
		if (!signed(form.get("info"), SALT, form.get("sign"))) {
			return result(1);
		}
		String mac = new JSONObject(form.get("info")).optString("mac");
		return new JSONObject().put("result", 0).put("isGuestUser", !mac.isEmpty() && !accountMacs.contains(mac))
				.toString();
	}

	/** The net-phone service is on for a phone with a SIM of a known app's players. */
	private static String netPhone(Map<String, String> form) throws Exception {
		if (!APP_KEYS.containsKey(form.getOrDefault("appId", ""))) {
			return result(2);
		}
		return result(form.getOrDefault("imsi", "").isEmpty() ? 1 : 0);
	}

	private static JSONObject profile(String user) throws Exception {
		JSONObject profile = profiles.get(user);
		if (profile == null) {
			profile = new JSONObject().put("user_name", user).put("nickname", user).put("age", 0).put("sex", 0);
			profiles.put(user, profile);
		}
		return profile;
	}

	private static String result(int code) throws Exception {
		return new JSONObject().put("result", code).toString();
	}

	private static String ret(int code) throws Exception {
		return new JSONObject().put("ret", code).toString();
	}

	private static boolean signed(String text, String key, String sign) {
		return text != null && key != null && md5(text + key).equals(sign);
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
