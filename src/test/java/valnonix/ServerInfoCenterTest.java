package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.common.OGSdkConstant;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.GameServer;
import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class ServerInfoCenterTest {
	/**
	 * Filled from callbacks on other threads while the test polls it.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<>();

	/** Asks the SDK's server info, as the backup paths of the centers need it. */
	static void loadBackupAddresses(Activity activity) throws Exception {
		// Cleared first so the await below sees the server info fill it, not a value left by an
		// earlier test.
		OGSdkConstant.CHARGE_URL = "";
		List<String> heard = new CopyOnWriteArrayList<>();
		ServerInfoCenter.getSecondInstance().getServerInfo(activity, "sdk_client", heard::add);
		SdkHost.answer(heard, 1);
		SdkHost.await(() -> OGSdkConstant.CHARGE_URL.isEmpty() ? null : true);
	}

	@Test
	public void theSdksServerInfoFillsTheBackupAddressesAndATimeoutTriesTheBackupServer() throws Exception {
		Activity activity = SdkHost.startSdk();
		// Cleared so the assertions show the server info filled them.
		OGSdkConstant.CHANGEPASSWORD_URL = "";
		OGSdkConstant.PAYLIST_URL = "";
		loadBackupAddresses(activity);
		assertEquals(GameServer.BASE + "/changePasswordBackup", OGSdkConstant.CHANGEPASSWORD_URL);
		assertEquals(GameServer.BASE + "/payListBackup", OGSdkConstant.PAYLIST_URL);
		assertEquals(GameServer.BASE + "/charge", OGSdkConstant.CHARGE_URL);

		// A timeout retries on the backup server the last server info named, not on a stale one.
		OGSdkConstant.SERVER_URL = GameServer.BASE + "/staleBackup";
		ServerInfoCenter center = ServerInfoCenter.getInstance();
		center.getServerInfo(activity, "999", answers::add);
		// The first answer for "999" gives 3.
		assertEquals(3, SdkHost.answer(answers, 1).getInt("result"));
		// The timeout's retry brings a second answer, also 3.
		center.onTimeOut(55000);
		assertEquals(3, SdkHost.answer(answers, 2).getInt("result"));
		// The retry reached the backup server with the same app id.
		assertEquals("999", SdkHost.server.lastForm("/serverInfoBackup").get("appId"));
	}

	@Test
	public void aFailingServerInfoIsTriedAgainThreeTimesEvenAfterAnEarlierSuccess() throws Exception {
		Activity activity = SdkHost.startSdk();
		loadBackupAddresses(activity);
		AtomicInteger hits = new AtomicInteger();
		// Every request here fails and is counted.
		SdkHost.server.on("/serverInfoDown", form -> {
			hits.incrementAndGet();
			throw new IllegalStateException("down");
		});
		OGSdkConstant.SERVERURL = GameServer.BASE + "/serverInfoDown";
		ServerInfoCenter.getSecondInstance().getServerInfo(activity, "sdk_client", answers::add);
		// Four hits are the first try and three more.
		SdkHost.await(() -> hits.get() >= 4 ? true : null);
		// Sleeps and idles so that any fifth try would have time to show.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(4, hits.get());
		// retryLink is true even though loadBackupAddresses succeeded before.
		assertTrue(ServerInfoCenter.getSecondInstance().retryLink());
		// After the last failed try the answer is 55005.
		assertEquals(55005, SdkHost.answer(answers, 1).getInt("result"));
	}

	@Test
	public void aPayListComesPerRoleAndATimeoutRetriesOnTheBackup() throws Exception {
		Activity activity = SdkHost.startSdk();
		loadBackupAddresses(activity);
		OGSdkPayCenter.getInstance().mPayFinish = true;
		OGSdkPayCenter.getInstance().pay(activity, "ALIPAY", "r1", "gold_300", "o-1", "", (code, result) -> answers.add(result));
		SdkHost.answer(answers, 1);
		PayDetailListCenter center = PayDetailListCenter.getInstance();
		// An unknown app id gives 2.
		center.getPayDetailList(1, "999", answers::add, "r1");
		assertEquals(2, SdkHost.answer(answers, 2).getInt("result"));
		// Two roles are asked for in one request; each gets its own entry in the list.
		center.getPayDetailList(1, "100321", answers::add, "r1", "r2");
		JSONObject list = SdkHost.answer(answers, 3);
		assertEquals(0, list.getInt("result"));
		// The order the charge server took is in r1's history; r2 has paid nothing.
		JSONObject paid = list.getJSONArray("list").getJSONObject(0);
		assertEquals(1, paid.getInt("total"));
		assertEquals("o-1", paid.getJSONArray("records").getJSONObject(0).getString("orderId"));
		assertEquals(30.0, paid.getJSONArray("records").getJSONObject(0).getDouble("cost"), 0);
		// r2 has no records.
		assertEquals(0, list.getJSONArray("list").getJSONObject(1).getInt("total"));

		// The first timeout retries on the backup with both roles, as the form shows, and answers
		// 0.
		center.onTimeOut(5000);
		assertEquals(0, SdkHost.answer(answers, 4).getInt("result"));
		assertEquals(2, new JSONObject(SdkHost.server.lastForm("/payListBackup").get("payInfo")).getJSONArray("roleName").length());
		// A second timeout gives "5006", as a string.
		center.onTimeOut(5000);
		assertEquals("5006", SdkHost.answer(answers, 5).getString("result"));
	}

}
