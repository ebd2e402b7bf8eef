package com.zalvitra.us.dc.vo;

import com.google.gson.annotations.SerializedName;

/**
 * One predicted train of the API's "Trains" list, as Gson reads it.
 */
public class AIMPredictionTrainInfo {

	@SerializedName("DestinationName")
	private String destinationName;

	@SerializedName("Car")
	private String numOfCars;

	/**
	 * Minutes to arrival, or "ARR" / "BRD".
	 */
	@SerializedName("Min")
	private String numOfMins;

	/**
	 * The line code: RD, OR, YL, BL, GR or SV.
	 */
	@SerializedName("Line")
	private String line;

	public String getDestinationName() {
		return destinationName;
	}

	public String getNumOfCars() {
		return numOfCars;
	}

	public String getNumOfMins() {
		return numOfMins;
	}

	public String getLine() {
		return line;
	}
}
