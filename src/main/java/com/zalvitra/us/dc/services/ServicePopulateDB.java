/*
 * An IntentService that, for each intent delivered, builds a MetroDBHelper from the application
 * context and calls createDB on it, on the service's background worker thread.
 */
package com.zalvitra.us.dc.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.zalvitra.us.dc.common.MetroDBHelper;

public class ServicePopulateDB extends IntentService {

	private static final String TAG = "ServiceBootComplete";
	
	public ServicePopulateDB() {
		// The system needs this no-argument constructor to create the service; the tag passed up
		// also names the worker thread.
		super(ServicePopulateDB.TAG);
		Log.d(TAG, "ServiceBootComplete");
	}
	
	public ServicePopulateDB(String _name) {
		super(_name);
		Log.d(TAG, "ServiceBootComplete(_name)");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		Log.d(TAG, "onHandleIntent");
		
		MetroDBHelper db = new MetroDBHelper(this.getApplicationContext());
		db.createDB();
	}

}
