package example;

import static org.junit.Assert.assertTrue;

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
		System.out.println("[example] stand-in server on " + GameServer.BASE);
		ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
		SdkHost.await(() -> game.answers.size() < 2 ? null : game.answers);
		assertTrue(game.answers.get(0).contains("\"resultCode\":0"));
		// The pay call reaches the SMS channel, which answers 501 once the SMS is handed to the phone
		SdkHost.await(() -> game.answers.stream().filter(a -> a.startsWith("pay -> 501 ")).findFirst().orElse(null));
		assertTrue(SdkHost.await(() -> game.answers.stream().filter(a -> a.startsWith("login -> ")).findFirst().orElse(null))
				.startsWith("login -> {\"result\":0"));
	}
}
