package com.huawei.gameservice.sdk.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.hianalytics.android.v1.HiAnalytics;
import com.huawei.gameservice.sdk.model.ProviderInfo;
import com.huawei.gameservice.sdk.model.SplashData;
import com.huawei.gameservice.sdk.util.GameServiceUtil;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eventsReachAnalyticsOnlyWhenExperienceSettingIsOne() {
		ProviderInfo account = new ProviderInfo();
		account.setKey("player7");
		SessionState.getInstance().setAccountInfo(account);
		SessionState.getInstance().setAppId("app9");
		AnalyticsReporter reporter = AnalyticsReporter.getInstance();
		// Counted from before, since the events list can hold earlier tests' events.
		int before = HiAnalytics.getEvents().size();

		// Only 1 turns reporting on; 2 counts as off.
		Settings.Secure.putInt(app.getContentResolver(), "user_experience_involved", 2);
		reporter.refreshExperienceSetting(app);
		reporter.reportEvent(app, "15130106", "01", "110082");
		assertEquals(before, HiAnalytics.getEvents().size());

		Settings.Secure.putInt(app.getContentResolver(), "user_experience_involved", 1);
		reporter.refreshExperienceSetting(app);
		reporter.reportEvent(app, "15130106", "01", "110082");
		List<String> events = HiAnalytics.getEvents();
		assertEquals(before + 1, events.size());
		// The fields are the event id=value, appId, package, account key, the fixed number as
		// written, and the last argument, joined with "|".
		assertEquals("15130106=01|app9|" + app.getPackageName() + "|player7|70203300|110082", events.get(before));
	}

	@Test
	public void splashDataIsSavedAndReadBack() {
		LocalStorageManager storage = LocalStorageManager.getInstance();
		storage.initPreferences(app);
		storage.clearSplashImage();
		assertNull(storage.getSplashImage());
		// Saving null returns false and stores nothing.
		assertFalse(storage.saveSplashImage(null));
		storage.saveSplashImage(new SplashData("http://127.0.0.1/splash.png", 1700000000000L));
		SplashData back = storage.getSplashImage();
		assertEquals("http://127.0.0.1/splash.png", back.getImageUrl());
		// The URL and the expire time in ms read back unchanged.
		assertEquals(1700000000000L, back.getExpireTime());
	}

	@Test
	public void userIdStoredEncryptedIsReadBack() throws Exception {
		UserInfoStore store = UserInfoStore.getInstance();
		store.init(app);
		store.clearUserInfo();
		// A cleared store reads "", not null.
		assertEquals("", store.getUserInfo());
		SharedPreferences prefs = app.getSharedPreferences("hwid_opensdk_config", Context.MODE_PRIVATE);
		// The secret joins the shiftChars result with the value saved under "OxSb13_2d"; both key
		// and value are encrypted with it.
		String secret = GameServiceUtil.shiftChars("NikHweTd") + prefs.getString("OxSb13_2d", null);
		prefs.edit().putString(GameServiceUtil.encrypt("userInfo", secret),
				GameServiceUtil.encrypt("{\"userID\":\"u42\"}", secret)).commit();
		assertEquals("u42", store.getUserInfo());
		// Only "userInfo" was written, so the default stays "".
		assertEquals("", store.getDefaultUserInfo());
	}

	@Test
	public void packageFileIsAcceptedOnlyForItsOwnPackageAndVersion() throws Exception {
		Properties config = new Properties();
		try (InputStream in = getClass().getClassLoader().getResourceAsStream("com/android/tools/test_config.properties")) {
			config.load(in);
		}
		File apk = new File(app.getFilesDir(), "box.apk");
		// The test APK path comes from the test config and is copied into the files folder.
		Files.copy(new File(config.getProperty("android_resource_apk")).toPath(), apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
		PackageFileResolver resolver = new PackageFileResolver(app);
		// Its own package with version 1 gives the path; another package or version 2 gives null.
		assertEquals(apk.getAbsolutePath(), resolver.findVerifiedFile("box.apk", app.getPackageName(), 1));
		assertNull(resolver.findVerifiedFile("box.apk", "com.example.other", -1));
		assertNull(resolver.findVerifiedFile("box.apk", app.getPackageName(), 2));
	}
}
