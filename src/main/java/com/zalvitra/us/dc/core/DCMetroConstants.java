/*
 * Lookup from a station's display name to the one or two codes that the train prediction request
 * is sent with. ServiceTrainPrediction takes the station name stored in a widget's row and looks
 * it up here with get. The whole code array is handed on, so a station listed with two codes is
 * asked about under both at once. A name absent from the map gets no prediction at all.
 */
package com.zalvitra.us.dc.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Metrorail station name -> its station code(s) in the WMATA API (two where a station has two
 * platforms). R.array.us_dc_stations lists the same names.
 */
public class DCMetroConstants {

	/**
	 * Filled once in the static block when the class is first used; the shown code afterwards only
	 * reads it. A HashMap gives no fixed iteration order, so the list order below is irrelevant.
	 */
	public static final Map<String, String[]> locationNameCode = new HashMap<String, String[]>();

	static {
		// Keys must match the stored station name exactly, including case, spaces, hyphens and
		// abbreviations. "Metro Center" works, but "Metro Centre" or "metro center" returns null.
		locationNameCode.put("Metro Center", new String[] {"A01", "C01"});
		locationNameCode.put("Farragut North", new String[] {"A02"});
		locationNameCode.put("Dupont Circle", new String[] {"A03"});
		locationNameCode.put("Woodley Park", new String[] {"A04"});
		locationNameCode.put("Cleveland Park", new String[] {"A05"});
		locationNameCode.put("Van Ness-UDC", new String[] {"A06"});
		locationNameCode.put("Tenleytown-AU", new String[] {"A07"});
		locationNameCode.put("Friendship Heights", new String[] {"A08"});
		locationNameCode.put("Bethesda", new String[] {"A09"});
		locationNameCode.put("Medical Center", new String[] {"A10"});
		locationNameCode.put("Grosvenor-Strathmore", new String[] {"A11"});
		locationNameCode.put("North Bethesda", new String[] {"A12"});
		locationNameCode.put("Twinbrook", new String[] {"A13"});
		locationNameCode.put("Rockville", new String[] {"A14"});
		locationNameCode.put("Shady Grove", new String[] {"A15"});
		// One of the four two-code entries, with Metro Center, Fort Totten and L'Enfant Plaza;
		// both codes end up in one request.
		locationNameCode.put("Gallery Pl-Chinatown", new String[] {"B01", "F01"});
		locationNameCode.put("Judiciary Square", new String[] {"B02"});
		locationNameCode.put("Union Station", new String[] {"B03"});
		// Putting the same key twice would keep only the later array, so each name appears once.
		locationNameCode.put("NoMa-Gallaudet U", new String[] {"B35"});
		locationNameCode.put("Rhode Island Ave", new String[] {"B04"});
		locationNameCode.put("Brookland-CUA", new String[] {"B05"});
		// Order in the array is passed through unchanged to predictTrain, here B06 first and E06
		// second.
		locationNameCode.put("Fort Totten", new String[] {"B06", "E06"});
		locationNameCode.put("Takoma", new String[] {"B07"});
		locationNameCode.put("Silver Spring", new String[] {"B08"});
		locationNameCode.put("Forest Glen", new String[] {"B09"});
		locationNameCode.put("Wheaton", new String[] {"B10"});
		locationNameCode.put("Glenmont", new String[] {"B11"});
		locationNameCode.put("McPherson Square", new String[] {"C02"});
		locationNameCode.put("Farragut West", new String[] {"C03"});
		locationNameCode.put("Foggy Bottom-GWU", new String[] {"C04"});
		locationNameCode.put("Rosslyn", new String[] {"C05"});
		locationNameCode.put("Arlington Cemetery", new String[] {"C06"});
		locationNameCode.put("Pentagon", new String[] {"C07"});
		locationNameCode.put("Pentagon City", new String[] {"C08"});
		locationNameCode.put("Crystal City", new String[] {"C09"});
		locationNameCode.put("National Airport", new String[] {"C10"});
		locationNameCode.put("Potomac Yard", new String[] {"C11"});
		locationNameCode.put("Braddock Road", new String[] {"C12"});
		locationNameCode.put("King St-Old Town", new String[] {"C13"});
		locationNameCode.put("Eisenhower Avenue", new String[] {"C14"});
		locationNameCode.put("Huntington", new String[] {"C15"});
		locationNameCode.put("Federal Triangle", new String[] {"D01"});
		locationNameCode.put("Smithsonian", new String[] {"D02"});
		// The apostrophe is part of the key, so a stored name must carry the same character.
		locationNameCode.put("L'Enfant Plaza", new String[] {"D03", "F03"});
		locationNameCode.put("Federal Center SW", new String[] {"D04"});
		locationNameCode.put("Capitol South", new String[] {"D05"});
		locationNameCode.put("Eastern Market", new String[] {"D06"});
		locationNameCode.put("Potomac Ave", new String[] {"D07"});
		locationNameCode.put("Stadium-Armory", new String[] {"D08"});
		locationNameCode.put("Minnesota Ave", new String[] {"D09"});
		locationNameCode.put("Deanwood", new String[] {"D10"});
		locationNameCode.put("Cheverly", new String[] {"D11"});
		locationNameCode.put("Landover", new String[] {"D12"});
		locationNameCode.put("New Carrollton", new String[] {"D13"});
		// Abbreviated forms such as "Mt", "Sq" and "St" are the keys as written, not expanded.
		locationNameCode.put("Mt Vernon Sq", new String[] {"E01"});
		locationNameCode.put("Shaw-Howard U", new String[] {"E02"});
		locationNameCode.put("U Street", new String[] {"E03"});
		locationNameCode.put("Columbia Heights", new String[] {"E04"});
		locationNameCode.put("Georgia Ave-Petworth", new String[] {"E05"});
		locationNameCode.put("West Hyattsville", new String[] {"E07"});
		locationNameCode.put("Hyattsville Crossing", new String[] {"E08"});
		locationNameCode.put("College Park", new String[] {"E09"});
		locationNameCode.put("Greenbelt", new String[] {"E10"});
		locationNameCode.put("Archives", new String[] {"F02"});
		locationNameCode.put("Waterfront", new String[] {"F04"});
		locationNameCode.put("Navy Yard", new String[] {"F05"});
		locationNameCode.put("Anacostia", new String[] {"F06"});
		locationNameCode.put("Congress Heights", new String[] {"F07"});
		locationNameCode.put("Southern Avenue", new String[] {"F08"});
		locationNameCode.put("Naylor Road", new String[] {"F09"});
		locationNameCode.put("Suitland", new String[] {"F10"});
		locationNameCode.put("Branch Ave", new String[] {"F11"});
		// Entries are grouped here by code prefix only for reading; the map itself ignores
		// grouping.
		locationNameCode.put("Benning Road", new String[] {"G01"});
		locationNameCode.put("Capitol Heights", new String[] {"G02"});
		locationNameCode.put("Addison Road", new String[] {"G03"});
		locationNameCode.put("Morgan Boulevard", new String[] {"G04"});
		locationNameCode.put("Downtown Largo", new String[] {"G05"});
		// A new station needs a name here and the same name in the station list, or its widgets
		// fetch nothing.
		locationNameCode.put("Van Dorn Street", new String[] {"J02"});
		locationNameCode.put("Franconia-Springfield", new String[] {"J03"});
		locationNameCode.put("Court House", new String[] {"K01"});
		locationNameCode.put("Clarendon", new String[] {"K02"});
		locationNameCode.put("Virginia Square-GMU", new String[] {"K03"});
		locationNameCode.put("Ballston-MU", new String[] {"K04"});
		locationNameCode.put("East Falls Church", new String[] {"K05"});
		locationNameCode.put("West Falls Church", new String[] {"K06"});
		locationNameCode.put("Dunn Loring", new String[] {"K07"});
		locationNameCode.put("Vienna", new String[] {"K08"});
		// Entries with a single code produce a request for that one code.
		locationNameCode.put("McLean", new String[] {"N01"});
		locationNameCode.put("Tysons", new String[] {"N02"});
		locationNameCode.put("Greensboro", new String[] {"N03"});
		locationNameCode.put("Spring Hill", new String[] {"N04"});
		locationNameCode.put("Wiehle-Reston East", new String[] {"N06"});
		locationNameCode.put("Reston Town Center", new String[] {"N07"});
		locationNameCode.put("Herndon", new String[] {"N08"});
		locationNameCode.put("Innovation Center", new String[] {"N09"});
		locationNameCode.put("Dulles Airport", new String[] {"N10"});
		locationNameCode.put("Loudoun Gateway", new String[] {"N11"});
		// Last entry; the map ends up with one key per put call above, since every name is
		// distinct.
		locationNameCode.put("Ashburn", new String[] {"N12"});
	}
}
