/*
 * Drives an article's detail screen as a reader reaches it, by starting the list, waiting for the
 * backend's news and tapping the second row. Each test then works one action of that screen:
 * reading, sharing, opening the web page or opening the header image, and checks the started
 * activity or the backend's post log. The list controller is kept in a field so that a test can
 * pause and resume the list after reading and see the row's new colour.
 */
package com.prirevo.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirevo.feedreader.model.FeedItem;

import nl.elmelia.stadskanaal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FeedDetailsActivityTest extends AppTest {
	/**
	 * Set by openArtikel; tests that look back at the list after closing the article need it.
	 */
	private ActivityController<FeedListActivity> lijst;

	/** Starts the list and taps its second row, as a reader does. */
	private FeedDetailsActivity openArtikel() {
		lijst = startLijst();
		ListView rijen = wachtOpLijst(lijst.get());
		// Position and id 1 pick the first ordinary row, below the header row at position 0.
		rijen.performItemClick(rijen.getChildAt(1), 1, 1);
		return volgende(lijst.get(), FeedDetailsActivity.class);
	}

	private static String tekst(View scherm, int id) {
		return ((TextView) scherm.findViewById(id)).getText().toString();
	}

	@Test
	public void artikelLezenMarkeertHetAlsGelezen() {
		// The post log grows across tests, so only the text after this length belongs to this
		// test.
		int logVoor = postsLog().length();
		FeedDetailsActivity details = openArtikel();
		View scherm = details.getWindow().getDecorView();

		assertEquals("Kerstmarkt trekt duizenden bezoekers", tekst(scherm, R.id.title));
		assertEquals("Dagblad van het Noorden", tekst(scherm, R.id.detailsource));
		assertEquals("Anna Bakker", tekst(scherm, R.id.detailauthor));
		TextView inhoud = (TextView) details.findViewById(R.id.content);
		assertTrue(inhoud.getText().toString().contains("café De Markt"));
		// The content is HTML, so its links arrive as URLSpans in the text.
		URLSpan[] links = ((Spanned) inhoud.getText()).getSpans(0, inhoud.length(), URLSpan.class);
		assertEquals("http://www.kerstmarktstadskanaal.nl", links[0].getURL());
		wachtOp(() -> ((ImageView) details.findViewById(R.id.featuredImg)).getDrawable() != null);
		// Opening an article posts its title to the backend from the background, so the log is
		// polled.
		wachtOp(() -> postsLog().substring(logVoor).contains("title=Kerstmarkt trekt duizenden bezoekers"));
		assertTrue(postsLog().substring(logVoor).contains("https://stats.example/apps/news/artikel.php"));

		// Tapping the content closes the details screen.
		inhoud.performClick();
		assertTrue(details.isFinishing());
		// Pausing and resuming the list rebuilds its rows, so the read mark set by opening the
		// article now shows: row 1 turns grey and row 2 stays black.
		lijst.pause().resume();
		ListView rijen = wachtOpLijst(lijst.get());
		assertEquals(Color.parseColor("#686868"), ((TextView) rijen.getChildAt(1).findViewById(R.id.title)).getCurrentTextColor());
		assertEquals(Color.BLACK, ((TextView) rijen.getChildAt(2).findViewById(R.id.title)).getCurrentTextColor());
	}

	@Test
	public void delenStuurtTitelEnLink() {
		FeedDetailsActivity details = openArtikel();
		assertNotNull(menu(details).findItem(R.id.menu_share));
		// The item is read back from the same extra the details screen was started with, so the
		// expected text follows whatever article the backend serves.
		FeedItem artikel = (FeedItem) details.getIntent().getSerializableExtra("feed");

		shadowOf(details).clickMenuItem(R.id.menu_share);
		Intent kiezer = shadowOf(details).getNextStartedActivity();
		// Sharing goes through a chooser whose wrapped SEND intent carries the title, a newline,
		// then the article's link.
		assertEquals(Intent.ACTION_CHOOSER, kiezer.getAction());
		assertEquals("Deel dit nieuwsbericht:", kiezer.getStringExtra(Intent.EXTRA_TITLE));
		Intent delen = kiezer.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, delen.getAction());
		assertEquals(artikel.getTitle() + "\n" + artikel.getUrl(), delen.getStringExtra(Intent.EXTRA_TEXT));

		// Home in the action bar finishes the screen, as in every screen built on TerugActivity.
		shadowOf(details).clickMenuItem(android.R.id.home);
		assertTrue(details.isFinishing());
	}

	@Test
	public void webpaginaLaadtDeLinkVanHetArtikel() {
		FeedDetailsActivity details = openArtikel();
		assertNotNull(menu(details).findItem(R.id.menu_view));
		FeedItem artikel = (FeedItem) details.getIntent().getSerializableExtra("feed");

		shadowOf(details).clickMenuItem(R.id.menu_view);
		WebViewActivity web = volgende(details, WebViewActivity.class);
		// The web screen must load exactly the article's URL passed through its "url" extra.
		assertEquals(artikel.getUrl(), shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

		shadowOf(web).clickMenuItem(android.R.id.home);
		assertTrue(web.isFinishing());
	}

	@Test
	public void afbeeldingOpenenToontDeKopafbeelding() {
		FeedDetailsActivity details = openArtikel();
		FeedItem artikel = (FeedItem) details.getIntent().getSerializableExtra("feed");

		details.findViewById(R.id.featuredImg).performClick();
		viewImage afbeelding = volgende(details, viewImage.class);
		// The header image's URL travels to the image screen as its "image" extra.
		assertEquals(artikel.getHeaderImg(), afbeelding.getIntent().getStringExtra("image"));
		wachtOp(() -> ((ImageView) afbeelding.findViewById(R.id.image)).getDrawable() != null);

		shadowOf(afbeelding).clickMenuItem(android.R.id.home);
		assertTrue(afbeelding.isFinishing());
	}
}
