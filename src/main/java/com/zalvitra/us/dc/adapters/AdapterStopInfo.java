/*
 * Fills each row of a list of predicted buses with the bus's route, direction and minutes. The
 * adapter inflates a row only when the list has none to recycle, and caches that row's three text
 * views in its tag. After that, each call to getView just looks the item up by position and writes
 * its texts. Rows are never enabled, so the list shows them without reacting to taps.
 */
package com.zalvitra.us.dc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalvitra.R;
import com.zalvitra.us.dc.vo.BusInfo;

import java.util.List;

/**
 * Adapter for predicted-bus rows: route, direction and minutes.
 */
public class AdapterStopInfo extends ArrayAdapter<BusInfo> {

	/**
	 * View holder kept in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	protected static class StopInfoRowView {
		protected TextView routeId;
		protected TextView directionText;
		protected TextView mins;
	}

	private final Activity activity;

	public AdapterStopInfo(Activity activity, List<BusInfo> objects) {
		super(activity, R.layout.stop_info_row, objects);
		this.activity = activity;
	}

	/**
	 * Reuses convertView when the list hands one back, so a row is inflated only the first time a
	 * slot is filled.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		StopInfoRowView stopInfoRowView;
		// A fresh row gets a new holder stored as its tag; every later pass over the same view
		// reads that tag back.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.stop_info_row, parent, false);
			// configure view holder
			stopInfoRowView = new StopInfoRowView();
			stopInfoRowView.routeId = (TextView)rowView.findViewById(R.id.tv_route_id);
			stopInfoRowView.directionText = (TextView)rowView.findViewById(R.id.tv_direction_text);
			stopInfoRowView.mins = (TextView)rowView.findViewById(R.id.tv_mins);
			rowView.setTag(stopInfoRowView);
		}
		else {
			stopInfoRowView = (StopInfoRowView)rowView.getTag();
		}

		BusInfo busInfo = getItem(position);
		stopInfoRowView.routeId.setText(busInfo.getRouteId());
		stopInfoRowView.directionText.setText(busInfo.getDirectionText());
		// String concatenation gives "7 Mins" for "7", and "null Mins" when the API left Minutes
		// out.
		stopInfoRowView.mins.setText(busInfo.getMinutes() + " Mins");
		return rowView;
	}

	/**
	 * Rows are display-only, so none is clickable.
	 */
	@Override
	public boolean isEnabled (int position) {
		return false;
	}
}
