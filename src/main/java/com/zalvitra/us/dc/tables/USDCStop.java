/*
 * Holds the stop table's name and column names plus its creation SQL. The static onCreate and
 * onUpgrade take an open SQLiteDatabase and mirror SQLiteOpenHelper's callbacks, so a helper can
 * delegate table setup to them.
 */
package com.zalvitra.us.dc.tables;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class USDCStop {

	public static final String TABLE_USDCSTOPS = "us_dc_stop";
	public static final String COLUMN_NAME = "name";
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_STOP_ID = "stop_id";
	
	/**
	 * The key column is named _id because Android's CursorAdapter requires it; name and stop_id
	 * reject nulls.
	 */
	private static final String DATABASE_CREATE = 
			"create table " + USDCStop.TABLE_USDCSTOPS 
			+ "(" 
				+ USDCStop.COLUMN_ID + " integer primary key autoincrement, "
				+ USDCStop.COLUMN_NAME + " text not null, "
				+ USDCStop.COLUMN_STOP_ID + " text not null"
				+ ");";
	
	private static final String TAG = "USDCStop";
	
	public static void onCreate(SQLiteDatabase db) {
		Log.d(TAG, "onCreate");
		
		db.execSQL(DATABASE_CREATE);
	}
	
	public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    Log.d(TAG, "onUpgrade");
	    
		Log.w(TAG, "upgrading from version " + oldVersion + " to " + newVersion );
	    
	    // Every stored stop is lost on any version change, since the table is dropped and
	    // recreated empty.
	    db.execSQL("drop table if exists " + TABLE_USDCSTOPS);
	    onCreate(db); 
	    
	}
}
