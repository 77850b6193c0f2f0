/*
 * Tests the launcher list screen against the backend: what its rows show, where it checks the
 * network, what it does offline or when the download fails, how the refresh item and the periodic
 * timer reload the list, and that closing the screen ends the timer's thread. Each test starts its
 * own activity through Robolectric and polls with wachtOp, since loading runs off the main thread
 * and only reaches the views after the main looper is idled.
 */
package com.prirevo.feedreader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Set;

import nl.elmelia.stadskanaal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FeedListActivityTest extends AppTest {

	@Test
	public void toontHetNieuwsVanDeBackend() {
		// Later log text is compared from this offset, since earlier tests have already written to
		// the shared log.
		int logVoor = postsLog().length();
		ListView lijst = wachtOpLijst(startLijst().get());

		// The backend's news file for this device holds eight items, header included.
		assertEquals(8, lijst.getAdapter().getCount());
		// The first child is the header row, with its own title and image views.
		View kop = lijst.getChildAt(0);
		assertEquals("Nieuwe brug over het Stadskanaal geopend",
				((TextView) kop.findViewById(R.id.titleHeader)).getText().toString());
		wachtOp(() -> ((ImageView) kop.findViewById(R.id.headerImg)).getDrawable() != null);

		// Rows after the header use the ordinary layout: title, source, age and thumbnail.
		View rij = lijst.getChildAt(1);
		assertEquals("Kerstmarkt trekt duizenden bezoekers", ((TextView) rij.findViewById(R.id.title)).getText().toString());
		assertEquals("Dagblad van het Noorden", ((TextView) rij.findViewById(R.id.source)).getText().toString());
		assertTrue(((TextView) rij.findViewById(R.id.timestamp)).getText().toString().endsWith("geleden"));
		wachtOp(() -> ((ImageView) rij.findViewById(R.id.thumbImage)).getDrawable() != null);

		wachtOp(() -> postsLog().substring(logVoor).contains("https://www.app-backend.example/apps/stadskanaal/overzicht.php"));
	}

	/** The list screen as it is, noting the thread that pings the backend. */
	public static class PingLijst extends FeedListActivity {
		/**
		 * Written by the worker thread and read by the test thread, hence volatile.
		 */
		volatile Thread ping;

		@Override
		public boolean isOnline() {
			// Records the thread that checks the connection before passing the call on unchanged.
			ping = Thread.currentThread();
			return super.isOnline();
		}
	}

	@Test
	public void deBackendWordtNietOpDeUiThreadGepingd() {
		PingLijst lijst = Robolectric.buildActivity(PingLijst.class).setup().get();
		wachtOpLijst(lijst);
		// Robolectric runs the main looper on the test thread, so a different thread proves the
		// ping ran in the background.
		assertNotSame(Thread.currentThread(), lijst.ping);
	}

	@Test
	public void zonderNetwerkVerschijntOhOoh() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Every known network is marked disconnected, so the check fails whichever one the app
		// looks at.
		for (NetworkInfo netwerk : cm.getAllNetworkInfo()) {
			shadowOf(netwerk).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		}

		// Setup must already show the offline dialog, without any waiting.
		FeedListActivity activity = Robolectric.buildActivity(FeedListActivity.class).setup().get();

		AlertDialog melding = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(melding);
		assertEquals("Oh Ooh!", shadowOf(melding).getTitle().toString());

		// Once the network is back, OK loads the news.
		for (NetworkInfo netwerk : cm.getAllNetworkInfo()) {
			shadowOf(netwerk).setConnectionStatus(NetworkInfo.State.CONNECTED);
		}
		// The dialog's OK retries, and with the networks restored the list fills.
		melding.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		wachtOpLijst(activity);
	}

	@Test
	public void sluitenStoptDeTimer() {
		// A snapshot of the live threads before starting, so the timer can be told apart from
		// threads that were already running.
		Set<Thread> voor = Thread.getAllStackTraces().keySet();
		ActivityController<FeedListActivity> controller = startLijst();
		// java.util.Timer names its thread "Timer-" plus a number; the first new such thread is
		// the list's timer.
		Thread timer = Thread.getAllStackTraces().keySet().stream()
				.filter(t -> !voor.contains(t) && t.getName().startsWith("Timer-")).findFirst().get();
		controller.pause().stop().destroy();
		try {
			// Joining waits up to five seconds for the thread to end after the screen is
			// destroyed.
			timer.join(5000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		assertFalse(timer.isAlive());
	}

	@Test
	public void mislukteDownloadMeldtOhOoh() {
		// A folder stands where the news file should be, so the download fails and the error
		// dialog must appear.
		terwijlBestandFaalt(JSON_BESTAND, () -> {
			Robolectric.buildActivity(FeedListActivity.class).setup();
			wachtOp(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		});
		assertEquals("Oh Ooh!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
	}

	@Test
	public void verversenLaadtDeLijstOpnieuw() {
		ActivityController<FeedListActivity> controller = startLijst();
		FeedListActivity activity = controller.get();
		// Before a refresh, the refresh item is enabled.
		assertTrue(menu(activity).findItem(R.id.action_refresh).isEnabled());

		ListAdapter eerst = wachtOpLijst(activity).getAdapter();
		shadowOf(activity).clickMenuItem(R.id.action_refresh);
		// readyForRefresh drops to false while a reload runs, and the menu then disables refresh
		// so that a second reload cannot start.
		wachtOp(() -> !activity.readyForRefresh);
		assertFalse(menu(activity).findItem(R.id.action_refresh).isEnabled());
		// A finished reload installs a new adapter, which is how the test knows it completed.
		wachtOp(() -> wachtOpLijst(activity).getAdapter() != eerst);
		assertTrue(menu(activity).findItem(R.id.action_refresh).isEnabled());
		assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());

		// The 30-minute timer marks the list for a reload the next time it shows.
		ListAdapter tweede = wachtOpLijst(activity).getAdapter();
		// Calls the timer's handler directly instead of waiting half an hour; it only sets
		// forceRefresh, and the reload happens on the next resume.
		activity.TimerMethod();
		wachtOp(() -> activity.forceRefresh);
		controller.pause().resume();
		wachtOp(() -> wachtOpLijst(activity).getAdapter() != tweede);
		assertNotSame(tweede, wachtOpLijst(activity).getAdapter());
	}
}
