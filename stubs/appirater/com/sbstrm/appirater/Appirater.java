/*
 * Stand-in for the Appirater library ("rate this app" prompt), which no package
 * registry serves. Written from its one caller, FeedListActivity.onCreate: it counts
 * the app's launches and, from LAUNCHES_UNTIL_PROMPT on, asks once whether the user
 * wants to rate the app; "Beoordelen" opens the app's store page.
 */
package com.sbstrm.appirater;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

public class Appirater {
	static final int LAUNCHES_UNTIL_PROMPT = 10;
	private static final String PREFS = "appirater";

	public static void appLaunched(final Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		if (prefs.getBoolean("asked", false)) {
			return;
		}
		int launches = prefs.getInt("launches", 0) + 1;
		boolean ask = launches >= LAUNCHES_UNTIL_PROMPT;
		prefs.edit().putInt("launches", launches).putBoolean("asked", ask).apply();
		if (!ask) {
			return;
		}
		new AlertDialog.Builder(context)
				.setTitle("Beoordeel deze app")
				.setMessage("Vindt u deze app handig? Geef hem dan een beoordeling. Dank u wel!")
				.setPositiveButton("Beoordelen", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
					}
				})
				.setNegativeButton("Nee, bedankt", null)
				.show();
	}
}
