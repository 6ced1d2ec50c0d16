/*
 * Tests list management, downloads from the stub site server, the list and word editors, list
 * statistics, recording, preferences, help, and the licence and list-count rules. Before each test
 * the stub site starts, the list screen's static caches are cleared, the main screen launches and
 * installs three default lists, and a database connection opens for direct checks. Helpers open
 * screens by clicking a menu item, finding the recorded start and building the activity from its
 * intent. Other helpers pick context-menu items from the alert dialog the list shows. The
 * background service is run by calling onHandleIntent directly, and its notification is read back.
 * Asynchronous site answers are awaited with SpellDroidStart.await, and one test swaps in a
 * MediaRecorder shadow that fails the way a device does.
 */
package com.zenlavan.android.library.spelldroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.speech.tts.TextToSpeech;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.zenlavan.android.lib.sound.SoundRecorder;
import com.zenlavan.android.spelldroid.R;
import com.zenlavan.android.spelldroid.SpellDroid;
import com.zenlavan.android.spelldroid.SpellDroidStart;
import com.zenlavan.stubs.site.SiteServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The lists, editors, statistics, recording, preferences and help, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

	/**
	 * The main screen; the reset test replaces it with a fresh launch.
	 */
	private SpellDroid main;
	/**
	 * A connection of the test's own, on the main screen's context, used to count and read lists
	 * and words directly.
	 */
	private WordDatabase db;

	@Before
	public void openSpellDroid() throws Exception {
		// The stub site that answers the list, download, rating and word-check requests these
		// tests make.
		SiteServer.start();
		// the list screen keeps the last downloaded lists and its tips in static fields
		ReflectionHelpers.setStaticField(ActivityListManagement.class, "lastLists", null);
		// Emptied so the tip rotation starts from the first tip in each test.
		ActivityListManagement.helpMessages.clear();
		main = SpellDroidStart.launch();
		db = new WordDatabase(main).open();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The next activity started (Robolectric records every start) with the given class or action, else null. */
	static ShadowActivity.IntentForResult started(final Activity a, final String name) {
		ShadowActivity.IntentForResult r;
		// Starts that don't match are taken off the queue as well, so a later call cannot find
		// them; a match is by action or by component class name.
		while ((r = shadowOf(a).getNextStartedActivityForResult()) != null) {
			if (name.equals(r.intent.getAction())
					|| r.intent.getComponent() != null && name.equals(r.intent.getComponent().getClassName())) {
				return r;
			}
		}
		return null;
	}

	private static Intent startedService(final Activity a, final String action) {
		Intent i;
		// As with activities, each service start that doesn't match is used up; null means none
		// with this action was started.
		while ((i = shadowOf(a).getNextStartedService()) != null && !action.equals(i.getAction())) {
		}
		return i;
	}

	private <T extends Activity> T open(final Activity from, final int menuItem, final Class<T> type) {
		shadowOf(from).clickMenuItem(menuItem);
		// If the menu item started no activity of this type, started returns null and this throws.
		return Robolectric.buildActivity(type, started(from, type.getName()).intent).setup().get();
	}

	private ActivityListManagement management() {
		return open(main, R.id.list_management, ActivityListManagement.class);
	}

	private static View row(final ListView list, final int row) {
		// A 480 by 800 layout creates the child views, and child index equals position only while
		// the list is not scrolled.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		return list.getChildAt(row);
	}

	/** Opens a row's context menu (by a click, else by a long press) and picks the item titled so. */
	private static void contextItem(final ListView list, final int row, final String item, final boolean click) {
		if (click) {
			// The click passes the row's id, which the list uses to pick which item's menu to
			// show.
			list.performItemClick(row(list, row), row, list.getItemIdAtPosition(row));
		} else {
			list.showContextMenuForChild(row(list, row));
		}
		idle();
		// The row's menu is shown as an alert dialog whose items are the MenuItems, matched here
		// by title.
		final AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		final ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getTitle().toString().equals(item)) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		}
		// Reached only when no item has this title.
		throw new AssertionError("no context menu item " + item);
	}

	private static AlertDialog assertLicenceGate(final Activity activity) {
		final AlertDialog gate = ShadowAlertDialog.getLatestAlertDialog();
		// The licence-required message; the dialog is returned so a test can wait for a newer one.
		assertEquals(activity.getString(R.string.com_phonelicenses_license_required), shadowOf(gate).getMessage().toString());
		return gate;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private int listCount() {
		final Cursor c = db.queryLists();
		// The number of installed lists.
		final int n = c.getCount();
		c.close();
		return n;
	}

	/** Opens the downloadable tab and picks a list type (0 official, 1 mine) in the dialog it shows. */
	private static ListView downloadable(final ActivityListManagement m, final int type) {
		// Tab 1 is the downloadable tab; opening it shows the list-type dialog, answered by the
		// type's position.
		m.getTabHost().setCurrentTab(1);
		idle();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(type);
		return (ListView) m.findViewById(R.id.list_management_downloadable_lists);
	}

	/** Runs the background service on an intent as Android's IntentService would; returns the notification. */
	private Notification runService(final Intent intent, final int notificationId) {
		// The service is built and onHandleIntent runs at once on the test thread, so its work and
		// notification exist when this returns.
		Robolectric.buildIntentService(BackgroundHelperService.class, intent).create().get().onHandleIntent(intent);
		final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(nm).getNotification(notificationId);
	}

	private static String text(final Notification notification) {
		// String.valueOf turns a missing text into "null", so a comparison fails instead of
		// throwing.
		return String.valueOf(notification.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The texts of both views of the tip switcher (it writes its next view, then shows it). */
	private static String tips(final TextSwitcher tips) {
		// Both texts are joined with "|", so a contains check finds a tip in either view.
		return ((TextView) tips.getChildAt(0)).getText() + "|" + ((TextView) tips.getChildAt(1)).getText();
	}

	/** Clicks the positive button of the latest alert dialog (the click arrives through the main looper). */
	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void listManagementShowsInstalledListsDeletesOneResetsAndRotatesTips() throws Exception {
		final ActivityListManagement m = management();
		final TextSwitcher tips = (TextSwitcher) m.findViewById(R.id.local_text_switcher);
		// The first tip is written as the screen opens.
		idle();
		assertTrue(tips(tips).contains(Html.fromHtml(m.getString(R.string.help_message_1)).toString()));
		// After 3 seconds the switcher has moved on to the second tip.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(tips(tips).contains(Html.fromHtml(m.getString(R.string.help_message_2)).toString()));

		final ListView installed = (ListView) m.findViewById(R.id.list_management_installed_lists);
		// The three default lists.
		assertEquals(3, installed.getCount());
		contextItem(installed, 0, "Delete", true);
		ok();
		assertEquals(m.getString(R.string.list_deleted), toast());
		assertEquals(2, installed.getCount());

		// Reset defaults removes every installed list, including the two left.
		shadowOf(m).clickMenuItem(R.id.menu_item_reset_defaults);
		ok();
		assertEquals(m.getString(R.string.reset_successful), toast());
		assertEquals(0, installed.getCount());
		main = SpellDroidStart.launch(); // back on the main screen the defaults are installed again
		assertEquals(3, ((Spinner) main.findViewById(R.id.list_preference_spinner)).getCount());
	}

	@Test
	public void downloadableListsComeFromTheSiteAndNoneSaysSo() throws Exception {
		final ActivityListManagement m = management();
		final ListView lists = downloadable(m, 0);
		// The adapter is set only when the site's answer arrives, so the test waits for it.
		SpellDroidStart.await(() -> lists.getAdapter() != null);
		assertEquals(3, lists.getCount());
		// Each row is a map of the list's fields, and its id is the site's list id, 101 for the
		// first.
		assertEquals("US Spelling Bee Starter", ((Map<?, ?>) lists.getItemAtPosition(0)).get("name"));
		assertEquals(101L, lists.getItemIdAtPosition(0));

		shadowOf(m).clickMenuItem(R.id.menu_item_refresh_online_lists);
		final AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(1); // mine: nobody is logged in
		// Waits until a newer dialog than the type choice is shown, which is the reply to "mine".
		SpellDroidStart.await(() -> ShadowAlertDialog.getLatestAlertDialog() != choice);
		assertEquals(m.getString(R.string.you_have_not_created_any_lists),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void downloadingAListSitsBehindTheLicenceThenInstallsItAndNotifies() throws Exception {
		final ActivityListManagement m = management();
		final ListView lists = downloadable(m, 0);
		SpellDroidStart.await(() -> lists.getAdapter() != null);
		// Download is reached by a long press, and the licence gate stops it there.
		contextItem(lists, 0, "Download", false);
		assertLicenceGate(m);

		final Intent install = new Intent("com.zenlavan.android.spelldroid.ACTION_INSTALL_LIST").putExtra("id",
				lists.getItemIdAtPosition(0));
		// Installing notifies under id 2.
		assertEquals(m.getString(R.string.list_installed), text(runService(install, 2)));
		// Three defaults plus the new list, which gets id 4.
		assertEquals(4, listCount());
		final WordList list = db.getWordList(4);
		assertEquals("US Spelling Bee Starter", list.getName());
		assertEquals("accommodate", ((Word) list.getWords().get(0)).getSpelling());
	}

	@Test
	public void ratingAListSitsBehindTheLicenceRefusesZeroAndSendsTheRating() throws Exception {
		final ActivityListManagement m = management();
		final ListView lists = downloadable(m, 0);
		SpellDroidStart.await(() -> lists.getAdapter() != null);
		contextItem(lists, 0, "Rate", false);
		assertLicenceGate(m);

		final Intent intent = new Intent(Intent.ACTION_VIEW).putExtra("id", 101L);
		// With the rating left at zero, Rate shows a toast and starts no service.
		ActivityRate rate = Robolectric.buildActivity(ActivityRate.class, intent).setup().get();
		rate.findViewById(R.id.rate).performClick();
		assertEquals(rate.getString(R.string.rating_cannot_be_zero), toast());
		assertNull(startedService(rate, "com.zenlavan.android.spelldroid.ACTION_RATE_LIST"));

		rate = Robolectric.buildActivity(ActivityRate.class, intent).setup().get();
		((RatingBar) rate.findViewById(R.id.rating)).setRating(4);
		rate.findViewById(R.id.rate).performClick();
		assertEquals(rate.getString(R.string.rating_sent), toast());
		final Intent vote = startedService(rate, "com.zenlavan.android.spelldroid.ACTION_RATE_LIST");
		assertEquals(4, vote.getIntExtra("rating", 0));
		// The service handles the vote and notifies under id 1.
		assertEquals(rate.getString(R.string.list_rating_received), text(runService(vote, 1)));
	}

	@Test
	public void newListSitsBehindTheLicenceRefusesAnEmptyNameThenTakesItsWords() throws Exception {
		final ActivityListManagement m = management();
		// The menu's new list is stopped by the licence gate, so the editor is then built
		// directly.
		shadowOf(m).clickMenuItem(R.id.menu_item_new_list);
		assertLicenceGate(m);

		final ActivityController<ActivityListEditor> c = Robolectric.buildActivity(ActivityListEditor.class,
				new Intent(Intent.ACTION_INSERT)).setup();
		final ActivityListEditor editor = c.get();
		// Kept to check, at the end, that destroying the editor closes its database.
		final WordDatabase connection = editor.wordDb;
		final View addWord = editor.findViewById(R.id.list_editor_add_word_button);
		// Adding a word needs a name and then a description, each refused with a toast, and no
		// word editor opens until both are set.
		addWord.performClick();
		assertEquals(editor.getString(R.string.please_enter_a_valid_name), toast());
		((EditText) editor.findViewById(R.id.list_editor_list_name)).setText("Animals");
		addWord.performClick();
		assertEquals(editor.getString(R.string.please_enter_a_valid_description), toast());
		assertNull(started(editor, ActivityWordEditor.class.getName()));
		((EditText) editor.findViewById(R.id.list_editor_list_description)).setText("Words for animals");
		((Spinner) editor.findViewById(R.id.list_editor_language)).setSelection(1);
		addWord.performClick();

		final Intent add = started(editor, ActivityWordEditor.class.getName()).intent;
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		final ActivityController<ActivityWordEditor> w = Robolectric.buildActivity(ActivityWordEditor.class, add).setup();
		w.pause().resume(); // paused while still blank: the word it inserted is deleted, then inserted again
		((EditText) w.get().findViewById(R.id.word_editor_spelling)).setText("giraffe");
		((EditText) w.get().findViewById(R.id.word_editor_definition)).setText("A tall animal.");
		w.pause().stop().restart(); // the word it inserted is edited on
		assertFalse(w.get().isFinishing());
		// Save stores the spelling and the definition typed above.
		shadowOf(w.get()).clickMenuItem(R.id.menu_item_save);
		w.pause().stop().destroy();
		c.pause().stop().restart().resume(); // back from the word editor

		final ListView words = (ListView) editor.findViewById(R.id.list_editor_words_list);
		assertEquals(1, words.getCount());
		final Cursor list = db.queryList(editor.listId, false);
		list.moveToFirst();
		// Columns 1 to 3 of the list row are its language, name and description.
		assertEquals("en-GB Animals Words for animals", list.getString(1) + " " + list.getString(2) + " " + list.getString(3));
		list.close();
		// A click on a word opens the word editor with that word's id under the word key.
		words.performItemClick(null, 0, words.getItemIdAtPosition(0));
		assertEquals(words.getItemIdAtPosition(0), started(editor, ActivityWordEditor.class.getName()).intent
				.getLongExtra("com.zenlavan.android.spelldroid.WORD_KEY", -1));
		// A long press offers Delete, confirmed by OK.
		contextItem(words, 0, "Delete", false);
		ok();
		assertEquals(editor.getString(R.string.word_deleted), toast());
		assertEquals(0, words.getCount());
		c.pause().stop().destroy();
		// The connection's inner database is closed once the editor is destroyed.
		assertFalse(((SQLiteDatabase) ReflectionHelpers.getField(connection, "db")).isOpen());
	}

	@Test
	public void wordEditorSitsBehindTheLicenceThenChecksTheWordWithTheSite() throws Exception {
		final ActivityListManagement m = management();
		// Edit on an installed list is stopped by the licence gate.
		contextItem((ListView) m.findViewById(R.id.list_management_installed_lists), 0, "Edit", true);
		final AlertDialog gate = assertLicenceGate(m);

		// A new word for list 1.
		final ActivityWordEditor editor = Robolectric.buildActivity(ActivityWordEditor.class,
				new Intent(Intent.ACTION_INSERT).putExtra("com.zenlavan.android.spelldroid.LIST_KEY", 1L)).setup().get();
		((EditText) editor.findViewById(R.id.word_editor_spelling)).setText("separate");
		// The site offers two definitions; picking the second fills the definition field.
		editor.findViewById(R.id.check).performClick();
		SpellDroidStart.await(() -> ShadowAlertDialog.getLatestAlertDialog() != gate);
		final AlertDialog definitions = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(2, shadowOf(definitions).getItems().length);
		shadowOf(definitions).clickOnItem(1);
		final EditText definition = (EditText) editor.findViewById(R.id.word_editor_definition);
		assertEquals("To cause to move or be apart.", definition.getText().toString());
		final EditText third = (EditText) editor.findViewById(R.id.misspelling3);
		// The misspelling fields fill in later, so the test waits for the third.
		SpellDroidStart.await(() -> third.getText().length() > 0);
		assertEquals("seperete", third.getText().toString());

		((EditText) editor.findViewById(R.id.word_editor_spelling)).setText("qwzx");
		editor.findViewById(R.id.check).performClick();
		final ImageView validation = (ImageView) editor.findViewById(R.id.spellValidation);
		SpellDroidStart.await(() -> validation.getVisibility() == View.VISIBLE);
		assertEquals(R.drawable.cross, shadowOf(validation.getDrawable()).getCreatedFromResId());

		// a failed request (no answer), an answer that can't be read and an error reply each end the check
		final HttpEntity[] answers = { null, new BasicHttpEntity(),
				new StringEntity("<response><message httpCode=\"500\" type=\"error\">Server error</message></response>") };
		for (final HttpEntity answer : answers) {
			editor.findViewById(R.id.check).setEnabled(false); // as a click on Check leaves them until the answer
			editor.findViewById(R.id.progress).setVisibility(View.VISIBLE);
			final BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
			response.setEntity(answer);
			// The editor's response handler is called directly with each answer.
			editor.onResponse(response, 1);
			assertTrue(editor.findViewById(R.id.check).isEnabled());
			assertEquals(View.GONE, editor.findViewById(R.id.progress).getVisibility());
		}
		// The last toast is the communication error, and the error reply's message is shown in a
		// dialog.
		assertEquals(editor.getString(R.string.com_phonelicenses_communication_error), toast());
		assertEquals("Server error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** Opens the first installed list's statistics from its context menu; its TTS data check passes. */
	private ActivityListStatistics statistics() {
		final ActivityListManagement m = management();
		// Manage on the first installed list opens its statistics.
		contextItem((ListView) m.findViewById(R.id.list_management_installed_lists), 0, "Manage", true);
		final Intent intent = started(m, ActivityListStatistics.class.getName()).intent;
		final ActivityListStatistics s = Robolectric.buildActivity(ActivityListStatistics.class, intent).setup().get();
		// The statistics screen starts its own voice-data check; the result is answered as
		// passing.
		shadowOf(s).receiveResult(started(s, TextToSpeech.Engine.ACTION_CHECK_TTS_DATA).intent,
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		idle();
		return s;
	}

	private static View firstRow(final ActivityListStatistics s, final int id) {
		// The first row's child view with this id.
		return row((ListView) s.findViewById(R.id.list_statistics_words_list_view), 0).findViewById(id);
	}

	private Word firstWord(final ActivityListStatistics s) {
		// The row's id is the word's id, so the word is read straight from the database.
		return db.getWord(((ListView) s.findViewById(R.id.list_statistics_words_list_view)).getItemIdAtPosition(0));
	}

	private static String lastSpoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void listStatisticsSpeakShowInfoMarkKnownAndModifySitsBehindTheLicence() throws Exception {
		final ActivityListStatistics s = statistics();
		final Word first = firstWord(s);
		// Speak says the word.
		firstRow(s, R.id.speak).performClick();
		assertEquals(first.getSpelling(), lastSpoken());
		// Info opens a dialog titled with the word.
		firstRow(s, R.id.info).performClick();
		assertEquals(first.getSpelling(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		// The row's checkbox marks the word known.
		firstRow(s, R.id.row_item_checkbox).performClick();
		assertEquals(1, db.getWord(first.getId()).getKnown()); // the word's known column

		((CheckBox) s.findViewById(R.id.list_checkbox)).performClick();
		assertNull(db.getWordList(s.listId)); // a known list is left out of the games
		// Rows of a known list cannot be marked one by one.
		assertFalse(firstRow(s, R.id.row_item_checkbox).isEnabled());

		// Modify list is stopped by the licence gate.
		shadowOf(s).clickMenuItem(R.id.menu_item_modify_list);
		assertLicenceGate(s);
	}

	@Test
	public void aRecordedPronunciationIsSpokenAndCanBeDeleted() throws Exception {
		// The recording screen needs mounted external storage.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ActivityListStatistics s = statistics();
		final String word = firstWord(s).getSpelling();
		firstRow(s, R.id.record).performClick();
		final Intent recordIntent = started(s, ActivityRecording.class.getName()).intent;
		final ActivityController<ActivityRecording> recorder = Robolectric.buildActivity(ActivityRecording.class,
				recordIntent).setup();
		recorder.pause(); // the user leaves the screen: the microphone is let go, and taken again on return
		// After the pause no recorder is held.
		assertNull(ReflectionHelpers.getField(SoundRecorder.INSTANCE, "recorder"));
		final ActivityRecording recording = recorder.resume().get();
		// Resuming takes the microphone again and asks the user to speak.
		final AlertDialog speakNow = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(recording.getString(R.string.speak_now), shadowOf(speakNow).getTitle().toString());
		// the microphone's 3GP file (Robolectric's MediaRecorder writes none) in the folder record() made
		final File file = new File(Recordings.recordingsDir + RecordingFiles.toRecordingFileName(word));
		assertTrue(file.getParentFile().isDirectory());
		// An empty file stands in the recording's place, since the shadow writes none.
		new FileOutputStream(file).close();
		// OK ends the recording; the screen finishes with RESULT_OK.
		ok();
		assertTrue(recording.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(recording).getResultCode());

		// The result goes back to the statistics screen, which then hides the record button.
		shadowOf(s).receiveResult(recordIntent, Activity.RESULT_OK, null);
		assertEquals(View.GONE, firstRow(s, R.id.record).getVisibility());
		firstRow(s, R.id.speak).performClick();
		assertEquals(word, lastSpoken());
		// The engine's utterance map ties the spoken word to the recording file's path.
		final Map<?, ?> utterances = ReflectionHelpers.getField(ShadowTextToSpeech.getLastTextToSpeechInstance(),
				"mUtterances");
		assertEquals(file.getAbsolutePath(), String.valueOf(utterances.get(word)));
		// Deleting removes the file and shows the record button again.
		firstRow(s, R.id.record_delete).performClick();
		assertFalse(file.exists());
		assertEquals(View.VISIBLE, firstRow(s, R.id.record).getVisibility());

		final ActivityController<ActivityRecording> back = Robolectric.buildActivity(ActivityRecording.class,
				recordIntent).setup();
		ShadowAlertDialog.getLatestAlertDialog().cancel(); // Back instead of OK
		idle();
		assertTrue(back.get().isFinishing());
		back.pause().stop().destroy(); // as Android ends a finished screen
	}

	/** Android's recorder: prepare opens the output file, start fails while another app holds the microphone, and
	 * stop is refused unless it records. */
	@Implements(MediaRecorder.class)
	public static class DeviceRecorder extends ShadowMediaRecorder {
		/**
		 * Static, so the test can set it around the building of one recording screen; it is reset
		 * right after so later recordings can start.
		 */
		static boolean microphoneBusy;

		@Implementation
		@Override
		protected void start() {
			if (microphoneBusy) {
				throw new IllegalStateException("start failed");
			}
			super.start();
		}

		@Implementation
		@Override
		protected void prepare() {
			try {
				// Opening the output path fails if a folder stands there, and that IOException is
				// thrown unchecked.
				new FileOutputStream(getOutputPath()).close();
			} catch (final IOException e) {
				throw ListsTest.<RuntimeException>rethrow(e); // prepare() throws IOException on Android
			}
			super.prepare();
		}

		@Implementation
		@Override
		protected void stop() {
			// Stopping when not recording throws, as on a device.
			if (getState() != STATE_RECORDING) {
				throw new IllegalStateException();
			}
			super.stop();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> T rethrow(final Throwable t) throws T {
		// Generics are erased, so a checked exception leaves without being declared; callers write
		// "throw rethrow(e)" so the compiler sees the throw.
		throw (T) t;
	}

	// a recording that cannot be saved leaves the next one working
	@Test
	@Config(shadows = DeviceRecorder.class)
	public void aRecordingThatCannotBeSavedLeavesTheNextOneWorking() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ActivityListStatistics s = statistics();
		// The path where the first word's recording is saved.
		final File file = new File(Recordings.recordingsDir + RecordingFiles.toRecordingFileName(firstWord(s).getSpelling()));
		firstRow(s, R.id.record).performClick();
		final Intent recordIntent = started(s, ActivityRecording.class.getName()).intent;
		assertTrue(file.mkdirs()); // a folder stands where the recording is to be written
		final ActivityRecording failed = Robolectric.buildActivity(ActivityRecording.class, recordIntent).setup().get();
		// A folder at the path makes prepare fail; the screen shows a toast and finishes.
		assertEquals(failed.getString(R.string.unable_to_save_recording_to_sdcard), toast());
		assertTrue(failed.isFinishing());

		assertTrue(file.delete());
		// A busy microphone makes start fail with the same toast and ending.
		DeviceRecorder.microphoneBusy = true;
		final ActivityRecording busy = Robolectric.buildActivity(ActivityRecording.class, recordIntent).setup().get();
		DeviceRecorder.microphoneBusy = false;
		assertEquals(busy.getString(R.string.unable_to_save_recording_to_sdcard), toast());
		assertTrue(busy.isFinishing());

		// With the folder gone and the microphone free, the third try records, and the file is
		// written.
		final ActivityRecording again = Robolectric.buildActivity(ActivityRecording.class, recordIntent).setup().get();
		ok();
		assertEquals(Activity.RESULT_OK, shadowOf(again).getResultCode());
		assertTrue(file.isFile());
	}

	@Test
	public void preferencesHoldTheGameSettingsAndRefuseATimeThatIsNotWholeSeconds() {
		final ActivityUserPreferences prefs = open(main, R.id.preferences, ActivityUserPreferences.class);
		// Every game setting the games read has a preference on this screen.
		for (final String key : new String[] { "vibration", "voice", "music", "music_track", "soundfx", "time_limit",
				"timeout", "dynamic_misspellings", "wildcard" }) {
			assertTrue(key, prefs.findPreference(key) != null);
		}
		// what the preference asks its listener before it keeps a new value
		final Preference time = prefs.findPreference("time_limit");
		assertFalse(time.getOnPreferenceChangeListener().onPreferenceChange(time, "2.5"));
		assertEquals(prefs.getString(R.string.time_must_be_whole_seconds), toast());
		// A whole number of seconds is accepted.
		assertTrue(time.getOnPreferenceChangeListener().onPreferenceChange(time, "30"));
		// Jumble It reads the wildcard letters as a whole number: only those can be chosen
		assertArrayEquals(new String[] { "0", "1", "2", "3", "4", "5" },
				((ListPreference) prefs.findPreference("wildcard")).getEntryValues());
	}

	@Test
	public void helpShowsTheTips() {
		final ActivityHelp help = open(main, R.id.help, ActivityHelp.class);
		// The text of the help screen is the first child of the content view's first child.
		final View shown = ((ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		final String text = ((TextView) shown).getText().toString();
		// The help text holds the tips, from the first to the sixth.
		assertTrue(text.contains(Html.fromHtml(help.getString(R.string.help_message_1)).toString()));
		assertTrue(text.contains(Html.fromHtml(help.getString(R.string.help_message_6)).toString()));
	}

	// the rules

	@Test
	public void installingAListTheSiteDoesNotHaveNotifiesItsMessageAndInstallsNothing() {
		final Intent install = new Intent("com.zenlavan.android.spelldroid.ACTION_INSTALL_LIST").putExtra("id", 999L);
		// The site's message about the unknown id is shown under notification id 0.
		assertTrue(text(runService(install, 0)).contains("No word list with id 999"));
		// The three default lists are unchanged.
		assertEquals(3, listCount());
	}

	@Test
	public void moreThanThreeListsWithoutALicenceArePurged() {
		// A fourth list added directly, without a licence.
		db.insertList("en", "Fourth", "one too many");
		// The next launch of the main screen shows a toast, finishes and deletes every list.
		final SpellDroid again = Robolectric.buildActivity(SpellDroid.class).setup().get();
		assertEquals(again.getString(R.string.hacking_attempt), toast());
		assertTrue(again.isFinishing());
		assertEquals(0, listCount());
	}
}
