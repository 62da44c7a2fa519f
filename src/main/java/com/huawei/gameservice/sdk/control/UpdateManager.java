package com.huawei.gameservice.sdk.control;

import android.content.Context;

import com.huawei.gameservice.sdk.util.GameServiceUtil;
import com.huawei.gameservice.sdk.util.LogUtil;
import com.huawei.gameservice.sdk.view.dialog.LoadingDialog;

/**
 * State of the game center app update: which package and version it is about, the loading dialog
 * shown while the store is asked, and whether an update is pending.
 */
public final class UpdateManager {
	private static final String TAG = UpdateManager.class.getSimpleName();

	private static UpdateManager instance;

	private UpdateInfo updateInfo;

	private LoadingDialog loadingDialog;

	private boolean needUpdate = false;

	/**
	 * A package and the version code it is about.
	 */
	public static final class UpdateInfo {
		private final String packageName;

		private final long versionCode;

		public UpdateInfo(String packageName, long versionCode) {
			this.packageName = packageName;
			this.versionCode = versionCode;
		}

		public String getPackageName() {
			return packageName;
		}

		public long getVersionCode() {
			return versionCode;
		}
	}

	public static synchronized UpdateManager getInstance() {
		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}

	public UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(UpdateInfo info) {
		updateInfo = info;
	}

	public void setLoadingDialog(LoadingDialog dialog) {
		loadingDialog = dialog;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	public void setNeedUpdate(boolean need) {
		needUpdate = need;
	}

	/**
	 * The store's answer: the version it offers for the package, or null when it offers none. An
	 * update is pending when that version is not installed. Closes the loading dialog.
	 */
	public void onGameBoxInfo(Context context, UpdateInfo offered) {
		if (offered != null) {
			updateInfo = offered;
			needUpdate = !GameServiceUtil.isVersionInstalled(context, offered.getPackageName(), offered.getVersionCode());
		} else {
			needUpdate = false;
		}
		LogUtil.i(TAG, "store answer, needUpdate = " + needUpdate);
		if (loadingDialog != null) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
	}

	/**
	 * The user stopped the download: the update stays pending and the progress screen is let go,
	 * so later progress no longer reaches it.
	 */
	public void cancelDownload() {
		needUpdate = true;
		GameServiceUtil.getInstance().dismissProgressDialog();
	}
}
