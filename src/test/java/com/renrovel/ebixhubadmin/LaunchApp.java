package com.renrovel.ebixhubadmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import hubservice.HubUrlServiceStandIn;

/**
 * Starts the app as the launcher would, with Robolectric as the host, and prints what it opens:
 * mvn -q test -Dtest=LaunchApp [-Dclient.code=ACME]. With a client code it types the code on the
 * client-code screen, taps Submit against the stand-in service, then launches the app again.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

	@Test
	public void launch() throws Exception {
		String clientCode = System.getProperty("client.code");
		Intent opened = launchSplash();
		if (clientCode == null || opened.getComponent() == null) {
			return;
		}
		HubUrlServiceStandIn.start();
		UserInputActivity screen = Robolectric.buildActivity(UserInputActivity.class, opened).setup().get();
		((EditText) screen.findViewById(R.id.edit_text_code)).setText(clientCode);
		screen.findViewById(R.id.btn_submit).performClick();
		awaitLookup();
		Intent started = shadowOf(screen).getNextStartedActivity();
		System.out.println(started != null ? "Client code " + clientCode + " opened: " + describe(started)
				: "Alert: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		launchSplash();
	}

	private static Intent launchSplash() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity splash = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Intent opened = shadowOf(splash).getNextStartedActivity();
		System.out.println("Splash opened: " + describe(opened));
		return opened;
	}

	private static String describe(Intent intent) {
		return intent.getData() != null ? intent.getAction() + " " + intent.getDataString()
				: intent.getComponent().getClassName();
	}

	/** Lets LoginTask's request run until its progress dialog is dismissed, for at most ten seconds. */
	static void awaitLookup() throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			Dialog latest = ShadowDialog.getLatestDialog();
			if (!(latest instanceof ProgressDialog && latest.isShowing())) {
				return;
			}
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
