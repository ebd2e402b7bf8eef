/*
 * HTTP client for the WMATA JSON API. Each public method builds a URL from apiRoot(), a path,
 * location codes and the api_key query parameter, then calls getHTTPResponse, which opens an
 * HttpURLConnection and reads the whole body as text through the toString helpers. Train and bus
 * predictions come back as raw strings, while rail incidents are parsed by Gson into
 * RespIncidents. No state is kept between calls.
 */
package com.zalvitra.us.dc.core;

import android.util.Log;

import com.google.gson.Gson;
import com.zalvitra.us.dc.vo.RespIncidents;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**
 * Implementation of the USDCMetroClient interface to access WMATA Metro
 * functions
 *
 */
public class USDCMetroClientImpl implements USDCMetroClient {

	private static final String TAG = USDCMetroClientImpl.class.getName();

	/**
	 * The server's root, read at each call: the system property wmata.api.root points the client at
	 * another server (the stand-in of stubs/); without it, WMATA's own.
	 */
	private static String apiRoot() {
		return System.getProperty("wmata.api.root", "https://api.wmata.com");
	}

	@Override
	public String predictTrain(String apiKey, String[] locationCodes) throws IOException {
		Log.d(TAG, "getRailStationPrediction");
		
		String apiUrl = apiRoot() + "/StationPrediction.svc/json/GetPrediction/";
		
		// Joins the codes with commas, so {"A01","B02"} gives "A01,B02". A null or empty array
		// leaves it empty, and the URL then ends in GetPrediction/?api_key=. The 4 is only the
		// starting capacity.
		StringBuffer allLocationCodes = new StringBuffer(4);
		if (locationCodes != null) {
			if (locationCodes.length > 0) {
				// build string value with comma separators
				allLocationCodes.append(locationCodes[0]);
				
				for(int i = 1; i < locationCodes.length; i++) {
					allLocationCodes.append(",").append(locationCodes[i]);
				}
			}
		}
	
		// url with all params
		String url = apiUrl + allLocationCodes.toString() + "?api_key=" + apiKey;

	
		return getHTTPResponse(url);
	}

	@Override
	public String predictBus(String apiKey, List<String> locationCodes) throws MalformedURLException, IOException {
		Log.d(TAG, "predictBus");
		
		String apiUrl = apiRoot() + "/NextBusService.svc/json/JPredictions?StopID=";
		
		// Only the first stop code is sent, and an empty list throws IndexOutOfBoundsException
		// here. The key is joined with & because StopID has already opened the query string.
		String url = apiUrl + locationCodes.get(0) + "&api_key=" + apiKey;
	
		return getHTTPResponse(url);
		
	}
	
	private String getHTTPResponse(String uri) throws MalformedURLException, IOException {
		
		Log.d(TAG, "getHTTPResponse");
		
		// DO NOT log apiKey
		Log.d(TAG, "url is " + uri.replaceAll("api_key=[^&]*", "api_key=***"));
		
		URL url = new URL(uri);
		
		HttpURLConnection urlC = (HttpURLConnection)url.openConnection();
		urlC.setDoInput(true);
		// 50*100 gives a read timeout of 5000 ms; a read that stalls longer than that throws
		// SocketTimeoutException.
		urlC.setReadTimeout(50*100);
		
		// getInputStream() throws an IOException when the reply has an HTTP error status, so a 4xx
		// or 5xx answer reaches the caller as that exception rather than as a body.
		return USDCMetroClientImpl.toString(urlC.getInputStream());
	}
	
	
    private static String toString(final InputStream in) {
        InputStreamReader sr;
        // Falls back to the platform default charset only if UTF-8 is reported as unsupported.
        try {
            sr = new InputStreamReader(in, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            sr = new InputStreamReader(in);
        }
        return USDCMetroClientImpl.toString(sr);
    }

    private static String toString(final Reader in) throws RuntimeException {
        Reader r = in;
        try {
            if (in instanceof BufferedReader) {
                r = in;
            } else {
                r = new BufferedReader(in);
            }
            final StringBuilder sb = new StringBuilder();
            // Copies one char at a time; wrapping the reader in a BufferedReader means each read()
            // does not go straight to the stream.
            for (int ch = r.read(); ch != -1; ch = r.read()) {
                sb.append((char) ch);
            }
            return sb.toString();
        } catch (final IOException ex) {
            // Rethrows read failures as unchecked exceptions, so the public methods surface them
            // as RuntimeException even though they declare IOException.
            throw new RuntimeException(ex);
        } finally {
            USDCMetroClientImpl.close(r);
        }
    }

    private static void close(final Closeable obj) {
        if (obj != null) {
            try {
                try {
                    // Calls flush() through reflection when the class has that method, ignoring
                    // any failure, and then closes the object; close errors are swallowed too, so
                    // cleanup never throws.
                    final Method m = obj.getClass().getMethod("flush");
                    m.invoke(obj);
                } catch (final Exception e) {
                    // ignore;
                }
                obj.close();
            } catch (final IOException ignore) {
            }
        }
    }

	@Override
	public RespIncidents getRailIncidents(String apiKey) throws MalformedURLException, IOException {
		String apiUrl = apiRoot() + "/Incidents.svc/json/Incidents";
		
		String url = apiUrl + "?api_key=" + apiKey;
	
		Log.d(USDCMetroClientImpl.class.getName(), "URL is " + url.replaceAll("api_key=[^&]*", "api_key=***"));
		
		String response = getHTTPResponse(url);

		Log.d(USDCMetroClientImpl.class.getName(), "Response string is " + response);
		
		Gson gson = new Gson();		
		
		// If the JSON is malformed, Gson throws JsonSyntaxException, which is unchecked and is not
		// declared here.
		return gson.fromJson(response, RespIncidents.class);
	}


}
