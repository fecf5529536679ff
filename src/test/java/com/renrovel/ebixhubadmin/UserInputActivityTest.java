/*
 * Drives the client-code screen under Robolectric: tests type a code into edit_text_code and click
 * btn_submit through submit, then check the alert shown, the activity started and the WEB_URL
 * preference. Lookups go to HubUrlServiceStandIn over HTTPS, and LaunchApp.awaitLookup waits for
 * the progress dialog to close before anything is checked.
 */
package com.renrovel.ebixhubadmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import hubservice.HubUrlServiceStandIn;

@RunWith(RobolectricTestRunner.class)
public class UserInputActivityTest {

	@Test
	public void knownCodeInLowerCaseOpensItsAddressAndSavesIt() throws Exception {
		HubUrlServiceStandIn.start();
		UserInputActivity activity = submit("globex");
		LaunchApp.awaitLookup();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("https://globex.sso.example/login?portal=hub&lang=en", opened.getDataString());
		// The saved value is the opened address itself, which the splash screen opens on a later
		// launch.
		assertEquals(opened.getDataString(), preferences().getString("WEB_URL", ""));
	}

	@Test
	public void unknownCodeAsksForAValidOneAndSavesNothing() throws Exception {
		HubUrlServiceStandIn.start();
		UserInputActivity activity = submit("nobody");
		LaunchApp.awaitLookup();
		assertEquals("Please enter valid client code", latestAlertMessage());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(preferences().contains("WEB_URL"));
	}

	@Test
	public void emptyCodeAsksForOneAndSendsNothing() {
		submit("");
		assertEquals("Please enter client code", latestAlertMessage());
		assertEquals(1, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void withoutNetworkItAlertsAndSubmitStaysInert() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the check happens during setup, before any click, which is why
		// the alert is already showing here.
		shadowOf(cm).setActiveNetworkInfo(null);
		UserInputActivity activity = Robolectric.buildActivity(UserInputActivity.class).setup().get();
		assertTrue(latestAlertMessage().startsWith("The application is unable to connect to internet"));
		assertFalse(activity.findViewById(R.id.btn_submit).hasOnClickListeners());
	}

	/**
	 * Builds and sets up a fresh activity each call, so onCreate sees whatever network state the
	 * test arranged; a non-empty code starts a lookup the caller must await.
	 */
	private static UserInputActivity submit(String clientCode) {
		UserInputActivity activity = Robolectric.buildActivity(UserInputActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.edit_text_code)).setText(clientCode);
		activity.findViewById(R.id.btn_submit).performClick();
		return activity;
	}

	private static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private static SharedPreferences preferences() {
		// Same file name as SplashActivityTest writes, so both tests see the saved address through
		// one store.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ebix_hub_admin_uat", Context.MODE_PRIVATE);
	}
}
