/*
 * Entry activity that, when created, passes itself and ActivityHome.class to a MetroEula and calls
 * show() on it; every lifecycle callback here only logs under TAG and then calls through to the
 * superclass.
 */
package com.zalvitra.us.dc.common;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.zalvitra.us.dc.activities.ActivityHome;

public class ActivityLauncher extends Activity {
	private static final String TAG = "ActivityLauncher";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");

		// Runs before super.onCreate, so show() is called while the activity is still inside its
		// own creation.
		new MetroEula(this, ActivityHome.class).show();

		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		Log.d(TAG, "onStart");

		super.onStart();
	}

	@Override
	public void onResume() {
		Log.d(TAG, "onResume");

		super.onResume();
	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause");

		super.onPause();
	}

	@Override
	public void onStop() {
		Log.d(TAG, "onStop");

		super.onStop();
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");

		super.onDestroy();
	}

}
