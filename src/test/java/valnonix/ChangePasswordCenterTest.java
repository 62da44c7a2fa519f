package valnonix;

import static com.og.sdk.util.common.OGSdkSecretUtil.DESEncrypt;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.unite.common.OGSdkPub;
import com.og.unite.data.OGSdkUser;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ServiceEndpoints;
import testsupport.SdkHost;
import testsupport.UserAnswer;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordCenterTest {
	private final List<String> answers = new CopyOnWriteArrayList<>();

	@Test
	public void aChangeNeedsTheOldPasswordAndThenTheAccountLogsInWithTheNewOne() throws Exception {
		Activity activity = SdkHost.startSdk();
		UserCenterManager users = UserCenterManager.getInstance();
		UserAnswer reg = new UserAnswer();
		users.regPlatform(activity, OGSdkUser.getInstance("carol", "old-pw"), reg);
		reg.await();
		ChangePasswordCenter center = ChangePasswordCenter.getInstance();
		// The center is given the user name and passwords already passed through DESEncrypt.
		String user = DESEncrypt("carol");
		List<String> busy = new CopyOnWriteArrayList<>();
		center.changePassword(activity, user, DESEncrypt("wrong"), DESEncrypt("new-pw"), "", 1, 0, 1, answers::add);
		// Sent while changePassword is still pending, so it is refused with 29.
		center.modifyPassword(activity, user, DESEncrypt("old-pw"), DESEncrypt("new-pw"), 1, busy::add);
		assertEquals(29, SdkHost.answer(busy, 1).getInt("result"));
		JSONObject refused = SdkHost.answer(answers, 1);
		assertEquals(5, refused.getInt("result"));
		assertEquals("旧密码错误", refused.getString("tip"));

		center.changePasswordSimple(activity, user, DESEncrypt("old-pw"), DESEncrypt("new-pw"), 1, answers::add);
		JSONObject changed = SdkHost.answer(answers, 2);
		assertEquals(0, changed.getInt("result"));
		assertEquals("密码修改成功", changed.getString("tip"));
		// A successful change stores the new password in the login info and sets lastLoginType to
		// 1.
		JSONObject login = new JSONObject(OGSdkPub.getOGLogInfo());
		assertEquals("carol", login.getString("userName"));
		assertEquals("new-pw", login.getString("password"));
		assertEquals(1, OGSdkShareDataUtil.getInt(activity, "lastLoginType", -1));
		UserAnswer withNew = new UserAnswer();
		users.loginPlatform(activity, OGSdkUser.getInstance("carol", "new-pw"), 1, withNew);
		assertEquals("role_carol", new JSONObject(withNew.await()).getString("roleName"));
		UserAnswer withOld = new UserAnswer();
		users.loginPlatform(activity, OGSdkUser.getInstance("carol", "old-pw"), 1, withOld);
		// After the change, the old password fails with error 2.
		assertEquals("error 2", withOld.await());
	}

	@Test
	public void aResetTakesOnlyTheSentCodeAndATimeoutRetriesOnceOnTheBackupAddress() throws Exception {
		Activity activity = SdkHost.startSdk();
		// The backup addresses must be loaded, or a timeout has nowhere to retry.
		ServerInfoCenterTest.loadBackupAddresses(activity);
		String phone = "13900000002";
		IdentifyCenter.getInstance().startIdentify(phone, 1, 1, answers::add);
		SdkHost.answer(answers, 1);
		String code = ServiceEndpoints.sentCode(phone);
		UserAnswer reg = new UserAnswer();
		// Registers the phone as an account with the sent code, so the reset has a user to act on.
		UserCenterManager.getInstance().regDownPlatform(phone, code, reg);
		reg.await();
		ChangePasswordCenter center = ChangePasswordCenter.getInstance();
		String user = DESEncrypt(phone);
		center.resetPassword(activity, user, DESEncrypt("pw"), "000000", 1, answers::add);
		assertEquals(2, SdkHost.answer(answers, 2).getInt("result"));
		center.resetPassword(activity, user, DESEncrypt("pw"), code, 1, answers::add);
		assertEquals(0, SdkHost.answer(answers, 3).getInt("result"));

		// The first timeout retries once on /changePasswordBackup with the same username, and that
		// answer is the success.
		center.onTimeOut(4001);
		assertEquals("密码修改成功", SdkHost.answer(answers, 4).getString("tip"));
		assertEquals(user, new JSONObject(SdkHost.server.lastForm("/changePasswordBackup").get("info")).get("username"));
		// A second timeout has no retry left and answers 1006.
		center.onTimeOut(4001);
		assertEquals(1006, SdkHost.answer(answers, 5).getInt("result"));
		// An answer that is not JSON gives the failure tip instead of throwing.
		center.onReceive(4001, "not json");
		assertEquals("修改失败", SdkHost.answer(answers, 6).getString("tip"));
	}
}
