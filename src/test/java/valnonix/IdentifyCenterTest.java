package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ServiceEndpoints;
import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class IdentifyCenterTest {
	private final List<String> answers = new CopyOnWriteArrayList<>();

	@Test
	public void codesAreSentUntilTheNumbersLimitAndEachFailureHasItsTip() throws Exception {
		SdkHost.startSdk();
		IdentifyCenter center = IdentifyCenter.getInstance();
		String mobile = "13900000001";
		for (int i = 1; i <= 3; i++) {
			center.startIdentify(mobile, 1, 1, answers::add);
			JSONObject sent = SdkHost.answer(answers, i);
			assertEquals(0, sent.getInt("result"));
			assertEquals("", sent.getString("tip"));
		}
		assertNotNull(ServiceEndpoints.sentCode(mobile));
		center.startIdentify(mobile, 1, 1, answers::add);
		JSONObject limited = SdkHost.answer(answers, 4);
		assertEquals(2, limited.getInt("mrLimitType"));
		assertEquals("该号码获取次数已达上限", limited.getString("tip"));

		// A malformed number is refused with the general failure tip.
		center.startIdentify("12345", 1, 1, answers::add);
		assertEquals("获取验证码失败，请重新尝试", SdkHost.answer(answers, 5).getString("tip"));
		// The timeout gives result as the string "7006", not as a number.
		center.onTimeOut(7000);
		JSONObject timedOut = SdkHost.answer(answers, 6);
		assertEquals("7006", timedOut.getString("result"));
		assertEquals("获取验证码失败", timedOut.getString("tip"));
	}
}
