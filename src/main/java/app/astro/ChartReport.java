package app.astro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ChartReport {
	
	
	public static DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
	public static DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);

	/**
	 * "rdate" is written only for chart types 4 and 5 with a birth date.
	 */
	public static JSONObject buildReport(Horoscope chart, ChartConfig c) throws JSONException {
		
		JSONObject item = new JSONObject();
		
		if (c!=null) {
			if (c.chartType == 4 && chart.birthDate!=null) {
				item.put("rdate", CoordTimeUtil.slashDateTimeFormat.format(chart.birthDate));
			} else if (c.chartType == 5 && chart.birthDate!=null) {
				item.put("rdate", CoordTimeUtil.slashDateTimeFormat.format(chart.birthDate));
			}
		}
		
		item.put("t", c.chartType);
		item.put("lc", chart.getPlanets().getLayerCount());
		item.put("hc", c.houseCusp);
		// "s" marks sidereal mode and "t" marks the other mode.
		item.put("z", c.siderealMode?"s":"t");
		item.put("s", CoordTimeUtil.threeDecimalFormat.format(chart.getLongitude()));
		
		JSONArray items = new JSONArray();
		for(int i =1;i<12; i++) {
			items.put(formatPosition(chart.getHouses().getCusp(i)));
		}
		item.put("h", items);
		
		JSONArray items2 = new JSONArray();
		
		// Every house from 1 to 12 must be present, because each cusp is dereferenced here.
		for(int i=1;i<=12;i++) {
			JSONObject item2 = new JSONObject();
			item2.put("s", chart.getHouses().getCusp(i).getSign().getName());
			item2.put("d", chart.getHouses().getCusp(i).getRulerHouse());
			item2.put("m", chart.getHouses().getCusp(i).getStrength());
			items2.put(item2);
		}
		item.put("hh", items2);
		
		JSONObject dm = new JSONObject();
		// Only planets included by c are output. Keys are code_layer, so one code in several
		// layers does not collide.
		for(Planet p:chart.getPlanets().getAllPlanets()) {
			
			if(c.containsPlanet(p.getName())) {
				
				JSONObject pp = new JSONObject();
				
				
				pp.put("n", p.getCode());
				pp.put("l", p.getLayer());
				pp.put("h", p.getMotion().getHouse());
				pp.put("s", p.getSign().getName());
				pp.put("a", CoordTimeUtil.twoDecimalFormat.format(p.getLongitude()));
				pp.put("ad", CoordTimeUtil.twoDecimalFormat.format(p.getAngle()));
				pp.put("d", p.getHouse());
				pp.put("mm", p.getRank());
				pp.put("r", p.isRetro()?1.0:0.0);
				
				if (AstroTables.isExtraPoint(p.getName()))
					pp.put("m", 1.0);
				else
					pp.put("m", 0.0);
				
				dm.put(p.getCode() + "_" + p.getLayer(), pp);
			}
		}
		
		item.put("p", dm);
		
		JSONArray aspects = new JSONArray();
		for(Aspect a:chart.getAspects().getAllAspects()) {
			
			// Endpoints are resolved with getFromHouse/getToHouse as the layer. The same values
			// form the "f"/"t" keys that match the "p" map. Aspects with a missing or excluded
			// endpoint are dropped.
			Planet po1 = chart.getPlanets().findPlanetOnLayer(a.getFromName(), a.getFromHouse());
			if(po1==null || !c.containsPlanet(po1.getName())) {
				continue;
			}
			Planet po2 = chart.getPlanets().findPlanetOnLayer(a.getToName(), a.getToHouse());
			if(po2==null || !c.containsPlanet(po2.getName())) {
				continue;
			}
			
			JSONObject aspect = new JSONObject();
			
			aspect.put("f", a.getFromName()+"_"+a.getFromHouse());
			aspect.put("t", a.getToName()+"_"+a.getToHouse());
			aspect.put("d", a.getAspectType());
			
			// The value is rounded to two decimals by formatting and parsing back. English symbols
			// ensure parseDouble accepts the '.'.
			aspect.put("w", Double.parseDouble(decimalFormat.format(a.getFromLongitude())));
			
			if (a.getLabel()!=null)
				aspect.put("dr", a.getLabel());
			
			aspects.put(aspect);
		}
		item.put("a", aspects);
		
		
		return item;
	}
	
	
	private static String formatPosition(HouseCusp c) {
		
		// Longitude minus degree, normalized, with three decimals.
		return CoordTimeUtil.threeDecimalFormat.format(CoordTimeUtil.normalizeRadians(c.getLongitude() - c.getDegree()));
	}

}
