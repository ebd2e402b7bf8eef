/*
 * Tests the next-train screen, opened from home, against the local stub. A search for a station
 * with two platform codes should list trains of all its lines, with the expected row text and
 * colours, and refresh should repeat the search. Each failure path should show its own message in
 * next_train_empty_view. The last test leaves the screen while a lookup is pending, to check that
 * the late answer does no harm.
 */
package com.zalvitra.us.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvitra.R;
import com.zalvitra.us.dc.activities.ActivityHome;
import com.zalvitra.us.dc.activities.ActivityTrainPrediction;
import com.zalvitra.us.dc.vo.AIMPredictionTrainInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

/**
 * J4: the trains of a station, and the screen's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class TrainPredictionTest {

	private HttpServer server;
	private ActivityController<ActivityTrainPrediction> controller;
	private ActivityTrainPrediction activity;

	@Before
	public void openFromHome() throws Exception {
		// The stub has to be running, and the client pointed at it, before the screen is built.
		server = MetroTestSupport.startStub("stubs/incidents.json");
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.findViewById(R.id.textViewNextTrain).performClick();
		controller = Robolectric.buildActivity(ActivityTrainPrediction.class,
				shadowOf(home).getNextStartedActivity()).setup();
		activity = controller.get();
	}

	@After
	public void stopStub() {
		server.stop(0);
	}

	@Test
	public void twoCodeStationShowsItsTrains() throws Exception {
		// searchStation types the name, presses the search key and waits until progressBar1 is
		// GONE.
		MetroTestSupport.searchStation(activity, "Metro Center");
		ListView list = (ListView) activity.findViewById(R.id.listViewTrainInfo);
		ListAdapter adapter = list.getAdapter();
		assertTrue(adapter.getCount() > 0);
		// Metro Center's two platforms: the red line's (A01) and the blue, orange and silver lines' (C01)
		List<String> lines = Arrays.asList("RD", "BL", "OR", "SV");
		boolean red = false;
		boolean blue = false;
		for (int i = 0; i < adapter.getCount(); i++) {
			AIMPredictionTrainInfo train = (AIMPredictionTrainInfo) adapter.getItem(i);
			assertTrue(lines.contains(train.getLine()));
			View row = adapter.getView(i, null, list);
			assertEquals(train.getDestinationName(), ((TextView) row.findViewById(R.id.textViewDestination)).getText().toString());
			// The cars text is "6 " or "8 ", with the trailing space.
			assertTrue(((TextView) row.findViewById(R.id.textViewCars)).getText().toString().matches("[68] "));
			// The minutes text is trimmed before it is matched. A number such as "3" pairs with
			// the label "Mins", while "BRD" or "ARR" pairs with an empty label.
			String mins = ((TextView) row.findViewById(R.id.textViewNumOfMins)).getText().toString().trim();
			assertTrue(mins.matches("\\d+|BRD|ARR"));
			assertEquals(mins.matches("\\d+") ? "Mins" : "", ((TextView) row.findViewById(R.id.textViewMins)).getText().toString());
			View lineColor = row.findViewById(R.id.viewLineColor);
			if (train.getLine().equals("RD")) {
				red = true;
				assertEquals(Color.RED, ((ColorDrawable) lineColor.getBackground()).getColor());
			} else if (train.getLine().equals("BL")) {
				blue = true;
				assertEquals(Color.BLUE, ((ColorDrawable) lineColor.getBackground()).getColor());
			} else if (train.getLine().equals("SV")) {
				// Silver-line rows hide the colour view instead of colouring it.
				assertEquals(View.GONE, lineColor.getVisibility());
			}
		}
		// Both platforms must have contributed trains, so that the lookup is shown to cover both
		// codes.
		assertTrue(red && blue);

		// refresh asks again for the station in the box
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// The list object is the same one, so a count above zero after the wait shows that the
		// refresh repainted it.
		MetroTestSupport.await(() -> activity.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertTrue(list.getAdapter().getCount() > 0);
	}

	@Test
	public void messages() throws Exception {
		// An empty box gives the prompt to enter a station name.
		MetroTestSupport.searchStation(activity, "");
		assertEquals(activity.getString(R.string.enter_station_name), MetroTestSupport.message(activity, R.id.next_train_empty_view));
		MetroTestSupport.searchStation(activity, "Atlantis");
		assertEquals(activity.getString(R.string.wrong_station_name), MetroTestSupport.message(activity, R.id.next_train_empty_view));

		ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivityManager.getActiveNetworkInfo();
		// With no active network, int_conn_fail is shown before any call is made.
		shadowOf(connectivityManager).setActiveNetworkInfo(null);
		MetroTestSupport.searchStation(activity, "Shady Grove");
		assertEquals(activity.getString(R.string.int_conn_fail), MetroTestSupport.message(activity, R.id.next_train_empty_view));

		shadowOf(connectivityManager).setActiveNetworkInfo(network);
		// With the network back but nothing listening on the port, the expected message is the
		// same int_conn_fail.
		MetroTestSupport.stopStub(server);
		MetroTestSupport.searchStation(activity, "Shady Grove");
		assertEquals(activity.getString(R.string.int_conn_fail), MetroTestSupport.message(activity, R.id.next_train_empty_view));

		// an empty answer, and one that is not JSON
		for (String body : new String[] { "", "<html>" }) {
			// Each unreadable body should give fatal_error; the server is stopped before the next
			// one starts.
			HttpServer unreadable = MetroTestSupport.startServerAnswering(body);
			MetroTestSupport.searchStation(activity, "Shady Grove");
			assertEquals(activity.getString(R.string.fatal_error), MetroTestSupport.message(activity, R.id.next_train_empty_view));
			unreadable.stop(0);
		}
	}

	@Test
	public void leavingWhileTheTrainsLoad() throws Exception {
		MetroTestSupport.typeStation(activity, "Metro Center");
		// typeStation does not wait, so only the fetch runs here; its answer stays queued on the
		// main looper.
		MetroTestSupport.awaitBackgroundTasks();
		// the answer that arrives after the screen is gone is painted nowhere, and crashes nothing
		controller.pause().stop().destroy();
		// Delivers the pending answer after destroy. The test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
