/*
 * Lets the user pick a metro station from an autocomplete field and shows the predicted trains for
 * it. A suggestion click, an editor action and the refresh menu item all take the trimmed text and
 * pass it to the host activity through TrainPrediction.onStationSelected. onAttach throws if the
 * host does not implement that interface. updateStationInfo cancels the previous Train task,
 * clears the list and starts a new task. The task checks the name and the network, requests
 * predictions through the client, parses the JSON with Gson, keeps only the entries that have a
 * destination name, and sets the result message. onPostExecute then calls paintDetails, which
 * reads trainInfoList and result on the UI thread. The views are found in onActivityCreated and
 * must exist before any of these paths run.
 */
package com.zalvitra.us.dc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.adapters.AdapterAIMPredictedTrainInfo;
import com.zalvitra.us.dc.core.DCMetroConstants;
import com.zalvitra.us.dc.core.USDCMetroClient;
import com.zalvitra.us.dc.core.USDCMetroClientImpl;
import com.zalvitra.us.dc.vo.AIMPredictionTrainInfo;
import com.zalvitra.us.dc.vo.RespRailStationPrediction;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for the Train Prediction on its Own. It has parent activity
 * implemented interface TrainPrediction.onStationSelected
 * 
 */
public class FragmentTrainPrediction extends Fragment implements
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {
	public static final String TAG = "FragmentTrainPrediction";

	private Button bClear; // Clears the previous entered name
	private AutoCompleteTextView autoCompleteTextViewStationName; // to store
																	// the
																	// station
																	// name
																	// given by
																	// the
																	// usr
	private ListView listViewTrainInfo; // To show the result of train info
	private ProgressBar progressBar; // Progress bar for user to know something
										// is going on!
	private TextView emptyView;

	/**
	 * The last trimmed text passed to the host.
	 */
	private String stationName;

	/**
	 * Null until a fetch completes, and set back to null by updateStationInfo. onActivityCreated
	 * repaints the list when it is not null.
	 */
	List<AIMPredictionTrainInfo> trainInfoList;

	/**
	 * The message shown when there are no rows. It is reset to the success string at the start of
	 * each run.
	 */
	String result;
	private AdapterAIMPredictedTrainInfo adapterAIMPredictedTrainInfo; // adapter
																		// to
																		// provide
																		// the
																		// result
																		// to
																		// list
																		// view
																		// of
																		// train
																		// info.

	private TrainPrediction trainPrediction;

	/**
	 * Replaced with a new client on each run of the task.
	 */
	private USDCMetroClient dcMetroClient;

	/**
	 * The latest fetch. A new fetch and onDestroy cancel it, and a cancelled task never reaches
	 * onPostExecute.
	 */
	private Train train;

	/**
	 * The fragment does not start a fetch itself when a station is chosen. It hands the name to
	 * the host.
	 */
	public static interface TrainPrediction {
		public void onStationSelected(String stationName);
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		super.onAttach(activity);
		// Checking here fails at attach time instead of at the first selection.
		if (activity instanceof TrainPrediction) {
			trainPrediction = (TrainPrediction) activity;
		} else {
			throw new ClassCastException(activity.toString()
					+ " must implement TrainPrediction.onStationSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		((ApplicationMetro) getActivity().getApplication()).enableStrictMode();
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
			emptyView.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
			// While the adapter is empty, the list shows the spinner in place of rows.
			listViewTrainInfo.setEmptyView(progressBar);
			// Trimming lets text with stray spaces still match a key of
			// DCMetroConstants.locationNameCode during the later lookup.
			stationName = autoCompleteTextViewStationName.getText().toString()
					.trim();
			trainPrediction.onStationSelected(stationName);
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
		View view = inflater.inflate(R.layout.fragment_train_prediction,
				container, false);
		// The inflated view requests focus before it is attached.
		view.requestFocus();
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		getActivity().getActionBar().setTitle(
				getResources().getString(R.string.next_train));
		progressBar = (ProgressBar) getActivity().findViewById(
				R.id.progressBar1);
		autoCompleteTextViewStationName = (AutoCompleteTextView) getActivity()
				.findViewById(R.id.autoCompleteTextViewStationName);
		// These names feed the suggestions. A chosen name passes doPreChecks only if it is also a
		// key of locationNameCode.
		String[] stations = getResources().getStringArray(
				R.array.us_dc_stations);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
				R.layout.list_stations, stations);
		autoCompleteTextViewStationName.setAdapter(adapter);
		// The fragment handles both the suggestion click and the keyboard action.
		autoCompleteTextViewStationName.setOnItemClickListener(this);
		autoCompleteTextViewStationName.setOnEditorActionListener(this);
		listViewTrainInfo = (ListView) getActivity().findViewById(
				R.id.listViewTrainInfo);
		emptyView = (TextView) getActivity().findViewById(
				R.id.next_train_empty_view);

		bClear = (Button) getActivity().findViewById(R.id.b_clear);
		bClear.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Log.d(TAG, "asking to clear text");
				// Clearing the text leaves any rows on screen and reopens the keyboard for new
				// input.
				autoCompleteTextViewStationName.setText("");
				((ApplicationMetro) getActivity().getApplication())
						.showKeyboard();
			}
		});

		// A list that survives from before the view was rebuilt is repainted. Otherwise the
		// keyboard is shown to invite input.
		if (trainInfoList != null) {
			paintDetails();
		} else {
			((ApplicationMetro) getActivity().getApplication()).showKeyboard();
		}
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
		if (train != null) {
			train.cancel(true);
		}
		super.onDestroy();
	}

	public void onDetach() {
		Log.d(TAG, "onDetach");
		super.onDetach();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Log.d(TAG, "onItemClick");
		((ApplicationMetro) getActivity().getApplication()).hideKeyboard();
		emptyView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		listViewTrainInfo.setEmptyView(progressBar);
		stationName = autoCompleteTextViewStationName.getText().toString()
				.trim();
		trainPrediction.onStationSelected(stationName);
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d(TAG, "onEditorAction");
		((ApplicationMetro) getActivity().getApplication()).hideKeyboard();
		emptyView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		listViewTrainInfo.setEmptyView(progressBar);
		stationName = autoCompleteTextViewStationName.getText().toString()
				.trim();
		trainPrediction.onStationSelected(stationName);
		return true;
	}

	/**
	 * Method to paint the details of the Train Prediction in the list view.
	 * This method should be called in post execute.
	 */
	public void paintDetails() {
		Log.d(TAG, "paintDetails");
		// Both the message and the progress bar are hidden first, so only the branch taken below
		// shows anything.
		emptyView.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
		if (trainInfoList != null && !trainInfoList.isEmpty()) {
			listViewTrainInfo.setVisibility(View.VISIBLE);
			adapterAIMPredictedTrainInfo = new AdapterAIMPredictedTrainInfo(
					getActivity(), trainInfoList);
			listViewTrainInfo.setAdapter(adapterAIMPredictedTrainInfo);
			final Animation drawFromBottom = AnimationUtils.loadAnimation(
					getActivity(), R.anim.train_info_list);
			listViewTrainInfo.startAnimation(drawFromBottom);
		} else {
			// result explains why there are no rows, for example the wrong-station or
			// connection-failure text.
			emptyView.setText(result);
			emptyView.setVisibility(View.VISIBLE);
			listViewTrainInfo.setEmptyView(emptyView);
		}
	}

	/**
	 * Clears the current list and fetches the predictions for the given
	 * station in the background.
	 */
	public void updateStationInfo(String stationName) {
		Log.d(TAG, "updateStationInfo");
		// The task of an earlier station is cancelled before its list is cleared, so it paints
		// nothing.
		if (train != null) {
			train.cancel(true);
		}
		// The empty adapter removes the old station's rows at once, while the new task loads.
		trainInfoList = null;
		listViewTrainInfo.setAdapter(new AdapterAIMPredictedTrainInfo(
				getActivity(), new ArrayList<AIMPredictionTrainInfo>()));
		// Each call runs a new task; the tasks write trainInfoList and result one after another.
		train = new Train();
		train.execute(stationName);
	}

	class Train extends AsyncTask<String, Integer, String> {
		private final String SUBTAG = Train.class.getSimpleName();

		@Override
		protected String doInBackground(String... params) {
			Log.d(SUBTAG, "doInBackground");
			dcMetroClient = new USDCMetroClientImpl();
			String[] locationCodes;

			result = getResources().getString(R.string.success);
			// Only the first parameter is read, so execute must pass the station name.
			String stationName = params[0];
			// On failure, doPreChecks has already set result. The network call is skipped and that
			// message is returned.
			boolean isPrecheckPass = doPreChecks(stationName);
			if (isPrecheckPass) {
				// The codes for the station are sent to predictTrain as the locations to query.
				locationCodes = DCMetroConstants.locationNameCode
						.get(stationName);
				try {
					Gson gson = new Gson();
					// This client call returns raw JSON, which is parsed here with Gson.
					String predictedTrainJSON = dcMetroClient.predictTrain(
							getResources().getString(R.string.api_key),
							locationCodes);
					RespRailStationPrediction respRailStationsPrediction = gson.fromJson(
							predictedTrainJSON,
							RespRailStationPrediction.class);

					// A new list is created before filtering, so a completed call always leaves
					// trainInfoList non-null.
					trainInfoList = new ArrayList<AIMPredictionTrainInfo>();

					// an empty answer parses to null
					if (respRailStationsPrediction != null
							&& respRailStationsPrediction.getAimPredictinoTrainInfo() != null
							&& !respRailStationsPrediction
									.getAimPredictinoTrainInfo().isEmpty()) {
						for (AIMPredictionTrainInfo aimPredictionTrainInfo : respRailStationsPrediction
								.getAimPredictinoTrainInfo()) {
							// Entries with a null or empty destination are dropped. For example,
							// three entries with one blank destination give two rows.
							if (aimPredictionTrainInfo.getDestinationName() != null
									&& !aimPredictionTrainInfo
											.getDestinationName().isEmpty()) {
								trainInfoList.add(aimPredictionTrainInfo);
								Log.d(SUBTAG,
										aimPredictionTrainInfo
												.getDestinationName());
							}
						}

					}
					// A null reply gives the fatal-error text. A reply whose entries were all
					// filtered out, or that had none, gives the empty-view text.
					if (trainInfoList == null || trainInfoList.isEmpty()) {
						result = getResources().getString(
								respRailStationsPrediction == null ? R.string.fatal_error
										: R.string.empty_view_text);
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
			}
			return result;
		}

		/**
		 * The checks run in order: an empty name, then a name with no location codes, then no
		 * network connection. Each failure sets its own message and returns false.
		 */
		boolean doPreChecks(String stationName) {
			Log.d(SUBTAG, "doPreChecks");
			boolean isPreCheckPass = false;
			String[] locationCodes = DCMetroConstants.locationNameCode
					.get(stationName);
			if (stationName == null || stationName.isEmpty()) {
				result = getResources().getString(R.string.enter_station_name);
			} else if (locationCodes == null || locationCodes.length < 0) {
				result = getResources().getString(R.string.wrong_station_name);
			} else if (!((ApplicationMetro) getActivity().getApplication())
					.isConnectedToNetwork()) {
				result = getResources().getString(R.string.int_conn_fail);
			} else {
				isPreCheckPass = true;
			}

			return isPreCheckPass;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(String result) {
			Log.d(SUBTAG, "onPostExecute");
			// paintDetails reads the trainInfoList and result fields, not this method's parameter.
			paintDetails();
		}
	}
}
