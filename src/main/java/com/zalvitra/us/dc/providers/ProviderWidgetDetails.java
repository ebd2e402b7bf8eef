package com.zalvitra.us.dc.providers;

import android.net.Uri;

import com.zalvitra.us.dc.tables.WidgetDetails;

/**
 * Each widget's station and refresh settings (widget_details), keyed by widget_id.
 */
public class ProviderWidgetDetails extends ProviderMetroTable {

	public static final Uri CONTENT_URI = Uri.parse("content://com.zalvitra.us.dc.providers.ProviderWidgetDetails/" + WidgetDetails.TABLE_WIDGET_DETAILS);

	public ProviderWidgetDetails() {
		super(WidgetDetails.TABLE_WIDGET_DETAILS);
	}
}
