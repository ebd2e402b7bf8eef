/*
 * Serves imitations of the rail prediction, bus prediction and incident calls over HTTP on the
 * loopback address: handle parses the query, answers 401 when api_key is missing or empty, then
 * routes by path to trains, buses or the incidents file, and send writes each JSON reply. Arrival
 * minutes come from the wall-clock minute count, so repeated calls within one minute give the same
 * answer. Any exception inside the handler becomes a 500 reply carrying the exception text.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small stand-in for the three WMATA web API calls that the app makes, written from the app's
 * own callers, for running and testing here; not WMATA's code.
 *
 * Trains and buses come from a headway model over the stub's own line and stop tables and the
 * clock; incidents are read from a JSON file at each request.
 */
public class WmataStub {

	private static final int MINS_BETWEEN_STATIONS = 2;

	// line -> station codes in order, the end stations' names, { headway, minute of the first train } in minutes
	private static final Map<String, String[]> LINES = new LinkedHashMap<String, String[]>();
	private static final Map<String, String[]> ENDS = new HashMap<String, String[]>();
	private static final Map<String, int[]> TIMES = new HashMap<String, int[]>();

	// stop id -> { name, route, direction text, route, direction text, ... }
	private static final Map<String, String[]> STOPS = new HashMap<String, String[]>();

	static {
		line("RD", 6, 0, "Shady Grove", "Glenmont", "A15 A14 A13 A12 A11 A10 A09 A08 A07 A06 A05 A04 A03 A02 A01"
				+ " B01 B02 B03 B35 B04 B05 B06 B07 B08 B09 B10 B11");
		line("OR", 8, 3, "Vienna", "New Carrollton", "K08 K07 K06 K05 K04 K03 K02 K01 C05 C04 C03 C02 C01"
				+ " D01 D02 D03 D04 D05 D06 D07 D08 D09 D10 D11 D12 D13");
		line("SV", 10, 6, "Ashburn", "Downtown Largo", "N12 N11 N10 N09 N08 N07 N06 N04 N03 N02 N01"
				+ " K05 K04 K03 K02 K01 C05 C04 C03 C02 C01 D01 D02 D03 D04 D05 D06 D07 D08 G01 G02 G03 G04 G05");
		line("BL", 10, 1, "Franconia-Springfield", "Downtown Largo", "J03 J02 C13 C12 C11 C10 C09 C08 C07 C06"
				+ " C05 C04 C03 C02 C01 D01 D02 D03 D04 D05 D06 D07 D08 G01 G02 G03 G04 G05");
		line("YL", 10, 4, "Huntington", "Mt Vernon Sq", "C15 C14 C13 C12 C11 C10 C09 C08 C07 F03 F02 F01 E01");
		line("GR", 8, 7, "Branch Ave", "Greenbelt", "F11 F10 F09 F08 F07 F06 F05 F04 F03 F02 F01"
				+ " E01 E02 E03 E04 E05 E06 E07 E08 E09 E10");

		stop("1001234", "16TH ST NW + U ST NW", "S2", "North to Silver Spring Station", "S9", "North to Silver Spring Station");
		stop("1001241", "16TH ST NW + U ST NW", "S2", "South to Federal Triangle", "S9", "South to Franklin Square");
		stop("1001452", "16TH ST NW + COLUMBIA RD NW", "S2", "North to Silver Spring Station", "H2", "East to Brookland Station");
		stop("1001583", "GEORGIA AVE NW + COLUMBIA RD NW", "70", "North to Silver Spring Station", "79", "North to Silver Spring Station",
				"H2", "West to Van Ness-UDC Station");
		stop("1001247", "14TH ST NW + U ST NW", "52", "North to Takoma Station", "54", "North to Takoma Station", "90", "East to Anacostia Station");
		stop("1001826", "WISCONSIN AVE NW + M ST NW", "31", "North to Friendship Heights Station", "33", "North to Friendship Heights Station",
				"38B", "West to Ballston Station");
		stop("1001637", "WISCONSIN AVE NW + NEWARK ST NW", "31", "North to Friendship Heights Station", "33", "North to Friendship Heights Station");
		stop("1001705", "CONNECTICUT AVE NW + NEWARK ST NW", "L2", "North to Chevy Chase Circle");
		stop("1001958", "M ST NW + 31ST ST NW", "38B", "West to Ballston Station");
		stop("1001356", "MASSACHUSETTS AVE NW + DUPONT CIR NW", "N2", "West to Friendship Heights Station", "N4", "West to Friendship Heights Station");
		stop("1000853", "H ST NE + 8TH ST NE", "X2", "East to Minnesota Ave Station");
		stop("1000594", "PENNSYLVANIA AVE SE + 8TH ST SE", "32", "East to Southern Ave Station", "34", "East to Naylor Rd Station",
				"36", "East to Naylor Rd Station");
	}

	private static void line(String line, int headway, int start, String first, String last, String codes) {
		LINES.put(line, codes.split(" "));
		ENDS.put(line, new String[] {first, last});
		TIMES.put(line, new int[] {headway, start});
	}

	private static void stop(String id, String... nameAndRoutes) {
		STOPS.put(id, nameAndRoutes);
	}

	public static HttpServer start(int port, final String incidentsFile) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", exchange -> {
			try {
				handle(exchange, incidentsFile);
			} catch (Exception e) {
				send(exchange, 500, "{\"message\":\"" + e + "\"}");
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/incidents.json");
		System.out.println("WmataStub listening on http://127.0.0.1:" + server.getAddress().getPort() + "/");
	}

	private static void handle(HttpExchange exchange, String incidentsFile) throws IOException {
		String path = exchange.getRequestURI().getPath();
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		// Every prediction is computed from this minute count and the fixed tables above, whereas
		// WMATA's service reports actual vehicles.
		long minute = System.currentTimeMillis() / 60000;

		// Any non-empty key is accepted here, while WMATA's service refuses keys it does not
		// recognise with a 401.
		if (query.get("api_key") == null || query.get("api_key").isEmpty()) {
			send(exchange, 401, "{\"statusCode\":401,\"message\":\"Access denied: no api_key.\"}");
		} else if (path.startsWith("/StationPrediction.svc/json/GetPrediction/")) {
			String codes = path.substring("/StationPrediction.svc/json/GetPrediction/".length());
			send(exchange, 200, "{\"Trains\":[" + trains(codes.split(","), minute) + "]}");
		} else if (path.equals("/NextBusService.svc/json/JPredictions")) {
			send(exchange, 200, buses(query.get("StopID"), minute));
		} else if (path.equals("/Incidents.svc/json/Incidents")) {
			String incidents = new String(Files.readAllBytes(Paths.get(incidentsFile)), StandardCharsets.UTF_8);
			send(exchange, 200, "{\"Incidents\":" + incidents.trim() + "}");
		} else {
			send(exchange, 404, "{\"message\":\"Resource not found\"}");
		}
	}

	/** The next two trains of each line and direction through each code, soonest first. */
	private static String trains(String[] codes, long minute) {
		List<String[]> trains = new ArrayList<String[]>(); // { minutes, JSON }
		for (String code : codes) {
			for (Map.Entry<String, String[]> line : LINES.entrySet()) {
				String[] stations = line.getValue();
				int headway = TIMES.get(line.getKey())[0];
				for (int i = 0; i < stations.length; i++) {
					if (!stations[i].equalsIgnoreCase(code)) {
						continue;
					}
					// direction 1 runs towards the last code, direction 0 towards the first one
					for (int direction = 0; direction < 2; direction++) {
						int fromStart = direction == 1 ? i : stations.length - 1 - i;
						if (fromStart == stations.length - 1) {
							continue; // this station ends the line in this direction
						}
						// trains leave the end station every headway minutes; direction 0 runs 3 minutes later
						long passed = minute - TIMES.get(line.getKey())[1] - 3 * (1 - direction) - fromStart * MINS_BETWEEN_STATIONS;
						int wait = (int) Math.floorMod(-passed, (long) headway);
						for (int n = 0; n < 2; n++) {
							int mins = wait + n * headway;
							long train = (passed + mins) / headway;
							trains.add(new String[] {String.valueOf(mins), "{\"Car\":\"" + (train % 3 == 0 ? "6" : "8")
									+ "\",\"DestinationName\":\"" + ENDS.get(line.getKey())[direction]
									+ "\",\"Line\":\"" + line.getKey() + "\",\"LocationCode\":\"" + stations[i]
									+ "\",\"Min\":\"" + (mins == 0 ? "BRD" : mins == 1 ? "ARR" : String.valueOf(mins)) + "\"}"});
						}
					}
				}
			}
		}
		trains.sort((a, b) -> Integer.parseInt(a[0]) - Integer.parseInt(b[0]));
		StringBuilder json = new StringBuilder();
		for (String[] train : trains) {
			json.append(json.length() == 0 ? "" : ",").append(train[1]);
		}
		return json.toString();
	}

	/** The next two buses of each route serving the stop, soonest first. */
	private static String buses(String stopId, long minute) {
		String[] stop = stopId == null ? null : STOPS.get(stopId);
		if (stop == null) {
			return "{\"StopName\":\"\",\"Predictions\":[]}";
		}
		List<String[]> predictions = new ArrayList<String[]>(); // { minutes, route, direction }
		for (int r = 1; r + 1 < stop.length; r += 2) {
			int headway = 6 + Math.floorMod(stop[r].hashCode(), 4) * 3; // 6, 9, 12 or 15 minutes
			int wait = (int) Math.floorMod((stopId + stop[r]).hashCode() - minute, (long) headway);
			predictions.add(new String[] {String.valueOf(wait), stop[r], stop[r + 1]});
			predictions.add(new String[] {String.valueOf(wait + headway), stop[r], stop[r + 1]});
		}
		predictions.sort((a, b) -> Integer.parseInt(a[0]) - Integer.parseInt(b[0]));
		StringBuilder json = new StringBuilder("{\"StopName\":\"" + stop[0] + "\",\"Predictions\":[");
		for (int p = 0; p < predictions.size(); p++) {
			String[] prediction = predictions.get(p);
			json.append(p == 0 ? "" : ",").append("{\"RouteID\":\"").append(prediction[1])
					.append("\",\"DirectionText\":\"").append(prediction[2])
					.append("\",\"Minutes\":").append(prediction[0]).append("}");
		}
		return json.append("]}").toString();
	}

	private static void send(HttpExchange exchange, int status, String json) throws IOException {
		byte[] body = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
