/*
 * Tests each game activity by starting it from the main screen's buttons, with the question
 * service bound the way Android binds it. The play helper writes preferences and launches the main
 * screen once per test. It then clicks a game button, finds the recorded new-game start and builds
 * the game activity from that intent, and every game in one test shares one QuestionsService and
 * its binder. Tests read the expected answer from the service's current word, type or pick
 * answers, and advance the main looper's clock to reach time limits and timeouts. They then check
 * rounds, word counts, the in-game menu, saved counts and the statistics screen.
 */
package com.zenlavan.android.library.spelldroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlavan.android.lib.utilities.TextUtils;
import com.zenlavan.android.spelldroid.R;
import com.zenlavan.android.spelldroid.SpellDroid;
import com.zenlavan.android.spelldroid.SpellDroidStart;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

/** The four games, the in-game menu and the end of game, each started from SpellDroid's game button. */
@RunWith(RobolectricTestRunner.class)
public class GamesTest {

	/**
	 * Kept after the first play call, so a later game in the same test is clicked from this same
	 * screen instead of a new launch.
	 */
	private SpellDroid main;
	/**
	 * Created by the first play call and reused afterwards; its current word is what the game
	 * shows, so tests take the right answer from here.
	 */
	private QuestionsService service;
	/**
	 * The one result of onBind, handed to every later bind in the test.
	 */
	private IBinder binder;
	/**
	 * Controller of the most recently built game, used to drive its lifecycle.
	 */
	private ActivityController<? extends ActivityGame> controller;

	/**
	 * Opens SpellDroid (the first run installs the default lists), clicks a game button and binds the game as Android
	 * would: the service the main screen started lives on, and only the first game's bind reaches onBind; a later game
	 * gets the cached binder.
	 */
	@SuppressWarnings("unchecked")
	private <T extends ActivityGame> T play(final int button, final String... prefs) throws Exception {
		final Context app = RuntimeEnvironment.getApplication();
		// Preferences come as key/value pairs: ("time_limit", "10") stores "10" under time_limit;
		// an odd count runs past the array's end.
		for (int i = 0; i < prefs.length; i += 2) {
			PreferenceManager.getDefaultSharedPreferences(app).edit().putString(prefs[i], prefs[i + 1]).commit();
		}
		// Written after the caller's pairs, so these two values win over the same keys given as
		// arguments.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("music", false)
				.putBoolean("dynamic_misspellings", true).commit();
		if (main == null) { // a later game starts from the main screen the user comes back to
			main = SpellDroidStart.launch();
			// Launching must have started the question service; reading it here takes that record
			// off the queue.
			assertEquals(QuestionsService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		}
		// The game is not built by the click itself: the click only records an activity start,
		// which is read next.
		main.findViewById(button).performClick();
		// The recorded start carrying the new-game action; its component names the game class to
		// build.
		final Intent start = ListsTest.started(main, QuestionsService.ACTION_NEW_GAME).intent;
		// The bind intent pairs the service class with the start's action, and the binder
		// registered below is returned for an intent like this.
		final Intent bind = new Intent(app, QuestionsService.class).setAction(start.getAction());
		if (service == null) {
			// Only the first game of a test creates the service and reaches onBind, matching
			// Android, which caches the binder.
			service = Robolectric.setupService(QuestionsService.class);
			binder = service.onBind(bind);
		}
		shadowOf(main.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(app, QuestionsService.class), binder);
		// The class comes from the started intent, so the clicked button decides which game is
		// built; setup runs create, start and resume.
		controller = Robolectric.buildActivity(
				Class.forName(start.getComponent().getClassName()).asSubclass(ActivityGame.class), start).setup();
		final T game = (T) controller.get();
		// Runs work the game posted during setup, such as the service connection, before the test
		// looks at the screen.
		idle();
		return game;
	}

	/** Passes the game's text-to-speech check and lets the engine start. */
	private static ShadowTextToSpeech speech(final ActivityGame game) {
		// Answers the game's voice-data check as passing, then reports a successful init to the
		// newest TextToSpeech instance, which is the one the game just made.
		shadowOf(game).receiveResult(new Intent(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA),
				TextToSpeech.Engine.CHECK_VOICE_DATA_PASS, null);
		final ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
		tts.getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return tts;
	}

	private static void idle() {
		// Runs every task already due on the main looper without moving its clock.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void wait(final int seconds) {
		// Moves the paused main-looper clock forward and runs every task that falls due, which is
		// how game timers fire here.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	private static String text(final ActivityGame game, final int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	private static List<String> items(final ListView list) {
		// Reads every adapter item as a String; an item of another type would fail the cast.
		final List<String> items = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			items.add((String) list.getAdapter().getItem(i));
		}
		return items;
	}

	private static View click(final ListView list, final String item) {
		// The position is found by text, and the same number serves as position and id; an absent
		// item gives -1.
		final int position = items(list).indexOf(item);
		final View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		return row;
	}

	/** Puts the answer last and lays the list out less than a row high, scrolled to the end; returns the answer's row. */
	private static View scrolledToTheAnswer(final ListView list, final ArrayAdapter<String> adapter, final String answer) {
		// The comparator orders false before true, so only the answer moves to the end and the
		// others keep their order.
		adapter.sort((a, b) -> Boolean.compare(a.equals(answer), b.equals(answer)));
		list.setSelection(adapter.getCount() - 1);
		// A 10-pixel height is less than one row, so only one child is laid out; with the
		// selection on the last item, that child is the answer's row.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(10, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 10);
		assertEquals(adapter.getCount() - 1, list.getFirstVisiblePosition());
		return list.getChildAt(0);
	}

	private static Word saved(final Word word) {
		// A new connection reads what was written to the database, not the Word objects the
		// service still holds in memory.
		final WordDatabase database = new WordDatabase(RuntimeEnvironment.getApplication()).open();
		try {
			return database.getWord(word.getId());
		} finally {
			database.close();
		}
	}

	@Test
	public void spellItShowsTheDefinitionSpeaksHintsAndScoresTheRightSpelling() throws Exception {
		final ActivitySpellItGame game = play(R.id.spellItButton);
		final Word word = service.getCurrentWord();
		assertEquals(word.getDefinition(), text(game, R.id.definition));
		// Round 1 of the game's 8 rounds.
		assertEquals("1/8", text(game, R.id.round));
		// Passing the speech check makes the game speak the word's spelling.
		assertEquals(word.getSpelling(), speech(game).getLastSpokenText());

		final EditText answer = (EditText) game.findViewById(R.id.answer_edit_box);
		// Typing one of the word's misspellings brings a toast and leaves the round unchanged.
		answer.setText(word.getMisspellings()[0]);
		assertEquals(game.getString(R.string.common_misspelling), ShadowToast.getTextOfLatestToast());
		assertEquals("1/8", text(game, R.id.round));

		// Upper case and a trailing space still score; the field is then emptied and the next
		// word's definition is shown.
		answer.setText(word.getSpelling().toUpperCase() + " ");
		assertEquals("2/8", text(game, R.id.round));
		assertEquals(1, word.getCorrectCount());
		assertEquals(1, word.getInARowCount());
		assertEquals("", answer.getText().toString());
		assertEquals(service.getCurrentWord().getDefinition(), text(game, R.id.definition));

		controller.pause().stop().restart().start().resume(); // the user leaves the game and comes back
		// Coming back runs the speech check again, which creates a new engine; the speak button
		// must use that engine, and it must not be shut down.
		final ShadowTextToSpeech back = speech(game);
		game.findViewById(R.id.speak_button).performClick();
		assertFalse(back.isShutdown());
		assertEquals(service.getCurrentWord().getSpelling(), back.getLastSpokenText());
	}

	@Test
	public void theClockShowsTheSecondsLeftAndTheLanguageCanBeSetBeforeSpeechStarts() throws Exception {
		// A 10-second limit per word.
		final ActivitySpellItGame game = play(R.id.spellItButton, "time_limit", "10");
		game.applyLocale(service.getLocale()); // the speech check has not answered yet
		assertEquals(service.getLocale(), speech(game).getCurrentLanguage());
		// After 3 seconds, the drawn number is the remaining milliseconds divided by 1000 in whole
		// numbers, so for example 6999 is drawn as "6".
		wait(3);
		final Canvas canvas = new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		game.findViewById(R.id.clock).draw(canvas);
		final ShadowCanvas.TextHistoryEvent seconds = shadowOf(canvas).getDrawnTextEvent(0);
		assertEquals(String.valueOf(game.clockTime / 1000), seconds.text);
		assertTrue(seconds.paint.getTextSize() > 0);
	}

	@Test
	public void skipAndTheClockRunningOutCountWrongShowTheAnswerAndMoveOnAfterTheTimeout() throws Exception {
		// A 10-second limit and a 3-second pause before the next word.
		final ActivitySpellItGame game = play(R.id.spellItButton, "time_limit", "10", "timeout", "3");
		final Word skipped = service.getCurrentWord();
		final TextView shown = (TextView) game.findViewById(R.id.spellIt_answer);

		// Skipping counts one occurrence and no correct answer, shows the spelling and disables
		// the answer box and the skip button.
		game.findViewById(R.id.skip_button).performClick();
		assertEquals(1, skipped.getOccurrences());
		assertEquals(0, skipped.getCorrectCount());
		assertEquals(View.VISIBLE, shown.getVisibility());
		assertEquals(skipped.getSpelling(), shown.getText().toString());
		assertFalse(game.findViewById(R.id.answer_edit_box).isEnabled());
		assertFalse(game.findViewById(R.id.skip_button).isEnabled());
		// Two seconds into the 3-second timeout the round has not changed; one more second moves
		// to round 2.
		wait(2);
		assertEquals("1/8", text(game, R.id.round));
		wait(1);
		assertEquals("2/8", text(game, R.id.round));

		final Word timedOut = service.getCurrentWord();
		// Nine seconds into the 10-second limit nothing is counted; at ten the word counts as
		// wrong and the phone vibrates for 300 ms.
		wait(9);
		assertEquals(0, timedOut.getOccurrences());
		wait(1);
		assertEquals(1, timedOut.getOccurrences());
		assertEquals(0, timedOut.getCorrectCount());
		assertEquals(300, shadowOf((Vibrator) game.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
		assertEquals(timedOut.getSpelling(), shown.getText().toString());
		// The 3-second timeout then leads to round 3 with the answer box enabled again.
		wait(3);
		assertEquals("3/8", text(game, R.id.round));
		assertTrue(game.findViewById(R.id.answer_edit_box).isEnabled());
	}

	@Test
	public void jumbleItShufflesTheLettersWithWildcardsAndScoresTheRightWord() throws Exception {
		final ActivityJumbleItGame game = play(R.id.jumbleItButton, "wildcard", "2");
		final Word word = service.getCurrentWord();
		final String jumble = text(game, R.id.jumbled_word);
		// Two wildcard letters are added to the word's letters, so a 9-letter word gives a
		// 11-letter jumble.
		assertEquals(word.getSpelling().length() + 2, jumble.length());
		final StringBuilder rest = new StringBuilder(jumble);
		for (final char letter : word.getSpelling().toCharArray()) {
			// Each of the word's letters is removed once, which also proves the jumble holds them
			// all; exactly the two wildcards must be left.
			rest.deleteCharAt(rest.indexOf(String.valueOf(letter)));
		}
		assertEquals(2, rest.length());
		final ShadowTextToSpeech tts = speech(game);
		assertNull(tts.getLastSpokenText()); // the jumble's word is only spoken on request
		game.findViewById(R.id.speak_button).performClick();
		// The speak button speaks the spelling.
		assertEquals(word.getSpelling(), tts.getLastSpokenText());

		((EditText) game.findViewById(R.id.answer_edit_box)).setText(word.getSpelling());
		assertEquals(1, word.getCorrectCount());
		assertEquals("2/8", text(game, R.id.round));
	}

	@Test
	public void selectItOffersTheSpellingAmongItsMisspellingsAndMarksAWrongPick() throws Exception {
		final ActivitySelectItGame game = play(R.id.selectItButton);
		final ListView list = (ListView) game.findViewById(R.id.list);
		final Word word = service.getCurrentWord();
		final List<String> expected = new ArrayList<String>(Arrays.asList(word.getMisspellings()));
		expected.add(word.getSpelling());
		final List<String> offered = items(list);
		// Both lists are sorted, so the check holds whatever order the adapter shows.
		expected.sort(null);
		offered.sort(null);
		assertEquals(expected, offered);

		// The answer's row is laid out before the wrong pick, so its animation can be seen on that
		// view.
		final View answer = scrolledToTheAnswer(list, game.adapter, word.getSpelling());
		final View row = click(list, word.getMisspellings()[1]);
		// The wrong pick's row gets a space and a heavy X added to its text.
		assertEquals(word.getMisspellings()[1] + " \u2716", ((TextView) row).getText().toString());
		assertNotNull(answer.getAnimation()); // the right spelling's row moves
		assertEquals(1, word.getOccurrences());
		assertEquals(0, word.getCorrectCount());
		click(list, word.getSpelling()); // locked until the next question
		assertEquals(0, word.getCorrectCount());

		// Eight seconds bring the next question; its list is read again, as the adapter's contents
		// have changed.
		wait(8);
		final Word next = service.getCurrentWord();
		assertEquals("2/8", text(game, R.id.round));
		click((ListView) game.findViewById(R.id.list), next.getSpelling());
		assertEquals(1, next.getCorrectCount());
	}

	@Test
	public void defineItOffersFourWordsOfTheListForTheDefinition() throws Exception {
		final ActivityDefineItGame game = play(R.id.defineItButton);
		final ListView list = (ListView) game.findViewById(R.id.list);
		final Word word = service.getCurrentWord();
		assertEquals(word.getDefinition(), text(game, R.id.definition));
		final List<String> offered = items(list);
		// Four offers, all different, and one of them is the current word.
		assertEquals(4, offered.size());
		assertEquals(4, offered.stream().distinct().count());
		assertTrue(offered.contains(word.getSpelling()));

		// A right pick scores and moves straight to round 2.
		click(list, word.getSpelling());
		assertEquals(1, word.getCorrectCount());
		assertEquals("2/8", text(game, R.id.round));

		final Word next = service.getCurrentWord();
		final View answer = scrolledToTheAnswer(list, game.adapter, next.getSpelling());
		// Item 0 is a wrong word here, because the answer was sorted last.
		click(list, items(list).get(0)); // a wrong word
		assertNotNull(answer.getAnimation()); // the right word's row moves
	}

	@Test
	public void defineItWithTooFewWordsSaysSo() throws Exception {
		// Installs the default lists before the first list's words are changed.
		SpellDroidStart.launch();
		final WordDatabase database = new WordDatabase(RuntimeEnvironment.getApplication()).open();
		final Cursor words = database.queryWords(1, new String[] {"_id"}, false);
		// Resets, with the flag true, up to the first five words of list 1; the loop stops early
		// if the list is shorter.
		for (int i = 0; i < 5 && words.moveToNext(); i++) {
			database.resetWord(words.getLong(0), true);
		}
		words.close();
		database.close();

		final ActivityDefineItGame game = play(R.id.defineItButton);
		// With these words the service sets up 3 rounds, and the Define It game refuses to run
		// with a toast and finishes.
		assertEquals(3, service.getRoundCount());
		assertEquals(game.getString(R.string.not_enough_words), ShadowToast.getTextOfLatestToast());
		assertTrue(game.isFinishing());
	}

	@Test
	public void inGameMenuRestartsStopsAndWritesAComplaint() throws Exception {
		final ActivitySpellItGame game = play(R.id.spellItButton);
		((EditText) game.findViewById(R.id.answer_edit_box)).setText(service.getCurrentWord().getSpelling());
		assertEquals("2/8", text(game, R.id.round));

		// Restart returns to round 1 with a new current word.
		assertTrue(shadowOf(game).clickMenuItem(R.id.menu_in_game_restart));
		assertEquals("1/8", text(game, R.id.round));
		assertEquals(service.getCurrentWord().getDefinition(), text(game, R.id.definition));

		assertTrue(shadowOf(game).clickMenuItem(R.id.menu_complaint));
		// The complaint is a chooser wrapping a send intent whose text names the current list.
		final Intent mail = ListsTest.started(game, Intent.ACTION_CHOOSER).intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("LIST: " + service.getListName()));

		// Stop finishes the game.
		assertTrue(shadowOf(game).clickMenuItem(R.id.menu_in_game_stop));
		assertTrue(game.isFinishing());
	}

	@Test
	public void theEndOfAGameSavesTheCountsAndShowsTheStatistics() throws Exception {
		final ActivitySpellItGame game = play(R.id.spellItButton);
		final EditText answer = (EditText) game.findViewById(R.id.answer_edit_box);
		final Word missed = service.getCurrentWord();
		// Round 1 is skipped; eight seconds later round 2 holds the word answered next.
		game.findViewById(R.id.skip_button).performClick();
		wait(8);
		final Word right = service.getCurrentWord();
		// Rounds 2 to 8 are answered right, seven in all, and the eighth answer ends the game.
		for (int round = 2; round <= 8; round++) {
			answer.setText(service.getCurrentWord().getSpelling());
		}
		assertTrue(game.isFinishing());

		// The counts reached the database: the skipped word was seen once and never right, the
		// next word once right and once in a row.
		assertEquals(1, saved(missed).getOccurrences());
		assertEquals(0, saved(missed).getCorrectCount());
		assertEquals(1, saved(right).getCorrectCount());
		assertEquals(1, saved(right).getInARowCount());

		// The game opens the statistics screen by an explicit start.
		final Intent stats = ListsTest.started(game, Intent.ACTION_VIEW).intent;
		assertEquals(ActivityStatsDiaplay.class.getName(), stats.getComponent().getClassName());
		final ActivityStatsDiaplay screen = Robolectric.buildActivity(ActivityStatsDiaplay.class, stats).setup().get();
		// Seven right of eight is 87.5 percent, shown as "87%".
		assertEquals("87%", ((TextView) screen.findViewById(R.id.stats_display_overall_score)).getText().toString());
		assertEquals(service.getListName(), ((TextView) screen.findViewById(R.id.stats_display_list_name)).getText().toString());
		final ListView lines = (ListView) screen.findViewById(R.id.stats_display_statistics);
		final List<String> labels = items(lines);
		// One line for each of the 8 words, written as the spelling, four spaces and the
		// percentage.
		assertEquals(8, labels.size());
		assertTrue(labels.contains(missed.getSpelling() + "    0%"));
		assertTrue(labels.contains(right.getSpelling() + "    100%"));

		final int line = labels.indexOf(missed.getSpelling() + "    0%");
		// Clicking the missed word's line opens a details dialog; whitespace is collapsed before
		// matching, so line breaks in the message do not matter.
		lines.performItemClick(lines.getAdapter().getView(line, null, lines), line, line);
		final AlertDialog details = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(details);
		final String message = shadowOf(details).getMessage().toString().replaceAll("\\s+", " ");
		assertTrue(message, message.contains("Occurrences: 1 Correct: 0 Incorrect: 1"));

		// the next game of the session is a new game on the same service
		final ActivitySpellItGame next = play(R.id.spellItButton);
		// The second play call reuses the main screen, the service and its binder, and the new
		// game starts again at round 1.
		assertEquals("1/8", text(next, R.id.round));
		assertEquals(service.getCurrentWord().getDefinition(), text(next, R.id.definition));
	}

	@Test
	public void aWordsMisspellingsAreSavedJoinedByTheWholeSeparator() {
		// WordDatabase.updateWord saves the counts and misspellings at the end of a game through this join
		assertEquals("acomodate; acommodate", TextUtils.joinObjects(new Object[] { "acomodate", "acommodate" }, "; "));
	}
}
