/*
 * Builds each chart kind from birth profiles and a ChartConfig, choosing a builder from
 * config.chartType through createChartForType for one person and createChartByPairType for two. A
 * builder wraps a ChartCommands query in an EphemerisParser and calls buildChart(config) before it
 * reads planets. For two-chart kinds, the second chart's planets are shifted or copied into the
 * first before computeAspects runs on the merged set. The returned chart's city, country, timeZone
 * and ayanamsa fields carry the people's names and sex values, not place data. getLocalConfig and
 * getDecConfig each cache one shared config in a static field.
 */
package app.astro;

import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/**
 * Static builders that turn one or two birth profiles plus a ChartConfig configuration into a computed
 * Horoscope. Each builder parses the output of a ChartCommands call and computes aspects once the
 * planets are in place.
 */
public class ChartFactory {

	private static ChartConfig localConfig = null;

	/**
	 * Built on the first call and then handed to every caller as the same object, so a field
	 * changed by one caller stays changed for all later callers.
	 */
	public static ChartConfig getLocalConfig() {
		if (localConfig == null) {
			localConfig = new ChartConfig();
			localConfig.chartType = 0;
			localConfig.planetMode = 4;
			localConfig.computeRadians();
		}
		return localConfig;
	}

	private static ChartConfig baseConfig = null;
	private static ChartConfig ascDecConfig = null;

	/**
	 * Unlike getLocalConfig, this returns a fresh config on each call, so callers may change it
	 * freely. computeRadians runs after the orbs and the sun and moon additions are set.
	 */
	public static ChartConfig createDefaultConfig() {
		ChartConfig config = new ChartConfig();
		config.chartName = "本地模式";
		config.houseCusp = 0;
		config.chartType = 1;
		config.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Top Node";
		config.a0Enable = true;
		config.a60Enable = true;
		config.a90Enable = true;
		config.a180Enable = true;
		config.a120Enable = true;
		config.contOrb = 8;
		config.sextOrb = 4;
		config.squtOrb = 6;
		config.tritOrb = 6;
		config.oppOrb = 6;
		config.sunAdd = 1.0d;
		config.moonAdd = 1.0d;
		config.computeRadians();
		return config;
	}
	
	private static ChartConfig decConfig = null;
	/**
	 * Cached like getLocalConfig. Its chartType 6 makes createChartByPairType build a synastry
	 * chart with the two profiles swapped.
	 */
	public static ChartConfig getDecConfig(){
		if(decConfig == null){
			decConfig  = new ChartConfig();
			decConfig.chartType = 6;
			decConfig.planets = "Sun Moon Merc Venu Mars Jupi Satu Uran Nept Plut Asc Dec";
			decConfig.contOrb = 8;
			decConfig.sextOrb = 4;
			decConfig.squtOrb = 6;
			decConfig.tritOrb = 6;
			decConfig.oppOrb = 8;
			decConfig.computeRadians();
		}
		return decConfig;
	}

	private static ChartConfig fallbackConfig = null;

	private static Map<String, String> cache = new HashMap<>();
	
	/**
	 * Always a fresh instance. Orb fields are set only for types where ChartTypes.usesTightOrbs is
	 * true; other types keep ChartConfig's own defaults.
	 */
	public static ChartConfig createConfigForType(int type) {
		SilentLog.logInfo("get default conf for "+type);
		ChartConfig config = new ChartConfig();
		config.chartName = "本地模式";
		config.chartType = type;
		config.planetMode = 3;
		config.planets = "Sun Moon Merc Venu Mars Jupi Satu Node Uran Nept Plut Asc Top";
		if (ChartTypes.usesTightOrbs(type)) {
			config.contOrb = 2;
			config.sextOrb = 1;
			config.squtOrb = 2;
			config.tritOrb = 2;
			config.oppOrb = 2;
		}
		config.computeRadians();
		return config;
	}

	/**
	 * config is not read, and a null profile gives an empty string.
	 */
	public static String getProfileName(BirthProfile profile, ChartConfig config) {
		if(profile == null){
			return "";
		}
		return profile.name;
	}

	public static Horoscope createNatalChart(BirthProfile profile, ChartConfig config) throws AstrologException {
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(profile, config));
		chart.buildChart(config);
		chart.setChartName(getProfileName(profile, config) + " " + profile.year + "/" + profile.month);
		// When the config asks for houseCusp 12 and lists any of Asc, Dec, Top or Bot, those
		// points are taken from a second natal chart built with houseCusp 0.
		if (config.houseCusp == 12
				&& (config.containsPlanet("Asc") || config.containsPlanet("Dec") || config.containsPlanet("Top") || config
						.containsPlanet("Bot"))) {
			// The recursive call sees houseCusp 0, so it skips this branch and returns. The shared
			// config is then set back to 12 before the loop.
			config.houseCusp = 0;
			Horoscope natal = createNatalChart(profile, config);
			config.houseCusp = 12;
			for (Planet p : natal.planets.getAllPlanets()) {
				if (p.getName().equals("Asc") || p.getName().equals("Dec") || p.getName().equals("Top") || p.getName().equals("Bot")) {
					// Longitude is recomputed with this chart's computeLongitude from the other
					// chart's sign, degree and minute, then the point is added here.
					p.setLongitude(chart.computeLongitude(p.getSign().getLabel(), p.getSignDegree(), p.getSignMinute()));
					chart.planets.addPlanetSafe(p);
				}
			}

		}
		// Runs after the points from the second chart are added, so they take part in aspects.
		chart.computeAspects(1, 1, config);
		// city and timeZone carry the profile's name and sex. Other builders use the same fields,
		// plus country and ayanamsa, for the second person.
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		return chart;
	}

	public static Horoscope createTransitChart(BirthProfile profile, Date date, final ChartConfig config) throws AstrologException {
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(profile, config));
		chart.buildChart(config);
		// The second chart is cast at date for the profile's current coordinates and place
		// (cxCoord, cyCoord, cplace), not for the birth place.
		BirthProfile profile2 = new BirthProfile();
		profile2.setDate(date);
		profile2.posX = profile.cxCoord;
		profile2.posY = profile.cyCoord;
		profile2.place = profile.cplace;
		EphemerisParser chart2 = new EphemerisParser(ChartCommands.buildChart(profile2, config));
		chart2.buildChart(config);
		// Each planet of chart2 is shifted by source's longitude minus target's: with source at 30
		// and target at 10, a planet at 100 moves to 100 - 10 + 30 = 120. Its angle gets the same
		// shift, and its house cusp comes from source's houses.
		chart2.getPlanets().visitPlanets(new Chart.PlanetVisitor() {

			@Override
			public void visit(Planet from, Horoscope source, Horoscope target) {
				from.setLongitude(from.getLongitude() - target.getLongitude() + source.getLongitude());
				from.setAngle(from.getAngle() - target.getLongitude() + source.getLongitude());
				from.setHouseCusp(source.getHouses().getCusp(source.houseOf(from, source.getHouses())));
			}

		}, chart, chart2);
		// The shifted planets join the base chart, and aspects are then computed with the
		// arguments 2, 1, where single charts use 1, 1.
		chart.addPlanetsFrom(chart2);
		chart.computeAspects(2, 1, config);
		chart.setChartName(getProfileName(profile, config) + "@" + profile2.year + "/" + profile2.month);
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		return chart;
	}

	public static Horoscope createSynastryChart(BirthProfile profile, BirthProfile partner, ChartConfig config) throws AstrologException {
		// The partner's chart is the base and the profile's planets are shifted onto it. Type 6 in
		// createChartByPairType swaps the arguments, so that chart is based on profile.
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(partner, config));
		chart.buildChart(config);
		EphemerisParser chart2 = new EphemerisParser(ChartCommands.buildChart(profile, config));
		chart2.buildChart(config);
		chart2.getPlanets().visitPlanets(new Chart.PlanetVisitor() {
			@Override
			public void visit(Planet from, Horoscope source, Horoscope target) {
				// The two charts are passed in the opposite order from createTransitChart, and
				// the signs are flipped as well. Both builders therefore apply the same offset
				// between the base chart and the second chart, and take houses from the same
				// chart.
				from.setLongitude(from.getLongitude() - source.getLongitude() + target.getLongitude());
				from.setAngle(from.getAngle() - source.getLongitude() + target.getLongitude());
				from.setHouseCusp(target.getHouses().getCusp(target.houseOf(from, target.getHouses())));
			}
		}, chart2, chart);
		chart.addPlanetsFrom(chart2);
		chart.computeAspects(1, 2, config);
		// The title reads profile in partner while the base chart is the partner's. city and
		// timeZone hold the profile's name and sex, country and ayanamsa the partner's.
		chart.setChartName(profile.name + " in " + partner.name);
		chart.city = profile.name;
		chart.country = partner.name;
		chart.timeZone = profile.sex;
		chart.ayanamsa = partner.sex;
		return chart;
	}

	/**
	 * No shift here: chart2 comes from ChartCommands.buildPairCommand and is merged with the true
	 * flag. The partner's chart is the base, so the title reads partner in profile.
	 */
	public static Horoscope createMergedChart(BirthProfile profile, BirthProfile partner, ChartConfig config) throws AstrologException {
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(partner, config));
		chart.buildChart(config);
		EphemerisParser chart2 = new EphemerisParser(ChartCommands.buildPairCommand(partner, profile, config));
		chart2.buildChart(config);
		chart.addPlanetsFrom(chart2, true);
		// Aspects use the arguments 2, 2 here, against 1, 2 for synastry and 2, 1 for transit.
		chart.computeAspects(2, 2, config);
		chart.setChartName(partner.name + " in " + profile.name);
		chart.city = profile.name;
		chart.country = partner.name;
		chart.timeZone = profile.sex;
		chart.ayanamsa = partner.sex;
		return chart;

	}

	public static Horoscope createCompositeChart(BirthProfile profile, BirthProfile partner, ChartConfig config) throws AstrologException {
		// A single query built from both profiles yields one chart, so nothing is shifted or
		// merged and aspects stay at 1, 1.
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildPairQuery(profile, partner, config));
		chart.buildChart(config);
		chart.computeAspects(1, 1, config);
		chart.setChartName(profile.name + " + " + partner.name);
		chart.city = profile.name;
		chart.country = partner.name;
		chart.timeZone = profile.sex;
		chart.ayanamsa = partner.sex;
		return chart;
	}

	public static Horoscope createCompositeSecondaryChart(BirthProfile profile, BirthProfile partner, Date date2, ChartConfig config)
			throws AstrologException {
		// The calendar only supplies the year for the title, read in the fixed Asia/Shanghai zone.
		// A moment that is still Dec 31 in UTC but already Jan 1 there shows the new year.
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(date2);
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildCompositeSecondaryQuery(profile, partner, date2, config));
		chart.buildChart(config);
		chart.computeAspects(1, 1, config);
		int year = cal.get(Calendar.YEAR);
		chart.setChartName(profile.name + " + " + partner.name + " @" + year);
		chart.city = profile.name;
		chart.country = partner.name;
		chart.timeZone = profile.sex;
		chart.ayanamsa = partner.sex;
		return chart;
	}

	public static Horoscope createCompositeTertiaryChart(BirthProfile profile, BirthProfile partner, Date date2, ChartConfig config)
			throws AstrologException {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(date2);
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildCompositeTertiaryQuery(profile, partner, date2, config));
		chart.buildChart(config);
		chart.computeAspects(1, 1, config);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		// Calendar.MONTH is zero-based, so March is 2 and prints as 3.
		chart.setChartName(profile.name + " + " + partner.name + " @" + year + "/" + (month + 1));
		chart.city = profile.name;
		chart.country = partner.name;
		chart.timeZone = profile.sex;
		chart.ayanamsa = partner.sex;
		return chart;
	}

	public static Horoscope createMidpointChart(BirthProfile profile, BirthProfile partner, ChartConfig config) throws AstrologException {
		// ChartCommands.midpointChart first combines the two profiles, and the combined value
		// yields one chart, so no merge step follows.
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(ChartCommands.midpointChart(profile, partner, config), config));
		chart.buildChart(config);
		chart.computeAspects(1, 1, config);
		chart.setChartName(profile.name + " + " + partner.name);
		chart.city = profile.name;
		chart.country = partner.name;
		chart.timeZone = profile.sex;
		chart.ayanamsa = partner.sex;
		return chart;
	}

	/**
	 * following_partner picks the forward or the reverse Marks chart. It also swaps which person
	 * fills city, country, timeZone and ayanamsa. The asterisk marks profile when true and partner
	 * when false.
	 */
	public static Horoscope createMarksChart(BirthProfile profile, BirthProfile partner, boolean following_partner, ChartConfig config)
			throws AstrologException {
		EphemerisParser chart = null;
		if (following_partner) {
			chart = new EphemerisParser(ChartCommands.buildChart(ChartCommands.marksChart(profile, partner, config), config));
		} else {
			chart = new EphemerisParser(ChartCommands.buildChart(ChartCommands.reverseMarksChart(profile, partner, config), config));
		}
		chart.buildChart(config);
		chart.computeAspects(1, 1, config);
		if (following_partner) {
			chart.setChartName(profile.name + "* vs " + partner.name);
			chart.city = profile.name;
			chart.country = partner.name;
			chart.timeZone = profile.sex;
			chart.ayanamsa = partner.sex;

		} else {
			chart.setChartName(profile.name + " vs " + partner.name + "*");
			chart.city = partner.name;
			chart.country = profile.name;
			chart.timeZone = partner.sex;
			chart.ayanamsa = profile.sex;
		}
		return chart;
	}

	public static Horoscope createSecondaryProgressionChart(BirthProfile profile, Date date2, ChartConfig config) throws AstrologException {
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(date2);
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildSecondaryProgressionQuery(profile, date2, config));
		chart.buildChart(config);
		int year = cal.get(Calendar.YEAR);
		// The title uses the year of date2, while the tertiary builder titles its chart with the
		// birth year and month.
		chart.setChartName(year + " " + getProfileName(profile, config));
		chart.computeAspects(1, 1, config);
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		return chart;
	}

	public static Horoscope createTertiaryProgressionChart(BirthProfile profile, Date date2, ChartConfig config) throws AstrologException {
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildTertiaryProgressionQuery(profile, date2, config));
		chart.buildChart(config);
		// date2 reaches only the query; the title keeps the birth year and month.
		chart.setChartName(profile.year + "/" + profile.month + " " + getProfileName(profile, config));
		chart.computeAspects(1, 1, config);
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		return chart;
	}

	public static Horoscope createSolarReturnChart(BirthProfile profile, Date date2, ChartConfig config) throws AstrologException {
		if (date2 == null) {
			throw new AstrologException("NO_PROGRESS_DATE", "推运时间不能为空.");
		}
		Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		cal.setTime(date2);
		// The search starts from date2's year at the birth month and day. Calendar is lenient by
		// default, so a Feb 29 birthday in a common year becomes Mar 1.
		cal.set(Calendar.MONTH, profile.month - 1);
		cal.set(Calendar.DATE, profile.day);
		List<Date> returnDates = ChartCommands.findEventDates(profile, cal.getTime(), "Sun", config);
		if (returnDates == null || returnDates.size() == 0) {
			throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
		}
		// found ends true when at least one date is not after date2. returnDate keeps the
		// last such date in list order.
		boolean found = false;
		Date returnDate = null;
		for (Date dd : returnDates) {
			if (date2.compareTo(dd) < 0) {
				continue;
			}
			found = true;
			returnDate = dd;
		}
		// If every return found lies after date2, the search moves back one year and keeps the
		// last date not after date2. Example: with a July 10 birthday and date2 on March 1, the
		// first search only finds that year's July return, so the previous July's return is used.
		if (!found) {
			SilentLog.logInfo("check preview mr data");
			cal.add(Calendar.YEAR, -1);
			returnDates = ChartCommands.findEventDates(profile, cal.getTime(), "Sun", config);
			if (returnDates == null || returnDates.size() == 0) {
				throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
			}
			returnDate = null;
			for (Date dd : returnDates) {
				if (date2.compareTo(dd) >= 0) {
					returnDate = dd;
				}
			}
		}
		// Reached when the earlier-year search also finds no date on or before date2.
		if (returnDate == null) {
			throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
		}
		// The return chart is cast at the current coordinates and place, with a fixed timezone
		// value and no DST in place of the profile's own zone settings.
		BirthProfile profile2 = new BirthProfile();
		profile2.setDate(returnDate);
		profile2.posX = profile.cxCoord;
		profile2.posY = profile.cyCoord;
		profile2.place = profile.cplace;
		profile2.timezone = -8d;
		profile2.dst = false;
		profile2.name = getProfileName(profile, config);
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(profile2, config));
		chart.buildChart(config);
		chart.setChartName(CoordTimeUtil.slashDateTimeFormat.format(returnDate));
		chart.computeAspects(1, 1, config);
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		// birthDate is set to the return moment, not to the profile's birth date.
		chart.birthDate = returnDate;
		return chart;
	}

	public static Horoscope createLunarReturnChart(BirthProfile profile, Date date2, ChartConfig config) throws AstrologException {
		if (date2 == null) {
			throw new AstrologException("NO_PROGRESS_DATE", "推运时间不能为空.");
		}
		// Unlike the solar return, the search starts at date2 itself, and the fallback steps back
		// one month instead of one year.
		List<Date> returnDates = ChartCommands.findEventDates(profile, date2, "Moon", config);
		if (returnDates == null || returnDates.size() == 0) {
			throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
		}
		boolean found = false;
		Date returnDate = null;
		for (Date dd : returnDates) {
			if (date2.compareTo(dd) < 0) {
				continue;
			}
			found = true;
			returnDate = dd;
		}
		if (!found) {
			SilentLog.logInfo("check preview mr data");
			Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
			cal.setTime(date2);
			cal.add(Calendar.MONTH, -1);
			// Again the last date not after date2 wins. With date2 on the 3rd and the month's
			// return on the 10th, the previous month's return is used.
			returnDates = ChartCommands.findEventDates(profile, cal.getTime(), "Moon", config);
			if (returnDates == null || returnDates.size() == 0) {
				throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
			}
			returnDate = null;
			for (Date dd : returnDates) {
				if (date2.compareTo(dd) >= 0) {
					returnDate = dd;
				}
			}
			// Needed only on the fallback path; on the first path, found means returnDate was
			// assigned.
			if (returnDate == null) {
				throw new AstrologException("NO_RETURN_DATE", "无法获取返照时间.");
			}
		}
		SilentLog.logInfo("returned date: " + returnDate);
		BirthProfile profile2 = new BirthProfile();
		profile2.setDate(returnDate);
		profile2.posX = profile.cxCoord;
		profile2.posY = profile.cyCoord;
		profile2.place = profile.cplace;
		profile2.timezone = -8d;
		profile2.dst = false;
		profile2.name = getProfileName(profile, config);
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(profile2, config));
		chart.buildChart(config);
		chart.setChartName(CoordTimeUtil.slashDateTimeFormat.format(returnDate));
		chart.computeAspects(1, 1, config);
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		chart.birthDate = returnDate;
		return chart;
	}

	public static Horoscope createDualChart(final BirthProfile profile, Date date, ChartConfig config) throws AstrologException {
		int type = config.chartType;
		EphemerisParser chart = new EphemerisParser(ChartCommands.buildChart(profile, config));
		chart.buildChart(config);
		EphemerisParser chart2 = null;
		// The chart type picks how the second chart is produced. Types 16 and 17 reuse the full
		// return builders, whose result is the EphemerisParser they create, so the cast holds.
		if (type == 18) {
			chart2 = new EphemerisParser(ChartCommands.buildSolarArcQuery(profile, date, config));
		} else if (type == 14) {
			chart2 = new EphemerisParser(ChartCommands.buildSecondaryProgressionQuery(profile, date, config));
		} else if (type == 15) {
			chart2 = new EphemerisParser(ChartCommands.buildTertiaryProgressionQuery(profile, date, config));
		} else if (type == 16) { // 日返
			chart2 = (EphemerisParser) createSolarReturnChart(profile, date, config);
		} else if (type == 17) {// 月返
			chart2 = (EphemerisParser) createLunarReturnChart(profile, date, config);
		} else {
			// Any type other than 14 to 18 stops here, and createChartForType sends here every
			// type it does not name.
			throw new AstrologException("CHART_TYPE_NOT_SUPPORTED.", "can not support chart %d", type);
		}
		chart2.buildChart(config);
		// The second chart's planets are added shifted, aspects run with the arguments 1, 2, and
		// the title is copied from the second chart.
		chart.addShiftedPlanets(chart2);
		chart.computeAspects(1, 2, config);
		chart.setChartName(chart2.getChartName());
		chart.city = profile.name;
		chart.timeZone = profile.sex;
		return chart;
	}

	public static Horoscope createSolarArcChart(BirthProfile profile, Date date2, ChartConfig config) throws AstrologException {
		// One solar arc chart, with no title set, unlike the other single-chart builders.
		EphemerisParser chart2 = new EphemerisParser(ChartCommands.buildSolarArcQuery(profile, date2, config));
		chart2.buildChart(config);
		chart2.computeAspects(1, 1, config);
		chart2.city = profile.name;
		chart2.timeZone = profile.sex;
		return chart2;
	}

	public static Horoscope createChartByPairType(BirthProfile profile, BirthProfile partner, Date date, ChartConfig config)
			throws AstrologException {
		Horoscope result;
		int type = config.chartType;
		// Types 6 and 25 both build synastry, and 10 and 26 both build merged charts, each pair
		// with profile and partner swapped. Types 9 and 22 are the forward and reverse Marks
		// charts.
		if (type == 6) {
			result = createSynastryChart(partner, profile, config);
		} else if (type == 25) {
			result = createSynastryChart(profile, partner, config);
		} else if (type == 7) {
			result = createCompositeChart(profile, partner, config);
		} else if (type == 8) {
			result = createMidpointChart(profile, partner, config);
		} else if (type == 9) {
			result = createMarksChart(profile, partner, true, config);
		} else if (type == 22) {
			result = createMarksChart(profile, partner, false, config);
		} else if (type == 10) {
			result = createMergedChart(profile, partner, config);
		} else if (type == 26) {
			result = createMergedChart(partner, profile, config);
		} else if (type == 20) {
			result = createCompositeSecondaryChart(profile, partner, date, config);
		} else if (type == 21) {
			result = createCompositeTertiaryChart(profile, partner, date, config);
		} else {
			// Single-person types such as 0 to 5 are not accepted here and throw.
			throw new AstrologException("CHART_TYPE_NOT_SUPPORTED.", "can not support chart %d", type);
		}
		return result;
	}

	public static Horoscope createChartForType(BirthProfile left, Date date, ChartConfig config) throws AstrologException {
		Horoscope result;
		int type = config.chartType;
		// Types 0 to 5, 11 and 19 are handled here, and anything else goes to createDualChart.
		if (type == 0) { // natal
			result = createNatalChart(left, config);
		} else if (type == 1) { // transit
			result = createTransitChart(left, date, config);
		} else if (type == 2) {
			result = createSecondaryProgressionChart(left, date, config);
		} else if (type == 3) {
			result = createTertiaryProgressionChart(left, date, config);
		} else if (type == 4) { // 日返
			result = createSolarReturnChart(left, date, config);
		} else if (type == 5) {// 月返
			result = createLunarReturnChart(left, date, config);
		} else if (type == 19) {
			result = createSkyChart(left, date, config);
		} else if (type == 11) {
			result = createSolarArcChart(left, date, config);
		} else {
			result = createDualChart(left, date, config);
		}
		return result;
	}

	public static Horoscope createSkyChart(BirthProfile profile, Date date, ChartConfig config) throws AstrologException {
		// profile2 copies the profile's current place, coordinates, timezone, dst and sex but
		// takes its date from the argument, so the sky chart is cast for that moment at those
		// location fields.
		BirthProfile profile2 = new BirthProfile();
		profile2.setDate(date);
		profile2.posX = profile.cxCoord;
		profile2.posY = profile.cyCoord;
		profile2.place = profile.cplace;
		profile2.cplace = profile.cplace;
		profile2.cxCoord = profile.cxCoord;
		profile2.cyCoord = profile.cyCoord;
		profile2.timezone = profile.timezone;
		profile2.dst = profile.dst;
		profile2.sex = profile.sex;
		profile2.name = profile.cplace + "天象";
		Horoscope chart2 = createNatalChart(profile2, config);
		// createNatalChart titles the chart with the name plus year and month; this replaces that
		// with the name alone.
		chart2.setChartName(profile2.name);
		chart2.computeAspects(1, 1, config);
		return chart2;
	}

}
