package com.og.sdk.util.log;

import android.app.Activity;
import android.util.Log;

import com.obnevia.insideout.huawei.BuildConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The SDK's log: each line goes to logcat under a tag, and, once startCollectLog has run (debug
 * builds only), is also appended to the file ogsdk_log.txt in the game's files folder.
 */
public class OGSdkLogUtil {
	public static final String TAG = "OGSDK";
	public static boolean DEBUG = BuildConfig.DEBUG;
	private static OGSdkLogUtil instance;
	private File logFile;

	public static synchronized OGSdkLogUtil getInstance() {
		if (instance == null) {
			instance = new OGSdkLogUtil();
		}
		return instance;
	}

	/** Starts appending every following log line to ogsdk_log.txt in the activity's files folder. */
	public void startCollectLog(Activity activity) {
		if (activity != null) {
			logFile = new File(activity.getFilesDir(), "ogsdk_log.txt");
		}
	}

	private synchronized void collect(String level, String tag, String msg) {
		if (logFile == null) {
			return;
		}
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
		try (FileWriter writer = new FileWriter(logFile, true)) {
			writer.write(time + " " + level + "/" + tag + ": " + msg + "\n");
		} catch (IOException e) {
			Log.w(TAG, "log collect failed: " + e);
		}
	}

	public static void d(String msg) {
		d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, String.valueOf(msg));
			getInstance().collect("D", tag, msg);
		}
	}

	public static void i(String msg) {
		i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
		getInstance().collect("I", tag, msg);
	}

	public static void v(String msg) {
		v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (DEBUG) {
			Log.v(tag, String.valueOf(msg));
			getInstance().collect("V", tag, msg);
		}
	}

	public static void w(String msg) {
		w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		Log.w(tag, String.valueOf(msg));
		getInstance().collect("W", tag, msg);
	}

	public static void e(String msg) {
		e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
		getInstance().collect("E", tag, msg);
	}

	public static void e(Exception e) {
		e(TAG, Log.getStackTraceString(e));
	}
}
