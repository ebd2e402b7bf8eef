package com.zalvitra.us.dc.vo;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The API's answer to a station prediction: its "Trains".
 */
public class RespRailStationPrediction {

	@SerializedName("Trains")
	private List<AIMPredictionTrainInfo> aimPredictinoTrainInfo;

	public List<AIMPredictionTrainInfo> getAimPredictinoTrainInfo() {
		return aimPredictinoTrainInfo;
	}
}
