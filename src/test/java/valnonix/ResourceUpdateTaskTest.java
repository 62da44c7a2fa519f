package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.og.sdk.util.common.OGSdkSecretUtil;
import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGIDispatcherCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GameServer;
import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class ResourceUpdateTaskTest {
	/**
	 * Written by the task's callbacks and polled from the test thread, hence thread-safe lists.
	 */
	private final List<String> progress = new CopyOnWriteArrayList<>();
	private final List<String> finished = new CopyOnWriteArrayList<>();
	private Activity activity;
	private ResourceUpdateTask task;

	@Before
	public void start() throws Exception {
		activity = SdkHost.startSdk();
		// Clears InstallManager's singleton so an install result from an earlier test cannot carry
		// over.
		Field instance = InstallManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		task = new ResourceUpdateTask(activity, new OGIDispatcherCallback() {
			public void onProcessing(String p) {
				progress.add(p);
			}

			public void onFinished(String r) {
				finished.add(r);
			}
		});
	}

	/** Runs the call and gives the result code of the onFinished it brings. */
	private int result(Runnable call) throws Exception {
		// Counts the answers first so only the onFinished this call brings is read.
		int n = finished.size();
		call.run();
		return new JSONObject(SdkHost.await(() -> finished.size() > n ? finished.get(n) : null)).getInt("result");
	}

	@Test
	public void aZipByUrlEndsInstalledAndRecordedWithProgressOnTheWay() throws Exception {
		assertEquals(0, result(() -> task.updateResourceByUrl(GameServer.BASE + "/files/pack.zip")));
		assertTrue(progress.size() > 1);
		// The last progress report is 100.
		assertEquals("100", new JSONObject(progress.get(progress.size() - 1)).getString("progress"));
		File readme = new File(activity.getFilesDir(), "pack/readme.txt");
		assertEquals("resource pack.zip", new String(Files.readAllBytes(readme.toPath()), StandardCharsets.UTF_8));
		File data = new File(activity.getFilesDir(), "pack/data.bin");
		try (SQLiteDatabase db = new SdkDbHelper(activity).getReadableDatabase();
				Cursor row = db.rawQuery("SELECT path, md5 FROM update_files WHERE name = ?", new String[] { "pack/data.bin" })) {
			assertTrue(row.moveToFirst());
			assertEquals(data.getAbsolutePath(), row.getString(0));
			assertEquals(OGSdkSecretUtil.getMd5ByFile(data), row.getString(1));
		}
		assertTrue(InstallManager.getInstance(activity).getInstallResult());
		// The download's temporary file is gone once the pack is installed.
		assertFalse(new File(activity.getFilesDir().getParentFile(), "update/pack.zip.tmp").exists());
	}

	@Test
	public void updateAnswersAndFailuresGiveTheirCodes() throws Exception {
		assertEquals(0, result(() -> task.updateResourceByGroupId()));
		// The group id sent is "commod-100321".
		assertEquals("commod-100321", SdkHost.server.lastForm("/update").get("groupId"));
		// The file the first call brought is sent as an md5: nothing newer (-3).
		assertEquals(0, result(() -> task.updateResourceByFileId("pack.zip")));
		assertEquals(6, result(() -> task.updateResourceByFileId("pack.zip")));
		assertEquals(3, result(() -> task.updateResourceByFileId("notes.txt"))); // -2
		// An empty file id gives 2.
		assertEquals(2, result(() -> task.updateResourceByFileId("")));
		// onReceive with 0 and "busy" gives 7.
		assertEquals(7, result(() -> task.onReceive(0, "busy")));
		OGSdkData.getInstance().setAppID("");
		assertEquals(2, result(() -> task.updateResourceByFileId("pack.zip"))); // -1
		// Saved and restored in the finally, as later tests use this static.
		String url = OGSdkConstant.UPDATEURL;
		try {
			OGSdkConstant.UPDATEURL = GameServer.BASE + "/noSuchPath";
			// A path the server does not know gives HTTP_ERR_ACK; an empty address gives -1.
			assertEquals(OGSdkConstant.HTTP_ERR_ACK, result(() -> task.updateResourceByGroupId()));
			OGSdkConstant.UPDATEURL = "";
			assertEquals(-1, result(() -> task.updateResourceByGroupId()));
		} finally {
			OGSdkConstant.UPDATEURL = url;
		}
		// A missing file gives 4, and an address with no file name gives 1.
		assertEquals(4, result(() -> task.updateResourceByUrl(GameServer.BASE + "/files/missing.bin")));
		assertEquals(1, result(() -> task.updateResourceByUrl(GameServer.BASE + "/files/")));
	}
}
