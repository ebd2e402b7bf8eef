package com.zalvitra.us.dc.core;

import com.zalvitra.us.dc.vo.RespIncidents;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.List;

/**
 * Defines the operations available for the Washington (USDC) Metro system
 * 
 */
public interface USDCMetroClient {

    /**
     * Retrieve the predictions for Trains at the specified locations
     * 
     * @param apiKey
     * @param locationCodes
     *            station codes, joined with commas in the request
     * @return the raw response
     * @throws IOException 
     */
	public String predictTrain(String apiKey, String[] locationCodes) throws IOException;
	
	/**
     * Retrieve the predictions for Busses at the first specified stop
     * 
     * @param apiKey
     * @param locationCodes
     * @return the raw response
	 * @throws IOException 
	 * @throws MalformedURLException 
     */
	public String predictBus(String apiKey, List<String> locationCodes) throws MalformedURLException, IOException;
	
	/**
	 * Retrieve the current rail incidents
	 * 
	 * @param apiKey
	 * @return the parsed incidents
	 * @throws IOException 
	 * @throws MalformedURLException 
	 */
	public RespIncidents getRailIncidents(String apiKey) throws MalformedURLException, IOException;
	
}
