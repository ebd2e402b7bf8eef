/*
 * Background worker that refreshes the stored train predictions. It does nothing without a network
 * connection. It builds a widget_details query either from the ids it was given or, when none were
 * given, for the auto-refresh rows. For each matching widget it maps the station name to codes,
 * fetches and parses the prediction JSON, and replaces that widget's rows in us_dc_train. It then
 * tells the widget its list changed. Intents run one at a time on the IntentService's worker
 * thread.
 */
package com.zalvitra.us.dc.services;

import android.app.IntentService;
import android.appwidget.AppWidgetManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.core.DCMetroConstants;
import com.zalvitra.us.dc.core.USDCMetroClientImpl;
import com.zalvitra.us.dc.providers.ProviderPredictedTrains;
import com.zalvitra.us.dc.providers.ProviderWidgetDetails;
import com.zalvitra.us.dc.vo.AIMPredictionTrainInfo;
import com.zalvitra.us.dc.vo.RespRailStationPrediction;

import java.io.IOException;
import java.util.Collections;

/**
 * Fetches the trains of the widgets given in EXTRA_APPWIDGET_IDS or, when there are none (the
 * refresh alarm), of every widget whose auto refresh is on, and replaces their rows in us_dc_train.
 */
public class ServiceTrainPrediction extends IntentService {

	private static final String TAG = "ServiceTrainPrediction";

	public ServiceTrainPrediction() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		((ApplicationMetro) getApplication()).enableStrictMode();
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent");
		// Offline, the intent is dropped and the stored rows stay as they were.
		if (!((ApplicationMetro) getApplication()).isConnectedToNetwork()) {
			return;
		}
		int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
		String selection = "auto_refresh=?";
		String[] selectionArgs = { "1" };
		if (appWidgetIds != null) {
			selectionArgs = new String[appWidgetIds.length];
			for (int i = 0; i < appWidgetIds.length; i++) {
				selectionArgs[i] = String.valueOf(appWidgetIds[i]);
			}
			// Ids {5, 9} give "widget_id IN (?,?)" with the arguments "5" and "9", so each id is
			// bound as a value.
			selection = "widget_id IN (" + TextUtils.join(",", Collections.nCopies(appWidgetIds.length, "?")) + ")";
		}
		Cursor cursor = getContentResolver().query(ProviderWidgetDetails.CONTENT_URI,
				new String[] { "widget_id", "station" }, selection, selectionArgs, null);
		while (cursor.moveToNext()) {
			predictTrains(cursor.getInt(0), cursor.getString(1));
		}
		cursor.close();
	}

	private void predictTrains(int appWidgetId, String station) {
		Log.d(TAG, "predictTrains " + appWidgetId);
		String[] locationCodes = DCMetroConstants.locationNameCode.get(station);
		// A station name without an entry in the code map is skipped; the widget keeps its old
		// rows.
		if (locationCodes == null) {
			return;
		}
		try {
			String predictedTrainJSON = new USDCMetroClientImpl().predictTrain(getString(R.string.api_key), locationCodes);
			RespRailStationPrediction prediction = new Gson().fromJson(predictedTrainJSON, RespRailStationPrediction.class);
			String[] widget = { String.valueOf(appWidgetId) };
			// Deleting only after the fetch and parse succeed means an IOException or a JSON error
			// leaves the previous trains in place.
			getContentResolver().delete(ProviderPredictedTrains.CONTENT_URI, "widget_id=?", widget);
			if (prediction != null && prediction.getAimPredictinoTrainInfo() != null) {
				for (AIMPredictionTrainInfo train : prediction.getAimPredictinoTrainInfo()) {
					ContentValues values = new ContentValues();
					values.put("widget_id", appWidgetId);
					values.put("destination_station", train.getDestinationName());
					// Minutes are stored as text, so "ARR" and "BRD" fit in the same column as
					// numbers.
					values.put("mins", train.getNumOfMins());
					values.put("cars", train.getNumOfCars());
					values.put("line", train.getLine());
					getContentResolver().insert(ProviderPredictedTrains.CONTENT_URI, values);
				}
			}
			// Without this call the widget's list would keep showing the rows it had already read.
			AppWidgetManager.getInstance(this).notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view_trains);
		} catch (IOException | JsonSyntaxException e) {
			Log.e(TAG, "could not fetch the trains of widget " + appWidgetId, e);
		}
	}
}
