package com.zalvitra.us.dc.activities;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.zalvitra.ApplicationMetro;

/**
 * A screen that the home screen opens on a phone: it shows the fragment that its layout declares,
 * and Up goes home.
 */
abstract class ActivityFromHome extends Activity {

	private static final String TAG = "ActivityFromHome";

	/**
	 * Sets the layout and returns the fragment that it declares under fragmentId.
	 */
	protected Fragment onCreate(Bundle savedInstanceState, int layout, int fragmentId) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro)getApplication()).enableStrictMode();
		super.onCreate(savedInstanceState);
		setContentView(layout);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
		return getFragmentManager().findFragmentById(fragmentId);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		if (item.getItemId() != android.R.id.home) {
			return super.onOptionsItemSelected(item);
		}
		// app icon in action bar clicked; go home
		final Intent intent = new Intent(this, ActivityHome.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
		return true;
	}
}
