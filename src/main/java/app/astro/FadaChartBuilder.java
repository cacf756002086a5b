/*
 * Builds a natal chart for a profile, gets its report from ChartReport.buildReport, and attaches a
 * "fada" object listing timed periods from birth. Seven major periods run in signOrder years from
 * birth, each cut into seven equal sub-periods in rotated planet order. Two extra entries, "t" (3
 * years) and "u" (2 years), sit either after the last period or before the fifth, chosen by the
 * Sun's house. Every entry carries formatted dates, an angle on a 75-year circle, an age and a
 * status against today. The current major and sub entries then drive a rating, a comment and focus
 * keys in the report.
 */
package app.astro;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Adds a "fada" timeline to the report from ChartReport. The timeline is a run of major periods,
 * each split into seven sub-periods, and each entry is marked past (1), current (2) or future (3)
 * against today.
 */
public class FadaChartBuilder {

	
	/**
	 * English symbols keep '.' as the decimal separator whatever the default locale is. "#.#"
	 * drops trailing zeros, so 3.14159 gives "3.1" and 2.0 gives "2".
	 */
	public static DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(Locale.ENGLISH);
	public static DecimalFormat oneDecimalFormat = new DecimalFormat("#.#", symbols);
	public static DecimalFormat twoDecimalFormat = new DecimalFormat("#.##", symbols);
	
	/**
	 * These are period lengths in years and line up by index with planetNamesA. 10+8+13+9+11+12+7
	 * = 70 years, and the "t" (3) and "u" (2) periods bring this to the 75-year cycle.
	 */
	static int signOrderA[] = {10, 8, 13, 9, 11, 12, 7};
	static String[] planetNamesA = {"Sun","Venu","Merc","Moon","Satu","Jupi","Mars"};
	
	/**
	 * This is signOrderA rotated to start at Moon. Both arrays must stay the same length and
	 * index-aligned, because the loop indexes planetNames by signOrder.length.
	 */
	static int signOrderB[] = {9, 11, 12, 7, 10, 8, 13};
	static String[] planetNamesB = {"Moon","Satu","Jupi","Mars","Sun","Venu","Merc",};
	
	/**
	 * Returns null on AstrologException, and other exceptions propagate. A null today means now.
	 */
	public static JSONObject	buildChart(BirthProfile p, Date today, ChartConfig config) throws JSONException
	{
		JSONObject  result = null;
		
		try {
			// The natal chart uses ChartFactory.getLocalConfig(); the passed config reaches only
			// ChartReport.buildReport.
			Horoscope chart = ChartFactory.createNatalChart(p, ChartFactory.getLocalConfig());
			
			chart.getPlanets().spreadPlanets();
			
			result = ChartReport.buildReport(chart, config);

			JSONObject fada = new JSONObject();
			// rateValue stays 0 unless a current sub-period is found.
			int rateValue = 0;

			int skyType = 0;
			int[] signOrder = signOrderA;
			String[] planetNames = planetNamesA;
			
			// A Sun in houses 1 to 6 picks order B and puts the t/u periods before the fifth major
			// period instead of after the last one.
			int sunHouse = chart.getPlanets().getPlanet("Sun").getHouseCusp().getHouse();
			// Example: a Sun in house 4 gives order B, whose first four majors take 9+11+12+7 = 39
			// years, so t runs at ages 39 to 42, u from 42 to 44, and Sun, Venu and Merc fill 44
			// to 75.
			if (sunHouse>=1 && sunHouse<=6) {
				skyType = 1;
				signOrder = signOrderB;
				planetNames = planetNamesB;
			}
			

			// This is the birth moment, and every age and angle below is measured from it.
			Date birthDate = p.toDate();
			// Holds the end of the previous major period and starts at birth.
			long currentTimeInMillis = birthDate.getTime();
			
			// angles are positions on a 75-year cycle, in radians
			long millsIn75Years = 365 * 24 * 60 * 60 * 1000l * 75;
			long birthTimeInMillis = birthDate.getTime();
			if (today==null) {
				// Each entry's status compares its bounds with this one Date, so all statuses
				// refer to the same instant.
				today = new Date();
			}
			String majorPlanet = null;
			String minorPlanet = null;
			
			JSONArray groups = new JSONArray(); 
			// YEAR additions follow this zone's calendar, so period ends can drift by leap days
			// from the fixed-year angles and ages.
			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
			c.setTime(birthDate);

			// One pass per major period. In order B, the pass with i == 4 first appends t and u
			// and then starts its major at u's end.
			for(int i=0;i< signOrder.length;i++) {
				
				long outerTimeInMillis;
				if (i==4 && skyType == 1) {
					JSONObject nodeItem = new JSONObject();
					String planet = "t"; 
					
					nodeItem.put("p", planet);
					
					// t begins where the previous major period ended.
					c.setTimeInMillis(currentTimeInMillis);
					Date f = c.getTime();
					nodeItem.put("f",CoordTimeUtil.shortDateFormat.format(f));
					
					c.add(Calendar.YEAR, 3);
					Date t = c.getTime();
					nodeItem.put("t",CoordTimeUtil.shortDateFormat.format(t));
					
					
					// fd and td put birth at PI/2 and subtract one full turn per 75 fixed 365-day
					// years, 2,365,200,000,000 ms, which the 1000l literal keeps in long range. A
					// period ending 10 years after birth gives about 1.5708 - 0.8378 = 0.73.
					nodeItem.put("fd", twoDecimalFormat.format(Math.PI/2 - (f.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
					nodeItem.put("td", twoDecimalFormat.format(Math.PI/2 - (t.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
					// Ages divide by a fixed 365-day year and keep one decimal, so 10 calendar
					// years with leap days still print "10".
					nodeItem.put("fa", oneDecimalFormat.format((f.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
					nodeItem.put("ta", oneDecimalFormat.format((t.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
					
					
					// Bounds are inclusive, so an entry is current when today falls on its start
					// or end. A later current entry overwrites majorPlanet and "la".
					if (f.compareTo(today)>0 ) {
						
						nodeItem.put("a", 3.0);

					} else if (t.compareTo(today)<0) {
						
						nodeItem.put("a", 1.0);
					} else {
						
						// The name from SymbolTranslator.chineseNames is what majorPlanet carries
						// into the rating comment.
						String n0 = SymbolTranslator.chineseNames.get(AstroTables.lookupName(planet));
						majorPlanet = n0;
						fada.put("la", planet);
						nodeItem.put("a", 2.0);
					}
					
					JSONArray nodeSub = new JSONArray();
					// The single sub entry is a copy made through the JSON text before "sub" is
					// added, so it carries the same fields without a nested "sub" or a reference
					// to itself.
					nodeSub.put(new JSONObject(nodeItem.toString()));
					nodeItem.put("sub", nodeSub);
					groups.put(nodeItem);		
				
					
					JSONObject southNodeItem = new JSONObject();
					planet = "u";
					
					southNodeItem.put("p", planet);
					
					// u starts where t ended, since c was left at t's end.
					Date f1 = c.getTime();
					
					southNodeItem.put("f",CoordTimeUtil.shortDateFormat.format(f1));
					
					c.add(Calendar.YEAR, 2);
					Date t1 = c.getTime();
					
					southNodeItem.put("t",CoordTimeUtil.shortDateFormat.format(t1));
					
					
					southNodeItem.put("fd", twoDecimalFormat.format(Math.PI/2 - (f1.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
					southNodeItem.put("td", twoDecimalFormat.format(Math.PI/2 - (t1.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
					southNodeItem.put("fa", oneDecimalFormat.format((f1.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
					southNodeItem.put("ta", oneDecimalFormat.format((t1.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
					
					
					if (f1.compareTo(today)>0 ) {
						
						southNodeItem.put("a", 3.0);

					} else if (t1.compareTo(today)<0) {
						
						southNodeItem.put("a", 1.0);
					} else {
						
						String n0 = SymbolTranslator.chineseNames.get(AstroTables.lookupName(planet));
						majorPlanet = n0;
						fada.put("la", planet);
						southNodeItem.put("a", 2.0);
					}
					
					JSONArray southNodeSub = new JSONArray();
					southNodeSub.put(new JSONObject(southNodeItem.toString()));
					southNodeItem.put("sub", southNodeSub);
					
					
					
					groups.put(southNodeItem);		
					
					
					// The next major period starts where u ends.
					outerTimeInMillis = t1.getTime();
				} else {
					// Without t and u, a major period starts exactly where the previous one ended
					// in calendar time.
					outerTimeInMillis = currentTimeInMillis;
				}
				
				// The code from AstroTables.shortCode is both the "p" value and the key for
				// findPlanet in the score below.
				String planet = AstroTables.shortCode(planetNames[i]);
				
				JSONObject majorItem = new JSONObject();
				majorItem.put("p", planet);
							
				// c must be reset here, because the t/u block and the sub loop both move it.
				c.setTimeInMillis(outerTimeInMillis);
				Date f = c.getTime();
				majorItem.put("f",CoordTimeUtil.shortDateFormat.format(f));
				
				// Calendar YEAR addition keeps the month and day, so the period's length in ms
				// varies with leap days.
				c.add(Calendar.YEAR, signOrder[i]);
				Date t = c.getTime();
				majorItem.put("t",CoordTimeUtil.shortDateFormat.format(t));
				
				
				majorItem.put("fd", twoDecimalFormat.format(Math.PI/2 - (f.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
				majorItem.put("td", twoDecimalFormat.format(Math.PI/2 - (t.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
				majorItem.put("fa", oneDecimalFormat.format((f.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
				majorItem.put("ta", oneDecimalFormat.format((t.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
				
				
				if (f.compareTo(today)>0 ) {
					
					majorItem.put("a", 3.0);

				} else if (t.compareTo(today)<0) {
					
					majorItem.put("a", 1.0);
				} else {
					
					String n0 = SymbolTranslator.chineseNames.get(AstroTables.lookupName(planet));
					majorPlanet = n0;
					fada.put("la", planet);
					majorItem.put("a", 2.0);
				}

				// step splits the period into 7 equal parts. Integer division can drop up to 6 ms,
				// so the last sub-period may end just before t.
				currentTimeInMillis = c.getTimeInMillis();
				// Example: a 10-year period of 3,652 days is 315,532,800,000 ms, so step is
				// 45,076,114,285 ms, about 1.43 years, with 5 ms left over.
				long step = (currentTimeInMillis - outerTimeInMillis) / 7;
				
				JSONArray subLevels = new JSONArray();
				
				// The loop bound reuses signOrder.length, so there are always seven sub-periods.
				for(int j=0;j<signOrder.length;j++) {
					
					JSONObject item = new JSONObject();
					// The rotation starts with the major period's own planet. For example, i=2
					// gives Merc, Moon, …, Venu in order A.
					String subPlanet = AstroTables.shortCode(planetNames[(j+i)%signOrder.length]);
					item.put("p", subPlanet);

					
					// Sub-period bounds come from step arithmetic, not calendar years.
					c.setTimeInMillis(outerTimeInMillis + step * j );
					Date subFrom = c.getTime();
					item.put("f",CoordTimeUtil.shortDateFormat.format(subFrom));

					
					c.setTimeInMillis(outerTimeInMillis + step * (j+1) );
					Date subTo = c.getTime();
					item.put("t",CoordTimeUtil.shortDateFormat.format(subTo));
					
					
					// Sub-period angles use the step offsets directly, not c, so they match
					// subFrom and subTo exactly.
					item.put("fd", twoDecimalFormat.format(Math.PI/2 - ((outerTimeInMillis + step * j) - birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
					item.put("td", twoDecimalFormat.format(Math.PI/2 - ((outerTimeInMillis + step * (j+1)) - birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
					// Sub-period ages use two decimals, while major-period ages use one.
					item.put("fa", twoDecimalFormat.format((outerTimeInMillis + step * j - birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
					item.put("ta", twoDecimalFormat.format((outerTimeInMillis + step * (j+1) - birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
					
					// The score is weighted 66% major planet and 34% sub planet.
					double majorS = chart.getPlanets().findPlanet(planet).getScore().getValue()*0.66 + chart.getPlanets().findPlanet(subPlanet).getScore().getValue()*0.34;
					
					
					// majorS is computed for every sub-period but kept, through rateValue, only
					// when the sub-period is current.
					if (subFrom.compareTo(today)>0 ) {
						
						item.put("a", 3.0);

					} else if (subTo.compareTo(today)<0) {
						
						item.put("a", 1.0);
					} else {
						
						String n0 = SymbolTranslator.chineseNames.get(AstroTables.lookupName(subPlanet));
						minorPlanet = n0;
						fada.put("sa", subPlanet);
						item.put("a", 2.0);
						// currd is today's angle on the same 75-year scale, and it is set only
						// while a current sub-period is found.
						fada.put("currd", twoDecimalFormat.format(Math.PI/2 - (today.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
						

						// Example: a major score of 0.8 and a sub score of 0.5 give 0.528 + 0.17 =
						// 0.698, which rates 4.
						rateValue = scoreToRating(majorS);
					}
					
					subLevels.put(item);
				}
				
				majorItem.put("sub", subLevels);
				
				// Majors are appended after any t and u of the same pass, so groups stays in time
				// order.
				groups.put(majorItem);
			}
			// In order A, t and u follow the last major period. Here c still holds the end of the
			// final sub-period.
			if (skyType==0) {
				
				// Order A only: t begins at about age 70 (10+8+13+9+11+12+7) and u ends at about
				// 75.
				JSONObject nodeItem = new JSONObject();
				String planet = "t"; 
				
				nodeItem.put("p", planet);
				
					
				Date f = c.getTime();
				nodeItem.put("f",CoordTimeUtil.shortDateFormat.format(f));
				
				c.add(Calendar.YEAR, 3);
				Date t = c.getTime();
				nodeItem.put("t",CoordTimeUtil.shortDateFormat.format(t));
				
				
				nodeItem.put("fd", twoDecimalFormat.format(Math.PI/2 - (f.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
				nodeItem.put("td", twoDecimalFormat.format(Math.PI/2 - (t.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
				nodeItem.put("fa", oneDecimalFormat.format((f.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
				nodeItem.put("ta", oneDecimalFormat.format((t.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
				
				
				if (f.compareTo(today)>0 ) {
					
					nodeItem.put("a", 3.0);

				} else if (t.compareTo(today)<0) {
					
					nodeItem.put("a", 1.0);
				} else {
					
					String n0 = SymbolTranslator.chineseNames.get(AstroTables.lookupName(planet));
					majorPlanet = n0;
					fada.put("la", planet);
					nodeItem.put("a", 2.0);
				}
				
				JSONArray nodeSub = new JSONArray();
				nodeSub.put(new JSONObject(nodeItem.toString()));
				nodeItem.put("sub", nodeSub);
				groups.put(nodeItem);		
			
				
				JSONObject southNodeItem = new JSONObject();
				planet = "u";
				
				southNodeItem.put("p", planet);
				
				Date f1 = c.getTime();
				
				southNodeItem.put("f",CoordTimeUtil.shortDateFormat.format(f1));
				
				c.add(Calendar.YEAR, 2);
				Date t1 = c.getTime();
				
				southNodeItem.put("t",CoordTimeUtil.shortDateFormat.format(t1));
				
				
				southNodeItem.put("fd", twoDecimalFormat.format(Math.PI/2 - (f1.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
				southNodeItem.put("td", twoDecimalFormat.format(Math.PI/2 - (t1.getTime()-birthTimeInMillis) * Math.PI * 2 / millsIn75Years ));
				southNodeItem.put("fa", oneDecimalFormat.format((f1.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
				southNodeItem.put("ta", oneDecimalFormat.format((t1.getTime()-birthTimeInMillis)/ (365 * 24 * 60 * 60 * 1000.0) ));
				
				
				if (f1.compareTo(today)>0 ) {
					
					southNodeItem.put("a", 3.0);

				} else if (t1.compareTo(today)<0) {
					
					southNodeItem.put("a", 1.0);
				} else {
					
					String n0 = SymbolTranslator.chineseNames.get(AstroTables.lookupName(planet));
					majorPlanet = n0;
					fada.put("la", planet);
					southNodeItem.put("a", 2.0);
				}
				
				JSONArray southNodeSub = new JSONArray();
				southNodeSub.put(new JSONObject(southNodeItem.toString()));
				southNodeItem.put("sub", southNodeSub);
				
				
				
				groups.put(southNodeItem);		

			}

			fada.put("groups", groups);
			
			// The "fada" object is attached whether or not any entry is current.
			result.put("fada", fada);
			
			
			// Rating, comment and focus are added only when today falls inside both a major and a
			// sub-period. Otherwise the result has none of these keys.
			if (fada.has("la") && fada.has("sa")) {
				
				// When today falls inside t or u, no sub-period is current apart from boundary
				// instants, so "sa" stays unset and no rating is added.
				JSONArray rate = new JSONArray();
				JSONObject rateEntry = new JSONObject();
				rateEntry.put("n","当前运程评分");
				rateEntry.put("v",rateValue);
				rate.put(rateEntry);
				// The comment joins the current major and sub display names into one fixed
				// sentence.
				String ratecomm = "目前正在经历" + majorPlanet + "大运"+minorPlanet+"小运";
				result.put("rate",rate);
				result.put("ratecomm",ratecomm);
				
				JSONObject focus = new JSONObject();
				// Focus keys use the code plus "_1".
				focus.put(""+fada.optString("la", null)+"_1", 1.0);
				focus.put(""+fada.optString("sa", null)+"_1", 1.0);
				result.put("focus",focus);
			}

			
		} catch (AstrologException e) {
			// The error is logged, and the whole result, including the report built earlier, is
			// discarded.
			SilentLog.logError(e);
			result = null;
		}
		
		return result;
	}

	/**
	 * Thresholds are strict: 0.7 gives 4 and 0.71 gives 5. Anything up to 0.1, negatives included,
	 * gives 1.
	 */
	private static int scoreToRating(double m) {

		if (m>0.7) {
			return 5;
		} else if (m>0.5) {
			return 4;
		} else if (m>0.3) {
			return 3;
		} else if (m>0.1) {
			return 2;
		} else 
			return 1;
	}
}
