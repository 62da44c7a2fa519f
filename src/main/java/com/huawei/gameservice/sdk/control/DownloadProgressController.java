package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.util.StringUtil;

import java.util.Locale;

/**
 * The download/upgrade progress dialog (layout buoy_download_progress_dialog) with a cancel
 * button. The action listener hears once when the dialog goes, and whether the user cancelled it.
 */
public final class DownloadProgressController implements ProgressDialogControl {

	public interface OnActionListener {
		void onAction(boolean cancelled);
	}

	private final Activity activity;

	private final AlertDialog dialog;

	private final TextView titleView;

	private final ProgressBar progressBar;

	private final TextView progressText;

	private OnActionListener actionListener;

	private boolean cancelled = false;

	private DownloadProgressController(Activity activity) {
		this.activity = activity;
		View view = LayoutInflater.from(activity).inflate(GameServiceUtil.getLayoutId(activity, "buoy_download_progress_dialog"), null);
		titleView = (TextView) view.findViewById(GameServiceUtil.getViewId(activity, "uniform_dialog_title"));
		progressBar = (ProgressBar) view.findViewById(GameServiceUtil.getViewId(activity, "download_info_progress"));
		progressText = (TextView) view.findViewById(GameServiceUtil.getViewId(activity, "progress_text"));
		dialog = new AlertDialog.Builder(activity).setView(view)
				.setNegativeButton(GameServiceUtil.getStringId(activity, "buoy_cancel"), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						d.cancel();
					}
				}).create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface d) {
				cancelled = true;
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				if (actionListener != null) {
					actionListener.onAction(cancelled);
				}
			}
		});
		// Builds the dialog's views now, so the buttons can be set up before show().
		dialog.create();
	}

	public static DownloadProgressController create(Activity activity) {
		return new DownloadProgressController(activity);
	}

	public void show() {
		dialog.show();
	}

	/**
	 * A forced upgrade cannot be stopped with the back key.
	 */
	public void setUpgradeMode(boolean upgrade) {
		dialog.setCancelable(!upgrade);
	}

	public void setCancelHidden(boolean hidden) {
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setVisibility(hidden ? View.GONE : View.VISIBLE);
	}

	public void setOnActionListener(OnActionListener listener) {
		actionListener = listener;
	}

	/**
	 * Without a title the layout's own stays.
	 */
	public void setTitle(String title) {
		if (!StringUtil.isNull(title)) {
			titleView.setText(title);
		}
	}

	@Override
	public void updateProgress(long done, long total) {
		final int percent = total > 0 ? (int) (done * 100 / total) : 0;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				progressBar.setProgress(percent);
				progressText.setText(String.format(Locale.US, "%d%%", percent));
			}
		});
	}

	@Override
	public void dismiss() {
		dialog.dismiss();
	}
}
