package valnonix;

import static com.og.sdk.util.common.OGSdkSecretUtil.DESEncrypt;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.og.sdk.util.common.OGSdkShareDataUtil;
import com.og.unite.common.OGSdkPub;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class ChangePasswordCenterTest {
	private final List<String> answers = new CopyOnWriteArrayList<>();

	@Test
	public void aChangeSavesTheNewLoginAndTheOldPasswordThenFails() throws Exception {
		Activity activity = SdkHost.startSdk();
		ChangePasswordCenter center = ChangePasswordCenter.getInstance();
		String user = DESEncrypt("carol");
		String oldPassword = DESEncrypt("old-pw");
		center.changePassword(activity, user, oldPassword, DESEncrypt("new-pw"), "", 1, 0, 1, answers::add);
		center.modifyPassword(activity, user, oldPassword, DESEncrypt("new-pw"), 1, answers::add);
		assertEquals(29, SdkHost.answer(answers, 1).getInt("result"));
		JSONObject changed = SdkHost.answer(answers, 2);
		assertEquals(0, changed.getInt("result"));
		assertEquals("密码修改成功", changed.getString("tip"));
		JSONObject login = new JSONObject(OGSdkPub.getOGLogInfo());
		assertEquals("carol", login.getString("userName"));
		assertEquals("new-pw", login.getString("password"));
		assertEquals(1, OGSdkShareDataUtil.getInt(activity, "lastLoginType", -1));

		center.changePasswordSimple(activity, user, oldPassword, DESEncrypt("other-pw"), 1, answers::add);
		JSONObject refused = SdkHost.answer(answers, 3);
		assertEquals(5, refused.getInt("result"));
		assertEquals("旧密码错误", refused.getString("tip"));
		assertEquals("new-pw", new JSONObject(OGSdkPub.getOGLogInfo()).getString("password"));
	}

	@Test
	public void aTimeoutRetriesOnceOnTheBackupAddressThenGivesUp() throws Exception {
		Activity activity = SdkHost.startSdk();
		ServerInfoCenterTest.loadBackupAddresses(activity);
		ChangePasswordCenter center = ChangePasswordCenter.getInstance();
		String user = DESEncrypt("dave");
		center.resetPassword(activity, user, DESEncrypt("pw"), "", 1, answers::add);
		assertEquals(2, SdkHost.answer(answers, 1).getInt("result"));
		center.resetPassword(activity, user, DESEncrypt("pw"), "123456", 1, answers::add);
		assertEquals(0, SdkHost.answer(answers, 2).getInt("result"));

		center.onTimeOut(4001);
		assertEquals("密码修改成功", SdkHost.answer(answers, 3).getString("tip"));
		assertEquals(user, new JSONObject(SdkHost.server.lastForm("/changePasswordBackup").get("info")).get("username"));
		center.onTimeOut(4001);
		assertEquals(1006, SdkHost.answer(answers, 4).getInt("result"));
	}
}
