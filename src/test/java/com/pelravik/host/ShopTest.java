package com.pelravik.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.pelravik.jxbussesinesscircle.MainTabActivity;
import com.pelravik.jxbussesinesscircle.WelcomeActivity;
import com.valmelix.www_97pi_com.R;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import shop.ShopServer;

/** Base of the tests: the stub server (started once per JVM) and ways to drive the app's screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ShopServer.start("stubs/shop.txt");
	}

	/** Runs the main looper until the condition holds; the app's workers post to it. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits for the app to start an activity, checks which (unless type is null), and returns its intent. */
	public static Intent started(Class<? extends Activity> type) {
		Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (type != null) {
			assertEquals(type.getName(), started[0].getComponent().getClassName());
		}
		return started[0];
	}

	/** Waits for the app to start an activity and starts it as Android would. */
	public static <T extends Activity> T next(Class<T> type) {
		return Robolectric.buildActivity(type, started(type)).setup().get();
	}

	/** The launcher's start, followed to the tab screen. */
	public static MainTabActivity start() {
		Robolectric.buildActivity(WelcomeActivity.class).setup();
		return next(MainTabActivity.class);
	}

	public static GridView grid(Activity doing) {
		return ((PullToRefreshGridView) doing.findViewById(R.id.listView)).getRefreshableView();
	}

	/** What each product cell of a grid shows: its item number and price lines. */
	public static List<String> rows(Activity doing) {
		GridView grid = grid(doing);
		ListAdapter adapter = grid.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View cell = adapter.getView(i, null, grid);
			rows.add(text(cell, R.id.ItemTitle) + " " + text(cell, R.id.ItemTitle1));
		}
		return rows;
	}

	/** Waits until the grid shows that many products and returns what they show then. */
	public static List<String> rows(Activity doing, int count) {
		List<List<String>> seen = new ArrayList<List<String>>();
		waitFor(() -> {
			seen.add(0, rows(doing));
			return seen.get(0).size() == count;
		});
		return seen.get(0);
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
