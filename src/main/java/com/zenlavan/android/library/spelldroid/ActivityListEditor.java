/*
 * Edits a single word list: its name, description, language and words. onStart branches on the
 * intent action. ACTION_EDIT loads the list named by LIST_KEY, ACTION_INSERT first inserts a blank
 * placeholder list and then rewrites the intent to ACTION_EDIT before loading it, and any other
 * action finishes. saveList writes the edits back both from the Save menu item and on every
 * onPause, and it deletes the list when the name and description are both empty. Words come from a
 * managed cursor that onResume requeries, and item clicks, the context menu and the add button
 * hand control to ActivityWordEditor or to listeners given this activity.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.spelldroid.R;

public class ActivityListEditor extends Activity {

    /**
     * Row id of the list being edited, or -1 when LIST_KEY is absent from the intent.
     */
    long listId;
    WordDatabase wordDb;
    EditText nameEdit;
    EditText descriptionEdit;
    Cursor wordsCursor;
    SimpleCursorAdapter wordsAdapter;
    private Button addWordButton;
    private ListView wordsList;
    private Spinner languageSpinner;

    /**
     * Language codes indexed by spinner position: saveList reads the code at the selected
     * position, and loadList maps a stored code back to its position.
     */
    private CharSequence[] languageValues;

    private void loadList() {

        // The row is read by column index: 1 is the language code, 2 the name and 3 the
        // description.
        Cursor list = wordDb.queryList(listId, false);
        // The activity manages the cursor's lifecycle, so it is not closed by hand here.
        startManagingCursor(list);

        if (list.moveToFirst()) {
            nameEdit.setText(list.getString(2));
            descriptionEdit.setText(list.getString(3));

            String dbLanguage = list.getString(1);

            // If the stored code matches no entry, the spinner keeps its current selection; a
            // stored "en-US" found at index 0 selects position 0.
            for (int i = 0; i < languageValues.length; i++) {
                if (dbLanguage.equals(languageValues[i].toString())) {
                    languageSpinner.setSelection(i);
                    break;
                }
            }
        }

        // The _id column is what SimpleCursorAdapter needs and what later appears as the row id in
        // context menu info.
        wordsCursor = wordDb.queryWords(listId, new String[]{"_id", "spelling"}, true);
        startManagingCursor(wordsCursor);

        String[] columns = new String[]{"spelling"};
        int[] to = new int[]{android.R.id.text1};

        wordsAdapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_1, wordsCursor, columns, to);
        wordsList.setAdapter(wordsAdapter);
        // A long-press on a word opens the edit/delete context menu built in onCreateContextMenu.
        registerForContextMenu(wordsList);
    }

    // Shows a message and returns false when the name or description is empty
    boolean validateInput() {
        boolean valid;
        // Trimmed, so whitespace-only text counts as empty; the name is checked first, so at most
        // one toast is shown.
        if (nameEdit.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.please_enter_a_valid_name, Toast.LENGTH_SHORT).show();
            valid = false;
        } else if (descriptionEdit.getText().toString().trim().equals("")) {
            Toast.makeText(this, R.string.please_enter_a_valid_description, Toast.LENGTH_SHORT).show();
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    final void saveList() {

        String description = descriptionEdit.getText().toString().trim();
        String name = nameEdit.getText().toString().trim();

        // Both fields empty means the list is deleted, which is also what removes an ACTION_INSERT
        // placeholder that was left unfilled when the editor pauses.
        if (description.equals("") && name.equals("")) {
            wordDb.deleteList(listId);
        } else {

            // An empty name with a description present falls back to the id; for example, list 42
            // is saved with the name "42".
            name = name.equals("") ? String.valueOf(listId) : name;

            wordDb.updateList(listId, languageValues[languageSpinner.getSelectedItemPosition()].toString(), name, description);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        super.onContextItemSelected(item);

        boolean handled = true;

        // info.id is the _id of the long-pressed row in wordsCursor.
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();

        switch (item.getItemId()) {
            case R.id.menu_item_edit: {
                // Opens the word editor in edit mode on the chosen word of this list.
                Intent wordEditor = new Intent(this, ActivityWordEditor.class);
                wordEditor.setAction(Intent.ACTION_EDIT);
                wordEditor.putExtra("com.zenlavan.android.spelldroid.LIST_KEY", listId);
                wordEditor.putExtra("com.zenlavan.android.spelldroid.WORD_KEY", info.id);

                startActivity(wordEditor);

                break;
            }
            case R.id.menu_item_delete: {
                // The word is removed only when OK is pressed, by DeleteWordListener using the
                // same menu info; Cancel does nothing.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.delete_word)
                        .setTitle(android.R.string.dialog_alert_title)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setPositiveButton(android.R.string.ok, new DeleteWordListener(this, info))
                        .setNegativeButton(android.R.string.cancel, null)
                        .create()
                        .show();

                break;
            }
            default: {
                // Not handled
                handled = false;
            }
        }

        return handled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        BugReporter.register(this, "http://bugs.example/custom_php/bugs/bugs.php");
        setContentView(R.layout.list_editor);

        nameEdit = (EditText) findViewById(R.id.list_editor_list_name);
        descriptionEdit = (EditText) findViewById(R.id.list_editor_list_description);
        addWordButton = (Button) findViewById(R.id.list_editor_add_word_button);
        wordsList = (ListView) findViewById(R.id.list_editor_words_list);
        languageSpinner = (Spinner) findViewById(R.id.list_editor_language);

        languageValues = getResources().getTextArray(R.array.language_items_values);
        // Opened once here and closed in onDestroy, so the database stays open for the activity's
        // whole life.
        wordDb = new WordDatabase(this);
        wordDb.open();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_edit_delete, menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.save_close_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        wordDb.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.menu_item_save: {
                saveList();
                break;
            }
            case R.id.menu_item_close: {
                finish();
                break;
            }
            default: {
                handled = false;
            }
        }

        return handled;
    }

    @Override
    protected void onPause() {
        // Saves before the superclass pause, so leaving the screen by any route writes the edits,
        // or deletes an emptied list.
        saveList();
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Picks up words added or changed in ActivityWordEditor while this screen was paused;
        // wordsCursor is already set because onStart runs loadList before onResume.
        wordsCursor.requery();
        wordsAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (getIntent().getAction().equals(Intent.ACTION_EDIT)) {
            listId = getIntent().getLongExtra("com.zenlavan.android.spelldroid.LIST_KEY", -1L);

            loadList();

        } else if (getIntent().getAction().equals(Intent.ACTION_INSERT)) {
            // Create a blank list as a placeholder

            listId = wordDb.insertList("en-US", "", ""); // Default language

            // -1 is returned when there is a problem
            if (listId == -1) {
                // Milliseconds since epoch to make the name unique
                listId = wordDb.insertList("en-US", String.valueOf(System.currentTimeMillis()), ""); // Default language

                if (listId == -1) {
                    // Give up
                    finish();
                }
            }

            // Now try to edit it. This will cause the database to be read anyway
            getIntent().setAction(Intent.ACTION_EDIT);
            getIntent().putExtra("com.zenlavan.android.spelldroid.LIST_KEY", listId);

            loadList();

        } else {
            finish();
        }

        // Listeners are attached on every onStart, after the list has loaded.
        wordsList.setOnItemClickListener(new EditWordItemClickListener(this));

        addWordButton.setOnClickListener(new AddWordClickListener(this));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
