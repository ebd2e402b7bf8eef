/*
 * Follows the train widget through its lifecycle. Setup starts the stub and sends
 * ACTION_APPWIDGET_ENABLED to PredictTrainsListWidget. The tests then write widget rows into
 * ProviderWidgetDetails and run the services the app queued. They check the rows in
 * ProviderPredictedTrains, the scheduled alarms, the widget views and the settings screens.
 * Robolectric does not run the started services by itself, so each test takes their intents off
 * the application's queue, in the order they were started, and runs each one until it stops
 * itself.
 */
package com.zalvitra.us.dc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.appwidget.ActivityPreferences;
import com.zalvitra.us.dc.appwidget.PredictTrainsListWidget;
import com.zalvitra.us.dc.appwidget.RemoteViewServicePredictTrain;
import com.zalvitra.us.dc.common.ActivityWidgetLauncher;
import com.zalvitra.us.dc.common.ReceiverBootComplete;
import com.zalvitra.us.dc.common.ServiceBootComplete;
import com.zalvitra.us.dc.common.ServiceConfigChanged;
import com.zalvitra.us.dc.fragments.FragmentPreferences;
import com.zalvitra.us.dc.providers.ProviderPredictedTrains;
import com.zalvitra.us.dc.providers.ProviderWidgetDetails;
import com.zalvitra.us.dc.services.ServiceTrainPrediction;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/**
 * J7 to J13: the trains widget from being configured to being removed, its alarms, a reboot, a
 * configuration change and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	/**
	 * The test needs the app's own class for registerReceivers.
	 */
	private ApplicationMetro app;
	private HttpServer server;

	@Before
	public void firstWidgetPlaced() throws Exception {
		app = (ApplicationMetro) RuntimeEnvironment.getApplication();
		// Started before the enabled broadcast, so that any call it leads to reaches the stub.
		server = MetroTestSupport.startStub("stubs/incidents.json");
		// the first widget copies the database
		new PredictTrainsListWidget().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
	}

	@After
	public void stopStub() {
		server.stop(0);
	}

	/**
	 * Writes one widget's settings. An auto_refresh of 1 turns on refresh by alarm and 0 turns it
	 * off, and refresh_freq is in minutes.
	 */
	private void insertWidget(int appWidgetId, String station, int refreshFreq, int autoRefresh) {
		ContentValues values = new ContentValues();
		values.put("widget_id", appWidgetId);
		values.put("station", station);
		values.put("refresh_freq", refreshFreq);
		values.put("auto_refresh", autoRefresh);
		app.getContentResolver().insert(ProviderWidgetDetails.CONTENT_URI, values);
	}

	private int count(Uri uri, int appWidgetId) {
		// Both providers have a widget_id column, so this counts one widget's rows in either of
		// them.
		Cursor cursor = app.getContentResolver().query(uri, null, "widget_id=?", new String[] { String.valueOf(appWidgetId) }, null);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	private static ShadowAlarmManager alarms() {
		// The shadow lists the scheduled alarms and can fire them.
		return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
	}

	private Intent nextService(Class<?> service) {
		// Each call removes the next started service from the queue, so the calls must follow the
		// order in which the app started the services.
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(service.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void configureAfterTheAgreementAndSave() {
		// Configuring a placed widget, with id 7.
		Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
		Activity launcher = Robolectric.buildActivity(ActivityWidgetLauncher.class, configure).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the accept button's posted work run, so that the settings activity is started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent settings = shadowOf(launcher).getNextStartedActivity();
		assertEquals(ActivityPreferences.class.getName(), settings.getComponent().getClassName());

		ActivityPreferences preferences = Robolectric.buildActivity(ActivityPreferences.class, settings).setup().get();
		((ListPreference) preferences.findPreference(FragmentPreferences.PREF_STATION_NAME)).setValue("Shady Grove");
		((CheckBoxPreference) preferences.findPreference(FragmentPreferences.PREF_AUTO_UPDATE)).setChecked(true);
		((ListPreference) preferences.findPreference(FragmentPreferences.PREF_UPDATE_FREQ)).setValue("5");
		// Saving is expected to write the row, set the alarm, queue two services and set the
		// result.
		preferences.findViewById(R.id.text_view_save).performClick();

		Cursor row = app.getContentResolver().query(ProviderWidgetDetails.CONTENT_URI,
				new String[] { "station", "refresh_freq", "auto_refresh" }, "widget_id=7", null, null);
		// Exactly one row for widget 7, so saving did not duplicate it.
		assertEquals(1, row.getCount());
		row.moveToFirst();
		assertEquals("Shady Grove", row.getString(0));
		assertEquals(5, row.getInt(1));
		assertEquals(1, row.getInt(2));
		row.close();
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Five minutes is 5 × 60 × 1000 = 300000 ms between repeats.
		assertEquals(5 * 60 * 1000L, scheduled.get(0).getIntervalMs());
		// ServiceUpdateWidget is queued first for widget 7, then ServiceTrainPrediction with the
		// id array {7}.
		assertEquals(7, nextService(PredictTrainsListWidget.ServiceUpdateWidget.class).getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
		assertArrayEquals(new int[] { 7 }, nextService(ServiceTrainPrediction.class).getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		// An OK result carrying the widget id is what keeps a configured widget on the home
		// screen.
		assertEquals(Activity.RESULT_OK, shadowOf(preferences).getResultCode());
		assertEquals(7, shadowOf(preferences).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
	}

	@Test
	public void refreshFillsOnlyThatWidgetsRowsWhichTheListShows() throws Exception {
		// The shadow manager creates a widget with this layout and returns its id.
		int appWidgetId = shadowOf(AppWidgetManager.getInstance(app)).createWidget(PredictTrainsListWidget.class, R.layout.appwidget_layout_train);
		insertWidget(appWidgetId, "Metro Center", 5, 0);
		insertWidget(appWidgetId + 1, "Shady Grove", 5, 0);
		ContentValues old = new ContentValues();
		old.put("widget_id", appWidgetId + 1);
		old.put("destination_station", "Glenmont");
		// An old train row for the neighbouring widget. The refresh below must leave it as it is.
		app.getContentResolver().insert(ProviderPredictedTrains.CONTENT_URI, old);
		// Runs the services queued by creating the widget before its refresh button is pressed.
		MetroTestSupport.runStartedServices();

		// the widget's refresh button
		shadowOf(AppWidgetManager.getInstance(app)).getViewFor(appWidgetId).findViewById(R.id.button_refresh).performClick();
		// The button's click goes through pending work on the main looper, which idling runs.
		shadowOf(Looper.getMainLooper()).idle();
		Intent refresh = nextService(ServiceTrainPrediction.class);
		// The refresh asks only for the widget whose button was pressed.
		assertArrayEquals(new int[] { appWidgetId }, refresh.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS));
		MetroTestSupport.runService(refresh);
		assertTrue(count(ProviderPredictedTrains.CONTENT_URI, appWidgetId) > 0);
		// Still exactly one row for the other widget, so its row was neither removed nor added to.
		assertEquals(1, count(ProviderPredictedTrains.CONTENT_URI, appWidgetId + 1));

		// the list's rows
		Intent list = new Intent().setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
		RemoteViewsService.RemoteViewsFactory factory = Robolectric.setupService(RemoteViewServicePredictTrain.class).onGetViewFactory(list);
		factory.onCreate();
		Cursor trains = app.getContentResolver().query(ProviderPredictedTrains.CONTENT_URI,
				new String[] { "_id", "mins", "line" }, "widget_id=" + appWidgetId, null, null);
		// The list shows one entry for each of the widget's train rows.
		assertEquals(trains.getCount(), factory.getCount());
		while (trains.moveToNext()) {
			// Item ids are the rows' _id values, matched position by position.
			assertEquals(trains.getLong(0), factory.getItemId(trains.getPosition()));
			View row = factory.getViewAt(trains.getPosition()).apply(app, new FrameLayout(app));
			String mins = ((TextView) row.findViewById(R.id.widget_mins)).getText().toString();
			// Numeric minutes gain a suffix, so "4" shows "4 mins", while text such as "ARR" shows
			// as it is.
			assertEquals(trains.getString(1).matches("\\d+") ? trains.getString(1) + " mins" : trains.getString(1), mins);
			int color = ((ColorDrawable) row.findViewById(R.id.line).getBackground()).getColor();
			if (trains.getString(2).equals("RD")) {
				assertEquals(Color.RED, color);
			} else if (trains.getString(2).equals("SV")) {
				// Silver-line rows get a transparent colour rather than a hidden view.
				assertEquals(Color.TRANSPARENT, color);
			}
		}
		trains.close();
	}

	@Test
	public void alarmRefreshesTheAutoRefreshWidgets() throws Exception {
		// Widget 7 refreshes by alarm and widget 8 does not.
		insertWidget(7, "Metro Center", 5, 1);
		insertWidget(8, "Shady Grove", 5, 0);
		// The app's receivers are registered before the alarm fires.
		app.registerReceivers();
		PredictTrainsListWidget.setAlarm(app, 5);
		// Fires the only alarm; the service it leads to is queued.
		alarms().fireAlarm(alarms().getScheduledAlarms().get(0));
		shadowOf(Looper.getMainLooper()).idle();
		Intent alarm = nextService(ServiceTrainPrediction.class);
		MetroTestSupport.runService(alarm);
		assertTrue(count(ProviderPredictedTrains.CONTENT_URI, 7) > 0);
		// The widget without auto refresh gets no train rows.
		assertEquals(0, count(ProviderPredictedTrains.CONTENT_URI, 8));
	}

	@Test
	public void removingWidgetsDeletesTheirRowsAndTheLastCancelsTheAlarms() throws Exception {
		insertWidget(7, "Metro Center", 5, 1);
		insertWidget(8, "Shady Grove", 15, 1);
		// The intent carries no widget ids. The assertions below show that both widgets have rows
		// afterwards.
		MetroTestSupport.runService(new Intent(app, ServiceTrainPrediction.class));
		PredictTrainsListWidget.setAlarm(app, 5);
		// Two alarms, one for each frequency in use.
		PredictTrainsListWidget.setAlarm(app, 15);

		PredictTrainsListWidget widget = new PredictTrainsListWidget();
		// Deleting widget 7 clears its rows in both providers and leaves widget 8's rows alone.
		widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7));
		assertEquals(0, count(ProviderWidgetDetails.CONTENT_URI, 7));
		assertEquals(0, count(ProviderPredictedTrains.CONTENT_URI, 7));
		assertEquals(1, count(ProviderWidgetDetails.CONTENT_URI, 8));
		assertTrue(count(ProviderPredictedTrains.CONTENT_URI, 8) > 0);

		widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 8));
		// Once the last widget is deleted and disabled, no alarm is left scheduled.
		widget.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertEquals(0, alarms().getScheduledAlarms().size());
	}

	@Test
	public void bootSetsTheAlarmsAgain() throws Exception {
		insertWidget(7, "Metro Center", 15, 1);
		// Only widget 7 has auto refresh, so only its frequency should be scheduled.
		insertWidget(8, "Shady Grove", 30, 0);
		// The boot receiver is expected to queue ServiceBootComplete, which sets the alarms again.
		new ReceiverBootComplete().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
		MetroTestSupport.runService(nextService(ServiceBootComplete.class));
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// Fifteen minutes is 15 × 60 × 1000 = 900000 ms.
		assertEquals(15 * 60 * 1000L, scheduled.get(0).getIntervalMs());
	}

	@Test
	public void configurationChangeRebuildsEveryWidget() throws Exception {
		int[] appWidgetIds = shadowOf(AppWidgetManager.getInstance(app)).createWidgets(PredictTrainsListWidget.class, R.layout.appwidget_layout_train, 2);
		// Runs the services queued by creating the two widgets, before their rows are written.
		MetroTestSupport.runStartedServices();
		insertWidget(appWidgetIds[0], "Metro Center", 5, 0);
		insertWidget(appWidgetIds[1], "Shady Grove", 5, 0);
		app.sendBroadcast(new Intent(Intent.ACTION_CONFIGURATION_CHANGED));
		// The broadcast reaches the receiver only when the main looper is idled, and the receiver
		// then queues ServiceConfigChanged.
		shadowOf(Looper.getMainLooper()).idle();
		MetroTestSupport.runService(nextService(ServiceConfigChanged.class));
		// Runs the services that ServiceConfigChanged started in turn.
		MetroTestSupport.runStartedServices();
		for (int i = 0; i < 2; i++) {
			View view = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(appWidgetIds[i]);
			// Each widget's heading shows the station of its own row.
			assertEquals(i == 0 ? "Metro Center" : "Shady Grove", ((TextView) view.findViewById(R.id.text_view_heading)).getText().toString());
		}
	}

	@Test
	public void settingsHeaderOpensTheWidgetSettings() {
		Intent open = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
		// The system's app-settings action, limited to this package, resolves to
		// FragmentPreferences, which is an activity.
		assertEquals(FragmentPreferences.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		FragmentPreferences settings = Robolectric.buildActivity(FragmentPreferences.class, open).setup().get();
		// A single header, for the widget settings.
		assertEquals(1, settings.getListAdapter().getCount());
		PreferenceActivity.Header header = (PreferenceActivity.Header) settings.getListAdapter().getItem(0);
		assertEquals(settings.getString(R.string.widget_settings), header.getTitle(settings.getResources()));
		// Clicking the header opens the widget settings activity.
		settings.onHeaderClick(header, 0);
		assertEquals(ActivityPreferences.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
	}
}
