/*
 * Hosts the installation of the default word lists. onCreate opens a WordDatabase and then starts
 * an InstallDefaultListsTask given this activity, and the fields listName, database and
 * isInstalling are package-private so that other classes in the package can reach them. Dialog 3
 * is the progress spinner, retitled on each showing, and onDestroy closes the database.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.spelldroid.R;

public class ActivityInstallDefaultLists extends Activity {

    /**
     * Substituted into the title of dialog 3 each time it is shown, so it should hold the list
     * being installed before that dialog appears.
     */
    String listName;

    WordDatabase database;

    /**
     * Set true when dialog 3 is first created; a managed dialog is created once per id, and
     * nothing here resets the flag.
     */
    boolean isInstalling = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        BugReporter.register(this, "http://bugs.example/custom_php/bugs/bugs.php");

        // If construction or open throws, a toast is shown and finish() is called.
        try {
            database = new WordDatabase(this);
            database.open();
        } catch (Exception e) {
            // If we don't have access to the database don't even try
            Toast.makeText(this, R.string.unable_to_connect_to_the_database, Toast.LENGTH_LONG).show();
            finish();
        }

        new InstallDefaultListsTask(this).execute();
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        switch (id) {
            case 3: {
                isInstalling = true;
                dialog = new ProgressDialog(this);
                ((ProgressDialog) dialog).setMessage(getString(R.string.please_wait));
                // Not cancelable, so the back key cannot dismiss the spinner while installing.
                dialog.setCancelable(false);
                ((ProgressDialog) dialog).setIndeterminate(false);
                ((ProgressDialog) dialog).setProgressStyle(ProgressDialog.STYLE_SPINNER);
                dialog.setTitle(getString(R.string.installing));

                break;
            }
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            // If WordDatabase construction failed in onCreate, database is null here and the catch
            // absorbs the resulting exception.
            database.close();
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        switch (id) {
            case 3: {
                // Runs before every showing, so it replaces the plain title set in onCreateDialog
                // with installing_x formatted with listName.
                dialog.setTitle(String.format(getString(R.string.installing_x), listName));

                break;
            }
        }
    }
}
