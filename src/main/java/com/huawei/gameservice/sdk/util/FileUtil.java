package com.huawei.gameservice.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers of the game-service part.
 */
public final class FileUtil {
	private static final String TAG = FileUtil.class.getSimpleName();

	private FileUtil() {
	}

	/**
	 * Writes the text as UTF-8 to dir/name, making the folder first. Returns false on failure.
	 */
	public static boolean writeFile(String dir, String name, String content) {
		File folder = new File(dir);
		if (!folder.isDirectory() && !folder.mkdirs()) {
			LogUtil.e(TAG, "writeFile cannot make " + dir);
			return false;
		}
		try (OutputStream out = new FileOutputStream(new File(folder, name))) {
			out.write(StringUtil.getUTF8Bytes(content));
			return true;
		} catch (IOException e) {
			LogUtil.e(TAG, "writeFile exception", e);
			return false;
		}
	}

	/**
	 * Copies the asset to the given path, making its folder first. Returns false on failure.
	 */
	public static boolean copyFileInAssets(Context context, String assetName, String path) {
		File target = new File(path);
		File folder = target.getParentFile();
		if (folder != null && !folder.isDirectory() && !folder.mkdirs()) {
			LogUtil.e(TAG, "copyFileInAssets cannot make " + folder);
			return false;
		}
		try (InputStream in = context.getAssets().open(assetName);
				OutputStream out = new FileOutputStream(target)) {
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (IOException e) {
			LogUtil.e(TAG, "copyFileInAssets exception", e);
			return false;
		}
	}
}
