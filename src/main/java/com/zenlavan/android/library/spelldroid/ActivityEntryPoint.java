/*
 * Main menu activity. onCreate starts QuestionsService, opens WordDatabase and calls the
 * subclass's initViews. Each onResume runs refreshList, which fills the list spinner from the
 * database and selects the saved list; if the database has no lists, it launches
 * ActivityInstallDefaultLists with request code 5 instead. When that returns, onActivityResult
 * refreshes again and requests two one-time notice dialogs. Game buttons start their games with
 * ACTION_NEW_GAME, the back key asks for confirmation before quitting, and the options menu opens
 * the other screens.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlavan.android.library.phonelicenses.ActivityCrossPromotion;
import com.zenlavan.android.library.phonelicenses.ActivityMain;
import com.zenlavan.android.library.phonelicenses.PhoneLicensePrefs;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;

/**
 * This is the main activity; the user's entry point into SpellDroid.
 * 
 */
public abstract class ActivityEntryPoint extends Activity {

	private WordDatabase database;
	SharedPreferences prefs;
	private Spinner listSpinner;
	
	private TextView userLabel;
	private SimpleCursorAdapter listAdapter;
	private long selectedListId;
	private int selectedPosition;

	/**
	 * Static, so it is shared by all instances. It is set when the installer is launched and
	 * cleared in onActivityResult; while it is true, refreshList queries the lists but neither
	 * launches the installer again nor binds the spinner.
	 */
	private static boolean needsInstall = false;

	private void refreshList() {
		// The saved id is stored as a string, "1" by default; a non-numeric value would make
		// Long.valueOf throw.
		selectedListId = Long.valueOf(PreferenceManager.getDefaultSharedPreferences(this).getString("selected_list", "1"));
		selectedPosition = 0;
		Cursor cursor = database.queryLists();
		// Hands the cursor's lifecycle to the activity, so the adapter can keep using it without
		// closing it here.
		startManagingCursor(cursor);

		if (!needsInstall) {
			if (cursor == null || cursor.getCount() <= 0) {

				needsInstall = true;
				Intent intent = new Intent(this,
						ActivityInstallDefaultLists.class);
				startActivityForResult(intent, 5);
			} else {

				// Scans every row for an id in column 0 equal to the saved id; the last match
				// wins, and position 0 is kept if nothing matches.
				if (cursor.moveToFirst()) {
					do {
						if (cursor.getLong(0) == selectedListId) {
							selectedPosition = cursor.getPosition();
						}
					} while (cursor.moveToNext());
				}

				// The loop leaves the cursor past the last row; move(-1) puts it back on the last
				// row.
				cursor.move(-1);
					
				 // The language column is mapped twice, to the text view and to the flag view, and
				 // WordCellBinder is installed to handle binding these views.
				 String[] from = new String[] {
						 "name",
						 "language",
						 "language",
						 "_id"
				 };
				 int[] to = new int[] {
						 R.id.name,
						 R.id.language,
						 R.id.flag
				 };
				 
					listAdapter = new SimpleCursorAdapter(this, R.layout.row_list_item, cursor,
							from, to);
					listAdapter.setViewBinder(new WordCellBinder(this));

						
						listSpinner.setAdapter(listAdapter);
					
						listSpinner.setSelection(selectedPosition);
				
				// Without a valid device id, more than three lists causes every list to be purged
				// and the activity to finish. The next refreshList then finds no lists and starts
				// the default-list installer.
				final boolean validDeviceId = PhoneLicenseManager.getInstance().isDeviceIdValid();

				if (cursor.getCount() > 3 && !validDeviceId) {
					// more lists than allowed without a valid license
					database.purgeLists();
					
					Toast.makeText(this, R.string.hacking_attempt,
							Toast.LENGTH_LONG).show();
					finish();

				}

				if (validDeviceId) {
					userLabel.setText(String.format(getString(R.string.registered_to_x),PhoneLicensePrefs.getUsername(this)));
				}
			}

		}
	}
	
	protected abstract void initViews();

	/**
	 * This is the activities main click handler. It listens for click events
	 * and picks what to do based on the resource's id
	 */
	public void myClickHandler(View view) {
		Intent i;

		switch (view.getId()) {
		case R.id.spellItButton:
			i = new Intent(getApplicationContext(), ActivitySpellItGame.class);
			i.setAction(QuestionsService.ACTION_NEW_GAME);
			startActivity(i);
			break;
		case R.id.jumbleItButton:
			i = new Intent(getApplicationContext(), ActivityJumbleItGame.class);
			i.setAction(QuestionsService.ACTION_NEW_GAME);
			startActivity(i);
			break;
		case R.id.selectItButton:
			i = new Intent(getApplicationContext(), ActivitySelectItGame.class);
			i.setAction(QuestionsService.ACTION_NEW_GAME);
			startActivity(i);
			break;
		case R.id.defineItButton:
			i = new Intent(getApplicationContext(), ActivityDefineItGame.class);
			i.setAction(QuestionsService.ACTION_NEW_GAME);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// Request 5 comes only from refreshList, and resultCode is not checked. Clearing the flag
		// before refreshList lets the reload bind the spinner, or reopen the installer if the
		// lists are still empty. Dialogs 1 and 2 are then requested, and each returns null if
		// already acknowledged.
		case 5:
			needsInstall = false;
			refreshList();
			showDialog(1);
			showDialog(2);
			break;

		}
	}

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		com.crashreport.client.BugReporter.register(this,
					"http://bugreports.example/custom_php/bugs/bugs.php");

		// start the questions service
		startService(new Intent(getApplicationContext(), QuestionsService.class));
		setContentView(R.layout.main);
		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		listSpinner = (Spinner) findViewById(R.id.list_preference_spinner);
			
		userLabel = (TextView) findViewById(R.id.user);

		// if the database is faulty then this is where it will throw
		// exceptions.
		try {
			// finish() does not end onCreate, so initViews still runs even when opening the
			// database fails.
			database = new WordDatabase(this);
			database.open();

		} catch (Exception ex) {
			Toast.makeText(this, R.string.unable_to_connect_to_the_database,
					Toast.LENGTH_LONG).show();
			finish();
		}
		initViews();
	}

	@Override
	protected Dialog onCreateDialog(int code) {
		Dialog dialog = null;
		AlertDialog.Builder builder = null;

		switch (code) {

		case 1: {
			// The literal "null" is the not-yet-acknowledged marker; any other stored value
			// suppresses the dialog by returning null.
			String acknowledged = prefs.getString("uk_us_differences", "null");
			if (!acknowledged.equals("null"))
				return null;

			builder = new AlertDialog.Builder(this)
					.setTitle(R.string.attention)
					.setMessage(R.string.ukusdifferences)
					.setPositiveButton(
							R.string.ok,
							new UkUsDifferencesListener(this))
					.setIcon(android.R.drawable.alert_light_frame);

			dialog = builder.create();
		}
			break;
		case 2: {
			// Same pattern as case 1, keyed on its own preference, so the change-log notice is
			// tracked separately.
			String acknowledged = prefs.getString("change_log_1_3_0", "null");
			if (!acknowledged.equals("null"))
				return null;

			builder = new AlertDialog.Builder(this)
					.setTitle(R.string.change_log)
					.setMessage(R.string.change_log_information)
					.setPositiveButton(
							R.string.ok,
							new ChangeLogAcknowledgeListener(this))
					.setIcon(android.R.drawable.alert_light_frame);

			dialog = builder.create();
		}
			break;
		case 6: {
			// Yes goes to ExitDialogListener; No has no listener and only dismisses.
			dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(R.string.quit_spelldroid)
					.setMessage(R.string.really_quit)
					.setPositiveButton(R.string.yes,
							new ExitDialogListener(this))
					.setNegativeButton(R.string.no, null).create();

		}
		}

		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();

		inflater.inflate(R.menu.menu_main, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// Any failure is swallowed, including a null database left behind when opening it
			// failed in onCreate.
			database.close();
		} catch (Exception e) {
			// nothing to do if closing the database fails

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		// The back key is consumed so that the quit confirmation appears instead of the activity
		// closing directly.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showDialog(6);
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}

		return handled;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		super.onOptionsItemSelected(item);
		// Unrecognised items return false no matter what the superclass returned.
		boolean handled = false;
		Intent intent = null;

		switch (item.getItemId()) {

		case R.id.list_management:
			intent = new Intent(this, ActivityListManagement.class);
			startActivity(intent);
			handled = true;

			break;

		case R.id.preferences:
			intent = new Intent(this, ActivityUserPreferences.class);
			startActivity(intent);
			handled = true;
			break;

		case R.id.help:
			intent = new Intent(this, ActivityHelp.class);
			startActivity(intent);
			handled = true;
			break;

		case R.id.menu_crosspromotion:

			intent = new Intent(this, ActivityCrossPromotion.class);
			startActivity(intent);

			handled = true;
			break;

		case R.id.menu_activate:
			intent = new Intent(this, ActivityMain.class);
			startActivity(intent);

			handled = true;
			break;

		}

		return handled;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads on every resume, so list changes made in other screens show up when the user
		// returns.
		refreshList();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The selection listener is attached only after the spinner exists and on each start.
		listSpinner.setOnItemSelectedListener(new ListSelectionListener(this));
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
