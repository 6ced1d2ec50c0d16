/*
 * Drives SpellDroid's main screen through SpellDroidStart.launch and checks three paths. The first
 * is the first-run install with its notices, followed by a second launch that must restore the
 * chosen list and confirm before quitting. The second is the cross-promotion menu item opening a
 * page served by SiteServer. The third is a crash being posted through a local HTTP proxy and then
 * reaching the default handler set before launch.
 */
package com.zenlavan.android.spelldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import com.sun.net.httpserver.HttpServer;
import com.zenlavan.android.library.phonelicenses.ActivityCrossPromotion;
import com.zenlavan.stubs.site.SiteServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** SpellDroid's main screen: the start, cross promotion and crash reports. */
@RunWith(RobolectricTestRunner.class)
public class SpellDroidTest {

	@Test
	public void firstStartInstallsDefaultListsShowsNoticesOnceAndAsksBeforeQuitting() throws Exception {
		SpellDroid main = SpellDroidStart.launch();
		final Spinner lists = (Spinner) main.findViewById(R.id.list_preference_spinner);
		assertEquals(3, lists.getCount());
		int notices = 0;
		// Each notice still open is dismissed with its positive button, and exactly two must have
		// been open.
		for (final Dialog notice : ShadowDialog.getShownDialogs()) {
			if (notice.isShowing()) {
				((AlertDialog) notice).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				notices++;
			}
		}
		assertEquals(2, notices);
		// Idling lets the selection listener run, and the choice is stored under selected_list as
		// the item id in string form.
		lists.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(String.valueOf(lists.getItemIdAtPosition(2)),
				PreferenceManager.getDefaultSharedPreferences(main).getString("selected_list", null));

		// Clears the record of shown dialogs, so the count after the second launch covers that
		// launch alone.
		ShadowDialog.reset();
		// The second launch reads the same application preferences, so it must skip the install
		// request, show no notices and restore position 2.
		main = SpellDroidStart.launch();
		assertEquals(0, ShadowDialog.getShownDialogs().size());
		assertNull(shadowOf(main).getNextStartedActivityForResult());
		assertEquals(2, ((Spinner) main.findViewById(R.id.list_preference_spinner)).getSelectedItemPosition());
		// Back asks before quitting; the activity is finishing only after the positive button is
		// clicked and the looper idled.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		final AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.really_quit), shadowOf(quit).getMessage().toString());
		quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void crossPromotionShowsTheSitesAppsPage() throws Exception {
		// The server must be running for the page's address to be fetched at the end.
		SiteServer.start();
		final SpellDroid main = SpellDroidStart.launch();
		main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_crosspromotion));
		// The started activity is only recorded by the shadow, not run, so it is built by hand
		// from the recorded intent.
		final Intent intent = shadowOf(main).getNextStartedActivity();
		final ActivityCrossPromotion page = Robolectric.buildActivity(ActivityCrossPromotion.class, intent).setup().get();
		final ViewGroup content = (ViewGroup) page.findViewById(android.R.id.content);
		// The page's first content child is the WebView, and its last loaded address is the one
		// compared.
		final String url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
		assertEquals("http://localhost:18765/index.php?option=com_phonelicenses&view=apps&format=raw", url);
		final InputStream in = new URL(url).openStream();
		// The "\A" delimiter makes the Scanner return the whole body as one token.
		assertTrue(new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<html"));
	}

	@Test
	public void crashesArePostedToTheReportAddressThenHandedOn() throws Exception {
		// One-element arrays let the lambdas below hand their results back to the test.
		final String[] posted = new String[1];
		// Port 0 lets the system pick a free port, which is read back when the proxy properties
		// are set.
		final HttpServer proxy = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		proxy.createContext("/", exchange -> {
			final ByteArrayOutputStream body = new ByteArrayOutputStream();
			exchange.getRequestBody().transferTo(body);
			// Through a proxy the request line carries the absolute URL, so the record is the
			// target URL, a newline, then the posted body.
			posted[0] = exchange.getRequestURI() + "\n" + body.toString("UTF-8");
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		proxy.start();
		final Throwable[] handedOn = new Throwable[1];
		// Installed before launch, so any handler the launch installs finds this one as the
		// handler to hand on to.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
		// Routes plain-HTTP connections through the local recorder, so the report host is never
		// contacted.
		System.setProperty("http.proxyHost", "localhost");
		System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
		try {
			SpellDroidStart.launch();
			assertNull(posted[0]);
			final RuntimeException crash = new RuntimeException("boom");
			// Calls whatever handler is now the default directly on this thread, rather than
			// crashing it.
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), crash);
			assertTrue(posted[0], posted[0].matches("(?s)http://\\w+\\.example/custom_php/bugs/bugs\\.php\n.*"));
			// "RuntimeException: boom" in form encoding, with ':' as %3A and the space as '+'.
			assertTrue(posted[0].contains("RuntimeException%3A+boom"));
			assertEquals(crash, handedOn[0]);
		} finally {
			// Cleared in finally so later tests do not route through a stopped proxy.
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			proxy.stop(0);
		}
	}
}
