package com.zalvitra.us.dc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentTrainPrediction;

/**
 * Train predictions on a phone: hosts FragmentTrainPrediction and passes the station picked in it back to it.
 */
public class ActivityTrainPrediction extends Activity implements FragmentTrainPrediction.TrainPrediction {

	private static final String TAG = "ActivityTrainPrediction";

	private FragmentTrainPrediction fragmentTrainPrediction;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro)getApplication()).enableStrictMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.train_prediction);
		// The fragment is declared in the layout, so it is looked up by id.
		fragmentTrainPrediction = (FragmentTrainPrediction) getFragmentManager().findFragmentById(R.id.fragment_train_prediction);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
	}

	@Override
	public void onStationSelected(String stationName) {
		Log.d(TAG, "onStationSelected");
		fragmentTrainPrediction.updateStationInfo(stationName);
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
