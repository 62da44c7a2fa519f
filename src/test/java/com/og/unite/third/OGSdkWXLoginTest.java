package com.og.unite.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.unite.charge.third.WXPayEntryActivityAbstract;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGSdkPlatform;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import testsupport.SdkHost;
import testsupport.UserAnswer;
import valnonix.UserCenterManager;

@RunWith(RobolectricTestRunner.class)
public class OGSdkWXLoginTest {

	/** The answer the WeChat stand-in started the app's entry activity with. */
	private static Intent wechatAnswer(Activity act) {
		Intent intent = shadowOf(act).getNextStartedActivity();
		assertNotNull("no WeChat answer", intent);
		// Login answers go to WXEntryActivity, not to the pay entry activity.
		assertTrue(intent.getComponent().getClassName().endsWith(".wxapi.WXEntryActivity"));
		return intent;
	}

	private static void deliver(Intent answer) {
		Robolectric.buildActivity(WXPayEntryActivityAbstract.class, answer).create();
	}

	@Test
	public void aWeChatSignInIsBoundToTheGameAndAGivenUpOneEndsWithItsCode() throws Exception {
		Activity act = SdkHost.startSdk();
		// The flag is static, so each test sets it to what that test needs.
		WXAPIFactory.setSignInAllowed(true);
		UserAnswer answer = new UserAnswer();
		OGSdkPlatform.login(act, "WXLOGIN", answer);
		deliver(wechatAnswer(act));
		JSONObject user = new JSONObject(answer.await());
		assertTrue(user.getString("userName").startsWith("wx_"));
		Map<String, String> form = SdkHost.server.lastForm("/thirdLogin");
		JSONObject sent = new JSONObject(form.get("login"));
		// The login is sent to /thirdLogin with the WeChat login type.
		assertEquals(OGSdkWXLogin.LOGIN_TYPE_WX, sent.getInt("loginType"));
		// The sign is what the server can recompute from the body and the app key
		assertEquals(OGSdkSecretUtil.getMD5(form.get("login") + OGSdkData.getInstance().getAppKey()), form.get("sign"));

		// A declined sign-in answers the login with 21.
		WXAPIFactory.setSignInAllowed(false);
		UserAnswer cancelled = new UserAnswer();
		OGSdkPlatform.login(act, "WXLOGIN", cancelled);
		deliver(wechatAnswer(act));
		assertEquals("error 21", cancelled.await());

		// Switch user signs in with WeChat anew; a declined sign-in answers the switch with 21.
		UserAnswer switched = new UserAnswer();
		UserCenterManager.getInstance().switchUser(act, "wxlogin", switched);
		deliver(wechatAnswer(act));
		assertEquals("error 21", switched.await());
	}

	@Test
	public void aCodeTheServerHasSeenMakesResult7AndTheLoginStartsAgain() throws Exception {
		Activity act = SdkHost.startSdk();
		WXAPIFactory.setSignInAllowed(true);
		UserAnswer first = new UserAnswer();
		OGSdkPlatform.login(act, "WXLOGIN", first);
		Intent used = wechatAnswer(act);
		// This answer's WeChat code is kept so it can be sent a second time.
		deliver(used);
		first.await();

		UserAnswer second = new UserAnswer();
		OGSdkPlatform.login(act, "WXLOGIN", second);
		wechatAnswer(act);
		// The old answer takes the place of the new one, so the server sees a code it has already
		// used.
		deliver(used);
		// Result 7: the adapter signs in with WeChat anew for the same game callback.
		Intent fresh = SdkHost.await(() -> shadowOf(act).getNextStartedActivity());
		deliver(fresh);
		assertTrue(second.await().contains("\"result\":0"));
	}
}
