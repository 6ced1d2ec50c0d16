/*
 * Handles two background requests: installing a word list and rating one. Each is sent as a
 * blocking POST carrying the stored username and password. An install reply is parsed into a word
 * list and inserted into the local database. A rating reply is parsed only for its error state.
 * Outcomes appear as status bar notifications built from three Notification objects. These are
 * kept in static fields and created on the first intent. IntentService runs onHandleIntent one
 * intent at a time on a worker thread, so the network and database calls block here directly.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.lib.network.HttpRequestTask;
import com.zenlavan.android.lib.network.NetworkUtils;
import com.zenlavan.android.library.phonelicenses.PhoneLicensePrefs;
import com.zenlavan.android.phonelicensing.PhoneLicenseManager;
import com.zenlavan.android.spelldroid.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class BackgroundHelperService extends IntentService {

	private NotificationManager notificationManager;

	/**
	 * Static, so each notification survives between intents and its counter keeps rising across
	 * calls.
	 */
	private static Notification installedNotification;
	private static Notification ratingNotification;
	private static Notification attentionNotification;

	public BackgroundHelperService() {
		super("BackgroundHelperService");
	}

	/**
	 * Displays an Android status bar notification
	 * 
	 * @param notification
	 *            the notification to display
	 * @param message
	 *            the message to relay to the user
	 * @param notificationId
	 *            the id the notification is posted under
	 */
	private void showNotification(final Notification notification, final String message, final int notificationId) {
		// Each call stamps the time, raises the counter, adds vibration, lights and auto-cancel,
		// and puts the running count in the title; for example, the third use ends the title with
		// "x (3)".
		notification.when = System.currentTimeMillis();
		final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(), 0);

		notification.number = notification.number + 1;
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		notification.defaults |= Notification.DEFAULT_LIGHTS;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.setLatestEventInfo(getApplicationContext(), this.getString(R.string.spelldroid) + " x ("
				+ notification.number + ")", message, contentIntent);
		// Posting under an id already in use replaces that notification. Errors use 0, ratings 1
		// and installs 2.
		notificationManager.notify(notificationId, notification);
	}

	private void showErrorNotification(final String message) {
		// Every error shares the attention notification and id 0, so each new error replaces the
		// last one.
		showNotification(attentionNotification, message, 0);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onHandleIntent(final Intent intent) {
		BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");
		// The manager is fetched on every intent, before any notification can be posted.
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Built only when still null, so later intents reuse the same objects and their counters.
		if (attentionNotification == null) {
			attentionNotification = new Notification(android.R.drawable.stat_notify_error, getString(R.string.attention),
					System.currentTimeMillis());

		}

		if (installedNotification == null) {
			installedNotification = new Notification(R.drawable.notification, getString(R.string.new_list_installed),
					System.currentTimeMillis());

		}

		if (ratingNotification == null) {
			ratingNotification = new Notification(R.drawable.notification, getString(R.string.list_rating_received),
					System.currentTimeMillis());

		}

		// Intents without an action are ignored.
		if ((intent != null) && (intent.getAction() != null)) {
			final String action = intent.getAction();

			if (action.equals("com.zenlavan.android.spelldroid.ACTION_INSTALL_LIST")) {
				final Context context = getApplicationContext();
				// An id of 0, which a missing extra also yields, skips the request.
				final long id = intent.getLongExtra("id", 0);
				String message = "";

				if (id == 0) {
					message = "Cannot be zero (id=" + id + ")";
				} else {
					// Build URL parameters
					final List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
					urlParams.add(new BasicNameValuePair("option", "com_spelldroid"));
					urlParams.add(new BasicNameValuePair("controller", "getxml"));
					urlParams.add(new BasicNameValuePair("format", "xml"));
					urlParams.add(new BasicNameValuePair("view", "getxml"));
					urlParams.add(new BasicNameValuePair("task", "getWordList"));
					urlParams.add(new BasicNameValuePair("listId", String.valueOf(id)));

					// Build POST parameters
					final List<NameValuePair> postParams = new ArrayList<NameValuePair>();
					// The credentials travel in the POST body, and the list id in the URL.
					postParams.add(new BasicNameValuePair("passwd", PhoneLicensePrefs.getPassword(this)));
					postParams.add(new BasicNameValuePair("username", PhoneLicensePrefs.getUsername(this)));

					// A blocking call on the service's worker thread.
					final HttpResponse response = HttpRequestTask.execute(Constants.scheme, Constants.host,
							Constants.port, Constants.path, urlParams, postParams);

					// A null response or missing body posts the communication error.
					if (response == null || response.getEntity() == null) {
						message = getString(R.string.com_phonelicenses_communication_error);
						showErrorNotification(message);
					} else {
						final HttpEntity entity = response.getEntity();

						if (entity != null) {
							try {
								final InputStream stream = entity.getContent();
								final BufferedInputStream bufferedStream = new BufferedInputStream(stream);
								NetworkUtils.bufferStream(bufferedStream);

								// On success the result's data is the WordList to store.
								final ParseResult result = WordListLoader.parseWordList(bufferedStream);
								bufferedStream.close();

								if (result.hasError()) { // there was an error or warning
									message = result.getMessage();
									showNotification(attentionNotification, message, 0);

									// A "bad_user" reply removes the stored license file through
									// the license manager.
									if (result.getErrorCode().equals("bad_user")) {
										/* User's license is not valid, so remove it */
										PhoneLicenseManager.getInstance().deleteLicenseFile(context);
									} else {
										result.toString();
									}
								} else {
									// The database is opened only for this insert and closed right
									// after.
									WordDatabase database = new WordDatabase(context);
									database.open();

									final WordList wordList = (WordList) result.getData();
									database.insertWordList(wordList);

									database.close();
									final String notificationMessage = getString(R.string.list_installed);
									showNotification(installedNotification, notificationMessage, 2);
								}
							} catch (final IllegalStateException ex) {
								message = getString(R.string.com_phonelicenses_server_request_failed_unexpectedly);
								showErrorNotification(message);
							} catch (final IOException ex) {
								message = getString(R.string.com_phonelicenses_server_request_failed_unexpectedly);
								showErrorNotification(message);
							}
						}
					}
				}

			} else if (action.equals("com.zenlavan.android.spelldroid.ACTION_RATE_LIST")) {
				// Missing extras read as 0, and an id of 0 skips the request.
				final long id = intent.getLongExtra("id", 0);
				final int rating = intent.getIntExtra("rating", 0);
				String message = "";

				if (id == 0) {
					message = "Cannot be zero (rating=" + rating + " , id=" + id;
				} else {
					// Build URL parameters
					final List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
					urlParams.add(new BasicNameValuePair("option", "com_spelldroid"));
					urlParams.add(new BasicNameValuePair("controller", "getxml"));
					urlParams.add(new BasicNameValuePair("format", "xml"));
					urlParams.add(new BasicNameValuePair("view", "getxml"));
					urlParams.add(new BasicNameValuePair("task", "voteList"));
					urlParams.add(new BasicNameValuePair("listId", String.valueOf(id)));
					urlParams.add(new BasicNameValuePair("rating", String.valueOf(rating)));

					// Build POST parameters
					final List<NameValuePair> postParams = new ArrayList<NameValuePair>();
					postParams.add(new BasicNameValuePair("passwd", PhoneLicensePrefs.getPassword(this)));
					postParams.add(new BasicNameValuePair("username", PhoneLicensePrefs.getUsername(this)));

					final HttpResponse response = HttpRequestTask.execute(Constants.scheme, Constants.host,
							Constants.port, Constants.path, urlParams, postParams);

					// A null response posts nothing. A response without an entity posts the
					// communication error in the else branch below.
					if (response != null) {
						final HttpEntity entity = response.getEntity();

						if (entity != null) {
							try {
								final InputStream stream = entity.getContent();
								final BufferedInputStream bufferedStream = new BufferedInputStream(stream);
								NetworkUtils.bufferStream(bufferedStream);

								// Only the result's error state is used here, not its data.
								final EmptyStreamParser xmlHandler = new EmptyStreamParser();

								final SaxParserRunner parserRunner = new SaxParserRunner(xmlHandler,
										bufferedStream);

								final ParseResult result = parserRunner.parse();
								bufferedStream.close();

								if (result.hasError()) { // there was an error or warning
									message = result.getMessage();
									showNotification(attentionNotification, message, 0);
									result.toString();
								} else {
									message = getString(R.string.list_rating_received);
									// Posted under id 1, so each new rating replaces the previous
									// rating notification.
									showNotification(ratingNotification, message, 1);
								}
							} catch (final IllegalStateException ex) {
								message = getString(R.string.com_phonelicenses_server_request_failed_unexpectedly);
								showErrorNotification(message);
							} catch (final IOException ex) {
								message = getString(R.string.com_phonelicenses_server_request_failed_unexpectedly);
								showErrorNotification(message);
							}
						} else { // no answer from the server
							message = getString(R.string.com_phonelicenses_communication_error);
							showErrorNotification(message);
						}
					}
				}
			}
		}
	}
}
