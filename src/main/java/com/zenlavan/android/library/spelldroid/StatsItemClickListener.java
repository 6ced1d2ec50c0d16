/*
 * Shows the details of a tapped statistics row in an info dialog with an OK button.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.zenlavan.android.spelldroid.R;

final class StatsItemClickListener implements AdapterView.OnItemClickListener {

		private ActivityStatsDiaplay statsActivity;

		StatsItemClickListener(ActivityStatsDiaplay statsActivity) {
			this.statsActivity = statsActivity;
		}

		@Override
		public final void onItemClick(AdapterView parent, View v, int position,
				long id) {

			// The row position indexes the activity's label and sub-label arrays, which become the
			// dialog's title and message, so both arrays need an entry for every row.
			new AlertDialog.Builder(statsActivity)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setTitle(statsActivity.wordStatisticsLabels[position])
					.setMessage(statsActivity.wordStatisticsSubLabels[position])
					.setPositiveButton(R.string.ok,
							new DismissListener(StatsItemClickListener.this))
					.show();

		}

	}
