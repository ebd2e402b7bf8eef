/*
 * Lets the user find a bus stop by name, with suggestions drawn from the stops content provider,
 * and shows the predicted buses for that stop sorted by route. Choosing a suggestion, pressing the
 * editor action or tapping refresh only hands the typed text to the host activity through
 * BusPrediction.onStopSelected, while updateStopInfo is what starts a load. The Bus task writes
 * the shared fields result, errorMessage and the list in predictedBusInfo, and paintScreen reads
 * them on the UI thread once the task is done. The views are looked up in onActivityCreated, so
 * updateStopInfo and paintScreen need it to have run first.
 */
package com.zalvitra.us.dc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.FilterQueryProvider;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.adapters.AdapterStopInfo;
import com.zalvitra.us.dc.core.USDCMetroClient;
import com.zalvitra.us.dc.core.USDCMetroClientImpl;
import com.zalvitra.us.dc.providers.ProviderUSDCStops;
import com.zalvitra.us.dc.vo.BusInfo;
import com.zalvitra.us.dc.vo.RespBusPrediction;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class FragmentBusPrediction extends Fragment
		implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener,
		View.OnClickListener, TextWatcher {

	public static final String TAG = "FragmentBusPrediction";
	
	/**
	 * The success or failure string from the last finished load, compared in paintScreen with
	 * R.string.success, so it must be set before paintScreen runs.
	 */
	private String result;
	/**
	 * Text shown in emptyView when result is not success.
	 */
	private String errorMessage;
	/**
	 * Null until the first updateStopInfo, and onActivityCreated uses that to choose between
	 * repainting and showing the keyboard.
	 */
	private List<BusInfo> predictedBusInfo;
	private AdapterStopInfo adapterStopInfo;
	private AutoCompleteTextView atvBusStops;
	private Button bClear;
	private ListView lvStopInfo;
	private BusPrediction busPrediction;
	private TextView emptyView;
	private ProgressBar progressBar;
	private SimpleCursorAdapter adapter;
	/**
	 * Trimmed text captured on the UI thread by updateStopInfo and read by the background task.
	 */
	private String requestedBusStation;
	private USDCMetroClient dcMetroClient;
	private String stopName;
	private ApplicationMetro metroApp;
	/**
	 * The latest load. A new load and onDestroy cancel it, and a cancelled task never reaches
	 * onPostExecute.
	 */
	private Bus bus;
	
	/**
	 * Callback the host activity must implement, or onAttach throws ClassCastException.
	 */
	public interface BusPrediction {
		public void onStopSelected(String stopName);
	}

	@Override
	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		
		super.onAttach(activity);
		
		if (activity instanceof BusPrediction) {
			busPrediction = (BusPrediction) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implement " +
					"BusPrediction.onStopSelected");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		
		 ((ApplicationMetro) getActivity().getApplication()).enableStrictMode();
		
		// Without this, onCreateOptionsMenu is not called and the refresh item never appears.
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
		
		boolean result = true;
		
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			Log.d(TAG, "refresh menu button clicked");
			
			// Refresh re-sends the current text to the host rather than reloading here.
			stopName = atvBusStops.getText().toString();
			
			busPrediction.onStopSelected(stopName);
			break;

		default:
			result = super.onOptionsItemSelected(item);
			break;
		}
		
		return result;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		
		super.onCreateView(inflater, container, savedInstanceState);
		
		View view = inflater.inflate(R.layout.fragment_bus_prediction, 
					container, false);
		view.requestFocus();
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		
		super.onActivityCreated(savedInstanceState);
		
		getActivity().getActionBar().setTitle(getResources().getString(R.string.next_bus));
		
		// Views are found through the activity rather than the inflated view, so these ids must be
		// in the activity's view tree by now.
		atvBusStops = (AutoCompleteTextView) getActivity().findViewById(R.id.atv_bus_stops);
		atvBusStops.setOnEditorActionListener(this);
		atvBusStops.addTextChangedListener(this);
		atvBusStops.setOnItemClickListener(this);
		progressBar = (ProgressBar) getActivity().findViewById(R.id.pb);
		bClear = (Button) getActivity().findViewById(R.id.b_clear);
		bClear.setOnClickListener(this);
		lvStopInfo = (ListView) getActivity().findViewById(R.id.lv_stop_info);
		emptyView = (TextView) getActivity().findViewById(R.id.empty_view);
		metroApp = (ApplicationMetro) getActivity().getApplication();
		
		int[] to = {R.id.TextViewStation};
		String[] from = {"name"};
		
		// No cursor yet: the filter query provider set in initAdapter supplies one as the user
		// types, binding the "name" column to TextViewStation.
		adapter = 
				new SimpleCursorAdapter(getActivity().getApplicationContext(), 
						R.layout.list_stations, null, from, to);
		initAdapter();
		
		// predictions already loaded: redraw them
		if (predictedBusInfo != null) {
			paintScreen();
		} else {
			metroApp.showKeyboard();
		}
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
	public void onDestroyView() {
		Log.d(TAG, "onDestroyView");
		
		super.onDestroyView();
	}
	
	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		
		// a cancelled load paints nothing, and what it still reads of this fragment cannot fail the app
		if (bus != null) {
			bus.cancel(true);
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.d(TAG, "onDetach");
		
		super.onDetach();
	}
	
	/**
	 * Installs the converter that puts a picked suggestion's name into the field and the provider
	 * that queries stops, then attaches the adapter; onTextChanged calls it again on every edit.
	 */
	private void initAdapter() {
		Log.d(TAG, "initAdapter");
		
		adapter.setCursorToStringConverter(
				new SimpleCursorAdapter.CursorToStringConverter() 
		{
            public CharSequence convertToString(Cursor cursor) {
                int stopNameIdx = cursor.getColumnIndexOrThrow("name");
				
                return cursor.getString(stopNameIdx);
            }
        });
		
		adapter.setFilterQueryProvider( 
				new FilterQueryProvider() 
		{
			public Cursor runQuery(CharSequence constraint)
            {
				Log.d(TAG, "runQuery");
				
                StringBuffer name = null;
				String[] projection = new String[] {
						"_id",
						"name"
				};
				String sortOrder="name";
				
				// The constraint argument is not used; the words come from the field's current
				// text.
				String[] searchWords = {atvBusStops.getText().toString()};
				
				if (!TextUtils.isEmpty(atvBusStops.getText().toString())) {
					Log.d(TAG, "text is not empty");
					
					if (atvBusStops.getText().toString().contains(" ")) {
						// Splits on single spaces, so "union station" gives two words, while text
						// without a space stays one word.
						searchWords = atvBusStops.getText().toString().split(" ");
					}
					
					// every typed word has to appear in the stop name
					name = new StringBuffer("name");
					int count = 1;
					for (String word : searchWords) {
			            // sqlEscapeString wraps the pattern in quotes and doubles any single
			            // quote, so "o'neil" becomes '%o''neil%'.
			            name.append(" LIKE ").append(DatabaseUtils.sqlEscapeString("%" + word + "%"));
			            // Joins terms with " and name" except after the last: three words give
			            // name LIKE a and name LIKE b and name LIKE c.
			            if ((searchWords.length > 0) && (count != searchWords.length)) {
			            	name.append(" and ").append("name");
			            }
			            count++;
			        }
				} else {
					Log.d(TAG, "setting selection to null");
					// Empty text passes no selection to the provider, so the query is not filtered
					// by name.
					name = null;
				}
				
                Cursor cursor =
                        getActivity().getContentResolver().
                                query(
                        		ProviderUSDCStops.CONTENT_URI, 
                        		projection, 
                                name == null ? null : name.toString(), 
                                null, 
                                sortOrder);

                return cursor;
            }
        });

        atvBusStops.setAdapter(adapter);
	}

	public void onItemClick(AdapterView<?> av, View v, int position, long id) {
		Log.d(TAG, "onItemClick");
		
		// hide the keyboard
		metroApp.hideKeyboard();
		
		// The converter has already put the chosen stop's name into the field, so reading the text
		// gives that name.
		stopName = atvBusStops.getText().toString();
		
		busPrediction.onStopSelected(stopName);
	}
	
	/**
	 * Three outcomes: success with predictions fills and animates the list, success with none
	 * shows no_buses_avail, and failure shows errorMessage.
	 */
	private void paintScreen() {
		Log.d(TAG, "paintScreen");
		
		if (result.equalsIgnoreCase(getResources()
				.getString(R.string.success))) {
			if (predictedBusInfo != null && (!predictedBusInfo.isEmpty())) {
				Log.d(TAG, "predictedBusInfo is neither null not empty");
				emptyView.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				
				adapterStopInfo = new AdapterStopInfo(getActivity(), predictedBusInfo);
				lvStopInfo.setAdapter(adapterStopInfo);
				Animation tiAnimation = 
						AnimationUtils.loadAnimation(getActivity(), R.anim.train_info_list);
				lvStopInfo.startAnimation(tiAnimation);
				
			} else {
				emptyView.setText(getResources()
						.getString(R.string.no_buses_avail));
				// The list shows emptyView only while its adapter is empty, which holds because
				// updateStopInfo installed an empty adapter.
				lvStopInfo.setEmptyView(emptyView);
			}
		} else {
			emptyView.setText(errorMessage);
			lvStopInfo.setEmptyView(emptyView);
		}
	}
	
	/**
	 * Handles every action id the same way and returns true so the event counts as consumed.
	 */
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		Log.d(TAG, "onEditorAction");
		
		// hide the keyboard
		metroApp.hideKeyboard();
		
		stopName = atvBusStops.getText().toString();
		
		busPrediction.onStopSelected(stopName);
		
		return true;
	}

	public void onClick(View v) {
		Log.d(TAG, "onClick");
		
		// Clearing the text fires onTextChanged, which reinstalls the adapter.
		atvBusStops.setText("");
		metroApp.showKeyboard();
	}

	public void afterTextChanged(Editable s) {
		Log.d(TAG, "afterTextChanged");
	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		Log.d(TAG, "beforeTextChanged");
		
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d(TAG, "onTextChanged");
		Log.d(TAG, "Text is " + atvBusStops.getText().toString());
		
		initAdapter();
	}
	
	public String getRequestedBusStation() {
		return requestedBusStation;
	}

	public void setRequestedBusStation(String requestedBusStation) {
		this.requestedBusStation = requestedBusStation;
	}
	
	/**
	 * The stop is read from the text field, not from the stopName argument.
	 */
	public void updateStopInfo(String stopName) {
		Log.d(TAG, "updateStopInfo");
		
		// The load of an earlier request is cancelled, so it paints nothing.
		if (bus != null) {
			bus.cancel(true);
		}
		
		// A fresh list for each request, filled by the background task and given to the list adapter
		// only once it is done.
		predictedBusInfo = new ArrayList<BusInfo>();
		
		// show the progress bar while loading
		lvStopInfo.setEmptyView(progressBar);
		emptyView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		
		// Trimmed because the task matches names exactly: " Union Station " becomes "Union
		// Station".
		setRequestedBusStation(atvBusStops.getText().toString().trim());
		
		// An empty adapter makes the list show the progress bar set as its empty view.
		lvStopInfo.setAdapter(new AdapterStopInfo(getActivity(), new ArrayList<BusInfo>()));
		
		// A new task each time, since an AsyncTask instance can execute only once.
		bus = new Bus();
		bus.execute();
	}
	
	/**
	 * Takes no parameters; onPostExecute ignores the returned string and paints from the shared
	 * fields.
	 */
	class Bus extends AsyncTask<String, Integer, String> {
		private final String SUBTAG = Bus.class.getSimpleName();
		// the list made for this request: a later request gets a list of its own
		private final List<BusInfo> busInfoOfThisLoad = predictedBusInfo;
		
		protected String doInBackground(String... params) {
			Log.d(SUBTAG, "doInBackground");
			
			dcMetroClient = new USDCMetroClientImpl();
			// Starts as failure and only a parsed response sets success, so every other exit
			// leaves errorMessage to be shown.
			result = getResources().getString(R.string.failure);
			List<String> busStopIds = null;
			
			// verify if a stop was typed in
			if (TextUtils.isEmpty(getRequestedBusStation())) {
				errorMessage = getResources()
						.getString(R.string.enter_stop_name);
			} else {
				String[] projection = new String[] {
						"_id",
						"stop_id"
				};
				
				// Exact equality, unlike the LIKE matching of the suggestions; several rows with
				// the same name give several stop ids, all sent in one request.
				String selection = "name" + "=" + 
						DatabaseUtils.sqlEscapeString(getRequestedBusStation());

				busStopIds = new ArrayList<String>();
				
				Cursor cursor = getActivity().getContentResolver()
						.query(ProviderUSDCStops.CONTENT_URI, projection, selection, 
								null, "name");
				
				// A null cursor or zero rows means no stop has this name, shown as
				// wrong_stop_name.
				if (cursor != null && cursor.getCount() > 0) {
					// The count check guarantees a first row, so do-while reads it before
					// advancing.
					cursor.moveToFirst();
				    do {
				        Log.d(SUBTAG, cursor.getString(cursor.getColumnIndexOrThrow("stop_id")));
				        
				        busStopIds.add(cursor.getString(cursor.getColumnIndexOrThrow("stop_id")));
				    } while (cursor.moveToNext());
				    cursor.close();
				    
					Gson gson = new Gson();
					
					// is the device connected to a network?
					if (metroApp.isConnectedToNetwork()) {
						try {
							// predictBus returns JSON text for the given key and stop ids, which
							// Gson maps to RespBusPrediction.
							RespBusPrediction respBusPrediction = gson.fromJson(
									dcMetroClient
											.predictBus(getResources().getString(R.string.api_key), busStopIds),
									RespBusPrediction.class);
							// A null parse result (an empty answer) leaves result as failure.
							if (respBusPrediction == null) {
								errorMessage = getResources()
										.getString(R.string.fatal_error);
							} else {
								Log.d(SUBTAG, "num of predictions" + Integer.toString(respBusPrediction.getPredictions().size()));
								for (BusInfo stopInfo : respBusPrediction.getPredictions()) {
									busInfoOfThisLoad.add(stopInfo);
								}
								
								Collections.sort(busInfoOfThisLoad,
										new SortBusPredictedInfo());
								
								result = getResources()
										.getString(R.string.success);
							}
						} catch (JsonSyntaxException e) {
							Log.e(SUBTAG, e.getMessage());
							errorMessage = getResources()
									.getString(R.string.fatal_error);
							e.printStackTrace();
						} catch (MalformedURLException e) {
							Log.e(SUBTAG, e.getMessage());
							errorMessage = getResources()
									.getString(R.string.fatal_error);
							e.printStackTrace();
						} catch (IOException e) {
							Log.e(SUBTAG, e.getMessage());
							errorMessage = getResources()
									.getString(R.string.fatal_error);
							e.printStackTrace();
						}
					} else {
						// No network connection: the request is skipped and int_conn_fail is
						// shown.
						errorMessage = getResources()
								.getString(R.string.int_conn_fail);
					}
				} else {
					if (cursor != null) {
						cursor.close();
					}
					errorMessage = getResources()
							.getString(R.string.wrong_stop_name);
				}
			}
			return result;
		}
		
		protected void onProgressUpdate(Integer... progress) {
	        super.onProgressUpdate(progress);
	    }
		
		/**
		 * Runs on the UI thread, hiding the progress bar before paintScreen chooses what to show.
		 */
		protected void onPostExecute(String result) {
			Log.d(SUBTAG, "onPostExecute");
			
			progressBar.setVisibility(View.GONE);
			
			paintScreen();
	    }
	}
	
	/**
	 * Orders by route id as text ignoring case, so "10A" comes before "9" and "s2" before "X9".
	 */
	class SortBusPredictedInfo implements Comparator<BusInfo> {
		
		public int compare(BusInfo lhs, BusInfo rhs) {
			Log.d(SortBusPredictedInfo.class.getSimpleName(), "compare");
			return lhs.getRouteId()
					.compareToIgnoreCase(rhs.getRouteId());
		}
	}
}
