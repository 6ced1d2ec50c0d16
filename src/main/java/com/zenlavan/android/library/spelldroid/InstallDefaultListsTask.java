package com.zenlavan.android.library.spelldroid;

import android.os.AsyncTask;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * reads the default lists from the assets dir
 */
final class InstallDefaultListsTask extends AsyncTask {

    private ActivityInstallDefaultLists activity;

    InstallDefaultListsTask(final ActivityInstallDefaultLists activity) {
		super();
	
		this.activity = activity;
	}

	/**
	 * Imports the default word lists from the assets into the database.
	 *
	 * @return false if a list could not be read
	 */
	private Boolean importLists() {
		// Any IOException stops the loop, but lists inserted before the failing file stay in the
		// database.
		boolean success = true;
		try {
			final String[] langList = {"default-us.xml",
                        				"default-uk.xml",
                        				"default-free.xml"};
			final int langListLength = langList.length;
			for (int i = 0; i < langListLength; i++) {
				// The file name is published before the file is opened, so the progress dialog
				// names the list currently being read.
				publishProgress(new String[]{langList[i]});
				InputStream in = activity.getAssets().open(langList[i]);
				ParseResult result = WordListLoader.parseWordList(in);
				activity.database.insertWordList((WordList) result.getData());
			}
		} catch (IOException e) {
			success = false;
		}
		return success;
	}
    

	@Override
	protected final Object doInBackground(Object... params) {
		return importLists();
	}

    @Override
    protected final void onPostExecute(Object result) {
		if (!(Boolean) result) {
            Toast.makeText(activity.getApplicationContext(),
                "Importing default lists has failed", Toast.LENGTH_LONG).show();
		}
        // dialog 3 shows the list being installed
        activity.dismissDialog(3);
        // The activity finishes whether the import succeeded or not.
        activity.finish();
    }

	@Override
	protected final void onProgressUpdate(Object... values) {
		// While installing, the dialog is dismissed and shown again for each list so it reflects
		// the new listName.
		activity.listName = ((String[])values)[0];
		if (activity.isInstalling) {
			activity.dismissDialog(3);
		}
		activity.showDialog(3);
	}
	
	
	
}
