/*
 * Shows one image: AQuery fetches the URL from the "image" extra into the image view, and up goes
 * back.
 */
package com.prirevo.feedreader;

import android.os.Bundle;

import com.androidquery.AQuery;

import nl.elmelia.stadskanaal.R;

public class viewImage extends TerugActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_image);
		new AQuery(this).id(R.id.image).image(getIntent().getStringExtra("image"));
	}
}
