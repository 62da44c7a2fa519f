/*
 * Defers showing an AlertDialog until something executes this Runnable.
 */
package com.og.unite.common;

import android.app.AlertDialog;

/**
 * 显示对话框
 * 
 *
 */
final class ShowDialogRunnable implements Runnable{
	
	final AlertDialog.Builder dialogBuilder;

	
	ShowDialogRunnable(AlertDialog.Builder dialogBuilder) {
		this.dialogBuilder = dialogBuilder;
	}

	@Override
	public void run() {
		// Each run creates a new dialog from the builder and displays it.
		dialogBuilder.show();
	}

}
