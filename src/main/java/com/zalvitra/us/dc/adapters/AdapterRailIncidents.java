package com.zalvitra.us.dc.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvitra.R;
import com.zalvitra.us.dc.vo.Incident;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for incident rows: the description and a colour swatch for each affected line, through
 * AdapterLinesAffected.
 */
public class AdapterRailIncidents extends ArrayAdapter<Incident> {

	/**
	 * View holder kept in the row's tag so that recycled rows skip the findViewById lookups.
	 */
	protected static class IncidentRowView {
		protected TextView description;
		protected ListView linesAffected;
	}

	private final Activity activity;

	public AdapterRailIncidents(Activity activity, List<Incident> objects) {
		super(activity, R.layout.list_incidents_row, objects);
		this.activity = activity;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		IncidentRowView incidentRowView;
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.list_incidents_row, parent, false);
			// configure view holder
			incidentRowView = new IncidentRowView();
			incidentRowView.description = (TextView)rowView.findViewById(R.id.textViewIncidentDescription);
			incidentRowView.linesAffected = (ListView)rowView.findViewById(R.id.listViewLinesAffected);
			rowView.setTag(incidentRowView);
		}
		else {
			incidentRowView = (IncidentRowView)rowView.getTag();
		}

		Incident incident = getItem(position);
		incidentRowView.description.setText(incident.getDescription());
		// "RD; OR;" gives the codes RD and OR.
		List<String> lines = new ArrayList<String>();
		if (incident.getLinesAffected() != null) {
			for (String line : incident.getLinesAffected().split(";")) {
				if (!line.trim().isEmpty()) {
					lines.add(line.trim());
				}
			}
		}
		incidentRowView.linesAffected.setAdapter(new AdapterLinesAffected(activity, lines));
		// A list inside a row is measured one item high, so it gets the height of all its swatches.
		float density = activity.getResources().getDisplayMetrics().density;
		incidentRowView.linesAffected.getLayoutParams().height = (int) (lines.size() * 18 * density);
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
