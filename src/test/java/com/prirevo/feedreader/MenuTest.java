/*
 * Tests the list screen's menu entries for managing sources and for the about screen. The source
 * test turns one source off in the preferences screen, returns, and checks that the list, reloaded
 * on resume, no longer holds items from that source but still holds others.
 */
package com.prirevo.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prirevo.feedreader.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import nl.elmelia.stadskanaal.R;

@RunWith(RobolectricTestRunner.class)
public class MenuTest extends AppTest {

	/**
	 * Scans every item of the adapter for one whose source matches; an empty adapter gives false.
	 */
	private static boolean toontBron(ListAdapter adapter, String bron) {
		for (int i = 0; i < adapter.getCount(); i++) {
			if (bron.equals(((FeedItem) adapter.getItem(i)).getSource())) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void uitgezetteBronVerdwijntUitDeLijst() {
		ActivityController<FeedListActivity> lijst = startLijst();
		ListAdapter eerst = wachtOpLijst(lijst.get()).getAdapter();
		assertTrue(toontBron(eerst, "RTV Stadskanaal"));

		shadowOf(lijst.get()).clickMenuItem(R.id.nieuwsbronnen);
		// The list is paused by hand, as it would be when another screen covers it, so that the
		// later resume triggers the reload.
		lijst.pause();
		bronnenbeheren bronnen = volgende(lijst.get(), bronnenbeheren.class);
		@SuppressWarnings("deprecation")
		PreferenceScreen scherm = bronnen.getPreferenceScreen();
		// Thirty sources are offered as checkboxes, each under its own preference key.
		assertEquals(30, scherm.getPreferenceCount());
		CheckBoxPreference rtv = (CheckBoxPreference) scherm.findPreference("rtvstadskanaal");
		assertEquals("RTV Stadskanaal", rtv.getTitle().toString());
		assertTrue(rtv.isChecked());
		// Unchecking writes the choice at once, before the preferences screen closes.
		rtv.setChecked(false);
		shadowOf(bronnen).clickMenuItem(android.R.id.home);
		assertTrue(bronnen.isFinishing());

		lijst.resume();
		wachtOp(() -> wachtOpLijst(lijst.get()).getAdapter() != eerst);
		ListAdapter daarna = wachtOpLijst(lijst.get()).getAdapter();
		// A different count, together with the source checks below, shows the list was filtered
		// and not just reloaded.
		assertNotEquals(eerst.getCount(), daarna.getCount());
		assertTrue(!toontBron(daarna, "RTV Stadskanaal") && toontBron(daarna, "Politie"));
	}

	@Test
	public void overOpentEnSluit() {
		ActivityController<FeedListActivity> lijst = startLijst();
		shadowOf(lijst.get()).clickMenuItem(R.id.over);
		over scherm = volgende(lijst.get(), over.class);
		// The about text is the first child of the content view, so no id is needed to find it.
		TextView tekst = (TextView) ((ViewGroup) scherm.findViewById(android.R.id.content)).getChildAt(0);
		assertTrue(tekst.getText().toString().startsWith("Al het nieuws uit Stadskanaal"));

		shadowOf(scherm).clickMenuItem(android.R.id.home);
		assertTrue(scherm.isFinishing());
	}
}
