/*
 * Lets the user pick a star rating for a downloadable word list and passes it to
 * BackgroundHelperService. onCreate accepts only a VIEW intent that carries a nonzero "id" extra
 * and hands the rate button to RateDismissListener together with this activity. sendRating checks
 * network connectivity, rejects a rating that truncates to zero, and otherwise starts the service
 * with the list id and the rating.
 */
package com.zenlavan.android.library.spelldroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.Toast;

import com.zenlavan.android.lib.network.NetworkUtils;
import com.zenlavan.android.spelldroid.R;

/**
 * Allows users to rate a downloadable word list.
 */

public class ActivityRate extends Activity {
	  RatingBar ratingBar;
	  long listId;
	  private Handler handler = new Handler();

	  /**
	   * Sends the selected rating to the background service.
	   */
	  static void sendRating(final ActivityRate rate) {
		  // When offline, only a toast is shown and no intent is sent.
		  if (!NetworkUtils.isNetworkConnected(rate)) {
			  Toast.makeText(rate, R.string.no_internet_connetion, Toast.LENGTH_LONG).show();
		  } else {
			  final Intent intent = new Intent(rate.getApplicationContext(), BackgroundHelperService.class);
			  intent.setAction("com.zenlavan.android.spelldroid.ACTION_RATE_LIST");
			  intent.putExtra("id", rate.listId);
			  // The cast truncates, so 3.5 stars is sent as 3, and 0.5 becomes 0 and is rejected
			  // below.
			  intent.putExtra("rating", (int) rate.ratingBar.getRating());
			  if ((int) rate.ratingBar.getRating() == 0) {
				  Toast.makeText(rate, rate.getString(R.string.rating_cannot_be_zero), Toast.LENGTH_SHORT).show();
			  } else {
				  Toast.makeText(rate, rate.getString(R.string.rating_sent), Toast.LENGTH_SHORT).show();
				  rate.startService(intent);
			  }
		  }
	  }

	  @Override
	protected void onCreate(final Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		// Notify errors to an url with POST data
		com.crashreport.client.BugReporter.register(this, "http://reports.example/custom_php/bugs/bugs.php");
	    setContentView(R.layout.rating);
	    rateButton = (Button) findViewById(R.id.rate);
	    ratingBar = (RatingBar) findViewById(R.id.rating);
	    final String action = getIntent().getAction();
	    if (action.equals(Intent.ACTION_VIEW)) {
	    	// 0 is the default when "id" is missing, so a missing id and id 0 both end the
	    	// activity.
	    	listId =  getIntent().getLongExtra("id",0);
	    	if (listId == 0)
	    		finish();
	    }
	    else
	    	finish();
	    rateButton.setOnClickListener(new RateDismissListener(this));
	}
	private Button rateButton;
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
