package com.og.unite.main;

import android.app.Activity;
import android.view.View;

import com.og.unite.login.OGSdkIUCenter;

import valnonix.ToastHelper;
import valnonix.UserCenterManager;

/**
 * Short public calls of the SDK: login through a channel, and the floating tip the pay screen
 * shows (one ToastHelper, made for the first activity that shows a tip).
 */
public class OGSdkPlatform {
	private static ToastHelper tipHelper;

	public static void login(Activity activity, String channelID, OGSdkIUCenter callBack) {
		UserCenterManager.getInstance().login(activity, channelID, callBack);
	}

	/** Shows the view as the floating tip; a duration of -1 repeats it until hideTip. */
	public static void showViewTip(Activity activity, View view, int duration) {
		if (tipHelper == null) {
			if (activity == null) {
				return;
			}
			tipHelper = new ToastHelper(activity.getApplicationContext());
		}
		tipHelper.showView(view, duration);
	}

	public static void hideTip() {
		if (tipHelper != null) {
			tipHelper.hide();
		}
	}
}
