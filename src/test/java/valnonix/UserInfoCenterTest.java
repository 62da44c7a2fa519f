package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;

import com.og.unite.extension.account.OGSdkUserInfoConfig;
import com.og.unite.main.OGIDispatcherCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import standin.GameServer;
import testsupport.SdkHost;

@RunWith(RobolectricTestRunner.class)
public class UserInfoCenterTest {
	/**
	 * Filled from callbacks on other threads while the test polls it.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<>();
	private final OGIDispatcherCallback callback = new OGIDispatcherCallback() {
		public void onProcessing(String progress) {
		}

		public void onFinished(String result) {
			answers.add(result);
		}
	};

	@Test
	public void aProfileIsSetReadGivenAnIconAndListedAmongFriends() throws Exception {
		Activity activity = startWithUserInfoBase(GameServer.BASE + "/");
		UserInfoCenter center = UserInfoCenter.getInstance();
		// The profile set is nickname "Knight_7" and age 20.
		center.setUserInfo(activity, "token", 1, "hank", "Knight_7", 20, -1, callback);
		assertEquals(0, SdkHost.answer(answers, 1).getInt("ret"));
		center.getUserInfo(activity, "token", 1, "hank", callback);
		center.getUserInfo(activity, "token", 1, "hank", callback);
		// The two reads give one answer with ret 20 and then the profile.
		assertEquals(20, SdkHost.answer(answers, 2).getInt("ret"));
		JSONObject profile = SdkHost.answer(answers, 3);
		assertEquals("Knight_7", profile.getString("nickname"));
		assertEquals(20, profile.getInt("age"));

		center.uploadUserIcon(activity, "token", 1, "hank", 1, Bitmap.createBitmap(48, 40, Bitmap.Config.ARGB_8888), callback);
		// The stored icon records its format and size, for example "png:48x40:".
		assertTrue(SdkHost.answer(answers, 4).getString("icon").startsWith("png:48x40:"));
		// Another user's friend list shows hank's nickname.
		center.getFriendList(activity, 0, "token", 1, "ivy", "g1", 0, 50, callback);
		assertTrue(SdkHost.answer(answers, 5).getJSONArray("friends").toString().contains("\"Knight_7\""));
		center.getRandomNickName(activity, "100321", callback);
		assertTrue(SdkHost.answer(answers, 6).getString("nickname").startsWith("player_"));
	}

	@Test
	public void badInputIsRefusedTheServerWantsATokenAndATimeoutAnswers1006() throws Exception {
		Activity activity = startWithUserInfoBase(GameServer.BASE + "/");
		UserInfoCenter center = UserInfoCenter.getInstance();
		// A nickname with a space and "!" is refused with 8007.
		center.setUserInfo(activity, "token", 1, "hank", "bad nick!", -1, -1, callback);
		assertEquals(8007, SdkHost.answer(answers, 1).getInt("ret"));
		// Icon type 3 gives 7, a null bitmap 21, and a 200x8 bitmap with type 2 gives 8.
		center.uploadUserIcon(activity, "token", 1, "hank", 3, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), callback);
		assertEquals(7, SdkHost.answer(answers, 2).getInt("ret"));
		center.uploadUserIcon(activity, "token", 1, "hank", 1, null, callback);
		assertEquals(21, SdkHost.answer(answers, 3).getInt("ret"));
		center.uploadUserIcon(activity, "token", 1, "hank", 2, Bitmap.createBitmap(200, 8, Bitmap.Config.ARGB_8888), callback);
		assertEquals(8, SdkHost.answer(answers, 4).getInt("ret"));
		// An empty token gives 2.
		center.getUserInfo(activity, "", 1, "hank", callback);
		assertEquals(2, SdkHost.answer(answers, 5).getInt("ret"));

		// Holds this path's request until the latch opens, so only the timeout can answer.
		CountDownLatch open = SdkHost.stall("/stalled/oauth/getUserInfo");
		// Points getUserInfo at the stalled path.
		OGSdkUserInfoConfig.URL_USRINFO_BASE = GameServer.BASE + "/stalled/";
		center.getUserInfo(activity, "token", 1, "hank", callback);
		center.onTimeOut(1);
		assertEquals(1006, SdkHost.answer(answers, 6).getInt("ret"));
		// Releases the held request so it does not hang the server after the test.
		open.countDown();
	}

	private static Activity startWithUserInfoBase(String base) throws Exception {
		Activity activity = SdkHost.startSdk();
		// Set after the start, so the test's base is the one in use.
		OGSdkUserInfoConfig.URL_USRINFO_BASE = base;
		return activity;
	}
}
