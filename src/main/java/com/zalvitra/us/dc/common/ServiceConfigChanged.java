/*
 * IntentService that refreshes the app's widgets: each queued intent runs onHandleIntent on the
 * worker thread, which casts getApplication() to ApplicationMetro and calls refreshWidgets(). The
 * contents of the intent are ignored.
 */
package com.zalvitra.us.dc.common;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zalvitra.ApplicationMetro;

public class ServiceConfigChanged extends IntentService {

	private static final String TAG = "ServiceBootComplete";

	/**
	 * Android creates the service through this public no-argument constructor; it names the worker
	 * thread with the same string that TAG uses.
	 */
	public ServiceConfigChanged() {
		super("ServiceBootComplete");
		
		Log.d(TAG, "ServiceBootComplete");
	}

	public ServiceConfigChanged(String _name) {
		super(_name);
		
		Log.d(TAG, "ServiceBootComplete(_name)");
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
		
		ApplicationMetro appMetro = (ApplicationMetro) getApplication();
		appMetro.refreshWidgets();
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");

		super.onDestroy();
	}
}
