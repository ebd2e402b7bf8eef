/*
 * Exercises the rail incidents screen against the stub, whose incidents come from a temp JSON file
 * that the test rewrites between refreshes. Each refresh is expected to see the file's current
 * contents, so the same activity sees none, then two, then none again. The test then checks the
 * messages for a refused connection and for unreadable answers. A separate test checks that a
 * refresh whose answer arrives after destroy is harmless. Swatch colours are read from the
 * ColorDrawable background of each line row.
 */
package com.zalvitra.us.dc;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitra.R;
import com.zalvitra.us.dc.activities.ActivityHome;
import com.zalvitra.us.dc.activities.ActivityRailIncidents;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpServer;

/**
 * J6: the incidents in effect with a swatch for each line, and the screen's messages.
 */
@RunWith(RobolectricTestRunner.class)
public class RailIncidentsTest {

	private ActivityRailIncidents activity;

	private void refresh() throws Exception {
		// Clicks the menu's refresh item and waits until the progress bar is GONE.
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		MetroTestSupport.await(() -> activity.findViewById(R.id.progressBarListIncidents).getVisibility() == View.GONE);
	}

	private static int color(View swatch) {
		// The cast fails if a swatch's background is anything but a plain colour.
		return ((ColorDrawable) swatch.getBackground()).getColor();
	}

	@Test
	public void incidentsTheirLinesAndMessages() throws Exception {
		File incidents = File.createTempFile("incidents", ".json");
		// An empty JSON array should give the no-incidents message, not an error.
		Files.writeString(incidents.toPath(), "[]");
		HttpServer server = MetroTestSupport.startStub(incidents.getPath());
		ActivityHome home = Robolectric.buildActivity(ActivityHome.class).setup().get();
		home.findViewById(R.id.textViewRailIncidents).performClick();
		activity = Robolectric.buildActivity(ActivityRailIncidents.class, shadowOf(home).getNextStartedActivity()).setup().get();
		MetroTestSupport.await(() -> activity.findViewById(R.id.progressBarListIncidents).getVisibility() == View.GONE);
		assertEquals("No Rail incidents", MetroTestSupport.message(activity, R.id.list_incidents_text_view_empty_view));

		// "RD; OR;" should yield two swatches, red and the orangeLine colour, and "BL;" a single
		// blue one.
		Files.writeString(incidents.toPath(), "[{\"Description\":\"Red and orange delays\",\"LinesAffected\":\"RD; OR;\"},"
				+ "{\"Description\":\"Single tracking\",\"LinesAffected\":\"BL;\"}]");
		refresh();
		ListView list = (ListView) activity.findViewById(R.id.listViewIncidents);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Red and orange delays", ((TextView) row.findViewById(R.id.textViewIncidentDescription)).getText().toString());
		ListView lines = (ListView) row.findViewById(R.id.listViewLinesAffected);
		ListAdapter swatches = lines.getAdapter();
		assertEquals(2, swatches.getCount());
		assertEquals(Color.RED, color(swatches.getView(0, null, lines)));
		assertEquals(activity.getResources().getColor(R.color.orangeLine), color(swatches.getView(1, null, lines)));
		View second = list.getAdapter().getView(1, null, list);
		ListView secondLines = (ListView) second.findViewById(R.id.listViewLinesAffected);
		assertEquals(Color.BLUE, color(secondLines.getAdapter().getView(0, null, secondLines)));

		// once the incidents are over, their rows go and the message shows
		Files.writeString(incidents.toPath(), "[]");
		refresh();
		assertEquals("No Rail incidents", MetroTestSupport.message(activity, R.id.list_incidents_text_view_empty_view));
		// The empty message replaces the list, which is hidden rather than left showing old rows.
		assertEquals(View.GONE, list.getVisibility());

		// stopStub stops the server but still points the client at its port, where nothing
		// listens. With the network up, the refused connection should give int_conn_fail.
		MetroTestSupport.stopStub(server);
		refresh();
		assertEquals(activity.getString(R.string.int_conn_fail), MetroTestSupport.message(activity, R.id.list_incidents_text_view_empty_view));

		// an empty answer, and one that is not JSON
		for (String body : new String[] { "", "<html>" }) {
			// The empty body is sent with no content length, and "<html>" is not JSON. Both should
			// give fatal_error.
			HttpServer unreadable = MetroTestSupport.startServerAnswering(body);
			refresh();
			assertEquals(activity.getString(R.string.fatal_error), MetroTestSupport.message(activity, R.id.list_incidents_text_view_empty_view));
			unreadable.stop(0);
		}
	}

	@Test
	public void leavingWhileTheIncidentsLoad() throws Exception {
		HttpServer server = MetroTestSupport.startStub("stubs/incidents.json");
		ActivityController<ActivityRailIncidents> controller = Robolectric.buildActivity(ActivityRailIncidents.class).setup();
		activity = controller.get();
		// These two lines let the first load run and get painted, so that the refresh below is the
		// only load pending.
		MetroTestSupport.awaitBackgroundTasks();
		shadowOf(Looper.getMainLooper()).idle();
		shadowOf(activity).clickMenuItem(R.id.menu_refresh);
		// Only the background fetch is awaited; its result stays queued on the main looper until
		// after destroy.
		MetroTestSupport.awaitBackgroundTasks();
		// the answer that arrives after the screen is gone is painted nowhere, and crashes nothing
		controller.pause().stop().destroy();
		// Delivers the late result to the destroyed screen. The test passes if nothing throws.
		shadowOf(Looper.getMainLooper()).idle();
		server.stop(0);
	}
}
