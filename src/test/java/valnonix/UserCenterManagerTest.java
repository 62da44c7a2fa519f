package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.og.unite.data.OGSdkUser;
import com.og.unite.login.Interface.IGameExitCallBack;
import com.og.unite.login.Interface.ILogoutCallback;
import com.og.unite.login.Interface.IRealAuthCallback;
import com.og.unite.loginAcitvity.LoginActivity;
import com.og.unite.net.OGSdkIHttpListener;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;

import testsupport.SdkHost;
import testsupport.UserAnswer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterManagerTest {
	/**
	 * The manager is a singleton shared by every test.
	 */
	private final UserCenterManager center = UserCenterManager.getInstance();

	@Test
	public void anUnknownChannelGives23AndALoginWhileOneRunsGives29() throws Exception {
		Activity act = SdkHost.startSdk();
		UserAnswer unknown = new UserAnswer();
		center.login(act, "nochannel", unknown);
		assertEquals("error 23", unknown.await());
		UserAnswer switched = new UserAnswer();
		center.switchUser(act, "nochannel", switched);
		assertEquals("error 23", switched.await());

		UserAnswer running = new UserAnswer();
		UserAnswer second = new UserAnswer();
		// A second loginPlatform while the first runs is refused with 29, and the first still ends
		// with result 0.
		center.loginPlatform(act, null, 0, running);
		center.loginPlatform(act, null, 0, second);
		assertEquals("error 29", second.await());
		assertTrue(running.await().contains("\"result\":0"));
	}

	@Test
	public void switchUserOnThranOpensTheLoginPageAndTheAccountThatLogsInThereAnswersIt() throws Exception {
		Activity act = SdkHost.startSdk();
		// A fresh name per run, so the registration meets no account of the same name.
		String name = "switch" + System.nanoTime() % 100000;
		UserAnswer reg = new UserAnswer();
		center.regPlatform(act, OGSdkUser.getInstance(name, "secret1"), reg);
		reg.await();
		UserAnswer guest = new UserAnswer();
		// A guest login first, so the switch starts from another account.
		center.loginPlatform(act, null, 0, guest);
		assertTrue(guest.await().contains("guest_"));

		UserAnswer switched = new UserAnswer();
		center.switchUser(act, "thran", switched);
		// On thran, switchUser starts the login page.
		Intent open = SdkHost.await(() -> shadowOf(act).getNextStartedActivity());
		LoginActivity page = Robolectric.buildActivity(LoginActivity.class, open).setup().get();
		// The page's content is a WebView; the test calls the JavaScript bridge the page exposes
		// directly.
		WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		((LoginActivity.Bridge) shadowOf(web).getJavascriptInterface(LoginActivity.BRIDGE_NAME)).login(name, "secret1", 1);
		// The switch answers with the role of the account that logged in on the page.
		assertEquals("role_" + name, new JSONObject(switched.await()).getString("roleName"));
		assertTrue(shadowOf(page).getResultIntent().getStringExtra("result").contains(name));
	}

	@Test
	public void logoutAndExitReachTheChannelsCallbacks() throws Exception {
		Activity act = SdkHost.startSdk();
		UserAnswer login = new UserAnswer();
		OGSdkUser.getInstance().setLoginType(0);
		center.login(act, "thran", login);
		assertTrue(login.await().contains("guest_"));
		final String[] heard = {null};
		center.logout(act, new ILogoutCallback() {
			public void onSuccess() {
				heard[0] = "logout";
			}

			public void onError(int errorCode) {
				heard[0] = "error " + errorCode;
			}
		});
		// Both callbacks are read right after their calls, so they must come before those calls
		// return.
		assertEquals("logout", heard[0]);
		// Logout clears the role name.
		assertNull(OGSdkUser.getInstance().getRolename());
		center.exit(act, "thran", new IGameExitCallBack() {
			public void onExit() {
				heard[0] = "exit";
			}

			public void onCancel() {
				heard[0] = "cancel";
			}
		});
		assertEquals("exit", heard[0]);
	}

	@Test
	public void queryRealAuth2AnswersA1006OnATimeout() throws Exception {
		SdkHost.startSdk();
		final String[] heard = {null};
		IRealAuthCallback callback = r -> heard[0] = r;
		// The query's own listener (the anonymous OGSdkIHttpListener of queryRealAuth2).
		for (int i = 1;; i++) {
			Class<?> c = Class.forName("valnonix.UserCenterManager$" + i);
			if (OGSdkIHttpListener.class.isAssignableFrom(c)) {
				// Its constructor takes the manager and the callback.
				Constructor<?> made = c.getDeclaredConstructors()[0];
				made.setAccessible(true);
				((OGSdkIHttpListener) made.newInstance(center, callback)).onTimeOut(100);
				break;
			}
		}
		// The timeout answers 1006.
		assertEquals(1006, new JSONObject(heard[0]).getInt("result"));
	}
}
