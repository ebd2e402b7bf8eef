package com.zalvitra.us.dc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentBusPrediction;

/**
 * Bus predictions on a phone: hosts FragmentBusPrediction and passes the stop picked in it back to it.
 */
public class ActivityBusPrediction extends Activity implements FragmentBusPrediction.BusPrediction {

	private static final String TAG = "ActivityBusPrediction";

	private FragmentBusPrediction fragmentBusPrediction;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro)getApplication()).enableStrictMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bus_prediction);
		// The fragment is declared in the layout, so it is looked up by id.
		fragmentBusPrediction = (FragmentBusPrediction) getFragmentManager().findFragmentById(R.id.fragment_bus_prediction);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	public void onStopSelected(String stopName) {
		Log.d(TAG, "onStopSelected");
		fragmentBusPrediction.updateStopInfo(stopName);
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
