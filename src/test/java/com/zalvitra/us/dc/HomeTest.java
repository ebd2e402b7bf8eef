/*
 * Checks the home screen in three setups. On the default phone configuration its links start
 * separate activities, and Up from a child screen goes home. Under the large-land qualifier the
 * links swap fragments in the home_content pane, and the test follows what Back, recreation and a
 * turn to portrait do to that pane. The last test checks that the first launch starts
 * ServicePopulateDB and that a later call to createDB leaves the copied file alone. The panes that
 * call the network use the local stub and wait on their progress bars through MetroTestSupport.
 */
package com.zalvitra.us.dc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvitra.R;
import com.zalvitra.us.dc.activities.ActivityBusPrediction;
import com.zalvitra.us.dc.activities.ActivityHome;
import com.zalvitra.us.dc.activities.ActivityRailIncidents;
import com.zalvitra.us.dc.activities.ActivityTrainPrediction;
import com.zalvitra.us.dc.common.MetroDBHelper;
import com.zalvitra.us.dc.fragments.FragmentBusPrediction;
import com.zalvitra.us.dc.fragments.FragmentTrainPrediction;
import com.zalvitra.us.dc.providers.ProviderUSDCStops;
import com.zalvitra.us.dc.providers.ProviderWidgetDetails;
import com.zalvitra.us.dc.services.ServicePopulateDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;

/**
 * J2, J3 and J14: the home screen on a phone and on a large screen in either orientation, and the database
 * that it has copied.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	/**
	 * Each call takes the next started intent off Robolectric's queue, so consecutive calls line
	 * up with consecutive clicks. A click that starts nothing leaves a null intent, and this then
	 * throws.
	 */
	private static String started(Activity activity, int link) {
		activity.findViewById(link).performClick();
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void phoneLinksOpenTheirScreensAndUpGoesHome() {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// The phone layout has no home_content pane, which is what makes the links start
		// activities.
		assertNull(home.findViewById(R.id.home_content));
		assertEquals(ActivityTrainPrediction.class.getName(), started(home, R.id.textViewNextTrain));
		assertEquals(ActivityBusPrediction.class.getName(), started(home, R.id.textViewNextBus));
		assertEquals(ActivityRailIncidents.class.getName(), started(home, R.id.textViewRailIncidents));

		ActivityTrainPrediction trains = Robolectric.buildActivity(ActivityTrainPrediction.class).setup().get();
		assertTrue(trains.getFragmentManager().findFragmentById(R.id.fragment_train_prediction).isVisible());
		// Up is expected to start home with FLAG_ACTIVITY_CLEAR_TOP set and to finish the train
		// screen.
		trains.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
		Intent up = shadowOf(trains).getNextStartedActivity();
		assertEquals(ActivityHome.class.getName(), up.getComponent().getClassName());
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(trains.isFinishing());
	}

	private static void awaitIncidents(final ActivityHome home) throws InterruptedException {
		// The incidents list on home is loaded once its progress bar is GONE.
		MetroTestSupport.await(() -> home.findViewById(R.id.progressBarListIncidents).getVisibility() == View.GONE);
	}

	/** A large screen's home, its services run, with Next Train opened in the right pane. */
	private static ActivityController<ActivityHome> trainsInThePane() throws Exception {
		ActivityController<ActivityHome> controller = Robolectric.buildActivity(ActivityHome.class).setup();
		MetroTestSupport.runStartedServices();
		controller.get().findViewById(R.id.textViewNextTrain).performClick();
		// The click commits a fragment transaction that only runs when the main looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	@Config(qualifiers = "large-land")
	public void largeLandscapeLinksFillTheRightPane() throws Exception {
		HttpServer server = MetroTestSupport.startStub("stubs/incidents.json");
		ActivityController<ActivityHome> controller = trainsInThePane();
		ActivityHome home = controller.get();
		// On a large screen no activity is started: the link fills the pane instead.
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(home.getFragmentManager().findFragmentById(R.id.home_content) instanceof FragmentTrainPrediction);

		home.findViewById(R.id.textViewNextBus).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.home_content) instanceof FragmentBusPrediction);

		// Back (which pops the back stack) restores the fragment before, and the pane's fragment survives recreation
		home.getFragmentManager().popBackStackImmediate();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.home_content) instanceof FragmentTrainPrediction);
		// Recreation tears the activity down and builds it again from saved state, so the pane's
		// fragment has to be restored by the fragment manager.
		controller.recreate();
		home = controller.get();
		assertTrue(home.getFragmentManager().findFragmentById(R.id.home_content) instanceof FragmentTrainPrediction);

		// a fragment that Back brings again into a recreated screen still gets its station
		home.findViewById(R.id.textViewRailIncidents).performClick();
		// The incidents load has to finish before recreation, so that no answer is left pending
		// across it.
		awaitIncidents(home);
		controller.recreate();
		home = controller.get();
		awaitIncidents(home);
		home.getFragmentManager().popBackStackImmediate();
		// Searching for an unknown station must give wrong_station_name. This shows that the train
		// fragment, brought back by Back into the recreated activity, still searches and paints.
		MetroTestSupport.searchStation(home, "Atlantis");
		final TextView message = (TextView) home.findViewById(R.id.next_train_empty_view);
		MetroTestSupport.await(() -> message.getVisibility() == View.VISIBLE);
		assertEquals(home.getString(R.string.wrong_station_name), message.getText().toString());
		server.stop(0);
	}

	@Test
	@Config(qualifiers = "large-land")
	public void largeScreenKeepsThePaneWhenTurnedToPortrait() throws Exception {
		HttpServer server = MetroTestSupport.startStub("stubs/incidents.json");
		ActivityController<ActivityHome> controller = trainsInThePane();
		MetroTestSupport.searchStation(controller.get(), "Metro Center");

		// "+port" adds portrait to the current qualifiers and keeps large, so the recreated home
		// still has a pane.
		RuntimeEnvironment.setQualifiers("+port");
		controller.recreate();
		final ActivityHome turned = controller.get();
		assertTrue(turned.getFragmentManager().findFragmentById(R.id.home_content) instanceof FragmentTrainPrediction);
		// The recreated pane is expected to show trains for Metro Center, the station searched
		// before the turn.
		MetroTestSupport.await(() -> turned.findViewById(R.id.progressBar1).getVisibility() == View.GONE);
		assertTrue(((ListView) turned.findViewById(R.id.listViewTrainInfo)).getAdapter().getCount() > 0);
		server.stop(0);
	}

	@Test
	public void homeCopiesTheDatabaseOnce() throws Exception {
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		// The first service that home starts is expected to be the one that copies the database.
		Intent populate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertEquals(ServicePopulateDB.class.getName(), populate.getComponent().getClassName());
		MetroTestSupport.runService(populate);

		Cursor stops = home.getContentResolver().query(ProviderUSDCStops.CONTENT_URI,
				new String[] { "name", "stop_id" }, "name=?", new String[] { "16TH ST NW + U ST NW" }, null);
		// Exactly two stops carry this name in the copied data.
		assertEquals(2, stops.getCount());
		stops.close();

		// a second copy leaves the file and what was written to it
		ContentValues values = new ContentValues();
		values.put("widget_id", 3);
		// This row exists only in the copied file, so whether it survives shows whether the file
		// was overwritten.
		assertNotNull(home.getContentResolver().insert(ProviderWidgetDetails.CONTENT_URI, values));
		new MetroDBHelper(home).createDB();
		Cursor widgets = home.getContentResolver().query(ProviderWidgetDetails.CONTENT_URI, null, null, null, null);
		// After the second createDB the widget row is still there, so the copy did not replace the
		// file.
		assertEquals(1, widgets.getCount());
		widgets.close();
	}
}
