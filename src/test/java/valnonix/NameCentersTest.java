package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.og.unite.common.OGSdkConstant;
import com.og.unite.data.OGCreateRoleNameData;
import com.og.unite.data.OGSdkUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import standin.GameServer;
import testsupport.SdkHost;

/** DisplayNameCenter and RoleNameCenter. */
@RunWith(RobolectricTestRunner.class)
public class NameCentersTest {
	private final List<String> answers = new CopyOnWriteArrayList<>();

	@Test
	public void aDisplayNameIsHeldByOneRoleAndABadNameIsRefusedWithoutARequest() throws Exception {
		SdkHost.startSdk();
		DisplayNameCenter center = DisplayNameCenter.getInstance();
		center.startIdentify("role-a", "Hero_1", 1, answers::add);
		JSONObject named = SdkHost.answer(answers, 1);
		assertEquals(0, named.getInt("result"));
		assertEquals("Hero_1", named.getString("displayName"));
		center.startIdentify("role-b", "Hero_1", 1, answers::add);
		// The same name asked for another role is taken, giving result 2.
		assertEquals(2, SdkHost.answer(answers, 2).getInt("result"));

		// The last form is kept so the bad name can be shown to send no request.
		Map<String, String> last = SdkHost.server.lastForm("/displayName");
		center.startIdentify("role-b", "bad name!", 1, answers::add);
		assertEquals(8007, SdkHost.answer(answers, 3).getInt("result"));
		assertSame(last, SdkHost.server.lastForm("/displayName"));
		// A timeout answers 8006.
		center.onTimeOut(8000);
		assertEquals(8006, SdkHost.answer(answers, 4).getInt("result"));
	}

	@Test
	public void aRoleNameIsCreatedOnceItsDataIsCheckedAndATimeoutEndsTheRequest() throws Exception {
		Activity activity = SdkHost.startSdk();
		RoleNameCenter center = RoleNameCenter.getInstance();
		center.createRoleName(activity, roleData("erin", "Warrior"), answers::add);
		JSONObject created = SdkHost.answer(answers, 1);
		assertEquals(0, created.getInt("OGResultCode"));
		assertEquals("Warrior", new JSONObject(created.getString("OGCreateRolename")).getString("roleName"));
		// The created name also lands on the OGSdkUser instance, possibly after the callback, so
		// this waits for it.
		SdkHost.await(() -> "Warrior".equals(OGSdkUser.getInstance().getRolename()) ? true : null);
		center.createRoleName(activity, roleData("frank", "Warrior"), answers::add);
		JSONObject taken = SdkHost.answer(answers, 2);
		assertEquals(1, taken.getInt("OGResultCode"));
		assertEquals(1, new JSONObject(taken.getString("OGCreateRolename")).getInt("result"));

		// Null data gives 991002, empty data gives 991003, and an empty URL gives 991001.
		center.createRoleName(activity, null, answers::add);
		assertEquals(991002, SdkHost.answer(answers, 3).getInt("OGResultCode"));
		center.createRoleName(activity, new OGCreateRoleNameData(), answers::add);
		assertEquals(991003, SdkHost.answer(answers, 4).getInt("OGResultCode"));
		OGSdkConstant.CREATEROLENAMEURL = "";
		center.createRoleName(activity, roleData("gina", "Mage"), answers::add);
		assertEquals(991001, SdkHost.answer(answers, 5).getInt("OGResultCode"));

		// The stalled path keeps the first request pending, so the next call meets a busy center.
		CountDownLatch open = SdkHost.stall("/createRoleNameStalled");
		OGSdkConstant.CREATEROLENAMEURL = GameServer.BASE + "/createRoleNameStalled";
		center.createRoleName(activity, roleData("gina", "Mage"), answers::add);
		// A call while the first is pending is refused and leaves the first caller's callback in place.
		center.createRoleName(activity, roleData("hal", "Rogue"), r -> answers.add("busy"));
		// The timeout answers the first caller with 1006, so answer 6 must not be "busy".
		center.onTimeOut(2017);
		assertEquals(1006, SdkHost.answer(answers, 6).getInt("OGResultCode"));
		// Opening the latch lets the stalled handler return.
		open.countDown();
	}

	/**
	 * Fills every field the tests rely on. An empty OGCreateRoleNameData is refused with 991003.
	 */
	private static OGCreateRoleNameData roleData(String user, String role) {
		OGCreateRoleNameData data = new OGCreateRoleNameData();
		data.setUserName(user);
		data.setRoleName(role);
		data.setOpenId("open-" + user);
		data.setLoginType(1);
		return data;
	}
}
