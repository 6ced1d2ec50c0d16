/*
 * Adapts a list of maps to rows of the row_list_item layout. It reports each row's id from the
 * map's "_id" string, so list callbacks receive the database id rather than the position.
 */
package com.zenlavan.android.library.spelldroid;

import android.content.Context;
import android.widget.SimpleAdapter;

import com.zenlavan.android.spelldroid.R;

import java.util.List;
import java.util.Map;

public final class WordListAdapter extends SimpleAdapter {

	private ActivityListManagement management;
	private List items;
	
	public WordListAdapter(ActivityListManagement management, Context context,
			List items, String[] keys, int[] ids) {
		super(context, items, R.layout.row_list_item, keys, ids);
		this.management = management;
		this.items = items;
	}

	@Override
	public final long getItemId(int position) {
		// The "_id" string is parsed, so "12" gives 12. A missing or non-numeric value makes
		// Long.valueOf throw NumberFormatException.
		return Long.valueOf(((Map<String, String>) items.get(position)).get("_id"));
	}

}
