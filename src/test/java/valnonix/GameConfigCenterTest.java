package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.og.sdk.util.common.OGSdkShareDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import standin.ConfigEndpoints;
import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class GameConfigCenterTest {
	private Activity activity;
	private GameConfigCenter center;

	@Before
	public void start() throws Exception {
		// The SIM operator is set before startSdk, so the SMS centre stored at start is the one
		// asserted below.
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setSimOperator("46000");
		activity = SdkHost.startSdk();
		// SdkHost does not reset GameConfigCenter, so its singleton is cleared here for each test.
		Field instance = GameConfigCenter.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		center = GameConfigCenter.getInstance();
	}

	private String ask(boolean params, String key) throws Exception {
		AtomicReference<String> got = new AtomicReference<>();
		if (params) {
			center.getGameParam(activity, key, got::set);
		} else {
			center.getGameParamState(activity, key, got::set);
		}
		return SdkHost.await(got::get);
	}

	private void awaitLoads() throws Exception {
		// Both the state load and the params load must finish before keys are read from them.
		SdkHost.await(() -> center.stateLoaded && center.paramsLoaded ? Boolean.TRUE : null);
	}

	@Test
	public void listedKeysAnswerFromTheStoredLoadWhichCarriesTheSmsCentre() throws Exception {
		String sms = SdkHost.await(() -> {
			String s = OGSdkShareDataUtil.getString(activity, "SmsCenter", "");
			return s.isEmpty() ? null : s;
		});
		assertEquals("+86460000500", sms);
		center.initGameParams(activity, "100321", "coin|level");
		awaitLoads();
		Map<String, String> form = SdkHost.server.lastForm("/gameConfig");
		// The listed keys are sent joined by '|' in qTypes, together with the stored SMS centre.
		assertEquals("coin|level", form.get("qTypes"));
		assertEquals(sms, form.get("smsCenter"));
		// Each key answers what the game's config holds for it.
		assertEquals("{\"rate\":10}", ask(true, "coin"));
		assertEquals("closed", ask(false, "level"));
	}

	@Test
	public void listedKeysAskedWhileTheLoadRunsWaitForIt() throws Exception {
		CountDownLatch gate = new CountDownLatch(1);
		SdkHost.server.on("/gameConfig", form -> {
			gate.await(5, TimeUnit.SECONDS);
			return ConfigEndpoints.gameConfig(form);
		});
		try {
			center.initGameParams(activity, "100321", "coin|level");
			AtomicReference<String> param = new AtomicReference<>();
			AtomicReference<String> state = new AtomicReference<>();
			center.getGameParam(activity, "level", param::set);
			center.getGameParamState(activity, "coin", state::set);
			// 300 ms with no answer shows the asks wait for the load instead of answering early.
			Thread.sleep(300);
			assertNull(param.get());
			assertNull(state.get());
			gate.countDown();
			assertEquals("{\"max\":60}", SdkHost.await(param::get));
			assertEquals("open", SdkHost.await(state::get));
		} finally {
			// The normal handler is put back even if an assertion fails.
			SdkHost.server.on("/gameConfig", ConfigEndpoints::gameConfig);
		}
	}

	@Test
	public void anUnlistedKeyIsAskedForAgain() throws Exception {
		center.initGameParams(activity, "100321", "coin");
		awaitLoads();
		// A key missing from the listed load is fetched alone with isExt 1, and it is not added to
		// paramResponse.
		assertEquals("{\"max\":60}", ask(true, "level"));
		assertEquals("level", SdkHost.server.lastForm("/gameConfig").get("qTypes"));
		assertEquals("1", SdkHost.server.lastForm("/gameConfig").get("isExt"));
		assertFalse(center.paramResponse.contains("level"));
		// A key the game's config does not hold is an error.
		assertEquals("error", ask(false, "gems"));
		// The state ask for an unlisted key is sent with isExt 0.
		assertEquals("0", SdkHost.server.lastForm("/gameConfig").get("isExt"));
	}

	@Test
	public void errorWithoutKeyUrlOrGoodStatus() throws Exception {
		// An empty key is an error.
		assertEquals("error", ask(true, ""));
		// An extra appId replaces the built-in one; the server answers status 0 without it.
		center.initGameParamsWithExtras(activity, "100321", "coin", Collections.singletonMap("appId", ""));
		awaitLoads();
		assertEquals("error", ask(true, "coin"));
		assertEquals("error", ask(false, "coin"));
		String url = GameConfigCenter.url;
		// url is static, so it is restored in finally. With no url, even an unlisted key answers
		// error.
		GameConfigCenter.url = null;
		try {
			assertEquals("error", ask(false, "gems"));
			assertEquals("error", ask(true, "gems"));
		} finally {
			GameConfigCenter.url = url;
		}
	}
}
