/*
 * Checks the agreement dialog that ActivityLauncher shows at launch. Accepting starts ActivityHome
 * and finishes the launcher; a second launch then shows no new dialog and goes straight home.
 * Rejecting finishes the launcher without starting anything.
 */
package com.zalvitra.us.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.zalvitra.us.dc.activities.ActivityHome;
import com.zalvitra.us.dc.common.ActivityLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * J1: the agreement at launch.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void acceptOpensHomeAndIsRemembered() {
		ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs whatever the button's click posted to the main looper.
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), next.getComponent().getClassName());
		assertTrue(launcher.isFinishing());

		ActivityLauncher again = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
		// The latest dialog is still the first one, so the second launch showed none and the
		// acceptance was remembered. Robolectric resets that state between tests, which is why the
		// reject test sees a dialog again.
		assertSame(dialog, ShadowAlertDialog.getLatestDialog());
		assertEquals(ActivityHome.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rejectStartsNothing() {
		ActivityLauncher launcher = Robolectric.buildActivity(ActivityLauncher.class).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Rejecting starts no screen at all.
		assertNull(shadowOf(launcher).getNextStartedActivity());
		assertTrue(launcher.isFinishing());
	}
}
