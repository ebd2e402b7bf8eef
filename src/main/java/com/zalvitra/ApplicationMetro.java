package com.zalvitra;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.StrictMode;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;

import com.zalvitra.us.dc.appwidget.PredictTrainsListWidget;
import com.zalvitra.us.dc.common.ReceiverConfigChanged;
import com.zalvitra.us.dc.services.ServiceTrainPrediction;

/**
 * The application: strict mode for debug builds, the receivers that live as long as the process,
 * the widgets' refresh, the soft keyboard and the network state.
 */
public class ApplicationMetro extends Application {

	private static final String TAG = "ApplicationMetro";

	/**
	 * Receivers registered at run time last as long as the process, so they are registered once
	 * per process.
	 */
	private boolean areReceiversRegistered = false;

	public void enableStrictMode() {
		if (BuildConfig.DEBUG) {
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build());
			StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build());
		}
	}

	/**
	 * The refresh alarm starts ServiceTrainPrediction, which with no widget ids refreshes every
	 * auto-refresh widget; a configuration change rebuilds the widgets through ReceiverConfigChanged.
	 */
	public synchronized void registerReceivers() {
		Log.d(TAG, "registerReceivers");
		if (areReceiversRegistered) {
			return;
		}
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "refresh alarm");
				context.startService(new Intent(context, ServiceTrainPrediction.class));
			}
		}, new IntentFilter(PredictTrainsListWidget.ALARM_ACTION));
		registerReceiver(new ReceiverConfigChanged(), new IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED));
		areReceiversRegistered = true;
	}

	public void refreshWidgets() {
		Log.d(TAG, "refreshWidgets");
		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
		int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PredictTrainsListWidget.class));
		for (int appWidgetId : appWidgetIds) {
			PredictTrainsListWidget.updateAppWidget(this, appWidgetManager, appWidgetId);
		}
	}

	public void showKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
	}

	public void hideKeyboard() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).toggleSoftInput(0, 0);
	}

	public boolean isConnectedToNetwork() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		return networkInfo != null && networkInfo.isConnected();
	}
}
