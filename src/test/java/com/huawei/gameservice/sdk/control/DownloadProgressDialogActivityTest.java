package com.huawei.gameservice.sdk.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gameservice.sdk.net.task.GetGameBoxTask;
import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.view.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DownloadProgressDialogActivityTest {
	private static final String BOX = "com.huawei.gamebox";

	/**
	 * With the "loading" extra, the screen waits for the store's answer; without it, it shows the
	 * progress dialog.
	 */
	private static DownloadProgressDialogActivity start(boolean loading) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadProgressDialogActivity.class);
		if (loading) {
			intent.putExtra("loading", "loading");
		}
		return Robolectric.buildActivity(DownloadProgressDialogActivity.class, intent).setup().get();
	}

	@Test
	public void loadingAsksTheStoreAndClosesOnItsAnswer() throws Exception {
		UpdateManager manager = UpdateManager.getInstance();
		// Starts at version 0 with no pending update; the answer published next must change both.
		manager.setUpdateInfo(new UpdateManager.UpdateInfo(BOX, 0L));
		manager.setNeedUpdate(false);
		// The answer the loading dialog waits for.
		GetGameBoxTask.publish(BOX, 70203000L);
		DownloadProgressDialogActivity activity = start(true);
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading instanceof LoadingDialog && ShadowDialog.getShownDialogs().contains(loading));
		assertEquals(activity.getString(GameServiceUtil.getStringId(activity, "buoy_download_gamebox_tips")),
				shadowOf((LoadingDialog) loading).getMessage().toString());
		// The answer arrives off the main thread, so the main looper is idled for up to 500 × 10
		// ms = 5 s until the dialog closes.
		for (int i = 0; i < 500 && loading.isShowing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertFalse(loading.isShowing());
		assertTrue(activity.isFinishing());
		// The store's version code is adopted and marks the update as needed.
		assertEquals(70203000L, manager.getUpdateInfo().getVersionCode());
		assertTrue(manager.isNeedUpdate());
	}

	@Test
	public void progressModesUpgradeAndDownload() {
		UpdateManager manager = UpdateManager.getInstance();
		// Forced upgrade: no cancel, pending flag cleared, progress moves the bar, dismiss closes.
		manager.setUpdateInfo(new UpdateManager.UpdateInfo(BOX, 70203000L));
		// A pending update before start selects the forced-upgrade mode.
		manager.setNeedUpdate(true);
		DownloadProgressDialogActivity activity = start(false);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(View.GONE, dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		assertFalse(manager.isNeedUpdate());
		GameServiceUtil.getInstance().updateProgress(50, 200);
		// 50 of 200 gives 25 percent: bar at 25, text "25%".
		assertEquals(25, ((ProgressBar) dialog.findViewById(GameServiceUtil.getViewId(activity, "download_info_progress"))).getProgress());
		assertEquals("25%", ((TextView) dialog.findViewById(GameServiceUtil.getViewId(activity, "progress_text"))).getText().toString());
		GameServiceUtil.getInstance().dismissProgressDialog();
		// The dismiss is posted to the main thread, hence the idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());

		// Download: cancel shown; pressing it leaves the update pending and lets the screen go.
		manager.setUpdateInfo(new UpdateManager.UpdateInfo(BOX, 70300000L));
		manager.setNeedUpdate(false);
		activity = start(false);
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		View cancel = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, cancel.getVisibility());
		cancel.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(activity.isFinishing());
		assertTrue(manager.isNeedUpdate());
		ProgressBar bar = (ProgressBar) dialog.findViewById(GameServiceUtil.getViewId(activity, "download_info_progress"));
		GameServiceUtil.getInstance().updateProgress(100, 200);
		// The closed dialog's bar no longer follows: 100 of 200 would be 50, but it stays 0.
		assertEquals(0, bar.getProgress());
	}
}
