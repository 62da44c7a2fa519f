package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.telephony.TelephonyManager;

import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.sdk.util.common.phone.OGSdkGetNetPhone;
import com.og.unite.cache.OGSdkCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.GameServer;
import testsupport.SdkHost;

/** GuestUserChecker with GuestCheckListener, and the net-phone check (OGSdkGetNetPhone, NetPhoneListener). */
@RunWith(RobolectricTestRunner.class)
public class GuestUserCheckerTest {
	private final List<String> answers = new CopyOnWriteArrayList<>();
	/**
	 * Each answer is kept as "guest:code".
	 */
	private final GuestCheckCallback callback = (guest, code) -> answers.add(guest + ":" + code);

	@Test
	public void aDeviceIsAGuestsUntilItsGuestIsBoundToAnAccount() throws Exception {
		Activity activity = SdkHost.startSdk();
		// The device's mac is put into the stored data before the check runs.
		OGSdkShareDataUtil.putString(activity, "mac", "0a:1b:2c:3d:4e:5f");
		GuestUserChecker checker = GuestUserChecker.getInstance();
		checker.checkGuestUser(activity, callback);
		assertEquals("true:0", SdkHost.await(() -> answers.isEmpty() ? null : answers.get(0)));
		// Binding the device's guest to an account makes the next check answer false:-1.
		BindingCenter.getInstance().startBindUser(activity, "jack", "pw", "guest_jack", answers::add);
		SdkHost.await(() -> answers.size() > 1 ? true : null);
		checker.checkGuestUser(activity, callback);
		assertEquals("false:-1", SdkHost.await(() -> answers.size() > 2 ? answers.get(2) : null));

		GuestCheckListener listener = new GuestCheckListener(checker, callback);
		// The listener's timeout gives false:1006, and an error passes its own code, 1003, on.
		listener.onTimeOut(1);
		listener.onError(1, 1003);
		// checkGuestLogin answers from lastLoginType: 3 gives true:0 and 2 gives false:-1.
		OGSdkShareDataUtil.putInt(activity, "lastLoginType", 3);
		checker.checkGuestLogin(activity, callback);
		OGSdkShareDataUtil.putInt(activity, "lastLoginType", 2);
		checker.checkGuestLogin(activity, callback);
		assertEquals("[false:1006, false:1003, true:0, false:-1]", answers.subList(3, 7).toString());
	}

	@Test
	public void theNetPhoneMarkFollowsTheServersAnswerForThePhonesSim() throws Exception {
		Activity activity = SdkHost.startSdk();
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		TelephonyManager phone = (TelephonyManager) activity.getSystemService(TelephonyManager.class);
		// With a subscriber id the server's answer sets the mark. Without one, the next request
		// clears it.
		shadowOf(phone).setSubscriberId("460001234567890");
		OGSdkCache cache = OGSdkCache.create();
		cache.setMark(false);
		new OGSdkGetNetPhone().request(activity, GameServer.BASE + "/getNetPhone");
		SdkHost.await(() -> cache.isMark() ? true : null);
		shadowOf(phone).setSubscriberId(null);
		new OGSdkGetNetPhone().request(activity, GameServer.BASE + "/getNetPhone");
		SdkHost.await(() -> cache.isMark() ? null : true);

		cache.setMark(true);
		// A timeout clears the mark.
		new NetPhoneListener(new OGSdkGetNetPhone()).onTimeOut(3);
		assertFalse(cache.isMark());
	}
}
