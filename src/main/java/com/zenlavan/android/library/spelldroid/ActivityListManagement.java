/*
 * Shows two tabs of word lists: lists already in the local database and lists offered by a server,
 * with a rotating help tip above them. onStart queries the database into a cursor adapter for the
 * installed tab, while requestLists sends a query with request code 3 whose reply arrives in
 * onResponse, is parsed from XML and handed to showLists for the downloadable tab. The last server
 * result is kept in a static field so onStart can redraw it after the activity is stopped or
 * recreated. Context and options menus send edits, downloads, ratings and new lists through a
 * license check, showing dialog 4 when it fails.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TabHost;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.zenlavan.android.library.phonelicenses.LicenseRequiredDialog;
import com.zenlavan.android.library.phonelicenses.PhoneLicensePrefs;
import com.zenlavan.android.lib.network.HttpRequestTask;
import com.zenlavan.android.lib.network.ResponseListener;
import com.zenlavan.android.lib.network.NetworkUtils;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * This activity allows users to manage their lists.
 */
public class ActivityListManagement extends TabActivity implements ViewSwitcher.ViewFactory, ResponseListener {
	/**
	 * Shared by every instance; onCreate clears and refills it with six tips, and nextHelpMessage
	 * rotates it so the tips cycle without end.
	 */
	static Queue helpMessages = new LinkedList();
	/**
	 * Holds the most recent parsed server result so onStart can rebuild the downloadable tab
	 * without a new request; being static, it outlives this activity instance.
	 */
	private static ArrayList lastLists = null;
	Cursor installedCursor;
	TextSwitcher helpSwitcher;
	ListView downloadableListView;

	/**
	 * Opened in onCreate and closed in onDestroy; the query in onStart relies on it being open.
	 */
	final WordDatabase database = new WordDatabase(this);
	SimpleCursorAdapter installedAdapter;

	/**
	 * Returns the next help message and puts it back at the end of the queue.
	 */
	static String nextHelpMessage() {
		// Rotation example: with tips A, B, C, poll returns A and the queue becomes B, C, A, so
		// the next call returns B. On an empty queue poll gives null, null is appended and null is
		// returned.
		final String message = (String) helpMessages.poll();
		helpMessages.add(message);
		return message;
	}

	/**
	 * Requests the downloadable lists of the given type from the server.
	 */
	static void requestLists(final ActivityListManagement activity, final String listType) {
		// Without a connection only a toast is shown; listType and the progress indicator are left
		// unchanged.
		if (!NetworkUtils.isNetworkConnected(activity)) {
			Toast.makeText(activity, R.string.no_internet_connetion, Toast.LENGTH_LONG).show();
		} else {
			// Stored so showLists can pick the right empty-result message once the reply arrives.
			activity.listType = listType;
			// Cleared again in onResponse after the reply body has been read.
			activity.setProgressBarIndeterminateVisibility(true);
			final List urlParams = new ArrayList();
			urlParams.add(new BasicNameValuePair("option", "com_spelldroid"));
			urlParams.add(new BasicNameValuePair("controller", "getxml"));
			urlParams.add(new BasicNameValuePair("task", "getAvailableLists"));
			urlParams.add(new BasicNameValuePair("format", "xml"));
			urlParams.add(new BasicNameValuePair("view", "getxml"));
			// The caller's type decides which lists the server returns; "shared" and "mine" are
			// the two values showLists checks.
			urlParams.add(new BasicNameValuePair("type", listType));
			urlParams.add(new BasicNameValuePair("username", PhoneLicensePrefs.getUsername(activity)));
			// Request code 3 is the value onResponse switches on to parse a list reply; the
			// activity itself is the listener that receives it.
			HttpRequestTask.executeAsync(Constants.scheme, Constants.host, Constants.port, Constants.path, urlParams, 3,
					activity);
		}
	}

	/**
	 * Returns true only when a non-empty list was bound to the downloadable view; null and empty
	 * results return false and leave the current adapter in place.
	 */
	private boolean showLists(final ArrayList lists) {
		// Saved before any check, so a null result also clears what onStart would replay.
		ActivityListManagement.lastLists = lists;
		if (lists == null)
			return false;
		// An empty result shows an alert only for the "shared" and "mine" types; any other type
		// returns without a message.
		if (lists.size() == 0) {
			// If we have no shared lists or lists created by me
			if (listType == "shared") {
				final AlertDialog dialog = new AlertDialog.Builder(this).setIcon(
						android.R.drawable.ic_dialog_alert).setTitle(
						getResources().getString(R.string.no_lists_available)).setMessage(
								getResources().getString(R.string.no_shared_lists)).setPositiveButton(
										getResources().getString(R.string.ok), null).show();
			} else if (listType == "mine") {
				final AlertDialog dialog = new AlertDialog.Builder(this).setIcon(
						android.R.drawable.ic_dialog_alert).setTitle(
						getResources().getString(R.string.no_lists_available)).setMessage(
								getResources().getString(R.string.you_have_not_created_any_lists)).setPositiveButton(
										getResources().getString(R.string.ok), null).show();
			}
			return false;
		}
		// Eight keys but seven view ids: "language" is bound twice, to the language text and to
		// the flag image, and the trailing "_id" has no matching view id.
		final String[] from = new String[] { "name", "language", "language", "official", "rating",
				"download_count", "word_count", "_id" };
		downloadableAdapter = new WordListAdapter(this, this, lists, from, new int[] { R.id.name,
				R.id.language, R.id.flag, R.id.official, R.id.rating, R.id.download_count, R.id.word_count });
		// DownloadListViewBinder decides how each of these columns is drawn in a row.
		downloadableAdapter.setViewBinder(new DownloadListViewBinder(this));
		downloadableListView.setAdapter(downloadableAdapter);
		return true;
	}
	private Handler handler = new Handler();
	@Override
	public final void onResponse(final HttpResponse response, final int requestCode) {
		// A null response is reported as a communication error and nothing is parsed.
		if (response == null) {
			Toast.makeText(ActivityListManagement.this,
					R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
			return;
		}
		final HttpEntity entity = response.getEntity();
		final BufferedInputStream bufferedStream;
		try {
			if (entity != null) {
				bufferedStream = new BufferedInputStream(entity.getContent());
				// An IllegalStateException or IOException from getContent or from this call ends
				// handling with an error toast.
				NetworkUtils.bufferStream(bufferedStream);
			} else {
				// A response without a body is reported as having no connection.
				Toast.makeText(this, R.string.no_internet_connetion, Toast.LENGTH_LONG).show();
				return;
			}
		} catch (final IllegalStateException e) {
			Toast.makeText(this, R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
			return;
		} catch (final IOException e) {
			Toast.makeText(this, R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
			return;
		} finally {
			// Runs on every exit from the try, so the progress indicator stops on success and on
			// each early return inside it.
			setProgressBarIndeterminateVisibility(false);
		}
		// Only request code 3 is handled; a reply with any other code is read and then ignored.
		switch (requestCode) {
		case 3:
			final WordListXmlHandler wordListXmlHandler = new WordListXmlHandler();
			final ParseResult result = new SaxParserRunner(wordListXmlHandler, bufferedStream).parse();
			if (result.hasError()) {
				// The parser's message is kept for dialog 7, whose text onPrepareDialog refreshes
				// each time it is shown.
				dialogMessage = result.getMessage();
				showDialog(7);
				result.toString();
			} else {
				// On success the parsed data is cast to the row list that showLists binds.
				showLists((ArrayList) result.getData());
			}
		}
	}
	@Override
	public View makeView() {
		// Called by the TextSwitcher to build its views: white 18sp text, centered horizontally,
		// for the help tips.
		final TextView textView = new TextView(this);
		textView.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
		textView.setTextSize(18.0F);
		textView.setTextColor(Color.rgb(255, 255, 255));
		return textView;
	}
	/**
	 * Message shown by dialog 7; set in onResponse just before showDialog(7).
	 */
	private String dialogMessage;
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		super.onContextItemSelected(item);
		// The id in menuInfo is the row id of the long-pressed item, passed on as the list key or
		// download id.
		final AdapterView.AdapterContextMenuInfo menuInfo = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch (item.getItemId()) {
		case R.id.menu_item_edit:
			// Edit, download and rate all require a valid device license; without one, dialog 4 is
			// shown instead.
			final boolean licensed = PhoneLicenseManager.getInstance().isDeviceIdValid();
			if (licensed) {
				final Intent editIntent = new Intent(this, ActivityListEditor.class);
				editIntent.setAction(android.content.Intent.ACTION_EDIT);
				editIntent.putExtra("com.zenlavan.android.spelldroid.LIST_KEY", menuInfo.id);
				startActivity(editIntent);
			} else {
				showDialog(4);
			}
			return true;
		case R.id.menu_item_delete:
			// The list is deleted only when the user confirms; the listener gets menuInfo so it
			// knows which row.
			final DeleteListListener deleteListener = new DeleteListListener(this,menuInfo);
			final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(R.string.delete_list).setTitle(
					android.R.string.dialog_alert_title).setIcon(android.R.drawable.ic_dialog_alert).setPositiveButton(
							android.R.string.ok, deleteListener).setNegativeButton(android.R.string.cancel, null).create();
			dialog.show();
			return true;
		// Viewing statistics needs no license check.
		case R.id.menu_item_manage:
			final Intent intent = new Intent(this, ActivityListStatistics.class);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.putExtra("com.zenlavan.android.spelldroid.LIST_KEY", menuInfo.id);
			startActivity(intent);
			return true;
		case R.id.menu_item_download:
			final boolean licensed1 = PhoneLicenseManager.getInstance().isDeviceIdValid();
			if (licensed1) {
				final long id = menuInfo.id;
				// If we have no connection
				if (!NetworkUtils.isNetworkConnected(this)) {
					Toast.makeText(this, R.string.no_internet_connetion, Toast.LENGTH_LONG).show();
				} else {
					// The install runs in BackgroundHelperService, so this screen does not wait
					// for it.
					Toast.makeText(this, R.string.downloading_list, Toast.LENGTH_LONG).show();
					final Intent installIntent = new Intent(getApplicationContext(),
							BackgroundHelperService.class);
					installIntent.setAction("com.zenlavan.android.spelldroid.ACTION_INSTALL_LIST");
					installIntent.putExtra("id", id);
					startService(installIntent);
				}
			} else {
				showDialog(4);
			}
			return true;
		case R.id.menu_item_rate:
			final boolean licensed2 = PhoneLicenseManager.getInstance().isDeviceIdValid();
			if (licensed2) {
				final long id = menuInfo.id;
				final Intent rateIntent = new Intent(this, ActivityRate.class);
				rateIntent.setAction(Intent.ACTION_VIEW);
				rateIntent.putExtra("id", id);
				startActivity(rateIntent);
			} else {
				showDialog(4);
			}
			return true;
		}
		// Unhandled item ids return false so other handlers may process them.
		return false;
	}
	/**
	 * Used to bind the downloadable lists to the list view.
	 */
	private SimpleAdapter downloadableAdapter;
	private ListView installedListView;
	private TabHost tabHost;
	private CountDownTimer helpTimer;
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Notify errors to an url with POST data.
		com.crashreport.client.BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");
		// Must come before setContentView; this indeterminate progress indicator is what
		// requestLists shows while waiting.
		requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
		setContentView(R.layout.list_manager);
		database.open();
		helpSwitcher = (TextSwitcher) findViewById(R.id.local_text_switcher);
		helpSwitcher.setFactory(this);
		final Animation enter = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		final Animation exit = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		helpSwitcher.setInAnimation(enter);
		helpSwitcher.setOutAnimation(exit);
		// Cleared first because the queue is static and would otherwise gain a second copy of each
		// tip every time the activity is created.
		helpMessages.clear();
		helpMessages.add(getString(R.string.help_message_1));
		helpMessages.add(getString(R.string.help_message_2));
		helpMessages.add(getString(R.string.help_message_3));
		helpMessages.add(getString(R.string.help_message_4));
		helpMessages.add(getString(R.string.help_message_5));
		helpMessages.add(getString(R.string.help_message_6));
		// The started timer is kept so onDestroy can cancel it.
		helpTimer = new TipCountdownTimer(this).start();
		// Setup the tabs
		tabHost = getTabHost();
		tabHost.addTab(tabHost.newTabSpec("Installed_Lists").setIndicator(getString(R.string.installed)).setContent(
				R.id.list_management_installed_lists));
		tabHost.addTab(tabHost.newTabSpec("Downloadable_Lists").setIndicator(getString(R.string.downloadable)).setContent(
				R.id.list_management_downloadable_lists));
		// Starts on the installed tab; TabChangeListener receives later tab switches.
		tabHost.setCurrentTab(0);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		installedListView = (ListView) findViewById(R.id.list_management_installed_lists);
		downloadableListView = (ListView) findViewById(R.id.list_management_downloadable_lists);
		// Both lists get context menus; onCreateContextMenu picks the menu by which view was
		// pressed.
		registerForContextMenu(installedListView);
		registerForContextMenu(downloadableListView);
	}
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v,
			final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final MenuInflater menuInflater = getMenuInflater();
		if (v == installedListView) {
			menuInflater.inflate(R.menu.menu_edit_delete_manage, menu);
		}
		if (v == downloadableListView) {
			menuInflater.inflate(R.menu.menu_rate_download, menu);
		}
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		// Ids used: 7 for an error message, 5 for choosing which list type to fetch, 4 for a
		// license requirement; any other id gives null.
		switch (id) {
		case 7:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(
					dialogMessage).setPositiveButton(R.string.com_phonelicenses_ok, null).create();
			break;
		case 5:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.select_download_option).setItems(
					R.array.list_to_download_items, new ListTypeDialogListener(this)).create();
			break;
		case 4:
			dialog = LicenseRequiredDialog.createLicenseRequiredDialog(this);
			break;
		default:
			dialog = null;
		}
		return dialog;
	}
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.list_management_menu, menu);
		return true;
	}
	/**
	 * Type of the last requested list, null until requestLists runs with a connection.
	 */
	String listType = null;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Close the database.
		database.close();
		// Cancel the tip timer.
		helpTimer.cancel();
	}
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case R.id.menu_item_new_list:
			if (PhoneLicenseManager.getInstance().isDeviceIdValid()) {
				final Intent intent = new Intent(this, ActivityListEditor.class);
				intent.setAction(Intent.ACTION_INSERT);
				startActivity(intent);
			} else {
				showDialog(4);
			}
			return true;
		case R.id.menu_item_refresh_online_lists:
			// Refreshing first asks through dialog 5 which list type to fetch.
			showDialog(5);
			return true;
		case R.id.menu_item_reset_defaults:
			// The reset runs only when OK is pressed, through ResetDatabaseListener.
			final AlertDialog dialog = new AlertDialog.Builder(this).setTitle(
					R.string.reset_to_defaults).setMessage(R.string.reset_to_defaults_message).setPositiveButton(
							android.R.string.ok,new ResetDatabaseListener(this)).setNegativeButton(
									android.R.string.cancel, null).create();
			dialog.show();
			return true;
		}
		return false;
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);
		switch (id) {
		// Dialogs made by onCreateDialog are reused, so without resetting the message here dialog
		// 7 would show the first error it was created with.
		case 7:
			((AlertDialog) dialog).setMessage(dialogMessage);
		}
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs on every return to the screen, so the previous cursor is released and
		// closed before a fresh query picks up changes made elsewhere.
		if (installedCursor != null) {
			stopManagingCursor(installedCursor);
			installedCursor.close();
		}
		installedCursor = database.queryLists();
		startManagingCursor(installedCursor);
		// Now create the adapter, using the cursor pointing
		// to the data to be displayed.
		final String[] from = new String[] { "name", "language", "language", "_id" };
		// As with the downloadable list, "language" feeds both the text and the flag, and "_id"
		// has no matching view id.
		installedAdapter = new SimpleCursorAdapter(this, R.layout.row_list_item, installedCursor, from,
				new int[] { R.id.name, R.id.language, R.id.flag });
		installedAdapter.setViewBinder(new WordCellBinder(this));
		installedListView.setAdapter(installedAdapter);
		// Replays the last server result so the downloadable tab is filled without another
		// request.
		if (ActivityListManagement.lastLists != null)
			showLists(ActivityListManagement.lastLists);
		installedListView.setOnItemClickListener(new ListItemClickListener(this));
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
}
