package com.og.unite.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;

import com.og.unite.common.OGSdkConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import standin.GameServer;
import standin.ServiceEndpoints;
import testsupport.SdkHost;
import testsupport.UserAnswer;
import valnonix.GeTuiPushWrapper;
import valnonix.IdentifyCenter;
import valnonix.ServerInfoCenter;
import valnonix.ThirdFactory;
import valnonix.UserCenterManager;

@RunWith(RobolectricTestRunner.class)
public class OGSdkThranLoginTest {
	private final UserCenterManager center = UserCenterManager.getInstance();

	private JSONObject login(Activity act, OGSdkUser user, int type) throws Exception {
		UserAnswer answer = new UserAnswer();
		center.loginPlatform(act, user, type, answer);
		String text = answer.await();
		// An error answer reads "error <code>". It is turned into a result object so both outcomes
		// can be checked the same way.
		return text.startsWith("error") ? new JSONObject().put("result", Integer.parseInt(text.substring(6))) : new JSONObject(text);
	}

	@Test
	public void anAccountRegisteredLogsInWithTheServersUserAndIsSavedAsTheLastLogin() throws Exception {
		Activity act = SdkHost.startSdk();
		// The name is time-based so repeat runs against the same server do not collide with
		// earlier registrations.
		String name = "player" + System.nanoTime() % 100000;
		UserAnswer reg = new UserAnswer();
		center.regPlatform(act, OGSdkUser.getInstance(name, "secret1"), reg);
		assertEquals(name, new JSONObject(reg.await()).getString("userName"));

		JSONObject ok = login(act, OGSdkUser.getInstance(name, "secret1"), 1);
		assertEquals(0, ok.getInt("result"));
		// For a new account, the server's role is "role_" followed by the name.
		assertEquals("role_" + name, OGSdkUser.getInstance().getRolename());
		assertEquals(name, new JSONObject(OGSdkPub.getOGLogInfo()).getString("userName"));
		// The request carried the name in the SDK's DES form, and the push client id.
		JSONObject sent = new JSONObject(SdkHost.server.lastForm("/login").get("login"));
		// The name is sent DES-encrypted, and decrypting it must give back the plain name.
		assertEquals(name, OGSdkSecretUtil.DESDecrypt(sent.getString("username")));
		assertEquals(GeTuiPushWrapper.getInstance().getClientId(), sent.getString("getuiPushId"));

		// Login type -1 takes the last login (which loginPlatform puts on the user in DES form).
		assertEquals("role_" + name, login(act, OGSdkUser.getInstance(), -1).getString("roleName"));
		// A server error code reaches onError.
		assertEquals(2, login(act, OGSdkUser.getInstance(name, "wrong"), 1).getInt("result"));
		// A second registration of the name is refused by the server.
		UserAnswer again = new UserAnswer();
		center.regPlatform(act, OGSdkUser.getInstance(name, "other"), again);
		// Registering a name already taken is refused with 42.
		assertEquals("error 42", again.await());
	}

	@Test
	public void aGuestKeepsTheFakeMacTheServerGaveAndComesBackAsTheSameUser() throws Exception {
		Activity act = SdkHost.startSdk();
		// Removed so the first guest login has no saved fake MAC and is given one by the server.
		OGSdkShareDataUtil.removeString(act, "fakeMac");
		JSONObject first = login(act, null, 0);
		// The server's fake MAC is saved and sent again, so the second guest login comes back as
		// the same user.
		assertEquals(first.getString("fakeMac"), OGSdkShareDataUtil.getString(act, "fakeMac", ""));
		assertEquals(first.getString("userName"), login(act, null, 0).getString("userName"));
	}

	@Test
	public void oneKeyAndPhoneRegistration() throws Exception {
		Activity act = SdkHost.startSdk();
		UserAnswer oneKey = new UserAnswer();
		center.regOneKey(oneKey);
		String made = new JSONObject(oneKey.await()).getString("userName");
		// The same device again: the server answers 13 with its account, which counts as success.
		UserAnswer again = new UserAnswer();
		center.regOneKey(again);
		JSONObject second = new JSONObject(again.await());
		assertEquals(13, second.getInt("result"));
		assertEquals(made, second.getString("userName"));

		// "139" plus an 8-digit number from 10000000 to 99999998 gives an 11-digit phone number
		// that differs each run.
		String phone = "139" + (10000000 + System.nanoTime() % 89999999);
		// Only the code the server sent to the phone registers it.
		UserAnswer bad = new UserAnswer();
		center.regDownPlatform(phone, "000000", bad);
		assertEquals("error 41", bad.await());
		// Asks the server to send a code, which the test then reads back from the endpoints.
		IdentifyCenter.getInstance().startIdentify(phone, 1, 1, result -> { });
		UserAnswer good = new UserAnswer();
		center.regDownPlatform(phone, SdkHost.await(() -> ServiceEndpoints.sentCode(phone)), good);
		assertTrue(good.await().contains("\"bind\":true"));
		assertEquals(phone, new JSONObject(OGSdkPub.getPhoneLogInfo()).getString("phone"));
		// The phone registration is saved as the last login, with type 3.
		assertEquals(3, OGSdkShareDataUtil.getInt(act, "lastLoginType", 0));
		// The saved phone login logs in again.
		assertEquals(phone, login(act, OGSdkUser.getInstance(), -1).getString("userName"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void aLoginTimeoutRetriesOnceOnTheBackupAddressThenGives1006() throws Exception {
		Activity act = SdkHost.startSdk();
		Field props = ServerInfoCenter.class.getDeclaredField("propMap");
		props.setAccessible(true);
		((Map<String, String>) props.get(ServerInfoCenter.getSecondInstance())).put("login_url", GameServer.BASE + "/login");
		// Reset to empty in finally so later tests are not affected.
		OGSdkConstant.LOGIN_URL = "set";
		try {
			OGSdkThranLogin thran = (OGSdkThranLogin) ThirdFactory.getThird(act, "thran");
			UserAnswer retried = new UserAnswer();
			center.loginPlatform(act, null, 0, retried);
			retried.await();
			// Cleared so the check below sees only the retried request.
			SdkHost.server.lastForm("/login").clear();
			// Reset so await waits for the retry's answer instead of returning the first one.
			retried.user = null;
			// Acts as if the first login timed out. It is sent again to the backup address as a
			// guest login.
			thran.onTimeOut(thran.PROXY_LOGIN);
			assertTrue(retried.await().contains("guest_"));
			assertEquals(0, new JSONObject(SdkHost.server.lastForm("/login").get("login")).getInt("loginType"));
			retried.user = null;
			// A second timeout is not retried and ends with error 1006.
			thran.onTimeOut(thran.PROXY_LOGIN);
			assertEquals("error 1006", retried.await());
		} finally {
			OGSdkConstant.LOGIN_URL = "";
		}
	}
}
