package valnonix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.og.unite.data.OGSdkUser;
import com.og.unite.login.Interface.IGameExitCallBack;
import com.og.unite.login.OGSdkIUCenter;
import com.og.unite.third.OGSdkThird;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThirdFactoryTest {
	/**
	 * Empty, yet enough for the factory to build a channel from its class name.
	 */
	public static class Channel extends OGSdkThird {
	}

	@Test
	public void channelsComeFromTheConfigOnceAndUnknownNamesGiveNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Channel names map to class names; "broken" names a class that does not exist.
		ThirdFactory.parseConfig("{\"version\":\"1\",\"third\":{\"Chan\":\"valnonix.ThirdFactoryTest$Channel\","
				+ "\"broken\":\"valnonix.NoSuchAdapter\"}}");

		// Lookups ignore case and give back the same instance, even without an activity.
		Channel channel = (Channel) ThirdFactory.getThird(activity, "chan");
		assertSame(channel, ThirdFactory.getThird(null, "CHAN"));
		// A class that cannot be loaded gives null, as does a name the config does not list.
		assertNull(ThirdFactory.getThird(activity, "broken"));
		assertNull(ThirdFactory.getThird(activity, "other"));

		// A listed channel without its own exit page lets the game quit; an unlisted one cannot log in.
		final List<String> heard = new ArrayList<String>();
		UserCenterManager.getInstance().exit(activity, "Chan", new IGameExitCallBack() {
			public void onExit() { heard.add("exit"); }
			public void onCancel() { heard.add("cancel"); }
		});
		UserCenterManager.getInstance().login(activity, "other", new OGSdkIUCenter() {
			public void onSuccess(OGSdkUser user) { heard.add("user"); }
			public void onError(int code) { heard.add("error " + code); }
		});
		// The exit answers at once, and the unknown channel gives 23.
		assertEquals("[exit, error 23]", heard.toString());
	}
}
