package com.zalvitra.us.dc.appwidget;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.zalvitra.ApplicationMetro;
import com.zalvitra.R;
import com.zalvitra.us.dc.activities.ActivityHome;
import com.zalvitra.us.dc.common.MetroDBHelper;
import com.zalvitra.us.dc.providers.ProviderPredictedTrains;
import com.zalvitra.us.dc.providers.ProviderWidgetDetails;
import com.zalvitra.us.dc.services.ServiceTrainPrediction;

/**
 * Home-screen widget listing predicted trains for one station per widget. The per-widget data
 * lives in widget_details and in the predicted trains table, both keyed by widget_id.
 */
public class PredictTrainsListWidget extends AppWidgetProvider {

	public static final String WIDGET_PREFERENCES = "com.zalvitra.us.dc.appwidget.WIDGET_PREFERENCES";
	public static final String MANUAL_REFRESH_ACTION = "com.zalvitra.us.dc.appwidget.MANUAL_REFRESH_ACTION";
	public static final String ALARM_ACTION = "com.zalvitra.us.dc.ACTION_REFRESH_TRAIN_PREDICTION_ALARM";
	private static final String TAG = "PredictTrainsListWidget";	
	
	
	/**
	 * Building the views queries a content provider, so the work goes to ServiceUpdateWidget,
	 * which runs it on a worker thread.
	 */
	public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {
		Log.d(TAG, "updateAppWidget");
		Intent intent = new Intent(context, PredictTrainsListWidget.ServiceUpdateWidget.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		context.startService(intent);
	}

	/**
	 * Repeats every refreshFreq minutes. The frequency is the request code, so the widgets that
	 * share a frequency share one alarm, and onDisabled cancels it with the same intent.
	 */
	public static void setAlarm(Context context, int refreshFreq) {
		Log.d(TAG, "setAlarm " + refreshFreq);
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		PendingIntent alarmIntent = refreshAlarmIntent(context, refreshFreq);
		long interval = refreshFreq * DateUtils.MINUTE_IN_MILLIS;
		alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + interval, interval, alarmIntent);
	}

	/**
	 * The refresh alarm of one frequency: setAlarm sets it and onDisabled cancels it.
	 */
	private static PendingIntent refreshAlarmIntent(Context context, int refreshFreq) {
		return PendingIntent.getBroadcast(context, refreshFreq, new Intent(ALARM_ACTION), 0);
	}
	

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		Log.d(TAG, "onUpdate");
		// Each id gets its own service intent. IntentService handles them one at a time, in
		// arrival order.
		for(int appWidgetId : appWidgetIds) {
			updateAppWidget(context, appWidgetManager, appWidgetId);	
		}
		super.onUpdate(context, appWidgetManager, appWidgetIds);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "onReceive");
		super.onReceive(context, intent);
		// The base class has already dispatched the standard widget broadcasts. Only the refresh
		// button's action gets extra work here.
		if(intent.getAction().equals(MANUAL_REFRESH_ACTION)) {
			Log.d(TAG, "Refresh button pressed");
			Bundle extras = intent.getExtras();
			// The prediction service takes an array of ids, so the single clicked widget is
			// wrapped in a one-element array.
			int appWidgetIds[] = new int[1];
			appWidgetIds[0] = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID);
			
			Intent intentPredictTrain = new Intent(context, ServiceTrainPrediction.class);
			intentPredictTrain.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
			context.startService(intentPredictTrain);
		} 
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		Log.d(TAG, "onDeleted");
		super.onDeleted(context, appWidgetIds);
		for (int appWidgetId : appWidgetIds) {
			Log.d(TAG, "deleting DB entry for app widget " + appWidgetId + "from widget_details");
			
			// Removes each widget's settings row and then its predicted trains. The selection is
			// built from the integer id.
			context.getContentResolver().delete(ProviderWidgetDetails.CONTENT_URI, "widget_id=" + appWidgetId, null);
			
			Log.d(TAG, "truncating table dc_us_train");
			context.getContentResolver().delete(ProviderPredictedTrains.CONTENT_URI, "widget_id=" + appWidgetId, null);
		}
	}

	@Override
	public void onEnabled(Context context) {
		Log.d(TAG, "onEnabled");
		super.onEnabled(context);
		// onEnabled runs when the first instance is placed, so the database is created before any
		// widget reads it.
		MetroDBHelper dbHelper = new MetroDBHelper(context);
		dbHelper.createDB();
		
	}

	@Override
	public void onDisabled(Context context) {
		Log.d(TAG, "onDisabled");
		super.onDisabled(context);
		Log.d(TAG, "Last widget deleted - so canceling alarms for all widgets");
		// The refresh frequency serves as the alarm's request code. onDeleted has already removed
		// the widgets' rows, so the alarm of every frequency that can be set is cancelled.
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		for (String freq : context.getResources().getStringArray(R.array.refresh_freq_values)) {
			int updateFreq = Integer.parseInt(freq);
			// Action and request code must match those the alarm was set with, or cancel finds
			// no PendingIntent.
			PendingIntent alarmIntent = refreshAlarmIntent(context, updateFreq);
			alarmManager.cancel(alarmIntent);
		}
	}
	
	/**
	 * Handles update intents one at a time on a worker thread and pushes the finished RemoteViews
	 * for one widget.
	 */
	public static class ServiceUpdateWidget extends IntentService {
		private static final String TAG = "ServiceUpdateWidget";
		public ServiceUpdateWidget() {
			super("ServiceUpdateWidget");
		}
		public ServiceUpdateWidget(String name) {
			super(name);
		}
		@Override
		protected void onHandleIntent(Intent intent) {
			Log.d(TAG, "onHandleIntent");
			// registers the application's receivers
			ApplicationMetro appMetro = (ApplicationMetro)this.getApplication();
		    appMetro.registerReceivers();
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
			// retrieves all the information you need when the intent is handled
			int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
			updateAppWidget(this, appWidgetManager, appWidgetId);
		}
		private void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
			Log.d(TAG, "updateAppWidget");
			Log.d(TAG, "app widget id is " + appWidgetId);
			
			// With no stored row for this id, stationName stays null.
			Cursor cursor = getContentResolver().query(ProviderWidgetDetails.CONTENT_URI, null, "widget_id = " + appWidgetId ,null ,null );	
			String stationName = null;
			if(cursor != null && cursor.getCount() > 0) {
				cursor.moveToFirst();
				stationName = cursor.getString(cursor.getColumnIndex("station"));
			}
			if (cursor != null) {
				cursor.close();
			}
			
			// Set up the intent that starts the RemoteViewServicePredictTrain, which will
			// provide the views for this collection.
	        Intent intent = new Intent(context, RemoteViewServicePredictTrain.class);
	        // Add the app widget ID to the intent extras.
	        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
	        // Intents that differ only in extras compare as equal. This per-widget data URI keeps
	        // each widget's RemoteViewsFactory separate, and RemoteViewServicePredictTrain reads
	        // the id back from it.
	        intent.setData(Uri.fromParts("content", String.valueOf(appWidgetId), null));
	        
			// Construct the RemoteViews object
			RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.appwidget_layout_train);
			// Set the station name
			views.setTextViewText(R.id.text_view_heading, stationName);
			// Set up the collection
		    views.setRemoteAdapter(R.id.list_view_trains, intent);
		    // Shown when the collection has no items
		    views.setEmptyView(R.id.list_view_trains, R.id.text_view_empty_view);
		    
		    // Create an intent to update the widget. 
		    Intent widgetIntent = new Intent(context, PredictTrainsListWidget.class);
		    widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		    // Make it a specific action so you can distinguish it from ACTION_APPWIDGET_UPDATE
		    widgetIntent.setAction(MANUAL_REFRESH_ACTION);
		    // Wrap the intent as a PendingIntent, using the widget id as request code
		    // so that each widget gets its own
		    PendingIntent pendingIntentForButtonRefresh = PendingIntent.getBroadcast(context, appWidgetId, widgetIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		    // Attach the PendingIntent to the View to a click listener for a view within the layout
		    views.setOnClickPendingIntent(R.id.button_refresh, pendingIntentForButtonRefresh);
		    
		    // The widget id as request code gives each widget its own PendingIntent.
		    // FLAG_UPDATE_CURRENT refreshes its extras.
		    Intent widgetPreferencesIntent = new Intent(context, ActivityPreferences.class);
		    widgetPreferencesIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		    PendingIntent pendingIntentForPrefButton = PendingIntent.getActivity(context, appWidgetId, widgetPreferencesIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    views.setOnClickPendingIntent(R.id.button_preferences, pendingIntentForPrefButton);
		    
		    // Pending intent template for the items in the list view
		    Intent templateIntent = new Intent(context, ActivityHome.class);
		    templateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		    // Rows supply only a fill-in intent. It is merged into this template, so every row
		    // click opens ActivityHome with this widget's id.
		    PendingIntent templatePendingIntent = PendingIntent.getActivity(context, appWidgetId, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		    views.setPendingIntentTemplate(R.id.list_view_trains, templatePendingIntent);
		    Log.d(TAG, "just before calling updateAppWidget " + appWidgetId);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
    }
}
