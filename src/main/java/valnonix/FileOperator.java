package valnonix;

import com.og.sdk.util.log.OGSdkLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * File work of the resource update: unpacking a downloaded zip into the task folder and deleting
 * files.
 */
public class FileOperator {
	/** The files the last update brought: name (as in the zip) -> path where it now is. */
	public static Map<String, String> unzippedFiles = new HashMap<String, String>();

	/** Unpacks every file of the zip under dir and lists them in unzippedFiles; false on failure. */
	public static boolean unzipFiles(File zip, String dir) {
		// A fresh map on each call, so a failed unpack never keeps the previous update's list; a
		// caller holding the old map still sees it unchanged.
		unzippedFiles = new HashMap<String, String>();
		ZipFile zipFile = null;
		try {
			zipFile = new ZipFile(zip);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File target = new File(dir, entry.getName());
				if (entry.isDirectory()) {
					target.mkdirs();
					continue;
				}
				// Zips may list a file without its folder entry, so each file makes its own parent
				// folders first.
				target.getParentFile().mkdirs();
				InputStream in = zipFile.getInputStream(entry);
				OutputStream out = new FileOutputStream(target);
				try {
					copy(in, out);
				} finally {
					// Both streams are closed even when the copy throws.
					out.close();
					in.close();
				}
				// A file is listed only once fully written; on failure the map holds only the
				// files unpacked before it.
				unzippedFiles.put(entry.getName(), target.getAbsolutePath());
			}
			OGSdkLogUtil.d("FileOperator-->unzipFiles " + unzippedFiles.size() + " files into " + dir);
			return true;
		} catch (IOException e) {
			OGSdkLogUtil.w("FileOperator-->unzipFiles " + zip + " err = " + e);
			return false;
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		int read;
		// read gives -1 only at the end; only the bytes actually read are written, up to 8192 per
		// round.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	/** Deletes a file, or a folder with all it holds; true when nothing is left at path. */
	public static boolean deleteFile(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		// listFiles is null for a plain file or a missing path; children go first because a folder
		// must be empty to delete.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child.getAbsolutePath());
			}
		}
		// True also when the path never existed.
		return !file.exists() || file.delete();
	}
}
