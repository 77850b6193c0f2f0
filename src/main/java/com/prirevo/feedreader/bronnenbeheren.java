/*
 * Displays the preference screen defined in R.xml.bronnenbeheren with an up button, and sets the
 * static FeedListActivity.bronnenbeheren flag to true when it is created.
 */
package com.prirevo.feedreader;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;
import android.view.MenuItem;

import nl.elmelia.stadskanaal.R;

public class bronnenbeheren extends PreferenceActivity {
	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    // The preference UI and its storage come entirely from the XML resource.
	    addPreferencesFromResource(R.xml.bronnenbeheren);
	    ActionBar actionBar = getActionBar();
		actionBar.setDisplayHomeAsUpEnabled(true);
		// Nothing in this class sets the flag back to false.
		FeedListActivity.bronnenbeheren = true;
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
	    boolean handled = true;
	    int itemId = menuItem.getItemId();
	    // The up button behaves like the back key.
	    if (itemId == android.R.id.home) {
	    	super.onBackPressed();
	    } else
            handled = super.onOptionsItemSelected(menuItem);
		return handled;
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Log.i("NewsApp", "Bronnen beheren onStop() " + FeedListActivity.bronnenbeheren);
	}
}
