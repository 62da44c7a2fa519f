package com.og.unite.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OGSdkData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import standin.GameServer;
import testsupport.SdkHost;
import valnonix.GeTuiPushWrapper;

@RunWith(RobolectricTestRunner.class)
public class OGSdkThranTest {

	@Test
	public void aGoodStartReportsZeroFillsTheEndpointsFromProAndStartsPush() throws Exception {
		// Push is stopped first, so isPushOn below shows that this start turned it on.
		GeTuiPushWrapper.getInstance().stopService2();
		SdkHost.startSdk();
		JSONObject result = new JSONObject(SdkHost.initResult);
		assertEquals("init", result.getString("type"));
		assertEquals(0, result.getInt("resultCode"));
		assertTrue(OGSdkData.getInstance().getInit());
		// Init fills the endpoints from the module config, and the server address comes out as the
		// backup one.
		assertEquals(GameServer.BASE + "/charge", OGSdkConstant.CHARGEURL);
		assertEquals(GameServer.BASE + "/serverInfoBackup", OGSdkConstant.SERVER_URL);
		assertEquals("100321", OGSdkData.getInstance().getAppID());
		assertTrue(GeTuiPushWrapper.getInstance().isPushOn());
		assertFalse(GeTuiPushWrapper.getInstance().getClientId().isEmpty());

		// A second start does not run again: the new callback hears nothing.
		final String[] again = {null};
		// Init runs only once. A second call neither restarts it nor answers the new callback.
		OGSdkThran.getInstance().initSDK(SdkHost.newHostKeepingSdk(), r -> again[0] = r);
		// Runs any work posted to the main thread, so a late callback would have been recorded.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(again[0]);
	}

	@Test
	public void aManifestWithoutTheAppIdStopsBeforeTheTask() throws Exception {
		Activity activity = SdkHost.newHost();
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.remove("OG_APPID");
		final String[] heard = {null};
		OGSdkThran.getInstance().initSDK(activity, r -> heard[0] = r);
		// Gives any background task time to run before the test checks that none did.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(heard[0]);
		assertFalse(OGSdkData.getInstance().getInit());
		// When the app ID is missing, no service is started either.
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void aModuleMissingARequiredKeyFailsTheLoad() throws Exception {
		SdkHost.newHost();
		OGSdkThran thran = OGSdkThran.getInstance();
		OGSdkThran.activity = SdkHost.newHostKeepingSdk();
		Field pro = OGSdkThran.class.getDeclaredField("proString");
		pro.setAccessible(true);
		// serverInfoUrl alone lacks a required key, so loadModules returns false.
		pro.set(thran, "{\"modle\":[{\"name\":\"serverInfoUrl\",\"serverInfoUrl\":\"" + GameServer.BASE + "/s\"}]}");
		assertFalse(thran.loadModules());
		// A config with just orderUrl loads.
		pro.set(thran, "{\"modle\":[{\"name\":\"orderUrl\",\"orderUrl\":\"" + GameServer.BASE + "/o\"}]}");
		assertTrue(thran.loadModules());
	}
}
