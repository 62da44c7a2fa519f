package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.og.unite.charge.OGSdkPayCenter;
import com.og.unite.data.OGSdkData;
import com.og.unite.main.OGSdkThran;
import com.og.unite.shop.bean.OGSDKShopData;

import org.robolectric.Robolectric;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import standin.GameServer;
import valnonix.PayUICenter;
import valnonix.PayUIControl;
import valnonix.ShopCenter;

/**
 * The host's part in tests: a plain Activity that starts the SDK, with the stand-in server running.
 * Robolectric keeps static state between tests, so each start begins from a fresh OGSdkThran and
 * OGSdkData.
 */
public final class SdkHost {
	/**
	 * Set by newHost. Tests and stall register paths on it and read its last forms.
	 */
	public static GameServer server;
	public static String initResult;

	private SdkHost() {
	}

	/** A new host Activity with the SDK started on it; initResult holds what the game was told. */
	public static Activity startSdk() throws Exception {
		Activity activity = newHost();
		initResult = null;
		// The result may be posted to the main looper, and await idles that looper, so initResult
		// is read only through await.
		OGSdkThran.getInstance().initSDK(activity, result -> initResult = result);
		await(() -> initResult);
		return activity;
	}

	/** A new host Activity and a fresh SDK state, with the stand-in server running. */
	public static Activity newHost() throws Exception {
		server = GameServer.start();
		// Clearing the singleton field makes the next getInstance build a fresh OGSdkThran.
		Field instance = OGSdkThran.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		OGSdkData.setmData(null);
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Another host Activity, leaving the SDK's state as it is. */
	public static Activity newHostKeepingSdk() {
		return Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Fresh shop and pay singletons (the shop list, the pay screen's control, the pay centers), as a
	 * new process has them.
	 */
	public static void freshShopAndPay() throws Exception {
		// PayUIControl gets a new instance rather than null, unlike the other fields in the table.
		Constructor<PayUIControl> control = PayUIControl.class.getDeclaredConstructor();
		control.setAccessible(true);
		// Each row holds the class, the name of its static field, and the value to set.
		Object[][] statics = { { PayUIControl.class, "instance", control.newInstance() },
				{ OGSDKShopData.class, "instance", null }, { ShopCenter.class, "sharedInstance", null },
				{ PayUICenter.class, "instance", null }, { OGSdkPayCenter.class, "instance", null } };
		for (Object[] s : statics) {
			Field field = ((Class<?>) s[0]).getDeclaredField((String) s[1]);
			field.setAccessible(true);
			field.set(null, s[2]);
		}
	}

	/** Runs the main looper until the supplier gives a non-null value (10 s at most). */
	public static <T> T await(Callable<T> value) throws Exception {
		// Wall-clock deadline. Each pass idles the main looper so posted callbacks run, then
		// sleeps 10 ms so background threads can finish.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			T result = value.call();
			if (result != null) {
				return result;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing came within 10 s");
	}

	/** Waits (10 s at most) until a callback has added its n-th answer (from 1) and gives it as JSON. */
	public static JSONObject answer(List<String> answers, int n) throws Exception {
		// n counts from 1: n = 1 waits until answers.size() >= 1 and parses answers.get(0).
		return new JSONObject(await(() -> answers.size() >= n ? answers.get(n - 1) : null));
	}

	/**
	 * A stand-in path that holds each request until the latch opens (5 s at most): a server that does not
	 * answer in time, for the timeout paths.
	 */
	public static CountDownLatch stall(String path) {
		CountDownLatch open = new CountDownLatch(1);
		server.on(path, form -> {
			// The await result is ignored, so after 5 s the request is answered "{}" even if the
			// latch never opened.
			open.await(5, TimeUnit.SECONDS);
			return "{}";
		});
		return open;
	}
}
