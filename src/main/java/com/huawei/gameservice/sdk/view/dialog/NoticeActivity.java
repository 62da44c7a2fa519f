package com.huawei.gameservice.sdk.view.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a notice: the title from "notice_title" and the HTML file at "notice_file_path", with an
 * OK button. The callback set by setCallback is told once when the notice closes.
 */
public class NoticeActivity extends Activity {
	private static final String TAG = NoticeActivity.class.getSimpleName();

	private static NoticeCallback callback;

	public static void setCallback(NoticeCallback noticeCallback) {
		callback = noticeCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(GameServiceUtil.getLayoutId(this, "buoy_notice_dialog"));
		Intent intent = getIntent();
		TextView title = (TextView) findViewById(GameServiceUtil.getViewId(this, "buoy_notice_title"));
		title.setText(intent.getStringExtra("notice_title"));
		TextView content = (TextView) findViewById(GameServiceUtil.getViewId(this, "buoy_notice_content"));
		content.setText(Html.fromHtml(readNotice(intent.getStringExtra("notice_file_path"))));
		findViewById(GameServiceUtil.getViewId(this, "buoy_notice_ok")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * OK and the back key both end here.
	 */
	@Override
	public void finish() {
		super.finish();
		NoticeCallback noticeCallback = callback;
		callback = null;
		if (noticeCallback != null) {
			noticeCallback.onFinish();
		}
	}

	private static String readNotice(String path) {
		if (StringUtil.isNull(path)) {
			return "";
		}
		try (InputStream in = new FileInputStream(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toString("UTF-8");
		} catch (IOException e) {
			LogUtil.e(TAG, "read notice file exception", e);
			return "";
		}
	}
}
