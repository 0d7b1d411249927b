package com.calrevex.child.host;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.calrevex.child.util.ConstantUtil;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.tempuri.ServiceReplacement;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, shared by the tests and the start example: the app runs under Robolectric with
 * the host shadows, and talks to the service replacement on 127.0.0.1, whose address goes to the
 * app through the "kidsapp.base" system property before the app first reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { HostShadows.RealTabActivity.class, HostShadows.RealTabHost.class,
		HostShadows.RealTabSpec.class, HostShadows.EmbeddedActivities.class })
public abstract class AppHost {
	private static ServiceReplacement server;

	protected static ServiceReplacement server() {
		return server;
	}

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = ServiceReplacement.start();
			System.setProperty("kidsapp.base", server.baseUrl());
		}
	}

	/** Waits (running what background work posts to the main thread) until the condition holds. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		throw new AssertionError("timed out");
	}

	/** The app's saved profile. */
	protected static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(ConstantUtil.USER_DATA, Context.MODE_PRIVATE);
	}

	/** The next activity the app asked to start, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Lets background work (AsyncTasks, threads, the server) finish and runs what it posted. */
	protected static void settle() throws InterruptedException {
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
