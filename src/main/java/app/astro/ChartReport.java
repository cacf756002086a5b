package app.astro;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class ChartReport {
	
	
	public static DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
	public static DecimalFormat decimalFormat = new DecimalFormat("#.##", symbols);

	/**
	 * "rdate" is written only for chart types 4 and 5 with a birth date.
	 */
	public static com.b.a.a.e buildReport(Chart2 chart, Chart3 c) {
		
		com.b.a.a.e item = com.b.a.a.a_2.b();
		
		if (c!=null) {
			if (c.chartType == 4 && chart.birthDate!=null) {
				item.a("rdate", CoordTimeUtil.slashDateTimeFormat.format(chart.birthDate));
			} else if (c.chartType == 5 && chart.birthDate!=null) {
				item.a("rdate", CoordTimeUtil.slashDateTimeFormat.format(chart.birthDate));
			}
		}
		
		item.a("t", c.chartType);
		item.a("lc", chart.getPlanets().getLayerCount());
		item.a("hc", c.houseCusp);
		// "s" marks sidereal mode and "t" marks the other mode.
		item.a("z", c.siderealMode?"s":"t");
		item.a("s", CoordTimeUtil.threeDecimalFormat.format(chart.getLongitude()));
		
		com.b.a.a.b items = com.b.a.a.a_2.a();
		for(int i =1;i<12; i++) {
			items.a(formatPosition(chart.getHouses().getCusp(i)));
		}
		item.a("h", items);
		
		com.b.a.a.b items2 = com.b.a.a.a_2.a();
		
		// Every house from 1 to 12 must be present, because each cusp is dereferenced here.
		for(int i=1;i<=12;i++) {
			com.b.a.a.e item2 = com.b.a.a.a_2.b();
			item2.a("s", chart.getHouses().getCusp(i).getSign().getName());
			item2.a("d", chart.getHouses().getCusp(i).getSignDegree());
			item2.a("m", chart.getHouses().getCusp(i).getSignMinute());
			items2.a(item2);
		}
		item.a("hh", items2);
		
		com.b.a.a.e dm = com.b.a.a.a_2.b();
		// Only planets included by c are output. Keys are code_layer, so one code in several
		// layers does not collide.
		for(Planet p:chart.getPlanets().getAllPlanets()) {
			
			if(c.containsPlanet(p.getName())) {
				
				com.b.a.a.e pp = com.b.a.a.a_2.b();
				
				
				pp.a("n", p.getCode());
				pp.a("l", p.getLayer());
				pp.a("h", p.getHouseCusp().getHouse());
				pp.a("s", p.getSign().getName());
				pp.a("a", CoordTimeUtil.twoDecimalFormat.format(p.getLongitude()));
				pp.a("ad", CoordTimeUtil.twoDecimalFormat.format(p.getAngle()));
				pp.a("d", p.getSignDegree());
				pp.a("mm", p.getSignMinute());
				pp.a("r", p.isRetro()?1.0:0.0);
				
				if (AstroTables.isExtraPoint(p.getName()))
					pp.a("m", 1.0);
				else
					pp.a("m", 0.0);
				
				dm.a(p.getCode() + "_" + p.getLayer(), pp);
			}
		}
		
		item.a("p", dm);
		
		com.b.a.a.b aspects = com.b.a.a.a_2.a();
		for(Aspect a:chart.getAspects().getAllAspects()) {
			
			// Endpoints are resolved on the layers getFromLayer/getToLayer give. The same values
			// form the "f"/"t" keys that match the "p" map. Aspects with a missing or excluded
			// endpoint are dropped.
			Planet po1 = chart.getPlanets().findPlanetOnLayer(a.getFromName(), a.getFromLayer());
			if(po1==null || !c.containsPlanet(po1.getName())) {
				continue;
			}
			Planet po2 = chart.getPlanets().findPlanetOnLayer(a.getToName(), a.getToLayer());
			if(po2==null || !c.containsPlanet(po2.getName())) {
				continue;
			}
			
			com.b.a.a.e aspect = com.b.a.a.a_2.b();
			
			aspect.a("f", a.getFromName()+"_"+a.getFromLayer());
			aspect.a("t", a.getToName()+"_"+a.getToLayer());
			aspect.a("d", a.getAspectType());
			
			// The value is rounded to two decimals by formatting and parsing back. English symbols
			// ensure parseDouble accepts the '.'.
			aspect.a("w", Double.parseDouble(decimalFormat.format(a.getStrength())));
			
			if (a.getLabel()!=null)
				aspect.a("dr", a.getLabel());
			
			aspects.a(aspect);
		}
		item.a("a", aspects);
		
		
		return item;
	}
	
	
	private static String formatPosition(HouseCusp c) {
		
		// End longitude minus degree, normalized, with three decimals.
		return CoordTimeUtil.threeDecimalFormat.format(CoordTimeUtil.normalizeRadians(c.getEndLongitude() - c.getDegree()));
	}

}
