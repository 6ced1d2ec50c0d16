/*
 * Launches SpellDroid under Robolectric and prints what its main screen shows. launch builds the
 * main activity, runs each screen it starts for a result as ActivityInstallDefaultLists until that
 * screen finishes, and then answers the request. await polls a condition while idling the main
 * looper. The start test starts SiteServer before launching. It then flattens the open dialogs,
 * the list spinner's rows, the buttons and the options menu into printed lines, using texts and
 * printButtons.
 */
package com.zenlavan.android.spelldroid;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.zenlavan.android.library.spelldroid.ActivityInstallDefaultLists;
import com.zenlavan.stubs.site.SiteServer;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches SpellDroid under Robolectric as a user opens it (the first run installs the default
 * lists through ActivityInstallDefaultLists) and prints what the main screen shows.
 * Run with: mvn -B test -Dtest=SpellDroidStart
 */
@RunWith(RobolectricTestRunner.class)
public class SpellDroidStart {

	/** Opens SpellDroid; a screen it starts for a result (the first-run install) is run to its end and answered. */
	public static SpellDroid launch() throws InterruptedException {
		// setup drives the activity through create, start and resume, so any
		// startActivityForResult made during start-up is already recorded on the shadow below.
		final ActivityController<SpellDroid> controller = Robolectric.buildActivity(SpellDroid.class).setup();
		final ShadowActivity shadow = shadowOf(controller.get());
		ShadowActivity.IntentForResult request;
		// A loop rather than one check, since answering a request may lead the activity to start
		// another; it ends as soon as no request is pending.
		while ((request = shadow.getNextStartedActivityForResult()) != null) {
			final Activity install = Robolectric.buildActivity(ActivityInstallDefaultLists.class, request.intent)
					.setup().get();
			// Polled rather than idled once, because the install's work runs on other threads and
			// the screen only finishes when that work is done.
			await(install::isFinishing);
			// Every request is answered RESULT_OK with no data, whatever result the install screen
			// set for itself.
			shadow.receiveResult(request.intent, Activity.RESULT_OK, null);
			// Runs any main-thread work the result posted before the next pending request is
			// looked for.
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller.get();
	}

	/** Idles the main looper until the condition holds (the site's answers and background work arrive on their own threads). */
	public static void await(final BooleanSupplier condition) throws InterruptedException {
		// At most 1500 rounds of 20 ms, about 30 seconds. The condition is tested before each
		// idle, so one that already holds costs no sleep.
		for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		// Tested once more, so a condition that came true during the last sleep still passes;
		// otherwise the test fails with "timed out".
		assertTrue("timed out", condition.getAsBoolean());
	}

	@Test
	public void start() throws Exception {
		SiteServer.start();
		final SpellDroid main = launch();
		System.out.println("== SpellDroid main screen ==");
		// getShownDialogs keeps every dialog ever shown, dismissed ones included, so isShowing
		// narrows it to those still open.
		for (final Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing()) {
				System.out.println("notice: " + texts(dialog.getWindow().getDecorView()));
			}
		}
		final Spinner lists = (Spinner) main.findViewById(R.id.list_preference_spinner);
		for (int i = 0; i < lists.getCount(); i++) {
			// getView with a null convert view builds a fresh row for each position.
			System.out.println("list: " + texts(lists.getAdapter().getView(i, null, lists)));
		}
		System.out.println("selected list: " + lists.getSelectedItemId());
		printButtons(main.getWindow().getDecorView());
		// A standalone menu filled by calling onCreateOptionsMenu directly, since no real options
		// menu is opened here.
		final Menu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("menu: " + menu.getItem(i).getTitle());
		}
	}

	private static void printButtons(final View view) {
		// Button is tested before ViewGroup, and views that are neither are skipped; the
		// depth-first walk prints buttons in layout order.
		if (view instanceof Button) {
			System.out.println("button: " + ((Button) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	public static String texts(final View view) {
		// Any TextView, Buttons included, gives its own text and ends the walk there.
		if (view instanceof TextView) {
			return ((TextView) view).getText().toString();
		}
		final StringBuilder out = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				final String text = texts(((ViewGroup) view).getChildAt(i));
				if (text.length() > 0) {
					// Empty texts are dropped and the rest are joined with " | ": a group holding
					// TextViews "A", "" and "B" gives "A | B".
					out.append(out.length() > 0 ? " | " : "").append(text);
				}
			}
		}
		return out.toString();
	}
}
