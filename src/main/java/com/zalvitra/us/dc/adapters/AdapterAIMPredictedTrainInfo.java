/*
 * Shows one row per predicted train in a list that cannot be clicked, with the destination, the
 * car count, the minutes and a line colour bar. getView inflates a row only when no recycled row
 * is given, and it keeps the row's child views in a holder stored as the view's tag. A reused row
 * then skips the lookups. Each element of the list is cast to AIMPredictionTrainInfo.
 */
package com.zalvitra.us.dc.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvitra.R;
import com.zalvitra.us.dc.vo.AIMPredictionTrainInfo;

import java.util.List;

public class AdapterAIMPredictedTrainInfo extends ArrayAdapter {
	
	/**
	 * Holds the child views of one inflated row, so a recycled row can be filled without calling
	 * findViewById again.
	 */
	protected static class TrainInfoRowView {
		protected TextView destination;
		protected TextView cars;
		protected TextView numOfMins;
		protected TextView mins;
		protected ImageView line;
		protected View lineColor;
	}

	private final Activity activity;
	private final List trains;

	public AdapterAIMPredictedTrainInfo(Activity activity, List objects) {
		super(activity, R.layout.train_info_row, objects);
		this.activity = activity;
		trains = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		TrainInfoRowView trainInfoRowView;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.train_info_row, parent, false);
			// configure view holder
			trainInfoRowView = new TrainInfoRowView();
			trainInfoRowView.destination = (TextView)rowView.findViewById(R.id.textViewDestination);
			trainInfoRowView.cars = (TextView)rowView.findViewById(R.id.textViewCars);
			trainInfoRowView.numOfMins = (TextView)rowView.findViewById(R.id.textViewNumOfMins);
			trainInfoRowView.mins = (TextView)rowView.findViewById(R.id.textViewMins);
			trainInfoRowView.lineColor = rowView.findViewById(R.id.viewLineColor);
			rowView.setTag(trainInfoRowView);
		}
		else {
			trainInfoRowView = (TrainInfoRowView)rowView.getTag();
		}

		// The list given to the constructor is the one the superclass uses, so position indexes
		// the same element here.
		AIMPredictionTrainInfo trainInfo = (AIMPredictionTrainInfo)trains.get(position);
        
		trainInfoRowView.destination.setText(trainInfo.getDestinationName());
		trainInfoRowView.cars.setText(trainInfo.getNumOfCars() + " ");
		// A minutes value of "brd" or "arr" in any case blanks the "Mins" label. For example, "5"
		// shows as "5 Mins", while "ARR" shows alone.
		if(trainInfo.getNumOfMins().equalsIgnoreCase("brd") || trainInfo.getNumOfMins().equalsIgnoreCase("arr")) {
			trainInfoRowView.mins.setText("");
		} else {
			trainInfoRowView.mins.setText("Mins");
		}
		trainInfoRowView.numOfMins.setText(trainInfo.getNumOfMins() + " ");
		
		// a recycled row may have hidden the line color before
		trainInfoRowView.lineColor.setVisibility(View.VISIBLE);
		if(trainInfo.getLine().equalsIgnoreCase("RD")) {
			trainInfoRowView.lineColor.setBackgroundColor(Color.RED);
		}	
		else if(trainInfo.getLine().equalsIgnoreCase("or")) {
			trainInfoRowView.lineColor.setBackgroundColor(activity.getResources().getColor(R.color.orangeLine));
		}
		else if(trainInfo.getLine().equalsIgnoreCase("yl")) {
			trainInfoRowView.lineColor.setBackgroundColor(Color.YELLOW);
		}
		else if(trainInfo.getLine().equalsIgnoreCase("BL")) {
			trainInfoRowView.lineColor.setBackgroundColor(Color.BLUE);
		}
		else if(trainInfo.getLine().equalsIgnoreCase("gr")) {
			trainInfoRowView.lineColor.setBackgroundColor(Color.GREEN);
		} else {
			trainInfoRowView.lineColor.setVisibility(View.GONE);
		}
		
		return rowView;
	}
	
    /**
     * Returning false for every position makes every row unselectable and unclickable.
     */
    @Override
    public boolean isEnabled (int position) {
        return false;
    }
}
