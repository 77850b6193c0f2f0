/*
 * Shows the about screen's fixed layout, and up navigation goes back.
 */
package com.prirevo.feedreader;

import android.os.Bundle;

import nl.elmelia.stadskanaal.R;

public class over extends TerugActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.over);
	}
}
