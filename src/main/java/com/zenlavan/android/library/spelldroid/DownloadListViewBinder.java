package com.zenlavan.android.library.spelldroid;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.zenlavan.android.spelldroid.R;

/**
 * This uses the {@link SimpleAdapter.ViewBinder} to set the flag image of a downloadable
 * list row from the list's language; the text views are left to the adapter.
 */
final class DownloadListViewBinder implements SimpleAdapter.ViewBinder {

	private ActivityListManagement management;

	DownloadListViewBinder(ActivityListManagement management) {
		this.management = management;
	}

	public final boolean setViewValue(View view, Object data, String textRepresentation) {
		if (view.getId() == R.id.flag) {
			((ImageView) view).setImageResource(WordList.getFlagResource(textRepresentation));
			return true;
		}
		return false;
	}
}
