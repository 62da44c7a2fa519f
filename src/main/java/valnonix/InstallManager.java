package valnonix;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.log.OGSdkLogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Installs the files of a resource update: copies each into the game's files folder under its
 * name and records it (name, path, md5, time) in the SDK's database (SDK.db, table
 * update_files).
 */
public class InstallManager {
	public static final String TABLE = "update_files";
	public static final String PREF_INSTALL_RESULT = "updateInstallResult";
	private static InstallManager instance;

	private final Context context;
	private final SdkDbHelper dbHelper;

	private InstallManager(Context context) {
		// The application context, so the singleton never holds an activity.
		this.context = context.getApplicationContext();
		this.dbHelper = new SdkDbHelper(this.context);
		// name is the primary key, so INSERT OR REPLACE keeps one row per file name and the latest
		// install wins.
		dbHelper.createTable("CREATE TABLE IF NOT EXISTS " + TABLE
				+ " (name TEXT PRIMARY KEY, path TEXT, md5 TEXT, time INTEGER)");
	}

	/**
	 * Only the first caller's context is used; later ones are ignored.
	 */
	public static synchronized InstallManager getInstance(Context context) {
		if (instance == null) {
			instance = new InstallManager(context);
		}
		return instance;
	}

	/** Installs every file (name -> where it is now); false when one could not be put in place or recorded. */
	public synchronized boolean install(Map<String, String> files) {
		if (files == null || files.isEmpty()) {
			OGSdkLogUtil.w("InstallManager-->install no files");
			return false;
		}
		SQLiteDatabase db = null;
		try {
			db = dbHelper.getWritableDatabase();
			for (Map.Entry<String, String> entry : files.entrySet()) {
				// A zip name with folders lands in matching subfolders; copy makes them.
				File target = new File(context.getFilesDir(), entry.getKey());
				copy(new File(entry.getValue()), target);
				// The md5 is taken from the copy, after copying.
				db.execSQL("INSERT OR REPLACE INTO " + TABLE + " (name, path, md5, time) VALUES (?, ?, ?, ?)",
						new Object[] { entry.getKey(), target.getAbsolutePath(), OGSdkSecretUtil.getMd5ByFile(target),
								System.currentTimeMillis() });
				OGSdkLogUtil.d("InstallManager-->install " + entry.getKey() + " -> " + target);
			}
			// There is no transaction: on a failure, files copied and rows written before it stay.
			return true;
		} catch (Exception e) {
			OGSdkLogUtil.w("InstallManager-->install err = " + e);
			return false;
		} finally {
			if (db != null) {
				// Closed after each install; getWritableDatabase opens it again next time.
				db.close();
			}
		}
	}

	private static void copy(File from, File to) throws IOException {
		File parent = to.getParentFile();
		if (parent != null) {
			parent.mkdirs();
		}
		InputStream in = new FileInputStream(from);
		try {
			OutputStream out = new FileOutputStream(to);
			try {
				FileOperator.copy(in, out);
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	/** Keeps the outcome of the last update in the SDK's preferences. */
	public void setInstallResult(boolean installed) {
		OGSdkShareDataUtil.putString(context, PREF_INSTALL_RESULT, String.valueOf(installed));
	}

	public boolean getInstallResult() {
		// "false" when never set; any text other than "true" (any case) reads as false.
		return Boolean.parseBoolean(OGSdkShareDataUtil.getString(context, PREF_INSTALL_RESULT, "false"));
	}
}
