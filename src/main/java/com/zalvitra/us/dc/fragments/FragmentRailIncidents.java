/*
 * Fetches the current rail incidents in the background and shows them in a list, or shows a
 * message when there are none. onActivityCreated looks up the progress bar, list and message view
 * through the activity and starts the first fetch. The refresh menu item starts the same fetch
 * again. Each fetch runs an Incidents task whose doInBackground writes the fragment's incidents
 * and result fields; its onPostExecute hides the progress bar and calls paintDetails, which reads
 * those fields on the UI thread. The views must be found before any fetch finishes, because
 * paintDetails uses them.
 */
package com.zalvitra.us.dc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.adapters.AdapterRailIncidents;
import com.zalvitra.us.dc.core.USDCMetroClient;
import com.zalvitra.us.dc.core.USDCMetroClientImpl;
import com.zalvitra.us.dc.vo.Incident;
import com.zalvitra.us.dc.vo.RespIncidents;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Fragment for the Incidents on its Own
 * 
 */
public class FragmentRailIncidents extends Fragment {
	public static final String TAG = "FragmentRailIncidents";

	/**
	 * Written on the background thread by doInBackground and read on the UI thread by
	 * paintDetails.
	 */
	List<Incident> incidents;

	/**
	 * The message for the empty view. Each fetch first sets it to the success string, then
	 * overwrites it on an empty or failed fetch.
	 */
	private String result;
	private ProgressBar progressBar; // Progress bar for user to know something
										// is going on!
	private ListView listViewIncidents; // List to show the details of the daily
										// incidents.
	private AdapterRailIncidents adapterRailIncidents;

	private TextView emptyView;

	/**
	 * The latest fetch. A new fetch and onDestroy cancel it, and a cancelled task never reaches
	 * onPostExecute.
	 */
	private Incidents incidentsTask;

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro) getActivity().getApplication()).enableStrictMode();
		// Without this call, onCreateOptionsMenu is not called and the refresh item never appears.
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		Log.d(TAG, "onCreateOptionsMenu");
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.refresh_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Log.d(TAG, "onOptionsItemSelected");
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			Log.d(TAG, "refresh menu button clicked");
			// Hides the previous message and shows progress before the new fetch replaces the
			// running one.
			emptyView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			updateRailIncidents();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		super.onCreateView(inflater, container, savedInstanceState);
		// attachToRoot is false because the framework adds the returned view to the container
		// itself.
		View view = inflater.inflate(R.layout.fragment_rail_incidents,
				container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		getActivity().getActionBar()
				.setTitle(getResources().getString(R.string.rail_incidents));
		// The views are looked up through the activity, so they exist only once the fragment's
		// view is in the activity's hierarchy, as it is here.
		progressBar = (ProgressBar) getActivity().findViewById(
				R.id.progressBarListIncidents);
		listViewIncidents = (ListView) getActivity().findViewById(
				R.id.listViewIncidents);
		emptyView = (TextView) getActivity().findViewById(
				R.id.list_incidents_text_view_empty_view);
		emptyView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		updateRailIncidents();
	}

	public void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
	}

	public void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
	}

	public void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
	}

	public void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
	}

	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		super.onDestroyView();
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		// a cancelled fetch paints nothing, and what it still reads of this fragment cannot fail the app
		if (incidentsTask != null) {
			incidentsTask.cancel(true);
		}
		super.onDestroy();
	}

	public void onDetach() {
		Log.d(TAG, "onDetach");
		super.onDetach();
	}

	private void paintDetails() {
		// A null list and an empty list both lead to the message branch.
		if (incidents != null && !incidents.isEmpty()) {
			listViewIncidents.setVisibility(View.VISIBLE);
			adapterRailIncidents = new AdapterRailIncidents(getActivity(),
					incidents);
			listViewIncidents.setAdapter(adapterRailIncidents);
			final Animation drawFromBottom = AnimationUtils.loadAnimation(
					getActivity(), R.anim.train_info_list);
			listViewIncidents.startAnimation(drawFromBottom);
		} else {
			// the rows of an earlier fetch would hide the message
			listViewIncidents.setAdapter(null);
			// result carries the reason, for example "No Rail incidents" or the connection-failure
			// string.
			emptyView.setText(result);
			emptyView.setVisibility(View.VISIBLE);
			// With the adapter cleared, the ListView shows this view in place of rows.
			listViewIncidents.setEmptyView(emptyView);
		}
	}

	/**
	 * Every call starts a new task and cancels the one before, so only the latest paints the
	 * incidents and result fields that the tasks write one after another.
	 */
	public void updateRailIncidents() {
		if (incidentsTask != null) {
			incidentsTask.cancel(true);
		}
		incidentsTask = new Incidents();
		incidentsTask.execute();
	}

	/**
	 * The String parameters go unused: execute() passes none, and the client needs only the API
	 * key.
	 */
	class Incidents extends AsyncTask<String, Integer, String> {
		private final String SUBTAG = Incidents.class.getSimpleName();

		@Override
		protected String doInBackground(String... params) {
			Log.d(SUBTAG, "doInBachground");

			result = getResources().getString(R.string.success);
			// Each run builds its own client.
			USDCMetroClient dcMetroClient = new USDCMetroClientImpl();
			try {
				RespIncidents respIncidents = dcMetroClient
						.getRailIncidents(getResources().getString(
								R.string.api_key));
				// an empty answer parses to null
				if (respIncidents == null) {
					result = getResources().getString(R.string.fatal_error);
				} else {
					incidents = respIncidents.getIncidents();
					// A reply without incidents still succeeds, but paintDetails then shows "No
					// Rail incidents" instead of the list.
					if (incidents == null || incidents.isEmpty()) {
						result = "No Rail incidents";
					}
				}

			} catch (JsonSyntaxException e) {
				e.printStackTrace();
				result = getResources().getString(R.string.fatal_error);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				result = getResources().getString(R.string.int_conn_fail);
			} catch (IOException e) {
				e.printStackTrace();
				result = getResources().getString(R.string.int_conn_fail);
			}
			// onPostExecute ignores this value, because paintDetails reads the result field
			// instead.
			return result;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			// For any progress update that the task publishes, the list is hidden behind the
			// progress bar.
			progressBar.setVisibility(View.VISIBLE);
			listViewIncidents.setVisibility(View.GONE);
		}

		@Override
		protected void onPostExecute(String result) {
			// The progress bar is hidden first, whether a list or a message follows.
			progressBar.setVisibility(View.GONE);
			paintDetails();
		}
	}
}
