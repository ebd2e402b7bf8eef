package com.zalvitra.us.dc.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The API's answer to a bus stop prediction: its "Predictions".
 */
public class RespBusPrediction {

	@SerializedName("Predictions")
	private List<BusInfo> predictions;

	public List<BusInfo> getPredictions() {
		return predictions;
	}
}
