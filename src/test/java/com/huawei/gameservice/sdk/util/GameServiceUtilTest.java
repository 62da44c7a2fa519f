package com.huawei.gameservice.sdk.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameServiceUtilTest {

	@Test
	public void onlyTheForegroundImportanceCountsAsForeground() {
		Context context = RuntimeEnvironment.getApplication();
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = context.getPackageName();
		// The shadow keeps this same process object, so each importance set below is what
		// isAppInForeground reads at the next call.
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setProcesses(Collections.singletonList(process));
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		assertTrue(GameServiceUtil.isAppInForeground(context));
		// Any importance other than IMPORTANCE_FOREGROUND, here a cached process, must read as not
		// in the foreground.
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
		assertFalse(GameServiceUtil.isAppInForeground(context));
	}
}
