package com.huawei.gameservice.sdk.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.gameservice.sdk.control.ota.callback.GameBoxUpdateCallback;
import com.huawei.gameservice.sdk.net.bean.GetGameBoxReq;
import com.huawei.gameservice.sdk.net.task.GetGameBoxTask;
import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.view.dialog.LoadingDialog;

/**
 * Shows either a loading dialog while a GameBox request runs, or the download/upgrade progress UI,
 * depending on the intent.
 */
public class DownloadProgressDialogActivity extends Activity {
	private static final String TAG = DownloadProgressDialogActivity.class.getSimpleName();

	public DownloadProgressDialogActivity() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is added, which is why this comes
		// right after super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		Intent intent = getIntent();

		// 判断Intent是否为取名loading的  (Flag为loading)
		if (intent != null && "loading".equals(getIntent().getStringExtra("loading")))
		{
			LoadingDialog loadingDialog = new LoadingDialog(this);
			//设置显示文本
			loadingDialog.setMessage(getString(GameServiceUtil.getStringId(this, "buoy_download_gamebox_tips")));
			loadingDialog.show();
			// The dialog can't be cancelled, so it closes only when the update flow dismisses it.
			// The dismiss listener then takes over.
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setCancelable(false);
			UpdateManager.getInstance().setLoadingDialog(loadingDialog);
			loadingDialog.setOnDismissListener(new LoadingDismissListener(this));
			// Throws if UpdateManager has no update info at this point.
			GetGameBoxReq req = new GetGameBoxReq(UpdateManager.getInstance().getUpdateInfo().getPackageName(), SdkSettings.getInstance().getClientInfo());

			//自动升级回调接口
			GameBoxUpdateCallback callback = new GameBoxUpdateCallback(UpdateManager.getInstance());
			(new GetGameBoxTask(req, callback, this)).execute(new GetGameBoxReq[] {
                    req
			});
		} else {
			DownloadProgressController progressControl = DownloadProgressController.create(this);
			GameServiceUtil.getInstance().setProgressControl(progressControl);
			progressControl.show();
			// Update info with this exact version code switches to a forced upgrade. The cancel
			// button is hidden and the pending update flag is cleared.
			if (UpdateManager.getInstance().getUpdateInfo() != null && UpdateManager.getInstance().getUpdateInfo().getVersionCode() == 70203000L) {
                progressControl.setUpgradeMode(true);
                progressControl.setCancelHidden(true);
                UpdateManager.getInstance().setNeedUpdate(false);
                progressControl.setOnActionListener(new UpgradeActionListener(this));
            } else {
                progressControl.setUpgradeMode(false);
                progressControl.setCancelHidden(false);
                progressControl.setOnActionListener(new DownloadActionListener(this));
            }
			progressControl.setTitle(GameServiceUtil.getInstance().getDialogTitle());
		}
	}

	/**
	 * Consumes no keys and returns false, so key events go through the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}
}
