/*
 * Edits one word of a word list. On start it either loads the word named in the intent, or inserts
 * a blank word and switches the intent to edit mode. It then fills the spelling, definition and up
 * to three misspelling boxes from the database. The check button sends the spelling to the server
 * for definitions. A non-empty reply opens a pick list, and choosing an entry sends a second
 * request whose misspellings fill the boxes. Both replies arrive in onResponse and are told apart
 * by request ids 1 and 2. Pausing saves the word, gives an empty spelling "?" when other fields
 * hold text, or deletes a wholly empty word, which onResume then re-inserts.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.lib.network.HttpRequestTask;
import com.zenlavan.android.lib.network.NetworkUtils;
import com.zenlavan.android.lib.network.ResponseListener;
import com.zenlavan.android.spelldroid.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ActivityWordEditor extends Activity implements ResponseListener {

	private WordDatabase database;
	/**
	 * Handed to the activity through startManagingCursor in loadWord.
	 */
	private Cursor cursor;

	/**
	 * -1 when the intent carries no word id; saveWord does nothing in that case.
	 */
	private long wordId;
	private long listId;

	protected AutoCompleteTextView spellingEdit;
	private EditText misspelling1Edit;
	private EditText misspelling2Edit;
	private EditText misspelling3Edit;
	protected EditText definitionEdit;
	protected ImageView validationImage;
	protected ProgressBar progressBar;
	protected Button checkButton;

	/**
	 * The last definition list from the server. Dialog 8 lists it and its click handler indexes
	 * into it, so it must be set before dialog 8 is shown.
	 */
	ArrayList<String> definitions;

	/**
	 * Set when the user closes without saving, or when onPause deletes an empty word. It stops
	 * onPause from saving and makes onResume insert a fresh blank word.
	 */
	private boolean cancelled = false;
	/**
	 * Created with the activity on the main thread, so posted runnables run there after the
	 * current key event is handled.
	 */
	private Handler handler = new Handler();

	/**
	 * The text for alert dialog 7. It is kept in a field because Android caches a dialog once
	 * created, and onPrepareDialog must copy the current text in again.
	 */
	private String dialogMessage;

	/**
	 * Stores the message before showDialog so that onCreateDialog and onPrepareDialog both see the
	 * current text.
	 */
	private void showErrorDialog(final String errorMessage) {
		dialogMessage = errorMessage;

		showDialog(7);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");

		// Blurs whatever is behind this window.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND,
				WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		setContentView(R.layout.word_editor);

		spellingEdit = (AutoCompleteTextView) findViewById(R.id.word_editor_spelling);
		definitionEdit = (EditText) findViewById(R.id.word_editor_definition);
		misspelling1Edit = (EditText) findViewById(R.id.misspelling1);
		misspelling2Edit = (EditText) findViewById(R.id.misspelling2);
		misspelling3Edit = (EditText) findViewById(R.id.misspelling3);
		checkButton = (Button) findViewById(R.id.check);
		validationImage = (ImageView) findViewById(R.id.spellValidation);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		// If the database cannot be opened, the activity finishes with a toast.
		try {
			database = new WordDatabase(this);
			database.open();
		} catch (final Exception ex) {
			Toast.makeText(getApplicationContext(), R.string.unable_to_connect_to_the_database, Toast.LENGTH_LONG).show();
			finish();
		}
	}

	private void loadWord() {
		// Columns are read by position: 1 is the spelling, 2 the definition and 3 the comma-joined
		// misspellings.
		cursor = database.queryWord(wordId);
		startManagingCursor(cursor);

		String message;

		if (cursor.moveToFirst()) {
			spellingEdit.setText(cursor.getString(1));
			definitionEdit.setText(cursor.getString(2));

			// For example, "teh,hte" splits into two parts, which fill only the first two boxes;
			// any parts after the third are ignored.
			final String[] misspellings = cursor.getString(3).split(",");

			for (int i = 0; i < misspellings.length; i++) {
				if (i == 0) {
					misspelling1Edit.setText(misspellings[i]);
				} else if (i == 1) {
					misspelling2Edit.setText(misspellings[i]);
				} else if (i == 2) {
					misspelling3Edit.setText(misspellings[i]);
				}
			}
		} else {
			message = "Error: no Word with id=" + wordId;
		}
	}

	private void saveWord() {
		// Only edit-mode intents are saved. onStart switches insert intents to ACTION_EDIT, so new
		// words are saved too.
		if (getIntent().getAction().equals(Intent.ACTION_EDIT)) {
			if (wordId != -1) {
				final String definition = definitionEdit.getText().toString().trim();

				final String word = spellingEdit.getText().toString().trim();

				// A word with neither spelling nor definition is deleted rather than stored, even
				// if misspellings were typed.
				if (definition.equals("") && word.equals("")) { // Remove blank words
					database.deleteWord(wordId);

				} else {
					String spelling = "";
					// A definition without a spelling is stored under the spelling "unknown".
					if (word.equals("")) {
						spelling = "unknown";
					} else {
						spelling = word;
					}

					// All three boxes are stored, trimmed, including empty ones.
					final String[] misspellings = { misspelling1Edit.getText().toString().trim(),
							misspelling2Edit.getText().toString().trim(), misspelling3Edit.getText().toString().trim() };

					database.updateWord(wordId, spelling, definition, misspellings, listId);
					Toast.makeText(this, R.string.saved, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

    /**
     * Sends the trimmed spelling as the "word" parameter. The asynchronous task reports back to
     * onResponse with request id 1.
     */
    public synchronized final void fetchDefinitions() {
        // Build URL parameters
        final List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("option", "com_spelldroid"));
        urlParams.add(new BasicNameValuePair("controller", "getxml"));
        urlParams.add(new BasicNameValuePair("format", "xml"));
        urlParams.add(new BasicNameValuePair("view", "getxml"));
        urlParams.add(new BasicNameValuePair("task", "getWordDefinitions"));
        urlParams.add(new BasicNameValuePair("word", spellingEdit.getText().toString().trim()));
        HttpRequestTask.executeAsync(Constants.scheme, Constants.host, Constants.port, Constants.path, urlParams,
                1, this);
    }

    @Override
    public final void onResponse(final HttpResponse response, final int id) {
        // Pass the retrieved xml to the appropriate parse task
        if (response == null || response.getEntity() == null) { // a failed request answers with no entity
            Toast.makeText(this, R.string.com_phonelicenses_communication_error, Toast.LENGTH_LONG).show();
        } else {
            // Retrieved XML from the HttpEntity as a stream
            final HttpEntity entity = response.getEntity();
            final BufferedInputStream bufferedStream;

            try {
                bufferedStream = new BufferedInputStream(entity.getContent());
                NetworkUtils.bufferStream(bufferedStream);
            } catch (IllegalStateException ex) {
                /** Http connection error: shown as a failed request */
                onResponse(null, id);
                // The recursive call has already shown the error and re-enabled the button.
                // Returning skips parsing and the final steps here.
                return;
            } catch (IOException ex) {
                /** Http connection error: shown as a failed request */
                onResponse(null, id);
                return;
            }

            switch (id) {
                case 1:
                    final DefinitionListParser definitionParser = new DefinitionListParser();

                    final SaxParserRunner defParserRunner = new SaxParserRunner(definitionParser, bufferedStream);
                    final ParseResult result = defParserRunner.parse();

                    // An error or warning shows its message in alert dialog 7 and leaves the
                    // definitions field unchanged.
                    if (result.hasError()) { // there was an error or warning
                        showErrorDialog(result.getMessage());

                        if (!result.getErrorCode().equals("error")) {
                            result.toString();
                        }

                        break;
                    } else {
                        definitions = (ArrayList<String>) result.getData();

                        // An empty list marks the spelling with a cross and clears the definition
                        // box. Any definitions found get a tick and the pick list.
                        if (definitions.size() == 0) {
                            validationImage.setImageDrawable(getResources().getDrawable(R.drawable.cross));
                            validationImage.setVisibility(View.VISIBLE);
                            definitionEdit.setText("");
                        } else {
                            validationImage.setImageDrawable(getResources().getDrawable(R.drawable.tick));
                            validationImage.setVisibility(View.VISIBLE);
                            // Rebuild the dialog so it lists the current definitions
                            removeDialog(8);
                            // removeDialog drops the cached dialog, so onCreateDialog builds it
                            // again from the current definitions.
                            showDialog(8);
                        }
                    }
                    break;

                case 2:
                    final MisspellingsXmlHandler xmlHandler = new MisspellingsXmlHandler();

                    final SaxParserRunner parserRunner = new SaxParserRunner(xmlHandler,
                            bufferedStream);

                    final ParseResult parseResult = parserRunner.parse();

                    if (parseResult.hasError()) { // there was an error or warning
                        showErrorDialog(parseResult.getMessage());

                        if (!parseResult.getErrorCode().equals("error")) {
                            parseResult.toString();
                        }

                        break;
                    } else {
                        final ArrayList<String> misspellings = (ArrayList<String>) parseResult.getData();

                        // Up to three misspellings are copied into the boxes in order. Boxes
                        // beyond the list's size keep their previous text.
                        if (misspellings.size() > 0) {
                            misspelling1Edit.setText(misspellings.get(0));
                        }
                        if (misspellings.size() > 1) {
                            misspelling2Edit.setText(misspellings.get(1));
                        }
                        if (misspellings.size() > 2) {
                            misspelling3Edit.setText(misspellings.get(2));
                        }
                    }
                    break;
            }

            try {
                // A close failure is ignored because parsing has finished.
                bufferedStream.close();
            } catch (IOException ex) {
                /** the answer is read already */
            }
        }
        // Undoes what the check button's click handler set up.
        checkButton.setEnabled(true);
        progressBar.setVisibility(View.GONE);
	}

    /**
     * The same request as fetchDefinitions but with task getWordMisspellings and id 2, so
     * onResponse fills the misspelling boxes.
     */
    public synchronized final void fetchMisspellings() {
        // Build URL parameters
        final List<NameValuePair> urlParams = new ArrayList<NameValuePair>();
        urlParams.add(new BasicNameValuePair("option", "com_spelldroid"));
        urlParams.add(new BasicNameValuePair("controller", "getxml"));
        urlParams.add(new BasicNameValuePair("format", "xml"));
        urlParams.add(new BasicNameValuePair("view", "getxml"));
        urlParams.add(new BasicNameValuePair("task", "getWordMisspellings"));
        urlParams.add(new BasicNameValuePair("word", spellingEdit.getText().toString().trim()));
        HttpRequestTask.executeAsync(Constants.scheme, Constants.host, Constants.port, Constants.path, urlParams,
                2, this);
    }

	@Override
	protected Dialog onCreateDialog(final int id) {
		Dialog dialog = null;

		// Id 8 builds the definition pick list: picking an entry copies it into the definition box
		// and requests misspellings for the spelling. Id 7 builds the alert used by
		// showErrorDialog. Any other id returns null.
		switch (id) {
		case 8:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.select_a_definition)
					.setItems(definitions.toArray(new String[0]), new DialogInterface.OnClickListener() {
						public void onClick(final DialogInterface dialog, final int which) {
							definitionEdit.setText(definitions.get(which));

							fetchMisspellings();
						}
					}).create();
			break;

		case 7:
			dialog = new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert).setMessage(dialogMessage)
					.setPositiveButton(R.string.com_phonelicenses_ok, null).create();
			break;
		}

		return dialog;
	}

	@Override
	protected void onPrepareDialog(final int id, final Dialog dialog) {
		super.onPrepareDialog(id, dialog);

		final DialogInterface.OnClickListener listener;

		// Runs before every showing of a cached dialog. For id 7 it puts the latest dialogMessage
		// into the alert, since onCreateDialog ran only the first time.
		switch (id) {
		case 7:
			((AlertDialog) dialog).setMessage(dialogMessage);
			break;
		case 8:
			listener = new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dlg, final int which) {
					definitionEdit.setText(definitions.get(which));

					fetchMisspellings();
				}
			};

			new AlertDialog.Builder(this).setTitle(R.string.select_a_definition)
					.setItems(definitions.toArray(new String[0]), listener).create();
			break;
		}
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.save_close_menu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		database.close();
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		super.onOptionsItemSelected(item);
		// True only for close and save; other items return false.
		boolean result = false;

		switch (item.getItemId()) {
		case R.id.menu_item_close:
			// Setting cancelled keeps onPause from saving the edits on the way out.
			cancelled = true;
			finish();
			result = true;
			break;
		case R.id.menu_item_save:
			// Saves now, and onPause saves again because cancelled stays false.
			saveWord();
			finish();
			result = true;
			break;
		}

		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();

		/* Set title to '?' if it's blank and contains something */

		if (spellingEdit.getText().length() <= 0) {
			// With an empty spelling, text in any other box gives the word the spelling "?" so it
			// is kept. If every box is empty, the word is deleted and cancelled is set, so nothing
			// is saved and onResume inserts a replacement.
			if ((misspelling1Edit.getText().length() > 0) || (misspelling2Edit.getText().length() > 0)
					|| (misspelling3Edit.getText().length() > 0) || (definitionEdit.getText().length() > 0)) {
				spellingEdit.setText("?");
			} else {
				cancelled = true;
				database.deleteWord(wordId);
			}
		}

		// Saves on every pause unless the user closed or the empty word was just deleted.
		if (!cancelled) {
			saveWord();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (cancelled) { // the blank word was deleted when the editor paused: insert it again
			cancelled = false;
			// The new id goes into the intent so a later onStart loads this word and not the
			// deleted one.
			wordId = database.insertWord("", "", new String[] { "" }, listId);
			getIntent().putExtra("com.zenlavan.android.spelldroid.WORD_KEY", wordId);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// In edit mode both ids come from the intent extras, and -1 for either one finishes the
		// activity.
		if (getIntent().getAction().equals(Intent.ACTION_EDIT)) {
			// get id of word to edit
			wordId = getIntent().getLongExtra("com.zenlavan.android.spelldroid.WORD_KEY", -1);
			listId = getIntent().getLongExtra("com.zenlavan.android.spelldroid.LIST_KEY", -1);

			if ((wordId == -1) | (listId == -1)) {
				finish();
			}

			loadWord();
		} else if (getIntent().getAction().equals(Intent.ACTION_INSERT)) {
			// In insert mode a blank word is added to the list. The intent is then rewritten to
			// ACTION_EDIT with the new id, so a later onStart loads that word instead of inserting
			// another.
			listId = getIntent().getLongExtra("com.zenlavan.android.spelldroid.LIST_KEY", -1);
			// insert a new blank word
			wordId = (database.insertWord("", "", new String[] { "" }, listId));

			if ((wordId == -1) | (listId == -1)) {
				finish();
			}

			getIntent().setAction(Intent.ACTION_EDIT);
			getIntent().putExtra("com.zenlavan.android.spelldroid.WORD_KEY", wordId);

			loadWord();
		} else { // unknown action
			finish();
		}

		// Clears the definition and the mark, then disables the button and shows progress until
		// onResponse reverses both.
		checkButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				definitionEdit.setText("");
				validationImage.setVisibility(View.INVISIBLE);
				checkButton.setEnabled(false);
				progressBar.setVisibility(View.VISIBLE);
				fetchDefinitions();
			}
		});

		spellingEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(final View v, final int keyCode, final KeyEvent event) {
				// onKey runs before the box applies the key, so the check is posted to run
				// afterwards and sees the updated text. Returning false lets the box still handle
				// the key.
				handler.post(new Runnable() {

					@Override
					public void run() {
						checkButton.setEnabled(spellingEdit.getText().toString().trim().length() != 0);
					}
				});

				return false;
			}

		});

		definitionEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(final View v, final boolean hasFocus) {
			    // When the definition box loses focus, the spelling box's drop-down is shown if
			    // the spelling and definition hold text and all three misspelling boxes are empty.
			    if (!spellingEdit.getText().toString().trim().equals("")) {
                    if (!hasFocus && misspelling1Edit.getText().length() == 0
                            && misspelling2Edit.getText().length() == 0
                            && misspelling3Edit.getText().length() == 0 && !definitionEdit
                            .getText().toString().trim().equals("")) {
                        spellingEdit.showDropDown();
                    }
                }
			}
		});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
