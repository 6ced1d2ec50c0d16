/*
 * Handles the confirming button of a delete-word dialog. It deletes the word whose row id came
 * from the long-pressed item and shows a short toast. It then requeries the editor's cursor and
 * notifies its adapter so that the row disappears from the list.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.DialogInterface;
import android.widget.AdapterView;
import android.widget.Toast;

import com.zenlavan.android.spelldroid.R;

final class DeleteWordListener implements DialogInterface.OnClickListener {

	private final AdapterView.AdapterContextMenuInfo info;
	private ActivityListEditor editor;
	
	DeleteWordListener(ActivityListEditor editor, final AdapterView.AdapterContextMenuInfo info) {
		this.editor = editor;
		this.info = info;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int whichButton) {
		
		editor.wordDb.deleteWord(info.id);
		
		Toast.makeText(editor, R.string.word_deleted, Toast.LENGTH_SHORT).show();

		// The requery must come before notifyDataSetChanged, so that the adapter redraws from a
		// cursor that no longer holds the deleted row.
		editor.wordsCursor.requery();
		editor.wordsAdapter.notifyDataSetChanged();
		
	}
	
}
