/*
 * Tests the list adapter directly, without the list screen. One test checks how an age in
 * milliseconds becomes a short Dutch "… geleden" label; the other builds rows for a small item
 * list and checks that marks in the default shared preferences, keyed by an item's date string,
 * grey out read rows.
 */
package com.prirevo.feedreader;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirevo.feedreader.model.FeedItem;

import java.util.ArrayList;

import nl.elmelia.stadskanaal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomListAdapterTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Gives each row the fields the adapter reads for its text, so getView needs no further setup.
	 */
	private static FeedItem item(String titel, String datum) {
		FeedItem item = new FeedItem();
		item.setTitle(titel);
		item.setDate(datum);
		item.setSource("RTV Stadskanaal");
		return item;
	}

	@Test
	public void timeAgoTeltInStappen() {
		CustomListAdapter adapter = new CustomListAdapter(context, new ArrayList<FeedItem>());
		long nu = System.currentTimeMillis();
		// The steps show units are truncated, not rounded: 80 minutes is 1.33 hours and reads
		// "1u", 30 hours reads "1d", and 100 days reads "3 maand".
		long minuut = 60000L, uur = 60 * minuut, dag = 24 * uur;
		assertEquals("10s geleden", adapter.timeAgo(nu - 10000L));
		assertEquals("1m geleden", adapter.timeAgo(nu - minuut));
		assertEquals("30m geleden", adapter.timeAgo(nu - 30 * minuut));
		assertEquals("1u geleden", adapter.timeAgo(nu - 80 * minuut));
		assertEquals("5u geleden", adapter.timeAgo(nu - 5 * uur));
		assertEquals("1d geleden", adapter.timeAgo(nu - 30 * uur));
		assertEquals("10d geleden", adapter.timeAgo(nu - 10 * dag));
		assertEquals("1 maand geleden", adapter.timeAgo(nu - 40 * dag));
		assertEquals("3 maand geleden", adapter.timeAgo(nu - 100 * dag));
		assertEquals("1j geleden", adapter.timeAgo(nu - 400 * dag));
		assertEquals("2j geleden", adapter.timeAgo(nu - 800 * dag));
	}

	@Test
	public void gelezenRijIsGrijsEnAdvertentieNooit() {
		ArrayList<FeedItem> items = new ArrayList<FeedItem>();
		items.add(item("Kop", "2026-12-16 09:00:00"));
		items.add(item("Gelezen", "2026-12-15 09:00:00"));
		items.add(item("Ongelezen", "2026-12-14 09:00:00"));
		// An advertisement row carries the word "Advertentie" where a date would be.
		items.add(item("Reclame", "Advertentie"));
		// Read marks are stored as "read" under the article's date; the advertisement gets one
		// too, to show that a mark does not grey it.
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString("2026-12-15 09:00:00", "read").putString("Advertentie", "read").commit();
		CustomListAdapter adapter = new CustomListAdapter(context, items);
		FrameLayout ouder = new FrameLayout(context);

		// Position 0 is not checked here; positions 1 to 3 cover read, unread and advertisement.
		assertEquals(Color.parseColor("#686868"), titel(adapter.getView(1, null, ouder)).getCurrentTextColor());
		assertEquals(Color.BLACK, titel(adapter.getView(2, null, ouder)).getCurrentTextColor());
		View reclame = adapter.getView(3, null, ouder);
		assertEquals(Color.BLACK, titel(reclame).getCurrentTextColor());
		// The advertisement's timestamp shows its date text verbatim instead of an age.
		assertEquals("Advertentie", ((TextView) reclame.findViewById(R.id.timestamp)).getText().toString());
	}

	private static TextView titel(View rij) {
		return (TextView) rij.findViewById(R.id.title);
	}
}
