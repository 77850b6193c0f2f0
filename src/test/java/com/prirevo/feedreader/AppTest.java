package com.prirevo.feedreader;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.Menu;
import android.widget.ListView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import com.androidquery.callback.AbstractAjaxCallback;

import nl.elmelia.stadskanaal.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** What the tests share: the device's id, waiting for the app's background work, the stand-in's post log. */
public abstract class AppTest {
	static final Path POSTS_LOG = Paths.get("stubs/backend/data/posts.log");
	static final Path JSON_BESTAND = Paths.get("stubs/backend/data/JSON/robolectric.json");

	@Before
	public void device() {
		// A real device has an ANDROID_ID; the backend names the device's news file after it.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "robolectric");
	}

	@After
	public void afbeeldingenBinnen() {
		// AQuery hands a fetched image to the main looper, which is emptied after each test; a fetch
		// left unfinished keeps its URL waiting, and the next test's request for it waits behind it.
		wachtOp(() -> AbstractAjaxCallback.getActiveCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void wachtOp(BooleanSupplier klaar) {
		long eind = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (klaar.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < eind);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the launcher activity and waits until its list shows the news from the backend. */
	static ActivityController<FeedListActivity> startLijst() {
		ActivityController<FeedListActivity> lijst = Robolectric.buildActivity(FeedListActivity.class).setup();
		wachtOpLijst(lijst.get());
		return lijst;
	}

	static ListView wachtOpLijst(Activity activity) {
		wachtOp(() -> {
			ListView lijst = (ListView) activity.findViewById(R.id.custom_list);
			return lijst != null && lijst.getAdapter() != null && lijst.getChildCount() > 0;
		});
		return (ListView) activity.findViewById(R.id.custom_list);
	}

	/** Builds the activity that the given one started last, with the intent it was started with. */
	static <T extends Activity> T volgende(Activity activity, Class<T> soort) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertTrue(String.valueOf(intent), intent.getComponent().getClassName().equals(soort.getName()));
		return Robolectric.buildActivity(soort, intent).setup().get();
	}

	/** The options menu as the activity builds it now. */
	static Menu menu(Activity activity) {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Runs the step while a folder stands in the place of the backend's data file, so that it fails to write or read it. */
	static void terwijlBestandFaalt(Path bestand, Runnable stap) {
		Path opzij = bestand.resolveSibling(bestand.getFileName() + ".opzij");
		try {
			if (Files.exists(bestand)) {
				Files.move(bestand, opzij);
			}
			Files.createDirectory(bestand);
			try {
				stap.run();
			} finally {
				Files.delete(bestand);
				if (Files.exists(opzij)) {
					Files.move(opzij, bestand);
				}
			}
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	static String postsLog() {
		try {
			return Files.exists(POSTS_LOG) ? new String(Files.readAllBytes(POSTS_LOG), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
