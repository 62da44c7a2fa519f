package com.huawei.gameservice.sdk.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.view.dialog.NoticeActivity;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NoticeManagerTest {

	private static String text(Activity activity, String id) {
		return ((TextView) activity.findViewById(GameServiceUtil.getViewId(activity, id))).getText().toString();
	}

	@Test
	public void noticeShowsAndOkCallsBackOrCallsBackAtOnceWhenNotShownOrWithoutContent() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// An array, so the anonymous callback can count.
		final int[] finished = {0};
		NoopNoticeCallback callback = new NoopNoticeCallback() {
			@Override
			public void onFinish() {
				finished[0]++;
			}
		};
		Map<String, String> info = new HashMap<>();
		info.put("isShowNotice", "1");
		info.put("isNeedUser", "1");
		info.put("noticeTitle", "Maintenance");
		// The content is Base64 of HTML; the notice shows the decoded text without the tags.
		info.put("noticeContent", Base64.encodeToString("<b>Servers</b> down at 3".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));

		NoticeManager.getInstance().showNotice(host, info, callback);
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(NoticeActivity.class.getName(), started.getComponent().getClassName());
		NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, started).setup().get();
		assertEquals("Maintenance", text(notice, "buoy_notice_title"));
		assertEquals("Servers down at 3", text(notice, "buoy_notice_content"));
		// The callback waits for OK.
		assertEquals(0, finished[0]);
		notice.findViewById(GameServiceUtil.getViewId(notice, "buoy_notice_ok")).performClick();
		assertTrue(notice.isFinishing());
		assertEquals(1, finished[0]);

		// With isShowNotice "0" the callback comes at once and no screen starts.
		info.put("isShowNotice", "0");
		NoticeManager.getInstance().showNotice(host, info, callback);
		assertEquals(2, finished[0]);
		// getNextStartedActivity takes from the queue, so null means no new start.
		assertNull(shadowOf(host).getNextStartedActivity());

		// isShowNotice is still "0" here; without content the callback again comes at once.
		info.remove("noticeContent");
		NoticeManager.getInstance().showNotice(host, info, callback);
		assertEquals(3, finished[0]);
		assertNull(shadowOf(host).getNextStartedActivity());
	}
}
