package com.zalvitra.us.dc.activities;

import android.os.Bundle;
import android.util.Log;

import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentBusPrediction;

/**
 * Bus predictions on a phone: hosts FragmentBusPrediction and passes the stop picked in it back to it.
 */
public class ActivityBusPrediction extends ActivityFromHome implements FragmentBusPrediction.BusPrediction {

	private static final String TAG = "ActivityBusPrediction";

	private FragmentBusPrediction fragmentBusPrediction;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		fragmentBusPrediction = (FragmentBusPrediction) onCreate(savedInstanceState, R.layout.bus_prediction, R.id.fragment_bus_prediction);
	}

	@Override
	public void onStopSelected(String stopName) {
		Log.d(TAG, "onStopSelected");
		fragmentBusPrediction.updateStopInfo(stopName);
	}
}
