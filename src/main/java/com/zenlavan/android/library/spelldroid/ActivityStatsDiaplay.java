/*
 * Shows statistics for one word list handed over in an Intent whose action is VIEW. onCreate
 * inflates the layout and binds the views once, and onResume reads the extras each time the screen
 * comes forward, filling the header texts, a tick-or-cross "known" marker and a list built from
 * the per-word labels. The label and sub-label arrays stay in fields visible to the package, next
 * to an adapter and a click listener that are each given this activity. Choosing the close menu
 * item, or arriving with any other action, finishes the activity.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.crashreport.client.BugReporter;
import com.zenlavan.android.spelldroid.R;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ActivityStatsDiaplay extends Activity {

    private TextView listNameView;
    private TextView languageView;
    private TextView descriptionView;
    private TextView knownView;
    private TextView overallScoreView;
    private ListView statisticsList;

    protected String[] wordStatisticsLabels;
    String[] wordStatisticsSubLabels;

    /**
     * Built when the activity object is constructed, before onCreate, so it already exists when
     * onResume attaches it to the list.
     */
    private AdapterView.OnItemClickListener itemClickListener = new StatsItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");

        setContentView(R.layout.stats_display);

        listNameView = (TextView) findViewById(R.id.stats_display_list_name);
        languageView = (TextView) findViewById(R.id.stats_display_language);
        descriptionView = (TextView) findViewById(R.id.stats_display_description);
        knownView = (TextView) findViewById(R.id.stats_display_known);
        overallScoreView = (TextView) findViewById(R.id.stats_display_overall_score);
        statisticsList = (ListView) findViewById(R.id.stats_display_statistics);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.menu_close, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The superclass result is ignored; only the close item is handled here, and returning
        // false for anything else lets other handlers process it.
        super.onOptionsItemSelected(item);
        boolean result = true;

        switch (item.getItemId()) {
            case R.id.menu_item_close:
                finish();
                break;
            default:
                result = false;
                break;
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (getIntent().getAction().equals(Intent.ACTION_VIEW)) {

            // Get data from calling Intent's extras and set GUI elements
            listNameView.setText(getIntent().getStringExtra("com.zenlavan.android.spelldroid.action.LIST_NAME"));
            languageView.setText(getIntent().getStringExtra("com.zenlavan.android.spelldroid.action.LIST_LANGUAGE"));
            descriptionView.setText(getIntent().getStringExtra("com.zenlavan.android.spelldroid.action.LIST_DESCRIPTION"));

            // A missing extra defaults to 0, so only an explicit 1 shows the tick and every other
            // value shows the cross.
            int known = getIntent().getIntExtra("com.zenlavan.android.spelldroid.action.LIST_KNOWN", 0);
            int knownSymbol = 0;
            if (known == 1) {
                knownSymbol = 0x2714; // tick
            } else {
                knownSymbol = 0x2716; // cross
            }
            // Both code points lie in the Basic Multilingual Plane, so casting to char gives one
            // printable character, for example 0x2714 becomes the tick after "Known: ".
            knownView.setText(getResources().getString(R.string.known) + ": " + (char) knownSymbol);

            overallScoreView.setText(getIntent().getStringExtra("com.zenlavan.android.spelldroid.action.OVERALL_SCORE"));
            wordStatisticsLabels = getIntent().getStringArrayExtra("com.zenlavan.android.spelldroid.action.WORD_STATISTICS_LABEL");
            wordStatisticsSubLabels = getIntent().getStringArrayExtra("com.zenlavan.android.spelldroid.action.WORD_STATISTICS_SUB_LABEL");

            // Set up the ListView
            ArrayList<String> labels = new ArrayList<String>();
            // The array is copied into an ArrayList for the adapter, in the same order as the
            // label array.
            for (String label : wordStatisticsLabels)
                labels.add(label);

            StatisticsAdapter adapter = new StatisticsAdapter(this, this, labels);
            statisticsList.setAdapter(adapter);
            statisticsList.setOnItemClickListener(itemClickListener);
        } else {
            // Any action other than VIEW carries none of the extras read above, so the screen
            // closes instead of showing empty fields.
            finish();
        }
    }
}
