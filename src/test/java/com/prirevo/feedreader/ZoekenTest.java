/*
 * Tests the search screen opened from the list's menu: a term is sent to the backend and the
 * matches replace the form with a result list. The tests check the results and opening one, that
 * the ping runs off the main thread, the error dialog when the backend's data cannot be read, the
 * dialog when nothing matches, and that the screen's menu starts the other screens and can bring
 * the search form back.
 */
package com.prirevo.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import com.prirevo.feedreader.model.FeedItem;

import nl.elmelia.stadskanaal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ZoekenTest extends AppTest {

	/** Opens the search screen from the list's menu and searches for the term. */
	private static search zoek(String term) {
		FeedListActivity lijst = startLijst().get();
		shadowOf(lijst).clickMenuItem(R.id.action_search);
		search zoeken = volgende(lijst, search.class);
		((EditText) zoeken.findViewById(R.id.searchText)).setText(term);
		zoeken.findViewById(R.id.searchButton).performClick();
		return zoeken;
	}

	@Test
	public void zoektermToontDeGevondenArtikelen() {
		int logVoor = postsLog().length();
		// A lowercase term finds a title that starts with a capital, through the backend's search.
		search zoeken = zoek("kerst");
		ListView resultaten = wachtOpLijst(zoeken);
		assertEquals(1, resultaten.getAdapter().getCount());
		assertEquals("Kerstmarkt trekt duizenden bezoekers", ((FeedItem) resultaten.getAdapter().getItem(0)).getTitle());
		assertTrue(postsLog().substring(logVoor).contains("https://www.newsapp.example/apps/stadskanaal/find.php"));

		// Tapping a result opens its details, carrying that same item as the "feed" extra.
		resultaten.performItemClick(resultaten.getChildAt(0), 0, 0);
		FeedDetailsActivity details = volgende(zoeken, FeedDetailsActivity.class);
		assertEquals("Kerstmarkt trekt duizenden bezoekers", ((FeedItem) details.getIntent().getSerializableExtra("feed")).getTitle());
	}

	/** The search screen as it is, noting the thread that pings the backend. */
	public static class PingZoeken extends search {
		/**
		 * Written by the worker thread and read by the test thread, hence volatile.
		 */
		volatile Thread ping;

		@Override
		public boolean isOnline() {
			// Records the checking thread, then passes the call on unchanged.
			ping = Thread.currentThread();
			return super.isOnline();
		}
	}

	@Test
	public void zoekenPingtDeBackendNietOpDeUiThread() {
		PingZoeken zoeken = Robolectric.buildActivity(PingZoeken.class).setup().get();
		((EditText) zoeken.findViewById(R.id.searchText)).setText("brug");
		zoeken.findViewById(R.id.searchButton).performClick();
		wachtOpLijst(zoeken);
		// Robolectric's main looper runs on the test thread, so a different thread proves the ping
		// happened in the background.
		assertNotSame(Thread.currentThread(), zoeken.ping);
	}

	@Test
	public void mislukteZoekopdrachtMeldtOhOoh() {
		search zoeken = Robolectric.buildActivity(search.class).setup().get();
		((EditText) zoeken.findViewById(R.id.searchText)).setText("brug");
		// The search fails to read the backend's data while a folder stands in place of the data
		// file, and the error dialog must follow.
		terwijlBestandFaalt(JSON_BESTAND, () -> {
			zoeken.findViewById(R.id.searchButton).performClick();
			wachtOp(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		});
		assertEquals("Oh Ooh!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void geenResultaatToontHelaas() {
		// The term matches no article, so a "Helaas!" dialog appears instead of a list.
		zoek("xyzzy");
		wachtOp(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog melding = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Helaas!", shadowOf(melding).getTitle().toString());
	}

	@Test
	public void zoekmenuOpentDeSchermen() {
		search zoeken = Robolectric.buildActivity(search.class).setup().get();
		assertNotNull(menu(zoeken).findItem(R.id.action_search));
		// Each menu item starts its screen; volgende takes the next started activity, so the
		// asserted order follows the clicks.
		shadowOf(zoeken).clickMenuItem(R.id.nieuwsbronnen);
		volgende(zoeken, bronnenbeheren.class);
		shadowOf(zoeken).clickMenuItem(R.id.toevoegen);
		volgende(zoeken, toevoegen.class);
		shadowOf(zoeken).clickMenuItem(R.id.over);
		volgende(zoeken, over.class);

		// Searching again from the results brings the search form back.
		((EditText) zoeken.findViewById(R.id.searchText)).setText("brug");
		zoeken.findViewById(R.id.searchButton).performClick();
		wachtOpLijst(zoeken);
		// After a search shows results, the search item swaps the form back in, which is why the
		// search button can be found again.
		shadowOf(zoeken).clickMenuItem(R.id.action_search);
		assertNotNull(zoeken.findViewById(R.id.searchButton));

		shadowOf(zoeken).clickMenuItem(android.R.id.home);
		assertTrue(zoeken.isFinishing());
	}
}
