/*
 * Part of the stand-in game server (see GameServer): the account endpoints. Login, registration
 * and WeChat login take their JSON in the form field "login" or "reg" (user names and passwords in
 * the SDK's DES form); the real-name endpoints take it in "data". The accounts, one-key devices,
 * used WeChat codes and real names the requests make are kept for this process; the accounts are
 * the one record that login, registration and the password endpoints (ServiceEndpoints) use.
 */
package standin;

import com.og.sdk.util.common.OGSdkSecretUtil;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

final class AccountEndpoints {
	/** Account name -> password. */
	static final Map<String, String> accounts = new ConcurrentHashMap<>();
	/** Device (secureId) -> the account its one-key registration made. */
	private static final Map<String, String> oneKeyAccounts = new ConcurrentHashMap<>();
	private static final Set<String> usedCodes = ConcurrentHashMap.newKeySet();
	/** Role name -> real name. */
	private static final Map<String, String> realNames = new ConcurrentHashMap<>();

	private AccountEndpoints() {
	}

	static void register(GameServer server) {
		server.on("/login", form -> login(new JSONObject(form.getOrDefault("login", "{}"))));
		server.on("/reg", form -> reg(new JSONObject(form.getOrDefault("reg", "{}"))));
		// WeChat login: a sign-in code counts once; a code seen before asks the SDK to sign in anew.
		server.on("/thirdLogin", form -> {
			JSONObject in = new JSONObject(form.getOrDefault("login", "{}"));
			String code = plain(in.optString("thirdDigitalName"));
			if (code.isEmpty()) {
				return result(25);
			}
			if (!usedCodes.add(code)) {
				return result(7);
			}
			String openId = "o" + OGSdkSecretUtil.getMD5(in.optString("appId") + code).substring(0, 15);
			String name = "wx_" + openId.substring(1, 9);
			return user(name, in).put("openId", openId)
					.put("exData", new JSONObject().put("openid", openId).put("unionid", "u" + openId.substring(1)).toString())
					.toString();
		});
		// The H5 pages' registration info for the game.
		server.on("/userBind", form -> {
			if (!form.getOrDefault("sign", "").matches("[0-9a-f]{32}")) {
				return result(2);
			}
			return new JSONObject().put("result", 0).put("appId", form.get("appId")).put("channel", form.get("channel"))
					.put("regTypes", "1|3|4").toString();
		});
		server.on("/realNameAuth", form -> {
			JSONObject in = new JSONObject(form.getOrDefault("data", "{}"));
			String role = in.optString("roleName");
			if (role.isEmpty()) {
				return result(101);
			}
			if (in.optString("realName").trim().isEmpty() || !in.optString("idCard").matches("\\d{17}[\\dXx]")) {
				return result(2);
			}
			realNames.put(role, in.optString("realName").trim());
			return new JSONObject().put("result", 0).put("roleName", role).toString();
		});
		server.on("/queryRealAuth", form -> {
			String role = new JSONObject(form.getOrDefault("data", "{}")).optString("roleName");
			if (role.isEmpty()) {
				return result(101);
			}
			return new JSONObject().put("result", 0).put("roleName", role).put("isAuth", realNames.containsKey(role))
					.toString();
		});
	}

	private static String login(JSONObject in) throws Exception {
		int type = in.optInt("loginType", -1);
		if (type == 0) {
			String fakeMac = in.optString("fakeMac");
			if (fakeMac.isEmpty()) {
				fakeMac = "fm" + OGSdkSecretUtil.getMD5(in.optString("secureId") + in.optString("imei") + in.optString("sessionid"))
						.substring(0, 12);
			}
			return user("guest_" + OGSdkSecretUtil.getMD5(fakeMac).substring(0, 8), in).put("fakeMac", fakeMac).toString();
		}
		if (type != 1 && type != 3) {
			return result(20);
		}
		String name = plain(in.optString("username"));
		String password = accounts.get(name);
		if (password == null) {
			return result(3);
		}
		if (!password.equals(plain(in.optString("password")))) {
			return result(2);
		}
		return user(name, in).put("phone", name.matches("\\d{11}") ? name : "").toString();
	}

	private static String reg(JSONObject in) throws Exception {
		int type = in.optInt("regType", -1);
		String name;
		String password;
		if (type == 1) {
			name = plain(in.optString("username"));
			password = plain(in.optString("password"));
			if (name.isEmpty()) {
				return result(36);
			}
			if (password.isEmpty()) {
				return result(37);
			}
			if (!name.matches("[A-Za-z0-9_]{4,20}")) {
				return result(34);
			}
		} else if (type == 3) {
			String device = in.optString("secureId") + "|" + in.optString("imei");
			String made = oneKeyAccounts.get(device);
			if (made != null) {
				return user(made, in).put("result", 13).put("password", accounts.get(made)).toString();
			}
			name = "u" + OGSdkSecretUtil.getMD5(device + accounts.size()).substring(0, 9);
			password = OGSdkSecretUtil.getMD5(name + in.optString("sessionid")).substring(0, 8);
			oneKeyAccounts.put(device, name);
		} else if (type == 4) {
			name = in.optString("phone");
			if (!name.matches("1\\d{10}")) {
				return result(44);
			}
			if (!in.optString("validateMess").equals(ServiceEndpoints.sentCode(name))) {
				return result(41);
			}
			password = OGSdkSecretUtil.getMD5(name + in.optString("validateMess")).substring(0, 8);
		} else {
			return result(44);
		}
		if (accounts.putIfAbsent(name, password) != null) {
			return result(42);
		}
		return user(name, in).put("password", password).put("displayName", name).put("bind", type == 4)
				.put("phone", type == 4 ? name : "").toString();
	}

	/** A signed-in user's answer: result 0, the account, its role and a token for this session. */
	private static JSONObject user(String name, JSONObject in) throws Exception {
		String role = "role_" + name;
		return new JSONObject().put("result", 0).put("userName", name).put("roleName", role).put("sex", 1)
				.put("disIsValid", false).put("auth", realNames.containsKey(role))
				.put("token", OGSdkSecretUtil.getMD5(name + in.optString("sessionid") + in.optString("appId")));
	}

	/** The plain text of a DES-form value, or "" when it is not one. */
	static String plain(String des) {
		String text = des.isEmpty() ? null : OGSdkSecretUtil.DESDecrypt(des);
		return text == null ? "" : text;
	}

	private static String result(int code) {
		return "{\"result\":" + code + "}";
	}
}
