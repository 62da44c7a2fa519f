package com.huawei.gameservice.sdk.service.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrashReporterTest {

	@Test
	public void crashGoesToCallbackThenToPreviousHandler() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		final List<Throwable> previous = new ArrayList<>();
		final List<String> stacks = new ArrayList<>();
		// Set before init, so the reporter takes it as the previous handler to hand on to.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override
			public void uncaughtException(Thread t, Throwable e) {
				previous.add(e);
			}
		});
		try {
			CrashReporter.getInstance().init(new CrashCallback() {
				@Override
				public void onCrash(String result) {
					stacks.add(result);
				}
			});
			final RuntimeException crash = new RuntimeException("outer failure", new IllegalStateException("root cause"));
			Thread thread = new Thread(new Runnable() {
				@Override
				public void run() {
					throw crash;
				}
			});
			thread.start();
			// join waits until the crash has gone through both handlers.
			thread.join();
			// The cause's message is in the text as well as the outer one.
			assertTrue(stacks.get(0).contains("outer failure") && stacks.get(0).contains("root cause"));
			assertSame(crash, previous.get(0));
		} finally {
			// Restored so later tests get their own handler back.
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}
}
