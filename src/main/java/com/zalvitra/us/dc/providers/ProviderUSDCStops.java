package com.zalvitra.us.dc.providers;

import android.net.Uri;

import com.zalvitra.us.dc.tables.USDCStop;

/**
 * The bus stops (us_dc_stop) that the bus predictions are asked for.
 */
public class ProviderUSDCStops extends ProviderMetroTable {

	public static final Uri CONTENT_URI = Uri.parse("content://com.zalvitra.us.dc.providers.ProviderUSDCStops/" + USDCStop.TABLE_USDCSTOPS);

	public ProviderUSDCStops() {
		super(USDCStop.TABLE_USDCSTOPS);
	}
}
