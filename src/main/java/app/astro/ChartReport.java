/*
 * Builds one JSON object with short keys from a computed chart and a display configuration. It
 * holds the chart type, layer count, house system, zodiac mode and longitude, the cusp positions,
 * and each house's sign, degree and minute. It also holds a map of the planets the config includes
 * and the aspects whose two endpoints are both included. Planets and aspects both pass through
 * config.containsPlanet, so one config decides which bodies appear in both parts.
 */
package app.astro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ChartReport {
	
	
	/**
	 * English symbols keep the decimal separator a dot, so the text from decimalFormat can be read
	 * back by Double.parseDouble at the aspect strength step.
	 */
	public static DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
	public static DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);

	public static JSONObject buildReport(Horoscope chart, ChartConfig config) throws JSONException {
		
		JSONObject report = new JSONObject();
		
		// The report date is set only when the chart type is 4 or 5 and a birth date exists; other
		// chart types get no "rdate" key.
		if (config!=null) {
			if (config.chartType == 4 && chart.birthDate!=null) {
				report.put("rdate", CoordTimeUtil.slashDateTimeFormat.format(chart.birthDate));
			} else if (config.chartType == 5 && chart.birthDate!=null) {
				report.put("rdate", CoordTimeUtil.slashDateTimeFormat.format(chart.birthDate));
			}
		}
		
		report.put("t", config.chartType);
		report.put("lc", chart.getPlanets().getLayerCount());
		report.put("hc", config.houseCusp);
		// The zodiac flag is "s" when sidereal mode is on, otherwise "t".
		report.put("z", config.siderealMode?"s":"t");
		report.put("s", CoordTimeUtil.threeDecimalFormat.format(chart.getLongitude()));
		
		JSONArray cuspPositions = new JSONArray();
		for(int i =1;i<12; i++) {
			cuspPositions.put(formatPosition(chart.getHouses().getCusp(i)));
		}
		report.put("h", cuspPositions);
		
		JSONArray houseList = new JSONArray();
		
		// Each entry gives the cusp's sign name and its whole degree and minute within that sign.
		for(int i=1;i<=12;i++) {
			JSONObject houseEntry = new JSONObject();
			houseEntry.put("s", chart.getHouses().getCusp(i).getSign().getName());
			houseEntry.put("d", chart.getHouses().getCusp(i).getSignDegree());
			houseEntry.put("m", chart.getHouses().getCusp(i).getSignMinute());
			houseList.put(houseEntry);
		}
		report.put("hh", houseList);
		
		JSONObject planetMap = new JSONObject();
		// Only planets included by config are output. Keys are code_layer, so one code in several
		// layers does not collide.
		for(Planet p:chart.getPlanets().getAllPlanets()) {
			
			if(config.containsPlanet(p.getName())) {
				
				JSONObject planetEntry = new JSONObject();
				
				
				planetEntry.put("n", p.getCode());
				planetEntry.put("l", p.getLayer());
				planetEntry.put("h", p.getHouseCusp().getHouse());
				planetEntry.put("s", p.getSign().getName());
				planetEntry.put("a", CoordTimeUtil.twoDecimalFormat.format(p.getLongitude()));
				planetEntry.put("ad", CoordTimeUtil.twoDecimalFormat.format(p.getAngle()));
				planetEntry.put("d", p.getSignDegree());
				planetEntry.put("mm", p.getSignMinute());
				// Retrograde and extra-point flags are written as 1.0 or 0.0, not as booleans.
				planetEntry.put("r", p.isRetro()?1.0:0.0);
				
				if (AstroTables.isExtraPoint(p.getName()))
					planetEntry.put("m", 1.0);
				else
					planetEntry.put("m", 0.0);
				
				planetMap.put(p.getCode() + "_" + p.getLayer(), planetEntry);
			}
		}
		
		report.put("p", planetMap);
		
		JSONArray aspects = new JSONArray();
		for(Aspect a:chart.getAspects().getAllAspects()) {
			
			// Endpoints are resolved on the layers getFromLayer/getToLayer give. The same values
			// form the "f"/"t" keys that match the "p" map. Aspects with a missing or excluded
			// endpoint are dropped.
			Planet fromPlanet = chart.getPlanets().findPlanetOnLayer(a.getFromName(), a.getFromLayer());
			if(fromPlanet==null || !config.containsPlanet(fromPlanet.getName())) {
				continue;
			}
			Planet toPlanet = chart.getPlanets().findPlanetOnLayer(a.getToName(), a.getToLayer());
			if(toPlanet==null || !config.containsPlanet(toPlanet.getName())) {
				continue;
			}
			
			JSONObject aspect = new JSONObject();
			
			aspect.put("f", a.getFromName()+"_"+a.getFromLayer());
			aspect.put("t", a.getToName()+"_"+a.getToLayer());
			aspect.put("d", a.getAspectType());
			
			// Rounds the strength to at most two decimals and stores it as a number: 0.8765
			// formats to "0.88" and parses to 0.88, and trailing zeros are not kept.
			aspect.put("w", Double.parseDouble(decimalFormat.format(a.getStrength())));
			
			// The "dr" key is present only when the aspect has a label.
			if (a.getLabel()!=null)
				aspect.put("dr", a.getLabel());
			
			aspects.put(aspect);
		}
		report.put("a", aspects);
		
		
		return report;
	}
	
	
	/**
	 * Turns one cusp into the string stored in the "h" array.
	 */
	private static String formatPosition(HouseCusp c) {
		
		// End longitude minus degree, normalized, with three decimals.
		return CoordTimeUtil.threeDecimalFormat.format(CoordTimeUtil.normalizeRadians(c.getEndLongitude() - c.getDegree()));
	}

}
