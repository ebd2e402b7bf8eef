package com.zalvitra.us.dc.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvitra.R;

/**
 * The end-user agreement shown by the launchers. Until it is accepted each launch shows it; Accept
 * remembers the acceptance and opens the target, Reject closes the launcher and opens nothing.
 */
public class MetroEula {

	private static final String TAG = "MetroEula";
	private static final String PREF_EULA_ACCEPTED = "PREF_EULA_ACCEPTED";

	private final Activity activity;
	private final Class<? extends Activity> target;

	public MetroEula(Activity activity, Class<? extends Activity> target) {
		this.activity = activity;
		this.target = target;
	}

	public void show() {
		Log.d(TAG, "show");
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
		if (preferences.getBoolean(PREF_EULA_ACCEPTED, false)) {
			startTarget();
			return;
		}
		new AlertDialog.Builder(activity)
				.setTitle(R.string.app_name)
				.setMessage(R.string.eula)
				.setCancelable(false)
				.setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, "accepted");
						preferences.edit().putBoolean(PREF_EULA_ACCEPTED, true).commit();
						startTarget();
					}
				})
				.setNegativeButton(R.string.reject, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Log.d(TAG, "rejected");
						activity.finish();
					}
				})
				.show();
	}

	/**
	 * The launching intent's extras (a widget's id) go on to the target, and so does the result
	 * that a widget host waits for.
	 */
	private void startTarget() {
		Intent intent = new Intent(activity, target);
		if (activity.getIntent().getExtras() != null) {
			intent.putExtras(activity.getIntent().getExtras());
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		activity.startActivity(intent);
		activity.finish();
	}
}
