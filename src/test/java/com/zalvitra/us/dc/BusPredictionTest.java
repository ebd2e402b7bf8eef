/*
 * Drives the bus prediction screen under Robolectric against a local HTTP stub. Each test opens
 * the screen from the home screen, then types or picks a stop, waits for the progress bar to go
 * away, and checks the list rows, their order and the messages in the empty view. Before the
 * screen opens, setup runs the services that home starts, among them the one that copies the
 * database of stops. The stub is stopped after each test.
 */
package com.zalvitra.us.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvitra.R;
import com.zalvitra.us.dc.activities.ActivityBusPrediction;
import com.zalvitra.us.dc.activities.ActivityHome;
import com.zalvitra.us.dc.vo.BusInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * J5: stops offered as the user types, the buses of the stop picked, and the screen's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class BusPredictionTest {

	/**
	 * Started before each test and stopped after it by stopStub.
	 */
	private HttpServer server;
	/**
	 * Kept so that the last test can take the activity through pause, stop and destroy.
	 */
	private ActivityController<ActivityBusPrediction> controller;
	private ActivityBusPrediction activity;
	private AutoCompleteTextView stops;

	@Before
	public void openFromHome() throws Exception {
		// startStub points the app's client at the stub through a system property, so it has to
		// run before the screen makes any call.
		server = MetroTestSupport.startStub("stubs/incidents.json");
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// Home only queues its services, so they are run here, to their end, before the bus screen
		// is opened.
		MetroTestSupport.runStartedServices();
		home.findViewById(R.id.textViewNextBus).performClick();
		// The activity is built from the intent that the click on Next Bus recorded, so it gets
		// whatever extras home put there.
		controller = Robolectric.buildActivity(ActivityBusPrediction.class,
				shadowOf(home).getNextStartedActivity()).setup();
		activity = controller.get();
		stops = (AutoCompleteTextView) activity.findViewById(R.id.atv_bus_stops);
	}

	@After
	public void stopStub() {
		server.stop(0);
	}

	/** Picks what stands in the box as the autocomplete's choice does. */
	private void choose(String stopName) {
		stops.setText(stopName);
		// The view and id arguments are null and the position is zero, so this works only while
		// the listener takes the stop from the box's text.
		stops.getOnItemClickListener().onItemClick(null, null, 0, 0);
	}

	/** Picks what stands in the box as the autocomplete's choice does, and waits for the answer. */
	private void pick(String stopName) throws Exception {
		choose(stopName);
		// The progress bar going GONE marks the end of the lookup. await idles the main looper and
		// gives up with a failure after 15 seconds.
		MetroTestSupport.await(() -> activity.findViewById(R.id.pb).getVisibility() == View.GONE);
	}

	@Test
	public void typedWordsNarrowTheStopsAndThePickedStopShowsItsBuses() throws Exception {
		stops.setText("wisconsin newark");
		// Runs the adapter's filter query directly, as the dropdown would on its background
		// thread. Both words have to match, so "wisconsin newark" narrows the stops to exactly
		// one.
		Cursor offered = ((SimpleCursorAdapter) stops.getAdapter()).runQueryOnBackgroundThread("wisconsin newark");
		assertEquals(1, offered.getCount());
		offered.moveToFirst();
		assertEquals("WISCONSIN AVE NW + NEWARK ST NW", offered.getString(offered.getColumnIndexOrThrow("name")));
		offered.close();

		pick("GEORGIA AVE NW + COLUMBIA RD NW");
		ListView list = (ListView) activity.findViewById(R.id.lv_stop_info);
		ListAdapter adapter = list.getAdapter();
		// The picked stop must yield more than one bus for the ordering check below to mean
		// anything.
		assertTrue(adapter.getCount() > 1);
		List<String> routes = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			BusInfo bus = (BusInfo) adapter.getItem(i);
			routes.add(bus.getRouteId());
			View row = adapter.getView(i, null, list);
			assertEquals(bus.getRouteId(), ((TextView) row.findViewById(R.id.tv_route_id)).getText().toString());
			assertEquals(bus.getDirectionText(), ((TextView) row.findViewById(R.id.tv_direction_text)).getText().toString());
			// Only the start of the minutes text is compared, because the view may show more after
			// the number.
			assertTrue(((TextView) row.findViewById(R.id.tv_mins)).getText().toString().startsWith(bus.getMinutes()));
		}
		List<String> sorted = new ArrayList<String>(routes);
		// The adapter's routes must already be in case-insensitive order. For example, "70" comes
		// before "H2" because digits sort before letters.
		sorted.sort(String.CASE_INSENSITIVE_ORDER);
		assertEquals(sorted, routes);
		assertTrue(routes.contains("H2") && routes.contains("70"));
	}

	@Test
	public void messagesAndClear() throws Exception {
		// An empty box should give the prompt to enter a stop name rather than a lookup.
		pick("");
		assertEquals(activity.getString(R.string.enter_stop_name), MetroTestSupport.message(activity, R.id.empty_view));
		pick("NOWHERE ST");
		assertEquals(activity.getString(R.string.wrong_stop_name), MetroTestSupport.message(activity, R.id.empty_view));
		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		// With no active network the screen shows the connection message. The saved network is put
		// back afterwards, so that the next pick reaches the empty-body server.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		pick("H ST NE + 8TH ST NE");
		assertEquals(activity.getString(R.string.int_conn_fail), MetroTestSupport.message(activity, R.id.empty_view));
		shadowOf(connectivityManager).setActiveNetworkInfo(network);
		// The server answers with an empty body and no content length. The screen should treat
		// that as a fatal error, not as an empty list.
		HttpServer empty = MetroTestSupport.startServerAnswering("");
		pick("H ST NE + 8TH ST NE");
		assertEquals(activity.getString(R.string.fatal_error), MetroTestSupport.message(activity, R.id.empty_view));
		empty.stop(0);

		activity.findViewById(R.id.b_clear).performClick();
		assertEquals("", stops.getText().toString());
	}

	@Test
	public void theListChangesOnlyWhenTheBusesArePaintedAndLeavingWhileTheyLoad() throws Exception {
		choose("GEORGIA AVE NW + COLUMBIA RD NW");
		// The latch queued behind the fetch on the serial executor returns once the fetch has run.
		// Its result is still waiting on the main looper, so the list is still empty.
		MetroTestSupport.awaitBackgroundTasks();
		ListView list = (ListView) activity.findViewById(R.id.lv_stop_info);
		assertEquals(0, list.getAdapter().getCount());
		// Idling the main looper delivers the posted result, and only then does the list fill.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getAdapter().getCount() > 1);

		choose("GEORGIA AVE NW + COLUMBIA RD NW");
		MetroTestSupport.awaitBackgroundTasks();
		// the answer that arrives after the screen is gone is painted nowhere, and crashes nothing
		controller.pause().stop().destroy();
		// Delivers the result that is still pending to the destroyed screen. The test passes as
		// long as nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
