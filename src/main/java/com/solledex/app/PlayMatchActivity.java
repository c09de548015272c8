/*
 * Shows a two-tab screen: a game tab running MatchActivity, given the match settings and both
 * players copied from the launching intent, and a stats tab running StatisticsActivity. Whenever
 * the selected tab changes, the listener takes the current match from the game activity and hands
 * it to the statistics activity. Pressing back asks for confirmation before leaving.
 */
package com.solledex.app;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

public class PlayMatchActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_play_match);
		// The launching intent must carry extras, since they are read below without a null check.
		Bundle extras = getIntent().getExtras();

		// get TabHost
		TabHost tabHost = getTabHost(); 

		// tab for gaming activity
		Intent intentMatch = new Intent().setClass(this, MatchActivity.class); 
		// Each value is forwarded under the same key it arrived with, so MatchActivity reads the
		// names the launcher used.
		intentMatch.putExtra("LegType", extras.getInt("LegType"));
		intentMatch.putExtra("MatchType", extras.getString("MatchType"));
		intentMatch.putExtra("BestOf", extras.getInt("BestOf"));
		intentMatch.putExtra("PlayerOne", extras.<Player>getParcelable("PlayerOne"));
		intentMatch.putExtra("PlayerTwo", extras.<Player>getParcelable("PlayerTwo"));

		TabHost.TabSpec tabSpecMatch = tabHost
				.newTabSpec("Game")
				.setIndicator("Game")
				.setContent(intentMatch);

		// tab for statistic activity 
		Intent intentStats = new Intent().setClass(this, StatisticsActivity.class); 
		TabHost.TabSpec tabSpecStats = tabHost
				.newTabSpec("Stats")        
				.setIndicator("Stats") 
				.setContent(intentStats);

		// add all tabs 
		tabHost.addTab(tabSpecMatch); 
		tabHost.addTab(tabSpecStats); 

		tabHost.setCurrentTab(0);

		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
			public void onTabChanged(String tabId) {
				// The activities are looked up by the tab tags given to newTabSpec, so these
				// strings must match them; this runs on every tab change.
				MatchActivity matchActivity = (MatchActivity) 
					getLocalActivityManager().getActivity("Game");
				
				StatisticsActivity statisticsActivity = (StatisticsActivity) 
					    getLocalActivityManager().getActivity("Stats");
				statisticsActivity.SetData(matchActivity.GetMatch());
			}
		});		
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new 
				AlertDialog.Builder(this);
				AlertDialog alert = builder
				.setTitle(getString(R.string.really_stop))
				.setMessage(getString(R.string.are_you_sure_stop_match))
				.setNegativeButton(android.R.string.no, null)
				.setPositiveButton(android.R.string.yes,
				new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface arg0, int arg1) {
						// The default back handling runs only after "yes"; "no" has a null
						// listener, so the dialog just closes and the match continues.
						PlayMatchActivity.super.onBackPressed();
						
	      				PlayMatchActivity.this.finish();
					}
				}).create();

		alert.show();
	}

}
