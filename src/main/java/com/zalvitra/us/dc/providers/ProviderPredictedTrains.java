package com.zalvitra.us.dc.providers;

import android.net.Uri;

import com.zalvitra.us.dc.tables.USDCTrain;

/**
 * The trains predicted for each widget (us_dc_train), keyed by widget_id.
 */
public class ProviderPredictedTrains extends ProviderMetroTable {

	public static final Uri CONTENT_URI = Uri.parse("content://com.zalvitra.us.dc.providers.ProviderPredictedTrains/" + USDCTrain.TABLE_USDCTRAINS);

	public ProviderPredictedTrains() {
		super(USDCTrain.TABLE_USDCTRAINS);
	}
}
