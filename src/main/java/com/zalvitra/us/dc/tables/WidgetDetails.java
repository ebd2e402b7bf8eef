/*
 * Defines the table of per-widget settings: a station, a refresh frequency and an auto-refresh
 * flag. Rows are keyed by widget_id, the same column name the train table uses to tie rows to a
 * widget. onCreate builds the table and onUpgrade drops and rebuilds it.
 */
package com.zalvitra.us.dc.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class WidgetDetails {

	public static final String TABLE_WIDGET_DETAILS = "widget_details";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_WIDGET_ID = "widget_id";
	public static final String COLUMN_STATION = "station";
	public static final String COLUMN_REFRESH_FREQ = "refresh_freq";
	public static final String COLUMN_AUTO_REFRESH = "auto_refresh";
	
	/**
	 * widget_id has no unique constraint, so one widget can end up with several rows. auto_refresh
	 * is an integer because SQLite has no boolean type.
	 */
	private static final String DATABASE_CREATE =
			"create table " + WidgetDetails.TABLE_WIDGET_DETAILS
			+ " ("
				+ WidgetDetails.COLUMN_ID + " integer primary key autoincrement, "
				+ WidgetDetails.COLUMN_WIDGET_ID + " integer, "
				+ WidgetDetails.COLUMN_STATION + " text, "
				+ WidgetDetails.COLUMN_REFRESH_FREQ + " integer, "
				+ WidgetDetails.COLUMN_AUTO_REFRESH + " integer"
			+ ");";
	
	private static final String TAG = "WidgetDetails";

	public static void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		
		db.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.d(TAG, "onUpgrade");
	    Log.w(TAG, "upgrading from version " + oldVersion + " to " + newVersion );
	    
	    // Dropping before recreating means all saved widget settings are cleared on upgrade.
	    db.execSQL("drop table if exists " + TABLE_WIDGET_DETAILS);
	    onCreate(db); 
	}
	
}
