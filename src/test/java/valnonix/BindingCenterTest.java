package valnonix;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ServiceEndpoints;
import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class BindingCenterTest {
	/**
	 * Copy-on-write because callbacks may add while the test thread reads.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<>();

	@Test
	public void aGuestIsBoundThroughTheHandlerWhileASecondCallIsRefused() throws Exception {
		Activity activity = SdkHost.startSdk();
		BindingCenter center = BindingCenter.getInstance();
		List<String> refused = new CopyOnWriteArrayList<>();
		center.startBindUser(activity, "alice", "pw", "guest_1", answers::add);
		// Sent before the first call has answered, so it is refused with result 3 while the first
		// call goes on.
		center.startBindUser(activity, "alice", "pw", "guest_1", refused::add);
		assertEquals(3, SdkHost.answer(refused, 1).getInt("result"));
		JSONObject bound = SdkHost.answer(answers, 1);
		assertEquals(0, bound.getInt("result"));
		assertEquals("绑定成功", bound.getString("tip"));
		assertEquals("alice", bound.getString("username"));
	}

	@Test
	public void aPhoneBindsOnlyWithItsCodeAndUnbindsAgain() throws Exception {
		Activity activity = SdkHost.startSdk();
		BindingCenter center = BindingCenter.getInstance();
		String phone = "13800000001";
		// A made-up code, sent before any code went to this phone, gives result 1.
		center.startBindPhone(activity, "bob", phone, "000000", 1, answers::add);
		JSONObject wrongCode = SdkHost.answer(answers, 1);
		assertEquals(1, wrongCode.getInt("result"));
		assertEquals("验证码错误", wrongCode.getString("tip"));

		IdentifyCenter.getInstance().startIdentify(phone, 2, 1, answers::add);
		SdkHost.answer(answers, 2);
		center.startBindPhone(activity, "bob", phone, ServiceEndpoints.sentCode(phone), 1, answers::add);
		assertEquals("绑定成功", SdkHost.answer(answers, 3).getString("tip"));
		center.queryBindingStatus(phone, "bob", answers::add);
		assertEquals("该手机号已绑定", SdkHost.answer(answers, 4).getString("tip"));

		IdentifyCenter.getInstance().startIdentify(phone, 3, 1, answers::add);
		SdkHost.answer(answers, 5);
		center.startUnbindPhone(activity, "bob", phone, ServiceEndpoints.sentCode(phone), 1, answers::add);
		assertEquals("解绑成功", SdkHost.answer(answers, 6).getString("tip"));
		center.queryBindingStatus(phone, "bob", answers::add);
		assertEquals("该手机未绑定", SdkHost.answer(answers, 7).getString("tip"));

		// The timeout is driven by calling onTimeOut directly. It answers with result 4 and the
		// timeout tip.
		center.onTimeOut(3002);
		JSONObject timedOut = SdkHost.answer(answers, 8);
		assertEquals(4, timedOut.getInt("result"));
		assertEquals("网络超时", timedOut.getString("tip"));
	}
}
