/*
 * Runs once the device has booted. It re-registers the application's run-time receivers, which did
 * not survive the restart, and sets the refresh alarm again from the stored widget settings. It
 * reads only rows whose auto_refresh is 1.
 */
package com.zalvitra.us.dc.common;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.us.dc.appwidget.PredictTrainsListWidget;
import com.zalvitra.us.dc.providers.ProviderWidgetDetails;

/**
 * After a reboot: registers the receivers again and sets the refresh alarm of every widget whose
 * auto refresh is on.
 */
public class ServiceBootComplete extends IntentService {

	private static final String TAG = "ServiceBootComplete";

	public ServiceBootComplete() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		((ApplicationMetro) getApplication()).enableStrictMode();
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent _intent) {
		Log.d(TAG, "onHandleIntent");
		((ApplicationMetro) getApplication()).registerReceivers();
		Cursor cursor = getContentResolver().query(ProviderWidgetDetails.CONTENT_URI,
				new String[] { "refresh_freq" }, "auto_refresh=?", new String[] { "1" }, null);
		while (cursor.moveToNext()) {
			// Called once per auto-refresh widget with that widget's frequency, so several such
			// widgets mean several setAlarm calls.
			PredictTrainsListWidget.setAlarm(this, cursor.getInt(0));
		}
		cursor.close();
	}
}
