/*
 * Checks where the launcher activity, SplashActivity, goes after its wait: to the client-code
 * screen when no address is saved, or to a view of the saved address. Both tests go through
 * openedAfterOneSecond, which advances the main looper's clock by hand.
 */
package com.renrovel.ebixhubadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void opensClientCodeScreenWhenNothingIsSaved() {
		assertEquals(UserInputActivity.class.getName(), openedAfterOneSecond().getComponent().getClassName());
	}

	@Test
	public void opensSavedAddress() {
		// Writes the same preferences file and WEB_URL key that UserInputActivity fills after a
		// successful lookup, so this is the state a later launch finds.
		RuntimeEnvironment.getApplication().getSharedPreferences("ebix_hub_admin_uat", Context.MODE_PRIVATE)
				.edit().putString("WEB_URL", "https://saved.example/sso").commit();
		Intent opened = openedAfterOneSecond();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://saved.example/sso", opened.getDataString());
	}

	/** Launches the manifest's launcher activity and returns what it starts after one second. */
	private Intent openedAfterOneSecond() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
		// Idling 900 ms with nothing started, then 100 ms more, pins the splash delay to more than
		// 0.9 and at most 1 second; a shorter delay fails the assertNull, a longer one returns
		// null to the caller.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
		assertNull(shadowOf(splash).getNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return shadowOf(splash).getNextStartedActivity();
	}
}
