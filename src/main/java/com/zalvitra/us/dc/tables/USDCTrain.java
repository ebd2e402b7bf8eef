/*
 * Describes a table of train rows, each with a destination station, line, minutes and car count,
 * tied to an app widget through widget_id. The creation SQL is built from the column constants so
 * queries elsewhere can reuse the same names; onUpgrade rebuilds the table from scratch.
 */
package com.zalvitra.us.dc.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class USDCTrain {
	
	public static final String TABLE_USDCTRAINS = "us_dc_train";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_DESTINATION_STATION = "destination_station";
	public static final String COLUMN_LINE = "line";
	public static final String COLUMN_MINS = "mins";
	public static final String COLUMN_CARS = "cars";
	public static final String COLUMN_APP_WIDGET_ID = "widget_id";
	
	/**
	 * Only _id is constrained, so any other column may be null. Mins and cars are text, so
	 * ordering by mins compares strings: "10" sorts before "9".
	 */
	private static final String DATABASE_CREATE = 
			"create table " + USDCTrain.TABLE_USDCTRAINS + " ("
				+ USDCTrain.COLUMN_ID + " integer primary key autoincrement, "
				+ USDCTrain.COLUMN_APP_WIDGET_ID + " integer, "
				+ USDCTrain.COLUMN_DESTINATION_STATION + " text, " 
				+ USDCTrain.COLUMN_MINS + " text, " 
				+ USDCTrain.COLUMN_CARS + " text, " 
				+ USDCTrain.COLUMN_LINE + " text" 
				+ ");";
	
	private static final String TAG = "USDCTrain";
	
	public static void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		
		db.execSQL(DATABASE_CREATE);
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.d(TAG, "onUpgrade");
	    Log.w(TAG, "upgrading from version " + oldVersion + " to " + newVersion );
	    
	    // The "if exists" form keeps this from failing when the table was never made; the
	    // recreated table starts empty.
	    db.execSQL("drop table if exists " + TABLE_USDCTRAINS);
	    onCreate(db);
	}
}
