/*
 * Broadcast receiver that starts ServiceConfigChanged through the application context for every
 * broadcast it receives, so the widget refresh runs in that service rather than inside onReceive.
 */
package com.zalvitra.us.dc.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverConfigChanged extends BroadcastReceiver {
	private static final String TAG = "ReceiverConfigChanged";

	@Override
	public void onReceive(Context _context, Intent _intent) {
		Log.d(TAG, "onReceive");
		
		Intent intent = new Intent(_context.getApplicationContext(), ServiceConfigChanged.class);
		_context.getApplicationContext().startService(intent);		
	}
}
