/*
 * Shows each affected line in a list as a row holding one coloured bar, one row per String code.
 * getView keeps the bar view in a holder set as the row's tag, so a recycled row skips the lookup.
 * Every row is disabled.
 */
package com.zalvitra.us.dc.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.zalvitra.R;

import java.util.List;

public class AdapterLinesAffected extends ArrayAdapter {
	
	/**
	 * Caches the single bar view of a row for reuse when the row is recycled.
	 */
	protected static class LinesAffectedRowView {
		protected View viewLinesAffected;
	}

	private final Activity activity;
	private final List lines;

	public AdapterLinesAffected(Activity activity, List objects) {
		super(activity, R.layout.list_lines_affected_row, objects);
		this.activity = activity;
		lines = objects;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		LinesAffectedRowView linesAffectedRowView;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.list_lines_affected_row, parent, false);
			// configure view holder
			linesAffectedRowView = new LinesAffectedRowView();
			linesAffectedRowView.viewLinesAffected = rowView.findViewById(R.id.viewLinesAffectedColor);
			rowView.setTag(linesAffectedRowView);
		}
		else {
			linesAffectedRowView = (LinesAffectedRowView)rowView.getTag();
		}

		// Each element must be a String, or the cast throws ClassCastException.
		String line = (String)lines.get(position);
        
		// Codes compare case-insensitively. A code matching none of the five clears the color that a
		// recycled row may carry.
		if(line.equalsIgnoreCase("RD")) {
			linesAffectedRowView.viewLinesAffected.setBackgroundColor(Color.RED);
		}	
		else if(line.equalsIgnoreCase("OR")) {
			linesAffectedRowView.viewLinesAffected = rowView.findViewById(R.id.viewLinesAffectedColor);
			linesAffectedRowView.viewLinesAffected.setBackgroundColor(activity.getResources().getColor(R.color.orangeLine));
		}
		else if(line.equalsIgnoreCase("BL")) {
			linesAffectedRowView.viewLinesAffected.setBackgroundColor(Color.BLUE);
		}
		else if(line.equalsIgnoreCase("YL")) {
			linesAffectedRowView.viewLinesAffected.setBackgroundColor(Color.YELLOW);
		}
		else if(line.equalsIgnoreCase("GR")) {
			linesAffectedRowView.viewLinesAffected.setBackgroundColor(Color.GREEN);
		}
		else {
			linesAffectedRowView.viewLinesAffected.setBackgroundColor(Color.TRANSPARENT);
		}
		return rowView;
	}
	
    /**
     * False for every position, so no row reacts to a touch.
     */
    @Override
    public boolean isEnabled (int position) {
        return false;
    }
}
