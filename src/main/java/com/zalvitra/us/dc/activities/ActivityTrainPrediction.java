package com.zalvitra.us.dc.activities;

import android.os.Bundle;
import android.util.Log;

import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentTrainPrediction;

/**
 * Train predictions on a phone: hosts FragmentTrainPrediction and passes the station picked in it back to it.
 */
public class ActivityTrainPrediction extends ActivityFromHome implements FragmentTrainPrediction.TrainPrediction {

	private static final String TAG = "ActivityTrainPrediction";

	private FragmentTrainPrediction fragmentTrainPrediction;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		fragmentTrainPrediction = (FragmentTrainPrediction) onCreate(savedInstanceState, R.layout.train_prediction, R.id.fragment_train_prediction);
	}

	@Override
	public void onStationSelected(String stationName) {
		Log.d(TAG, "onStationSelected");
		fragmentTrainPrediction.updateStationInfo(stationName);
	}
}
