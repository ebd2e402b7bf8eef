package com.zalvitra.us.dc.vo;

import com.google.gson.annotations.SerializedName;

/**
 * One rail incident of the API's "Incidents" list, as Gson reads it.
 */
public class Incident {

	@SerializedName("Description")
	private String description;

	/**
	 * Line codes, each followed by a semicolon, e.g. "RD; OR;".
	 */
	@SerializedName("LinesAffected")
	private String linesAffected;

	public String getDescription() {
		return description;
	}

	public String getLinesAffected() {
		return linesAffected;
	}
}
