package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenlavan.android.spelldroid.R;

/**
 * This uses the {@link ViewBinder} to modify the representation of a word list row.
 * 
 * We set the flag image, and we add a strike-through line to the text when the
 * known column is set, to represent that fact.
 * 
 * This follows the ViewBinder pattern to make the overall class size more manageable.
 */
final class WordCellBinder implements SimpleCursorAdapter.ViewBinder {

	private Activity activity;
	
	WordCellBinder(Activity activity) { 
		this.activity = activity;
	}
	
	/**
	 * Implementation of Cursor.ViewBinder method to modify the presentation of the flag and the
	 * text view representing the word to the user.
	 */
	public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
		if (view.getId() == R.id.flag) {
			String flag = cursor.getString(columnIndex);
			((ImageView) view).setImageResource(WordList.getFlagResource(flag));
			return true;
		} else if (columnIndex == 2) {
			((TextView)view).setText(cursor.getString(columnIndex));
			boolean known = cursor.getInt(4) == 1 ? true : false;
			if (known) {
				((TextView)view).setPaintFlags(((TextView)view).getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			} else {
				((TextView)view).setPaintFlags(((TextView)view).getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
			}
			return true;
		}
		return false;
	}
}
