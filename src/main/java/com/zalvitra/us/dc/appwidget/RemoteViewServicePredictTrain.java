/*
 * Supplies the rows of a home-screen widget's train list. The widget binds this service with an
 * intent whose data URI carries the widget id. The factory reads that id and queries
 * ProviderPredictedTrains for the rows with that widget_id. It keeps the cursor open from
 * onCreate, replaces it in onDataSetChanged and closes it in onDestroy. getCount, getItemId and
 * getViewAt all read that one cursor, and getViewAt turns each row into a view with a colour bar,
 * the destination and the minutes.
 */
package com.zalvitra.us.dc.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.providers.ProviderPredictedTrains;

public class RemoteViewServicePredictTrain extends RemoteViewsService {
	private static final String TAG = "RemoteViewServicePredictTrain";
	
	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		Log.d(TAG, "onGetViewFactory");
		return (new PredictTrainRemoteViewFactory(getApplicationContext(), intent));
	}

	/**
	 * Serves the rows of the single widget named in the binding intent.
	 */
	class PredictTrainRemoteViewFactory implements
			RemoteViewsFactory {
		
		private static final String SUBTAG = "RemoteViewServicePredictTrain.PredictTrainRemoteViewFactory";

		private Context context = null;
		int appWidgetId;
		private Cursor cursor = null;

		public PredictTrainRemoteViewFactory(Context context, Intent intent) {
			Log.d(SUBTAG, "PredictTrainRemoteViewFactory");
			this.context = context;
			appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			// The widget builds the data as Uri.fromParts("content", id, null), so the
			// scheme-specific part is the id as text, and this value replaces the one read from
			// the extra.
			appWidgetId = Integer.valueOf(intent.getData().getSchemeSpecificPart());
			Log.d(SUBTAG, "app widget id last but one= " + appWidgetId);
		}

		/**
		 * Runs the query to retrieve the data for the collection.
		 * @return {@link Cursor}
		 */
		private Cursor executeQuery() {
			Log.d(SUBTAG, "executeQuery");
			String[] projection = new String[] {
				"_id",
				"widget_id",
				"destination_station",
				"mins",
				"cars",
				"line"
			};
			Log.d(SUBTAG, "app widget id last = " + appWidgetId);
			// The selection is built from the integer id. No matching rows gives a count of 0, and
			// the widget then shows its empty view.
			Cursor result = getApplicationContext().getContentResolver().query(
					ProviderPredictedTrains.CONTENT_URI,
					projection,
					"widget_id=" + appWidgetId,
					null, null);
			return result;
		}

		@Override
		public int getCount() {
			Log.d(SUBTAG, "getCount");
			// A null cursor counts as zero rows.
			return cursor != null ? cursor.getCount() : 0;
		}

		@Override
		public long getItemId(int position) {
			// Returns the row's _id when the cursor can reach the position, and otherwise the
			// position itself. With hasStableIds true, these ids identify items across refreshes.
			Log.d(SUBTAG, "getItemId");
			// The host asks for an item's id before its view, so the cursor is moved here too.
			return cursor != null && cursor.moveToPosition(position) ? cursor.getLong(cursor
					.getColumnIndex("_id")) : position;
		}

		@Override
		public RemoteViews getLoadingView() {
			Log.d(SUBTAG, "getLoadingView");
			// Null lets the host use its default loading view.
			return null;
		}

		@Override
		public RemoteViews getViewAt(int position) {
			Log.d(SUBTAG, "getViewAt");
			// Relies on the cursor that onCreate or onDataSetChanged has opened.
			cursor.moveToPosition(position);
			int idIdx = cursor
					.getColumnIndex("_id");
			int destStationIdx = cursor
					.getColumnIndex("destination_station");
			int numOfMinsIdx = cursor
					.getColumnIndex("mins");
			int lineIdx = cursor
					.getColumnIndex("line");
			String id = cursor.getString(idIdx);
			String destStation = cursor.getString(destStationIdx);
			String numOfMins = cursor.getString(numOfMinsIdx);
			String line = cursor.getString(lineIdx);

			
			RemoteViews rv = new RemoteViews(context.getPackageName(),
					R.layout.appwidget_train_item);
			
			Log.d(SUBTAG, "line color is " + line);
			
			// Codes compare case-insensitively. Orange comes from a resource, and an unknown code
			// sets the bar transparent.
			if(line.equalsIgnoreCase("RD")) {
				rv.setInt(R.id.line, "setBackgroundColor", Color.RED);
			}	
			else if(line.equalsIgnoreCase("or")) {
				rv.setInt(R.id.line, "setBackgroundColor", getResources().getColor(R.color.orangeLine));
			}
			else if(line.equalsIgnoreCase("yl")) {
				rv.setInt(R.id.line, "setBackgroundColor", Color.YELLOW);
			}
			else if(line.equalsIgnoreCase("BL")) {
				rv.setInt(R.id.line, "setBackgroundColor", Color.BLUE);
			}
			else if(line.equalsIgnoreCase("gr")) {
				rv.setInt(R.id.line, "setBackgroundColor", Color.GREEN);
			} else {
				rv.setInt(R.id.line, "setBackgroundColor", Color.TRANSPARENT);
			}
			
			rv.setTextViewText(R.id.widget_destination, destStation);
			
			// Adds a unit only to a numeric-looking value. "4" becomes "4 mins", while "BRD",
			// "arr" or an empty string are shown unchanged.
			if(numOfMins.equalsIgnoreCase("BRD") || numOfMins.equalsIgnoreCase("arr") || TextUtils.isEmpty(numOfMins)) {
				// do nothing
			} else {
				numOfMins = numOfMins + " " + "mins";
			}
			rv.setTextViewText(R.id.widget_mins, numOfMins);
			
			// Set the intent to fill in
			Intent fillInIntent = new Intent();
			// The fill-in data is the row's URI, for example CONTENT_URI/7 for _id "7". It merges
			// with the list's template intent, so a tap on either text opens ActivityHome with
			// that URI.
			Uri uri = Uri.withAppendedPath(ProviderPredictedTrains.CONTENT_URI, id);
			fillInIntent.setData(uri);
			rv.setOnClickFillInIntent(R.id.widget_destination, fillInIntent);
			rv.setOnClickFillInIntent(R.id.widget_mins, fillInIntent);
			
			return (rv);
		}

		@Override
		public int getViewTypeCount() {
			Log.d(SUBTAG, "getViewTypeCount");
			// Every row uses the same item layout.
			return 1;
		}

		@Override
		public boolean hasStableIds() {
			Log.d(SUBTAG, "hasStableIds");
			return true;
		}

		@Override
		public void onCreate() {
			Log.d(SUBTAG, "onCreate");
			((ApplicationMetro)getApplication()).enableStrictMode();
			// Strict mode is enabled before the first query.
			cursor = executeQuery();
		}

		@Override
		public void onDataSetChanged() {
			Log.d(SUBTAG, "onDataSetChanged");
			// Closes the previous cursor before it is replaced, so only one stays open.
			if (cursor != null) {
				cursor.close();
			}
			cursor = executeQuery();
		}

		@Override
		public void onDestroy() {
			Log.d(SUBTAG, "onDestroy");
			// Releases the cursor when the host unbinds the factory.
			cursor.close();
		}

	}

}
