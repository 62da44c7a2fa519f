package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.igexin.sdk.Tag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class GeTuiPushWrapperTest {

	@Test
	public void thePushServiceAnswersFromItsState() throws Exception {
		GeTuiPushWrapper push = GeTuiPushWrapper.getInstance();
		push.initPush(SdkHost.startSdk());
		// After stopService2 the push is off, and setTags answers 20004.
		push.stopService2();
		assertFalse(push.isPushOn());
		Tag vip = new Tag();
		vip.setName("vip");
		assertEquals(20004, push.setTags(new Tag[] { vip }));

		// initPush on a new host, with the SDK state kept, yields a client id and turns the push
		// on.
		push.initPush(SdkHost.newHostKeepingSdk());
		assertFalse(push.getClientId().isEmpty());
		assertTrue(push.isPushOn());
		push.turnOffPush2();
		assertFalse(push.isPushOn());
		push.turnOnPush2();
		assertTrue(push.isPushOn());
		assertTrue(push.setSilentTime2(22, 8));
		// Hour 24 is out of range, so this silent time is refused while 22 to 8 is accepted.
		assertFalse(push.setSilentTime2(24, 1));
		assertEquals(0, push.setTags(new Tag[] { vip }));
		// An empty tag array gives 20006, and the plain-string overload gives 20005.
		assertEquals(20006, push.setTags(new Tag[0]));
		assertEquals(20005, push.setTags("vip"));
	}
}
