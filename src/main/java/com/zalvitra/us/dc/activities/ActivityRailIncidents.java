/*
 * Shows rail incidents through a fragment that the layout inflates, found by id right after
 * setContentView. The action bar's home button goes back to ActivityHome. The fragment reference
 * goes into saved state and is fetched again on restore, when the fragment is told to reload its
 * incidents.
 */
package com.zalvitra.us.dc.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.fragments.FragmentRailIncidents;

/**
 * This class is used to display all the rail incidents that are in-effect and 
 * the lines that are affected.
 */
public class ActivityRailIncidents extends Activity {
	
	private static final String TAG = "ActivityRailIncidents";

	private FragmentRailIncidents fragmentRailIncidents;
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro)getApplication()).enableStrictMode();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rail_incidents);
		// The lookup only works after setContentView, because that call creates the fragment
		// declared in the layout.
		fragmentRailIncidents = (FragmentRailIncidents) getFragmentManager().findFragmentById(R.id.fragment_rail_incidents);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setDisplayShowTitleEnabled(true);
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
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		boolean result = false;
		switch (item.getItemId()) {
	        case android.R.id.home:
	            // app icon in action bar clicked; go home
	        	Log.d(TAG, "up navigation button clicked");
	            final Intent intent = new Intent(this, ActivityHome.class);
	            // CLEAR_TOP brings an existing ActivityHome to the front and closes the activities
	            // above it rather than stacking another home screen.
	            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            startActivity(intent);
	            // Finishing here keeps this screen from staying behind the home screen.
	            finish();
	            result = true;
	            break;

	        default:
	            // Menu items other than home go to the superclass, and its answer is returned.
	            result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	@Override
	protected void onSaveInstanceState(final Bundle outState) {
		Log.d(TAG, "onSaveInstanceState");
		// The reference stays null if the layout lookup in onCreate found nothing, and this check
		// skips the save in that case.
		if(fragmentRailIncidents != null) {
			getFragmentManager().putFragment(outState, "FragmentRailIncidents", fragmentRailIncidents);
		}
		super.onSaveInstanceState(outState);
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.d(TAG, "onRestoreInstanceState");
		super.onRestoreInstanceState(savedInstanceState);
		
		fragmentRailIncidents = (FragmentRailIncidents) getFragmentManager().getFragment(savedInstanceState, 
				"FragmentRailIncidents");
		// After the fragment is reattached from saved state, it is asked to load the incidents
		// again.
		fragmentRailIncidents.updateRailIncidents();
	}
}
