package com.prirevo.feedreader;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;

/** A screen whose action bar home (up) goes back, as in the other screens of the app. */
public class TerugActivity extends Activity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
