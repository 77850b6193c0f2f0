/*
 * Tests the form for proposing a new news source, opened from the list's menu. vulIn fills the
 * four fields and presses send, and labels reads back which labels the form coloured red. The
 * tests cover a sent form, a send that fails, rejected input and the e-mail check, and watch the
 * backend's post log for what was posted.
 */
package com.prirevo.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import nl.elmelia.stadskanaal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ToevoegenTest extends AppTest {

	/**
	 * Opening through the list's menu checks the menu item too, and volgende asserts that the form
	 * is what started.
	 */
	private static toevoegen openFormulier() {
		FeedListActivity lijst = startLijst().get();
		shadowOf(lijst).clickMenuItem(R.id.toevoegen);
		return volgende(lijst, toevoegen.class);
	}

	/**
	 * The explanation field always gets the same text; only name, source and e-mail vary between
	 * tests, as those are the fields whose labels are checked.
	 */
	private static void vulIn(toevoegen formulier, String naam, String bron, String email) {
		((EditText) formulier.findViewById(R.id.naam)).setText(naam);
		((EditText) formulier.findViewById(R.id.bron)).setText(bron);
		((EditText) formulier.findViewById(R.id.toelichting)).setText("Lokaal nieuws");
		((EditText) formulier.findViewById(R.id.email)).setText(email);
		formulier.findViewById(R.id.button1).performClick();
	}

	/** The colours of the name, source and e-mail labels: 'r' red, 'z' black. */
	private static String labels(toevoegen formulier) {
		// Colours are compared with the app's own red and black resources, not with literal
		// values.
		int rood = formulier.getResources().getColor(R.color.red);
		String kleuren = "";
		for (int id : new int[] {R.id.naamtextview, R.id.brontext, R.id.emailtextview}) {
			int kleur = ((TextView) formulier.findViewById(id)).getCurrentTextColor();
			// Any colour other than those two becomes "?", so an unexpected colour fails the
			// comparison instead of passing as black.
			kleuren += kleur == rood ? "r" : kleur == formulier.getResources().getColor(R.color.black) ? "z" : "?";
		}
		return kleuren;
	}

	@Test
	public void goedFormulierWordtVerzonden() {
		int logVoor = postsLog().length();
		toevoegen formulier = openFormulier();
		vulIn(formulier, "Wijkkrant Noord", "https://wijkkrant.example/rss", "lezer@stadskanaal.nl");

		// Sending runs in the background, so the test waits for the toast that reports the result.
		wachtOp(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Verzonden!", ShadowToast.getTextOfLatestToast());
		assertTrue(formulier.isFinishing());
		wachtOp(() -> postsLog().substring(logVoor).contains("https://www.feedapp.example/apps/stadskanaal/app_settings/brontoevoegen.php"));
		String post = postsLog().substring(logVoor);
		assertTrue(post, post.contains("naam=Wijkkrant Noord") && post.contains("bron=https://wijkkrant.example/rss")
				&& post.contains("toelichting=Lokaal nieuws") && post.contains("email=lezer@stadskanaal.nl"));
	}

	@Test
	public void mislukteVerzendingHoudtHetFormulierOpen() {
		toevoegen formulier = openFormulier();
		// A folder in place of the post log makes the backend's write fail, which the form must
		// report without closing.
		terwijlBestandFaalt(POSTS_LOG, () -> {
			vulIn(formulier, "Wijkkrant Noord", "https://wijkkrant.example/rss", "lezer@stadskanaal.nl");
			wachtOp(() -> ShadowToast.getTextOfLatestToast() != null);
		});
		assertEquals("Niet verzonden, probeer het opnieuw.", ShadowToast.getTextOfLatestToast());
		assertFalse(formulier.isFinishing());
	}

	@Test
	public void onvolledigFormulierKleurtHetLabelRood() {
		int logVoor = postsLog().length();
		toevoegen formulier = openFormulier();
		vulIn(formulier, "", "", "");
		// With all fields empty, every label turns red.
		assertEquals("rrr", labels(formulier));
		vulIn(formulier, "", "www.bron.example", "lezer@stadskanaal.nl");
		assertEquals("rzz", labels(formulier));
		vulIn(formulier, "Bron", "", "lezer@stadskanaal.nl");
		assertEquals("zrz", labels(formulier));
		// An address with no extension after the domain is rejected, so only the e-mail label
		// turns red ("zzr").
		vulIn(formulier, "Bron", "www.bron.example", "lezer@stadskanaal");
		assertEquals("zzr", labels(formulier));
		assertFalse(formulier.isFinishing());
		// No rejected attempt may have reached the backend.
		assertFalse(postsLog().substring(logVoor).contains("brontoevoegen.php"));

		vulIn(formulier, "Bron", "www.bron.example", "lezer@stadskanaal.nl");
		assertEquals("zzz", labels(formulier));
		// Once all fields pass, the form sends and closes itself, so the test waits for it to
		// finish.
		wachtOp(formulier::isFinishing);
	}

	@Test
	public void isEmailValidEistNaamDomeinEnExtensie() {
		// The accepted and rejected cases show the rule: one @, a domain with at least one dot, an
		// extension of two or more letters (".n" fails, ".museum" passes), and no spaces.
		assertTrue(toevoegen.isEmailValid("lezer@stadskanaal.nl"));
		assertTrue(toevoegen.isEmailValid("j.de-vries@mail.gemeente.info"));
		assertFalse(toevoegen.isEmailValid(""));
		assertFalse(toevoegen.isEmailValid("lezer.stadskanaal.nl"));
		assertFalse(toevoegen.isEmailValid("lezer@stadskanaal"));
		assertFalse(toevoegen.isEmailValid("lezer@stadskanaal.n"));
		assertTrue(toevoegen.isEmailValid("lezer@stadskanaal.museum"));
		assertFalse(toevoegen.isEmailValid("le zer@stadskanaal.nl"));
	}

	@Test
	public void achtergrondEnHomeSluitenHetFormulier() {
		toevoegen formulier = openFormulier();
		// Tapping the background layout closes the form.
		formulier.findViewById(R.id.linearView).performClick();
		assertTrue(formulier.isFinishing());

		// A form built directly, without the list behind it, still closes through home.
		toevoegen tweede = Robolectric.buildActivity(toevoegen.class).setup().get();
		shadowOf(tweede).clickMenuItem(android.R.id.home);
		assertTrue(tweede.isFinishing());
	}
}
