package com.huawei.gameservice.sdk.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning wait dialog shown while the store is asked about the game center app.
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setIndeterminate(true);
	}
}
