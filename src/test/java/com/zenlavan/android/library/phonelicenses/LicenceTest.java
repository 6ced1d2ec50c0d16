/*
 * Runs the licence screen end to end under Robolectric against the site server started before each
 * test. The tests cover opening the screen from the main app's Activate menu, its payment methods
 * and menu actions, registering and logging in, the three agreements required before payment, and
 * licence replies that are refused or cut off. Robolectric only records the activities and
 * services a screen starts. Each test therefore builds the next activity from the recorded intent
 * and hands results back with receiveResult. SpellDroidStart.await polls for work that finishes
 * off the main thread.
 */
package com.zenlavan.android.library.phonelicenses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.paypal.android.MEP.PayPalActivity;
import com.paypal.android.MEP.ui.LoginFormView;
import com.paypal.android.widget.CollapsibleSection;
import com.paypal.android.widget.StateLayout;
import com.paypal.android.widget.TabLayout;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;
import com.zenlavan.android.spelldroid.SpellDroid;
import com.zenlavan.android.spelldroid.SpellDroidStart;
import com.zenlavan.stubs.site.SiteServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The licence screen opened from SpellDroid's Activate menu, log in / register, payment, licence download. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

	@Before
	public void startSite() {
		// The server has to be up before any screen opens, because openLicenceScreen waits for the
		// payment methods it serves. The reset clears payment settings that an earlier test may
		// have changed.
		SiteServer.start();
		PaymentConfig.getInstance().reset();
	}

	@Test
	public void licenceScreenShowsTheSitesPaymentMethodsAndReportsALicenceThatFails() throws Exception {
		final ActivityMain screen = openLicenceScreen();
		assertEquals("SpellDroid Full Licence", text(screen, R.id.heading));
		// Android Market is left out: no Market app on this phone
		assertEquals(2, ((Spinner) screen.findViewById(R.id.paymentMethod)).getCount());
		assertFalse(screen.findViewById(R.id.submit).isEnabled());

		// Junk bytes in the licence file make the refresh load an invalid licence. The heading
		// then switches to the licensed text, but the content reports the device ID check as
		// failing.
		final File licence = PhoneLicenseManager.getInstance().getLicenseFile(screen);
		final FileOutputStream out = new FileOutputStream(licence);
		out.write("not a licence".getBytes());
		out.close();
		shadowOf(screen).clickMenuItem(R.id.menu_refresh);
		assertEquals(screen.getString(R.string.com_phonelicenses_licensed), text(screen, R.id.heading));
		assertTrue(text(screen, R.id.content).contains("Device ID: fail"));
		assertFalse(PhoneLicenseManager.getInstance().isDeviceIdValid());

		// Forcing a download only starts the background service, so the test checks the started
		// intent and not a finished download.
		shadowOf(screen).clickMenuItem(R.id.menu_force_license_download);
		assertEquals(BackgroundHelperService.class.getName(),
				shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
		// Deleting removes the file and brings the heading back to the unlicensed title.
		shadowOf(screen).clickMenuItem(R.id.menu_delete_license);
		assertFalse(licence.exists());
		assertEquals("SpellDroid Full Licence", text(screen, R.id.heading));

		shadowOf(screen).clickMenuItem(R.id.menu_ask_question);
		// The ask-question item starts a chooser, so the mail intent is read out of its
		// EXTRA_INTENT.
		final Intent mail = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("support@localhost", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
	}

	@Test
	public void registerThenLogInAndTheLicenceIsAskedFor() throws Exception {
		final ActivityMain screen = openLicenceScreen();
		screen.findViewById(R.id.loginregister).performClick();
		// Item 1 of the log in / register dialog opens registration; item 0, used further down,
		// opens login.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		final ActivityRegister register = Robolectric
				.buildActivity(ActivityRegister.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		fill(register, new int[] { R.id.edit_name, R.id.edit_username, R.id.edit_password, R.id.edit_email },
				"Ann", "ann19", "secret1", "ann@example.org");
		register.findViewById(R.id.button_submit).performClick();
		// Submission completes off the main thread, so the test waits for the register screen to
		// finish before checking that the account is verified.
		SpellDroidStart.await(register::isFinishing);
		assertTrue(PhoneLicensePrefs.isVerified(register));

		screen.findViewById(R.id.loginregister).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Login is started for a result, which is later handed back to the licence screen by hand.
		final IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
		final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class, request.intent).setup().get();
		// The username registered above is already filled into the login form.
		assertEquals("ann19", ((EditText) login.findViewById(R.id.edit_username)).getText().toString());
		fill(login, new int[] { R.id.edit_password }, "wrong-password");
		login.findViewById(R.id.button_submit).performClick();
		// A wrong password shows an alert containing "do not match" and leaves the login screen
		// open.
		SpellDroidStart.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("do not match"));
		assertFalse(login.isFinishing());

		fill(login, new int[] { R.id.edit_password }, "secret1");
		login.findViewById(R.id.button_submit).performClick();
		SpellDroidStart.await(login::isFinishing);
		// A successful login finishes with RESULT_FIRST_USER. Passing that back makes the licence
		// screen start the background service.
		assertEquals(Activity.RESULT_FIRST_USER, shadowOf(login).getResultCode());
		shadowOf(screen).receiveResult(request.intent, shadowOf(login).getResultCode(), null);
		assertEquals(BackgroundHelperService.class.getName(),
				shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void loginAndRegisterRefuseBadInput() throws Exception {
		final ActivityRegister register = Robolectric.buildActivity(ActivityRegister.class).setup().get();
		final int[] fields = { R.id.edit_name, R.id.edit_username, R.id.edit_password, R.id.edit_email };
		// Each row breaks one field in turn: empty name, empty username, a five-character
		// password, then an email without '@'. The entry of refusals at the same index is the
		// toast expected.
		final String[][] cases = { { "", "ann", "secret1", "a@b.org" }, { "Ann", "", "secret1", "a@b.org" },
				{ "Ann", "ann", "12345", "a@b.org" }, { "Ann", "ann", "secret1", "ann.b.org" } };
		final int[] refusals = { R.string.com_phonelicenses_bad_name, R.string.com_phonelicenses_bad_username,
				R.string.com_phonelicenses_bad_password, R.string.com_phonelicenses_bad_email };
		for (int i = 0; i < cases.length; i++) {
			// The same activity is reused, so each case overwrites all four fields, and no submit
			// may finish the screen.
			fill(register, fields, cases[i]);
			register.findViewById(R.id.button_submit).performClick();
			assertEquals(register.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
		}
		final ActivityLogin login = Robolectric.buildActivity(ActivityLogin.class).setup().get();
		// Login has only a username and a password, so its cases use refusals from index 1: an
		// empty username expects bad_username, and a five-character password expects bad_password.
		final String[][] logins = { { "", "secret1" }, { "ann", "12345" } };
		for (int i = 0; i < logins.length; i++) {
			fill(login, new int[] { R.id.edit_username, R.id.edit_password }, logins[i]);
			login.findViewById(R.id.button_submit).performClick();
			assertEquals(login.getString(refusals[i + 1]), ShadowToast.getTextOfLatestToast());
		}
		assertFalse(register.isFinishing() || login.isFinishing());
	}

	@Test
	public void payPalPaymentNeedsEachAgreementAndAnswersUnpaid() throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// The account is saved and marked verified before the screen opens, so the screen starts
		// with it already in place.
		PhoneLicensePrefs.saveAccount(app, "Ann", "ann", "secret1", "ann@example.org");
		PhoneLicensePrefs.markVerified(app);
		final ActivityMain screen = openLicenceScreen();
		final Spinner methods = (Spinner) screen.findViewById(R.id.paymentMethod);
		methods.setSelection(position(methods, "paypal_integrated"));
		// Idling the main looper lets the spinner's selection callback run before submit is
		// clicked.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(R.id.submit).performClick();
		final ActivityPayment payment = Robolectric
				.buildActivity(ActivityPayment.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		final ViewGroup buttonLayout = (ViewGroup) payment.findViewById(R.id.llPaymentButton);
		// The payment button is added to llPaymentButton later than setup, so the test waits until
		// it exists.
		SpellDroidStart.await(() -> buttonLayout.getChildCount() > 0);

		final String[] texts = { "Licence agreement", "Device", "Refund policy" };
		final int[] textButtons = { R.id.button_license, R.id.button_conditions, R.id.button_refund };
		// Each text button opens a text page. The page is built from the recorded intent and all
		// its text is searched for the expected title.
		for (int i = 0; i < texts.length; i++) {
			payment.findViewById(textButtons[i]).performClick();
			final ActivityViewText page = Robolectric
					.buildActivity(ActivityViewText.class, shadowOf(payment).getNextStartedActivity()).setup().get();
			assertTrue(SpellDroidStart.texts(page.findViewById(android.R.id.content)).contains(texts[i]));
		}

		// Clearing the recorded activities lets peekNextStartedActivity below see only what the
		// payment button starts.
		shadowOf(payment).clearNextStartedActivities();
		final int[] boxes = { R.id.checkbox_agree_license, R.id.checkbox_agree_conditions, R.id.checkbox_agree_refund };
		final int[] refusals = { R.string.com_phonelicenses_must_agree_license,
				R.string.com_phonelicenses_must_agree_conditions, R.string.com_phonelicenses_must_agree_refund_policy };
		// The boxes are ticked one at a time, so on pass i the first i boxes are checked and the
		// refusal names the first unticked agreement, with nothing started. For example, pass 1
		// has only the licence box ticked and expects the conditions refusal.
		for (int i = 0; i < boxes.length; i++) {
			buttonLayout.getChildAt(0).performClick();
			assertEquals(payment.getString(refusals[i]), ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(payment).peekNextStartedActivity());
			((CheckBox) payment.findViewById(boxes[i])).setChecked(true);
		}
		// Once all three boxes are ticked, the button starts the payment activity for a result,
		// and its first content view is a LoginFormView.
		buttonLayout.getChildAt(0).performClick();
		final IntentForResult request = shadowOf(payment).getNextStartedActivityForResult();
		final PayPalActivity payPal = Robolectric.buildActivity(PayPalActivity.class, request.intent).setup().get();
		assertTrue(((ViewGroup) payPal.findViewById(android.R.id.content)).getChildAt(0) instanceof LoginFormView);
		// Finishing that activity without paying and handing its result back must show the
		// transaction-cancelled alert and leave the device ID invalid.
		payPal.finish();
		shadowOf(payment).receiveResult(request.intent, shadowOf(payPal).getResultCode(),
				shadowOf(payPal).getResultIntent());
		assertEquals(payment.getString(R.string.com_phonelicenses_transaction_canceled),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(PhoneLicenseManager.getInstance().isDeviceIdValid());
	}

	@Test
	public void payPalWidgetsTakeNoContentNoStateListenerAndASingleTab() {
		// Edge inputs for the widgets: a null content view, and two sets of state params where
		// selecting state 1 applies the 2x2 params. The tab layout has a single tab, whose
		// selected index stays 0.
		final Context context = RuntimeEnvironment.getApplication();
		new CollapsibleSection(context).setContentView(null);
		final StateLayout layout = new StateLayout(context);
		layout.setStateParams(new LinearLayout.LayoutParams(1, 1), 0);
		layout.setStateParams(new LinearLayout.LayoutParams(2, 2), 1);
		layout.setState(1);
		assertEquals(2, layout.getLayoutParams().width);
		final TabLayout tabs = new TabLayout(1, context, null);
		tabs.setSelectedDrawable(new ColorDrawable(), 0);
		tabs.setUnselectedDrawable(new ColorDrawable(), 0);
		assertEquals(0, tabs.getSelectedTab());
	}

	@Test
	public void androidMarketRefusesAndHtmlPaymentShowsTheSitesForm() throws Exception {
		// The opened screen serves only as a Context here. Both payment activities are built
		// directly from paymentIntent.
		final Context context = openLicenceScreen();
		final ActivityPayment market = Robolectric.buildActivity(ActivityPayment.class, paymentIntent(context,
				"androidmarket_integrated")).setup().get();
		// All agreements are ticked so that the button gets as far as the store check.
		for (final int box : new int[] { R.id.checkbox_agree_license, R.id.checkbox_agree_conditions,
				R.id.checkbox_agree_refund }) {
			((CheckBox) market.findViewById(box)).setChecked(true);
		}
		((ViewGroup) market.findViewById(R.id.llPaymentButton)).getChildAt(0).performClick();
		final IntentForResult request = shadowOf(market).getNextStartedActivityForResult();
		final Activity check = Robolectric.buildActivity(ActivityAndroidMarketLicenseCheck.class, request.intent)
				.setup().get();
		// The check activity finishes by itself. Its result, handed back, must give the
		// not-yet-paid alert.
		SpellDroidStart.await(check::isFinishing);
		shadowOf(market).receiveResult(request.intent, shadowOf(check).getResultCode(),
				shadowOf(check).getResultIntent());
		assertEquals("Error: You have not yet paid for the application",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		// The HTML form needs a saved account. The page loaded into the WebView must carry the
		// package name and the username joined by a colon.
		PhoneLicensePrefs.saveAccount(context, "Ann", "ann", "secret1", "ann@example.org");
		final ActivityPayment html = Robolectric.buildActivity(ActivityPayment.class, paymentIntent(context,
				"paypal_html")).setup().get();
		final WebView page = (WebView) ((ViewGroup) html.findViewById(R.id.llPaymentButton)).getChildAt(0);
		assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data
				.contains("value=\"com.zenlavan.android.spelldroid:ann\""));
	}

	@Test
	public void theSiteRefusesTheLicenceAnErrorNotificationShowsAndTheAppStaysUnlicensed() throws Exception {
		final ActivityMain screen = openLicenceScreen();
		// The account is saved under the username "nobody", for which the test expects the site to
		// refuse a licence.
		PhoneLicensePrefs.saveAccount(screen, "Ann", "nobody", "secret1", "ann@example.org");
		shadowOf(screen).clickMenuItem(R.id.menu_force_license_download);
		final Intent download = shadowOf(screen.getApplication()).getNextStartedService();
		// The service is built and onHandleIntent is called directly, so the download runs on the
		// test thread before the assertions.
		final BackgroundHelperService service = Robolectric.buildService(BackgroundHelperService.class, download)
				.create().get();
		service.onHandleIntent(download);
		final NotificationManager notifications = (NotificationManager) screen
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The refusal is posted as notification 1, with the alert prefix in its title and a
		// non-empty text, and no licence file is written.
		final Notification error = shadowOf(notifications).getNotification(1);
		assertNotNull(error);
		assertTrue(error.extras.getCharSequence(Notification.EXTRA_TITLE).toString()
				.startsWith(screen.getString(R.string.com_phonelicenses_alert_notification)));
		assertTrue(error.extras.getCharSequence(Notification.EXTRA_TEXT).length() > 0);
		assertFalse(PhoneLicenseManager.getInstance().getLicenseFile(screen).exists());
		assertFalse(PhoneLicenseManager.getInstance().isDeviceIdValid());
	}

	@Test
	public void aLicenceReplyCutOffMidwayIsAnErrorThatSaysWhy() {
		// The stream returns a truncated XML prolog and the start of a tag, then throws an
		// IOException on the next read. The parser must report an error whose message includes
		// that exception's text.
		final InputStream cut = new SequenceInputStream(new ByteArrayInputStream(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<response><mess".getBytes()), new InputStream() {
					@Override
					public int read() throws IOException {
						throw new IOException("Connection reset");
					}
				});
		final ServerResponse response = ResponseParsers.parseStandard(cut);
		assertTrue(response.isError());
		assertTrue(response.getMessage(), response.getMessage().contains("Connection reset"));
	}

	/** Opens the licence screen from SpellDroid's Activate menu and waits for the site's payment methods. */
	private static ActivityMain openLicenceScreen() throws Exception {
		final SpellDroid main = SpellDroidStart.launch();
		// Clearing what start-up began makes getNextStartedActivity return the Activate intent,
		// and lets tests read only the services this screen starts.
		shadowOf(main).clearNextStartedActivities();
		shadowOf(main.getApplication()).clearStartedServices();
		shadowOf(main).clickMenuItem(R.id.menu_activate);
		final Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivityMain.class.getName(), intent.getComponent().getClassName());
		final ActivityMain screen = Robolectric.buildActivity(ActivityMain.class, intent).setup().get();
		SpellDroidStart.await(() -> screen.findViewById(R.id.paymentControls).getVisibility() == View.VISIBLE);
		return screen;
	}

	private static Intent paymentIntent(final Context context, final String refName) {
		// refName selects the payment method that ActivityPayment presents, for example
		// paypal_html.
		return new Intent(context, ActivityPayment.class).setAction(Intent.ACTION_VIEW).putExtra("refName", refName);
	}

	/**
	 * Returns the first spinner position whose PaymentMethod type matches, and fails with
	 * AssertionError when the site does not offer that method.
	 */
	private static int position(final Spinner spinner, final String type) {
		for (int i = 0; i < spinner.getCount(); i++) {
			if (((PaymentMethod) spinner.getItemAtPosition(i)).getType().equals(type)) {
				return i;
			}
		}
		throw new AssertionError(type + " is not offered");
	}

	/**
	 * Pairs ids[i] with values[i]. values may be longer than ids, but if it is shorter the loop
	 * throws ArrayIndexOutOfBoundsException.
	 */
	private static void fill(final Activity activity, final int[] ids, final String... values) {
		for (int i = 0; i < ids.length; i++) {
			((EditText) activity.findViewById(ids[i])).setText(values[i]);
		}
	}

	/**
	 * Assumes the view is a TextView, so an id that is not found gives a NullPointerException.
	 */
	private static String text(final Activity activity, final int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

}
