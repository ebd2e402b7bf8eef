/*
 * Broadcast receiver that, for any broadcast it gets, starts ServiceBootComplete through the
 * application context with a new explicit intent; the received intent's action and extras are not
 * passed on.
 */
package com.zalvitra.us.dc.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReceiverBootComplete extends BroadcastReceiver {
	private static final String TAG = "ReceiverBootComplete";

	@Override
	public void onReceive(Context _context, Intent _intent) {
		Log.d(TAG, "onReceive");
		
		Intent intent = new Intent(_context.getApplicationContext(), ServiceBootComplete.class);
		_context.getApplicationContext().startService(intent);		
	}
}
