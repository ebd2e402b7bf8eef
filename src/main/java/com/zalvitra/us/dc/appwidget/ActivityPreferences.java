/*
 * Screen for one widget's settings, keyed by the widget id in the launching intent. It starts with
 * the result set to cancelled, so backing out leaves the widget host's request unanswered. Save
 * reads the station, auto update and frequency from the default shared preferences. It then writes
 * or adds this widget's widget_details row, sets the refresh alarm if auto update is on, redraws
 * the widget and starts a train fetch for this one id. Only then does it return RESULT_OK with the
 * id.
 */
package com.zalvitra.us.dc.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentPreferences;
import com.zalvitra.us.dc.providers.ProviderWidgetDetails;
import com.zalvitra.us.dc.services.ServiceTrainPrediction;

/**
 * A widget's settings: station, auto update and refresh frequency. Save stores them in the
 * widget's widget_details row, sets the refresh alarm, updates the widget and fetches its trains;
 * Cancel leaves everything as it was.
 */
public class ActivityPreferences extends PreferenceActivity implements View.OnClickListener {

	private static final String TAG = "ActivityPreferences";

	/**
	 * Stays INVALID_APPWIDGET_ID when the intent carries no id, and that value is then saved as
	 * the row's widget_id.
	 */
	private int appWidgetId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro) getApplication()).enableStrictMode();
		super.onCreate(savedInstanceState);
		// a widget host that is left without an answer removes the widget
		setResult(RESULT_CANCELED);
		appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		addPreferencesFromResource(R.xml.user_preferences);
		View buttons = getLayoutInflater().inflate(R.layout.app_widget_buttons, null);
		buttons.findViewById(R.id.text_view_save).setOnClickListener(this);
		buttons.findViewById(R.id.text_view_cancel).setOnClickListener(this);
		setListFooter(buttons);
	}

	@Override
	public void onClick(View view) {
		Log.d(TAG, "onClick");
		// Cancel, and any other view that calls this listener, only finishes, so the cancelled
		// result from onCreate stands.
		if (view.getId() == R.id.text_view_save) {
			save();
			setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
		}
		finish();
	}

	private void save() {
		Log.d(TAG, "save " + appWidgetId);
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		boolean autoUpdate = preferences.getBoolean(FragmentPreferences.PREF_AUTO_UPDATE, false);
		// The frequency preference is kept as text; a value that is not a whole number makes
		// parseInt throw here before anything is saved.
		int refreshFreq = Integer.parseInt(preferences.getString(FragmentPreferences.PREF_UPDATE_FREQ,
				getString(R.string.default_refresh_freq)));
		ContentValues values = new ContentValues();
		values.put("widget_id", appWidgetId);
		values.put("station", preferences.getString(FragmentPreferences.PREF_STATION_NAME,
				getString(R.string.default_station_name)));
		values.put("refresh_freq", refreshFreq);
		values.put("auto_refresh", autoUpdate ? 1 : 0);
		String[] widget = { String.valueOf(appWidgetId) };
		// Update first, insert only when no row matched. For example, widget 12's first save
		// inserts its row and each later save overwrites that same row, so each widget keeps one
		// row.
		if (getContentResolver().update(ProviderWidgetDetails.CONTENT_URI, values, "widget_id=?", widget) == 0) {
			getContentResolver().insert(ProviderWidgetDetails.CONTENT_URI, values);
		}
		if (autoUpdate) {
			PredictTrainsListWidget.setAlarm(this, refreshFreq);
		}
		// The widget is redrawn from the stored settings before the service fetches its trains for
		// this single id, so the row written above must already exist.
		PredictTrainsListWidget.updateAppWidget(this, AppWidgetManager.getInstance(this), appWidgetId);
		Intent intent = new Intent(this, ServiceTrainPrediction.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { appWidgetId });
		startService(intent);
	}
}
