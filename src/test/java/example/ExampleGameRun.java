package example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.og.unite.charge.PayUIActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.GameServer;
import testsupport.SdkHost;

/**
 * Starts the example game under Robolectric (the host here) against the stand-in server and prints
 * what each SDK call returned: mvn test -Dtest=ExampleGameRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGameRun {

	@Test
	public void run() throws Exception {
		SdkHost.newHost();
		// Shop and pay singletons start as a new process has them, so nothing from an earlier test
		// is pending.
		SdkHost.freshShopAndPay();
		System.out.println("[example] stand-in server on " + GameServer.BASE);
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		// Waits for the first two answers. The first is always initSDK's result.
		SdkHost.await(() -> game.answers.size() < 2 ? null : game.answers);
		assertTrue(game.answers.get(0).contains("\"resultCode\":0"));
		// The pay call reaches the SMS channel, which answers 501 once the SMS is handed to the phone
		SdkHost.await(() -> answer(game, "pay -> 501 "));
		// The login answer may come before or after the pay answer, so it is found by its start
		// and not by position.
		assertTrue(SdkHost.await(() -> answer(game, "login -> ")).startsWith("login -> {\"result\":0"));
		// The pay screen the game opened, its pay methods found by name; its cancel answers the game.
		Intent intent = SdkHost.await(() -> shadowOf(game).getNextStartedActivity());
		View screen = Robolectric.buildActivity(PayUIActivity.class, intent).setup().get().getWindow().getDecorView();
		SdkHost.await(() -> screen.findViewById(id(screen, "paytypelist")));
		assertEquals(3, ((ListView) screen.findViewById(id(screen, "paytypelist"))).getAdapter().getCount());
		// Cancel must reach the game's payUI callback with result 24.
		screen.findViewById(id(screen, "cancel")).performClick();
		SdkHost.await(() -> answer(game, "payUI -> {\"result\":\"24\""));
	}

	private static String answer(ExampleGameActivity game, String start) {
		return game.answers.stream().filter(a -> a.startsWith(start)).findFirst().orElse(null);
	}

	/**
	 * Ids are looked up by name at run time, since the pay screen's layout comes from the SDK's
	 * resources.
	 */
	private static int id(View view, String name) {
		return view.getResources().getIdentifier(name, "id", view.getContext().getPackageName());
	}
}
