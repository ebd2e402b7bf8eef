package com.zalvitra.us.dc.vo;

import com.google.gson.annotations.SerializedName;

/**
 * One predicted bus of the API's "Predictions" list, as Gson reads it.
 */
public class BusInfo {

	@SerializedName("RouteID")
	private String routeId;

	@SerializedName("DirectionText")
	private String directionText;

	/**
	 * The API gives a number; Gson reads it as text.
	 */
	@SerializedName("Minutes")
	private String minutes;

	public String getRouteId() {
		return routeId;
	}

	public String getDirectionText() {
		return directionText;
	}

	public String getMinutes() {
		return minutes;
	}
}
