package com.og.unite.loginAcitvity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.og.unite.data.OGSdkData;
import com.og.unite.data.OGSdkUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import testsupport.SdkHost;
import valnonix.UserCenterManager;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Test
	public void showLoginOpensTheLoginPageWhoseBridgeLogsInAndHandsTheResultOn() throws Exception {
		Activity game = SdkHost.startSdk();
		// Cleared so the registration info checked below can only come from this login.
		OGSdkData.getInstance().setH5RegInfo("");
		UserCenterManager.getInstance().showLogin(game);
		// The loading flag is up as soon as showLogin is called. It drops once the login page is
		// set up.
		assertTrue(LoginActivity.isLoading());
		// The registration info comes from the user-bind address first.
		Intent open = SdkHost.await(() -> shadowOf(game).getNextStartedActivity());
		assertEquals("file:///android_asset/sdk_login/login.html", open.getStringExtra("result"));
		assertEquals("100321", new JSONObject(OGSdkData.getInstance().getH5RegInfo()).getString("appId"));

		// setup() runs create, start and resume. That loads the page and clears the loading flag.
		LoginActivity page = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
		assertFalse(LoginActivity.isLoading());
		ShadowWebView web = shadowOf((WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0));
		assertEquals("file:///android_asset/sdk_login/login.html", web.getLastLoadedUrl());
		LoginActivity.Bridge bridge = (LoginActivity.Bridge) web.getJavascriptInterface(LoginActivity.BRIDGE_NAME);
		bridge.login("", "", 0);
		// The answer comes back on another thread as a javascript: URL, so the test polls for it.
		String loaded = SdkHost.await(() -> web.getLastLoadedUrl().startsWith("javascript:") ? web.getLastLoadedUrl() : null);
		assertTrue(loaded.startsWith("javascript:ogsdkResult(\"login\","));
		String role = OGSdkUser.getInstance().getRolename();
		// The activity result must carry the role that the login set on the shared user.
		assertTrue(shadowOf(page).getResultIntent().getStringExtra("result").contains(role));

		// Real-name authentication through the page, then the game's query sees it.
		bridge.realNameAuth("Li Lei", "11010119900307123X");
		// Waits for the page callback naming realName. After it, the activity result holds the
		// auth result.
		SdkHost.await(() -> web.getLastLoadedUrl().contains("realName") ? "" : null);
		assertEquals(0, new JSONObject(shadowOf(page).getResultIntent().getStringExtra("result")).getInt("result"));
		final String[] query = {null};
		// The game's query must see the same user state that the page's auth left.
		UserCenterManager.getInstance().queryRealAuth2(game, r -> query[0] = r);
		JSONObject answer = new JSONObject(SdkHost.await(() -> query[0]));
		assertEquals(role, answer.getString("roleName"));
		assertTrue(answer.getBoolean("isAuth"));
	}
}
