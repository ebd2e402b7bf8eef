/*
 * Settings screen whose header list is loaded from the preference_headers XML resource; the three
 * constants are preference key names.
 */
package com.zalvitra.us.dc.fragments;

import android.preference.PreferenceActivity;

import com.zalvitra.R;

import java.util.List;

public class FragmentPreferences extends PreferenceActivity {
	public static final String PREF_AUTO_UPDATE = "PREF_AUTO_UPDATE";
	public static final String PREF_UPDATE_FREQ = "PREF_UPDATE_FREQ";
	public static final String PREF_STATION_NAME = "PREF_STATION_NAME";

	@Override
	public void onBuildHeaders(List<Header> target) {
		loadHeadersFromResource(R.xml.preference_headers, target);
	}
}
