/*
 * Runs the home screen's three choices: next train, next bus and rail incidents. When the inflated
 * layout holds a visible home_content pane, a click puts the matching fragment into that pane,
 * reusing the one already known to the fragment manager under its tag. Without that pane, the
 * click starts a separate activity instead. The fragments report a chosen station or stop through
 * callbacks, which the activity stores and passes back to the fragment found by tag. Instance
 * state records which fragment fills the pane and its last chosen name, and restore reattaches
 * that fragment and replays the name into it.
 */
package com.zalvitra.us.dc.activities;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentBusPrediction;
import com.zalvitra.us.dc.fragments.FragmentHome;
import com.zalvitra.us.dc.fragments.FragmentRailIncidents;
import com.zalvitra.us.dc.fragments.FragmentTrainPrediction;
import com.zalvitra.us.dc.services.ServicePopulateDB;

public class ActivityHome extends Activity implements FragmentHome.OnClickListener,
		FragmentTrainPrediction.TrainPrediction, FragmentBusPrediction.BusPrediction{

	private static final String TAG = "ActivityHome";
	/**
	 * Set once in onCreate from the layout and never changed afterwards; every click branch uses
	 * it to choose between a fragment swap and a new activity.
	 */
	private boolean isDualPane = false;
	private FragmentTrainPrediction fragmentTrainPrediction;
	private FragmentBusPrediction fragmentBusPrediction;
	private FragmentRailIncidents fragmentRailIncidents;
	
	Bundle savedInstanceState;
	/**
	 * currentOperation holds "nextTrain", "nextBus", "railIncidents" or null; stationName and
	 * stopName keep the latest callback values and are saved only alongside their matching
	 * operation.
	 */
	private String currentOperation, 
				   stopName,
				   stationName;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro)getApplication()).enableStrictMode();
		// Strict mode is enabled before super.onCreate, so the checks already cover the superclass
		// setup and the layout inflation.
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.home_layout);
		
		this.savedInstanceState = savedInstanceState;
		
		View mainContentPane = findViewById(R.id.home_content);
		// A layout without home_content, or with it present but not visible, leaves isDualPane
		// false, so clicks open separate activities.
		if (mainContentPane != null && mainContentPane.getVisibility() == View.VISIBLE)
			isDualPane = true;
		
		// register receivers
		((ApplicationMetro)getApplication()).registerReceivers();
		
		// populate bus and station tables
		Intent intentPopulateDB = new Intent(getApplicationContext(),ServicePopulateDB.class);
		// Runs on every onCreate, including recreation after rotation, so the service is started
		// again each time.
		getApplicationContext().startService(intentPopulateDB);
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

	@Override
	public void onClick(View view) {
		Log.d(TAG, "onClick");
		final FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
		
		// The clicked view must be a TextView for this cast; the branch is picked by comparing its
		// id with the three home entries.
		if(R.id.textViewNextTrain == ((TextView)view).getId()) {
			Log.d(TAG, "clicked on next train");
			if(isDualPane) {
				currentOperation = "nextTrain";
				// A tag lookup reuses a fragment that already exists, so repeated clicks do not
				// stack new instances; the same tag is what onStationSelected searches for.
				if(getFragmentManager().findFragmentByTag("FragmentTrainPrediction") == null) {
					fragmentTrainPrediction = new FragmentTrainPrediction();
					fragmentTransaction.replace(R.id.home_content, fragmentTrainPrediction, "FragmentTrainPrediction");
					// Each swap is pushed under one back stack name, so Back restores whatever the
					// pane showed before the click.
					fragmentTransaction.addToBackStack("ListOfOperations");
					fragmentTransaction.commit();
				}
				else {
					fragmentTrainPrediction = (FragmentTrainPrediction) getFragmentManager().findFragmentByTag("FragmentTrainPrediction");
					fragmentTransaction.replace(R.id.home_content, fragmentTrainPrediction, "FragmentTrainPrediction");
					fragmentTransaction.addToBackStack("ListOfOperations");
					fragmentTransaction.commit();
				}
			}
			else {
				// In single-pane mode currentOperation is left untouched, so onSaveInstanceState
				// only reflects the pane contents.
				final Intent intent = new Intent(ActivityHome.this, ActivityTrainPrediction.class);
				startActivity(intent);
			}
		}
		else if(R.id.textViewNextBus == ((TextView)view).getId()) {
			Log.d(TAG, "clicked on next bus");
			if(isDualPane) {
				currentOperation = "nextBus";
				if(getFragmentManager().findFragmentByTag("FragmentBusPrediction") == null) {
					fragmentBusPrediction = new FragmentBusPrediction();
					fragmentTransaction.replace(R.id.home_content, fragmentBusPrediction, "FragmentBusPrediction");
					fragmentTransaction.addToBackStack("ListOfOperations");
					fragmentTransaction.commit();
				}
				else {
					fragmentBusPrediction = (FragmentBusPrediction) getFragmentManager().findFragmentByTag("FragmentBusPrediction");
					fragmentTransaction.replace(R.id.home_content, fragmentBusPrediction, "FragmentBusPrediction");
					fragmentTransaction.addToBackStack("ListOfOperations");
					fragmentTransaction.commit();
				}
			}
			else {
				final Intent intent = new Intent(ActivityHome.this, ActivityBusPrediction.class);
				startActivity(intent);
			}
		}
		else if(R.id.textViewRailIncidents == ((TextView)view).getId()) {
			Log.d(TAG, "clicked on rail incidents");
			if(isDualPane) {
				currentOperation = "railIncidents";
				if(getFragmentManager().findFragmentByTag("FragmentRailIncidents") == null) {
					fragmentRailIncidents = new FragmentRailIncidents();
					fragmentTransaction.replace(R.id.home_content, fragmentRailIncidents, "FragmentRailIncidents");
					fragmentTransaction.addToBackStack("ListOfOperations");
					fragmentTransaction.commit();
				}
				else {
					fragmentRailIncidents = (FragmentRailIncidents) getFragmentManager().findFragmentByTag("FragmentRailIncidents");
					fragmentTransaction.replace(R.id.home_content, fragmentRailIncidents, "FragmentRailIncidents");
					fragmentTransaction.addToBackStack("ListOfOperations");
					fragmentTransaction.commit();
				}
			}
			else {
				final Intent intent = new Intent(ActivityHome.this, ActivityRailIncidents.class);
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void onStationSelected(String stationName) {
		Log.d(TAG, "onStationSelected");
		this.stationName = stationName;
		// Back may have brought the fragment again into a recreated activity that never held it.
		fragmentTrainPrediction = (FragmentTrainPrediction) getFragmentManager().findFragmentByTag("FragmentTrainPrediction");
		// The station chosen in the fragment is stored first and then handed back to that fragment
		// so it can show predictions for it.
		fragmentTrainPrediction.updateStationInfo(stationName);
	}

	@Override
	public void onStopSelected(String stopName) {
		Log.d(TAG, "onStopSelected");
		this.stopName = stopName;
		fragmentBusPrediction = (FragmentBusPrediction) getFragmentManager().findFragmentByTag("FragmentBusPrediction");
		// Mirrors the train path: the stop name is kept for saving and forwarded to the bus
		// fragment found by its tag.
		fragmentBusPrediction.updateStopInfo(stopName);
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
		// Back may have put another fragment into the pane since the last click.
		final Fragment paneFragment = getFragmentManager().findFragmentById(R.id.home_content);
		if (paneFragment == null) {
			// An empty pane saves a null operation, and onRestoreInstanceState then skips all
			// fragment restoration.
			currentOperation = null;
		} else if (paneFragment instanceof FragmentTrainPrediction) {
			currentOperation = "nextTrain";
			fragmentTrainPrediction = (FragmentTrainPrediction) paneFragment;
		} else if (paneFragment instanceof FragmentBusPrediction) {
			currentOperation = "nextBus";
			fragmentBusPrediction = (FragmentBusPrediction) paneFragment;
		} else {
			// Any other fragment in the pane counts as rail incidents, and no fragment reference
			// or name is saved for it.
			currentOperation = "railIncidents";
		}
		outState.putString("currentOperation", currentOperation);
		if(!TextUtils.isEmpty(currentOperation)) {
			if(currentOperation.equalsIgnoreCase("nextTrain")) {
				// putFragment records a reference that getFragment in onRestoreInstanceState
				// resolves under the same key.
				getFragmentManager().putFragment(outState, "FragmentTrainPrediction", fragmentTrainPrediction);
				outState.putString("stationName", stationName);
			}
			else if(currentOperation.equalsIgnoreCase("nextBus")) {
				getFragmentManager().putFragment(outState, "FragmentBusPrediction", fragmentBusPrediction);
				outState.putString("stopName", stopName);
			}
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		final String savedCurrentOperation = savedInstanceState.getString("currentOperation");
		// Null when the pane was empty at save time; the rail incidents case also passes through
		// both branches without action.
		if(savedCurrentOperation != null) {
			if(savedCurrentOperation.equalsIgnoreCase("nextTrain")) {
				fragmentTrainPrediction = (FragmentTrainPrediction) getFragmentManager().getFragment(savedInstanceState,
						"FragmentTrainPrediction");
				// The saved station is replayed into the restored fragment before the activity
				// fields are set back, so the fragment shows it again after recreation.
				fragmentTrainPrediction.updateStationInfo(savedInstanceState.getString("stationName"));
				currentOperation = savedCurrentOperation;
				stationName = savedInstanceState.getString("stationName");
			}
			else if(savedCurrentOperation.equalsIgnoreCase("nextBus")) {
				fragmentBusPrediction = (FragmentBusPrediction) getFragmentManager().getFragment(savedInstanceState,
						"FragmentBusPrediction");
				// Same order for the bus case: the restored fragment receives the saved stop name,
				// and then the fields are refilled so a later save writes it again.
				fragmentBusPrediction.updateStopInfo(savedInstanceState.getString("stopName"));
				currentOperation = savedCurrentOperation;
				stopName = savedInstanceState.getString("stopName");
			}
		}
	}
}
