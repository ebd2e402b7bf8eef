package com.zalvitra.us.dc.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The API's answer to the incidents call: its "Incidents".
 */
public class RespIncidents {

	@SerializedName("Incidents")
	private List<Incident> incidents;

	public List<Incident> getIncidents() {
		return incidents;
	}
}
