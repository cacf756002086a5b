/*
 * Entry points that take birth profiles as JSON text and return chart, transit, compatibility and
 * daily-report results. Each method parses profile text into BirthProfile objects through
 * parseObject, builds or picks a ChartConfig, and hands the work to the chart, codec and report
 * classes. configure() stores the cache directory in the static ChartConfig.cacheDir and passes
 * both paths to AsteroidCalc.setPaths. calculateChartDefault reaches calculateChart by serializing
 * a config into its chart-type argument.
 */
package app.astro;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TransitReport {
	/**
	 * 86,400,000 fits in an int; the long day difference divided by it truncates toward zero
	 * before the int cast.
	 */
	public static int millisPerDay = 24 * 60 * 60 * 1000;
	
	//基础设置
	public static void configure(String cacheDir, String ephemPath, String confPath) {
		//cache folder
		ChartConfig.cacheDir = cacheDir;
		//设置路径
		AsteroidCalc.setPaths(ephemPath, confPath);
	}

	//获得指定类型的星盘配置，返回压缩后的code
	public static String getPointName(int index) {
		// Null when the factory has no config for the index; otherwise the config's parameters as
		// JSON text, with any JSONException rethrown unchecked.
		ChartConfig config = ChartFactory.createConfigForType(index);
		if (config == null)  return null;
		try {
			return config.toParams().toString();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	//计算星盘，返回压缩后的code
	public static String calculateChart(String inputData1, String inputData2, String chartTypeName, String settingsData) {
		String result = null;
		JSONObject data = null;
		BirthProfile input1 = null, input2 = null;
		// Either profile may be absent, and an empty string leaves it null. Parse errors here are
		// thrown as IllegalArgumentException, because they happen before the try that turns
		// failures into "E:" strings.
		if (StringUtil.isNotEmpty(inputData1)) {
			input1 = new BirthProfile();
			data = parseObject(inputData1);
			input1.fromData(data);
		}
		if (StringUtil.isNotEmpty(inputData2)) {
			input2 = new BirthProfile();
			data = parseObject(inputData2);
			input2.fromData(data);
		}
		try {
			ChartSettings settings = new ChartSettings(settingsData);			
			ChartConfig chartConfig = null;	
			
			// Null or "default" uses the config for settings.chartType. full, basic, simple and
			// main take that same config and replace its planet list with 24, 14, 12 or 7 names.
			// Any other text goes to ChartConfig.parseChart.
			if (chartTypeName != null && !chartTypeName.equals("default")) {
				//根据用户输入创建config
				if (chartTypeName.equals("full")) {
					chartConfig = ChartFactory.createConfigForType(settings.chartType);
					chartConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Chir Cere Pall Juno Vest Lili Fort Vert East Dec Bot";
				} else if (chartTypeName.equals("basic")) {
					chartConfig = ChartFactory.createConfigForType(settings.chartType);
					chartConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Juno";
				} else if (chartTypeName.equals("simple")) {
					chartConfig = ChartFactory.createConfigForType(settings.chartType);
					chartConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top";
				} else if (chartTypeName.equals("main")) {
					chartConfig = ChartFactory.createConfigForType(settings.chartType);
					chartConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu";
				} else {
					chartConfig = ChartConfig.parseChart(chartTypeName);
				}
			} else { //use default config
				chartConfig = ChartFactory.createConfigForType(settings.chartType);
			}	
			
			JSONObject chartData = ChartBuilder.chartFromString(input1, input2, chartConfig, settingsData);
			if (chartData != null) {
				result = chartData.toString();
			}
		} catch (Exception e) {
			result = "E:" + e.getMessage();
		}
		return result;
	}

	//计算星盘，返回压缩后的code
	public static String calculateChartDefault(String inputData1, 
			String inputData2, 
			String inputData3, 
			String settingsData) {
		// Empty inputData3 uses the local config, while other text is read in the legacy format;
		// in both cases the planet list is forced to the same 24 names as the full preset.
		ChartConfig chartConfig = null;		
		try {
			if (StringUtil.isEmpty(inputData3)) {
				chartConfig = ChartFactory.getLocalConfig();
			} else {
				chartConfig = ChartConfig.parseChartLegacy(inputData3);
			}
			//intercept the planet definition
			chartConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node Chir Cere Pall Juno Vest Lili Fort Vert East Dec Bot";
			// This text goes to ChartConfig.parseChart inside calculateChart unless it equals
			// "default" or a preset word.
			String chartTypeName = chartConfig.toParams().toString();
			return calculateChart(inputData1, inputData2, chartTypeName, settingsData);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
	
	/**
	 * Listing the transits for the given transit type and date
	 * and return the data in a list
	 */

	public static List<AspectEvent> listTransits(String profileJson, String profileJson2, int transitType, long millis) {
		// Stays null for a progress-or-return type outside 1 to 5, and when building a return
		// chart throws.
		List<AspectEvent> result = null;
		BirthProfile input1 = new BirthProfile();
		// profileJson is required and its parse is not guarded. profileJson2 is optional.
		JSONObject data1 = parseObject(profileJson);
		input1.fromData(data1);

		BirthProfile input2 = null;
		if (StringUtil.isNotEmpty(profileJson2)) {
			input2 = new BirthProfile();
			data1 = parseObject(profileJson2);
			input2.fromData(data1);			
		}
		Date date = new Date();
		date.setTime(millis);
		// Types 1, 2 and 3 pass millis to the day, month and year finders with the same -10, 0, 20
		// arguments. Types 4 and 5 build a solar or lunar return chart at date from input1 only.
		// Types not counted as progress or return go to findEventsAt.
		if (ChartTypes.isProgressOrReturn(transitType)) {
			if (transitType == 1) {
				result = CodeCodec.findDayEvents(transitType, input1, input2, millis, -10, 0, 20);
			} else if (transitType == 2) {
				result = CodeCodec.findMonthEvents(transitType, input1, input2, millis, -10, 0, 20);
			} else if (transitType == 4) { //太阳
				try {
					result = CodeCodec.listEvents(transitType, ChartFactory.createSolarReturnChart(input1, date, ChartFactory.createConfigForType(transitType)));
				} catch (AstrologException e) {
					// The method carries on and returns null.
					e.printStackTrace();
				}		
			} else if (transitType == 3) {
				result = CodeCodec.findYearEvents(transitType, input1, input2, millis, -10, 0, 20);
			} else if (transitType == 5) {
				try {
					result = CodeCodec.listEvents(transitType, ChartFactory.createLunarReturnChart(input1, date, ChartFactory.createConfigForType(transitType)));					
				} catch (AstrologException e) {
					e.printStackTrace();
				}							
			}
		} else {
			result = CodeCodec.findEventsAt(transitType, input1, input2, millis);			
		}
		return result;
	}

	/**
	 * Maps a score from -1..1 onto 10..100 and truncates: -1 gives 10, 0 gives 55 and 1 gives 100.
	 * The -0.98 floor used below gives 10.9, which becomes 10.
	 */
	private static int scoreToPercent(double score) {
		return (int) (10.0 + ((1 + score) / 2) * 90);
	}

	//用于对比两个人的星盘
	public static String compareCharts(String data1, String data2, String text3) { 
		BirthProfile pd1 = new BirthProfile();
		JSONObject data = parseObject(data1);
		pd1.fromData(data);
		BirthProfile pd2 = new BirthProfile();
		data = parseObject(data2);
		pd2.fromData(data);		
		JSONObject ret;
		try {
			ret = CompatibilityReport.buildReport(pd1, pd2);				
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return (ret != null ? ret.toString() : null);
	}

	public static String buildDailyReport(String profileJson, long millis) {
		BirthProfile pd1 = new BirthProfile();
		JSONObject data = parseObject(profileJson);
		pd1.fromData(data);

		Calendar current = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		current.setTimeInMillis(millis);
		double sumy, sumw, sump, sumr, sumLove, sumHealth;
		// Day number since birth, counting the birth day as 1; millis two and a half days after
		// birth gives 2 + 1 = 3.
		int ld =  (int)(( millis - pd1.toDate().getTime()) / millisPerDay) + 1;
		// 21252 is 28 × 23 × 33, and these periods share no factor, so the remainder keeps the
		// phase of all three cycles. Java's % keeps the sign, so a date before birth gives a
		// negative day.
		int sLD = ld % 21252;

		// Each cycle is floored at -0.98; for example, sLD 7 gives sin(π/2) = 1 for the 28-day
		// cycle. The weights in each blend below sum to 1, so the blends stay within -0.98..1.
		sumy  = Math.sin((2* Math.PI/28)*(sLD % 28));
		if (sumy < -0.98) sumy = -0.98;
		sumw  = Math.sin((2* Math.PI/23)*(sLD % 23));
		if (sumw < -0.98) sumw = -0.98;
		sump  = Math.sin((2* Math.PI/33)*(sLD % 33));
		if (sump < -0.98) sump = -0.98;
		sumLove	= 0.7*sumy + 0.3*sumw;
		sumHealth	= 0.7*sumw + 0.3*sump;		
		sumr	= 0.3*sump + 0.3*sumw + 0.4*sumy;

		String luckKey = null;
		String movement = null;		
		try {
			//do with current date time
			Horoscope chart = ChartFactory.createTransitChart(pd1, 
					current.getTime(), ChartFactory.createDefaultConfig());
			Planet moon = chart.getPlanets().getPlanetOnLayer("Moon", 2);
			double lastFromLng = 0;
			List<Aspect> aspects = chart.getAspects().getAspectsFor("b");
			//get the planet with the largest degree
			if (aspects != null) {
				for(Aspect a: aspects) {
					if (a.getFromName().equals("b")) {
						// Aspect types 0, 60 and 120 count as P, and every other type as N.
						String code = "N";
						if (a.getAspectType() == 0 
								|| a.getAspectType() == 60
								|| a.getAspectType() == 120){
							code = "P";
						}
						String toName = a.getToName();
						// Any aspect at least as strong as the best so far raises the bar, but its
						// key replaces luckKey only if TextTable has text for it. So strengths 0.5
						// with text followed by 0.8 without keep the 0.5 key, and equal strengths
						// favour the later aspect.
						if (a.getStrength() >= lastFromLng) {
							//另一个星体
							Planet p = chart.getPlanets().findPlanet(toName);
							if (p != null) {
								String key = "Moon-H" + moon.getHouseCusp().getHouse() + "-" + code + "-" + p.getName();							
								//没有对应文字时保留之前的key
								if (!TextTable.getTable().containsKey(key)) {
									key = luckKey;									
								}
								luckKey = key;
							} else {
								SilentLog.logWarning("planet is null for " + toName);
							}
							// The bar rises even when the planet isn't found, so a weaker aspect
							// after it can't take its place.
							lastFromLng = a.getStrength();
						}
					}
				}
			} else {
				luckKey = null;
			}
			// The profile name replaces [TA] and 此刻 replaces 今天; with no key or no text, a fixed
			// English line is used.
			movement = luckKey == null ? null : TextTable.getTable().get(luckKey);
			//replace [TA]
			if (movement != null) {
				movement = StringUtil.replace(movement, "[TA]", pd1.name);
				movement = StringUtil.replace(movement, "今天", "此刻");
			} else {
				movement = "Today it is a normal day, but you will finally find the happiness in daily life";
			}
		} catch (Exception e) {
			// The report is still returned, with movement null and whatever luckKey had been set
			// before the failure.
			SilentLog.logErrorContext(e, "error to generate transit for %s.", pd1.itemId);
		}		
		JSONObject result = new JSONObject();
		try {
			result.put("name", pd1.name);
			// org.json removes a key that is put with a null value, so luck is left out after a
			// failure.
			result.put("luck", movement);
			result.put("inte", scoreToPercent(sump));
			result.put("emot", scoreToPercent(sumy));
			result.put("love", scoreToPercent(sumLove));
			result.put("rp",   scoreToPercent(sumr));
			result.put("health", scoreToPercent(sumHealth));
			if (luckKey == null) {
				// Used only for the tag lookup, when no text key was found.
				luckKey = "Moon-E";
			}
			result.put("lucktag", InterpretationTable.luckTags.get(luckKey));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		return result.toString();
	}

	/**
	 * JSON text as an object; text that is not a JSON object throws IllegalArgumentException.
	 */
	private static JSONObject parseObject(String text) {
		try {
			return new JSONObject(text);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
