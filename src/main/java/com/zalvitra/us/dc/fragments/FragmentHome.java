/*
 * Home screen with three tappable text views for next train, next bus and rail incidents, each tap
 * forwarded unchanged to the host activity. The host must implement FragmentHome.OnClickListener
 * or onAttach throws ClassCastException. The lifecycle methods only log and call super, except
 * onCreate, which also enables strict mode through the application.
 */
package com.zalvitra.us.dc.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;

public class FragmentHome extends Fragment implements View.OnClickListener {
	
	private static final String TAG = "FragmentHome";
	
	private TextView nextTrain;
	private TextView nextBus;
	private TextView railIncidents;
	/**
	 * The host activity, set in onAttach and used by every click.
	 */
	private OnClickListener listener;
	
	public interface OnClickListener {
		public void onClick(View view);
	}

	public void onAttach(Activity activity) {
		Log.d(TAG, "onAttach");
		
		super.onAttach(activity);
		
		if (activity instanceof OnClickListener) {
			listener = (OnClickListener) activity;
		} else {
			throw new ClassCastException(activity.toString() + " must implement " +
					FragmentHome.class.getSimpleName() + ".OnClickListener");
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		
		 ((ApplicationMetro) getActivity().getApplication()).enableStrictMode();
		
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d(TAG, "onCreateView");
		
		View view = inflater.inflate(R.layout.fragment_home, container, false);
		
		// Looked up in the inflated view before it is returned, so their listeners are in place
		// when it is shown.
		nextTrain = (TextView) view.findViewById(R.id.textViewNextTrain);
		nextBus = (TextView) view.findViewById(R.id.textViewNextBus);
		railIncidents = (TextView) view.findViewById(R.id.textViewRailIncidents);
		
		nextTrain.setOnClickListener(this);
		nextBus.setOnClickListener(this);
		railIncidents.setOnClickListener(this);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Log.d(TAG, "onActivityCreated");
		
		super.onActivityCreated(savedInstanceState);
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
		
		super.onDestroy();
	}
	
	@Override
	public void onDetach() {
		Log.d(TAG, "onDetach");
		
		super.onDetach();
	}

	public void onClick(View v) {
		Log.d(TAG, "onClick");
		
		// The host receives the tapped view itself and can tell the three apart by its id.
		listener.onClick(v);
	}
}
