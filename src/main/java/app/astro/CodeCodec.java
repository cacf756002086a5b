/*
 * Turns astrological charts into lists of coded events and tracks how long each event lasts across
 * a run of sampled times. The find*Events methods snap a timestamp in a fixed zone to noon of a
 * day, the 15th of a month, or the 15th of June, then hand a start, end and step to collectEvents.
 * collectEvents calls computeChart once per step and listEvents on each chart, merging adjacent
 * sightings of the same code into one AspectEvent kept in a map keyed by code. listEvents picks
 * which codes to emit from the chart type, iterating the shared static name tables, and
 * normalizeType folds some type numbers together for synastry codes.
 */
package app.astro;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;

public class CodeCodec {
	
	
	/**
	 * The result depends only on code: it is Md5Hash.md5 applied to a fixed prefix joined to the
	 * code.
	 */
	public static String lookupText(String code){
		return Md5Hash.md5("astroapp::2011-2015::"+code);
	}

	public static List<AspectEvent> findDayEvents(int type,BirthProfile first,BirthProfile second,long birthDate,int from,int at, int to) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTimeInMillis(birthDate);
		// Noon in a fixed zone keeps the sample inside the intended calendar day. For example,
		// from=-3 and to=7 sample days -3 through 4 inclusive, which is 8 charts and toPos=4.
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		// The start moves by calendar days, but endTime adds fixed 24-hour spans, so the last
		// sample is exactly to days after startTime.
		calendar.add(Calendar.DATE, from);
		final long startTime=calendar.getTimeInMillis();
		final long endTime=startTime+24*3600000L*to;
		
		// toPos reaches collectEvents as its to argument, where it is only logged.
		int toPos=from+to;
		
		// Step and minimum duration are both one day, so an event must be seen on at least two
		// adjacent sampled days to survive the final filter.
		return collectEvents(type,first,second, from, at, toPos, "天", startTime, endTime, 24*3600000L,24*3600000L);
	}

	public static List<AspectEvent> findMonthEvents(int type,BirthProfile first,BirthProfile second,long birthDate,int from,int at, int to) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTimeInMillis(birthDate);
		// Day 15 exists in every month, so the later add(MONTH) never clamps the day and every
		// sample stays mid-month.
		calendar.set(Calendar.DAY_OF_MONTH,15);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		calendar.add(Calendar.MONTH, from);
		final long startTime=calendar.getTimeInMillis();
		// Months are approximated as 30.5 days; for example to=6 gives endTime = start + 183 days
		// and seven samples spaced 2,635,200,000 ms apart.
		final long endTime=(long)(startTime+24*3600000L*30.5*to);
		
		int toPos=from+to;
		
		return collectEvents(type,first,second, from, at, toPos, "月", startTime, endTime, (long)(24*3600000L*30.5),(long)(24*3600000L*30.5));
	}
	
	public static List<AspectEvent> findYearEvents(int type,BirthProfile first,BirthProfile second,long birthDate,int from,int at, int to) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTimeInMillis(birthDate);
		// Calendar months are zero-based, so 5 is June and the samples sit near mid-year.
		calendar.set(Calendar.MONTH, 5);
		calendar.set(Calendar.DAY_OF_MONTH,15);
		calendar.set(Calendar.HOUR_OF_DAY, 12);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		
		calendar.add(Calendar.YEAR, from);
		long startTime=calendar.getTimeInMillis();
		// The step is a fixed 365 days, so each sample after a leap day lands one calendar day
		// earlier than the previous anniversary.
		long endTime=startTime+3600000L*24*365*to;
		
		int toPos=from+to;
		
		return collectEvents(type,first,second, from, at, toPos, "年", startTime, endTime, 3600000L*24*365,3600000L*24*365);
	}
	
	public static List<AspectEvent> findEventsAt(int type,BirthProfile first,BirthProfile second,long birthDate){
		// Computes a single chart at birthDate rather than a sampled range; a null chart yields an
		// empty list from listEvents.
		Horoscope chartResult =computeChart(type,first,second,birthDate);
		int month=first.month;
		int day=first.day;
		String dayText=""+day;
		// Pads the day to two digits, so month 3 and day 7 give "3.07".
		dayText=day<10?"0"+day:dayText;
		if (chartResult!=null) {
			// houseSystem is reused to carry this birthday text, which listEvents reads back for
			// type 1002.
			chartResult.houseSystem=month+"."+dayText;
		}
		return listEvents(type,chartResult);
	}
	
	

	/*
		从timeStart到timeEnd按timeStep逐步计算星盘,连续出现的同一事件合并为一个事件
	 */
	public static List<AspectEvent> collectEvents(int type, BirthProfile first, BirthProfile second, int from, int at, int to, String unit, long timeStart, long timeEnd, long timeStep, long timeLimit ) {
		// The map holds the current run for each event code; a newer run for the same code
		// replaces it unless the older run covers the at position.
		List<AspectEvent> result = new ArrayList<AspectEvent>();
		Map<String, AspectEvent> map = new HashMap<String, AspectEvent>();
		
		int startPos = from;
		int atPos = at;

		long endTime = timeEnd;

		int step1 = 1;
		
		SilentLog.logInfo("from "+from+" to "+to+" at "+at);
		
		
		int pos = startPos;
		// pos advances even when a chart fails and is skipped, so a failed sample leaves a gap
		// that stops two sightings from merging.
		for (long time = timeStart; time <= endTime; time += timeStep, pos += step1) {
			Horoscope chartResult = computeChart(type,first,second, time);
			if (chartResult==null) {
				continue;
			}
			
			List<AspectEvent> dayEvents = listEvents(type,chartResult);

			for (AspectEvent event : dayEvents) {
				// Each fresh event starts as a one-position run at the current sample index.
				event.rangeMin = pos;
				event.rangeMax = pos;
				
				boolean update=true;

				AspectEvent oldEvent = map.get(event.code);
				if (oldEvent != null) {
					// A gap of more than one position means the code vanished for at least one
					// sample; for example, sightings at pos 2 and 5 give a gap of 3.
					if (event.rangeMin-oldEvent.rangeMax>1) {//不连续的事件
						// An older run that covers atPos wins and the new sighting is dropped;
						// otherwise the new sighting starts a new run that replaces the old one.
						if (!oldEvent.inRange(atPos)) {
							event.startTime = time;
							event.endTime = time;
							event.rangeMin = pos;
							event.rangeMax = pos;
							event.unit = unit;
						}else {
							update=false;
						}
					}else {
						// Adjacent sighting: the stored run is stretched, and the fresh event
						// object is discarded.
						oldEvent.endTime = time;
						oldEvent.rangeMax = pos;
						update=false;
						event=oldEvent;//连续并且更新
					}
				} else {
					event.startTime = time;
					event.endTime = time;
					event.rangeMin = pos;
					event.rangeMax = pos;
					event.unit = unit;
				}
				// Only new or replacing runs are stored; stretched runs are already the map's
				// entry.
				if (update) {
					map.put(event.code, event);
				}

			}
		}

		// HashMap values come back in no defined order, so the result order is not tied to time or
		// code.
		Collection<AspectEvent> mapEvents = map.values();
		for (AspectEvent event : mapEvents) {
			// After the loop pos is one past the last sample, so pos-1 is the last index; a run
			// seen at days 0 and 1 spans one day and passes a one-day limit, while a single
			// sighting spans zero and is dropped.
			if ((event.endTime - event.startTime >= timeLimit && event.inRangeExcept(startPos,atPos,pos-1))) {
				result.add(event);
			}
		}

		return result;
	}
	
	/**
	 * Builds one chart at the given instant; any AstrologException is printed and null is
	 * returned, which collectEvents skips and listEvents turns into an empty list.
	 */
	public static Horoscope computeChart(int type,BirthProfile first,BirthProfile second,long time){
		Horoscope chartResult=null;
		try {
			Date birthDate=new Date(time);
			ChartConfig  localConfig=null;
			// Types 0, 1001 and 1002 share the local config; every other type asks the factory for
			// a type-specific config.
			if (type==0||type==1001||type==1002) {
				localConfig = ChartFactory.getLocalConfig();
			}else {
				localConfig=ChartFactory.createConfigForType(type);
			}
			// A second profile switches to the pair chart, which the synastry and layered branches
			// of listEvents read through layers 1 and 2.
			if (second!=null) {
				chartResult = ChartFactory.createChartByPairType(first,second,birthDate,localConfig);
			}else {
				chartResult = ChartFactory.createChartForType(first,birthDate,localConfig);
			}
		} catch (AstrologException e) {
			e.printStackTrace();
		}
		return chartResult;
	}
	
	public static String[] luminaries=new String[]{"Sun","Moon"};
	public static String[] angles=new String[]{"Asc","Top","Dec","Bot"};
	public static String[] personalPlanets=new String[]{"Sun","Moon","Merc","Venu","Mars"};
	public static String[] planets=new String[]{"Sun","Moon","Merc","Venu","Mars","Jupi","Satu","Uran","Nept","Plut",};
	public static String[] pointsWithNodes=new String[]{"Sun","Asc","Moon","Merc","Venu","Mars","Node","Juno"};
	public static String[] planetsWithAscDec=new String[]{"Sun","Moon","Merc","Venu","Mars","Jupi","Satu","Uran","Nept","Plut","Asc","Dec"};
	public static String[] planetsWithAscTop=new String[]{"Sun","Moon","Merc","Venu","Mars","Jupi","Satu","Uran","Nept","Plut","Asc","Top"};

	public static String[] planetsWithAllAngles=new String[]{"Sun","Moon","Merc","Venu","Mars","Jupi","Satu","Uran","Nept","Plut","Asc","Top","Dec","Bot"};

	public static String[] asteroids=new String[]{"Chir","Cere","Pall","Juno","Vest","Node","Lili","Fort","Vert","East"};
	public static String[] zodiacSigns=new String[]{"Ari","Tau","Gem","Can","Leo","Vir","Lib","Sco","Sag","Cap","Aqu","Pis"};
	
	/**
	 * The number after the leading letter is parsed with substring(1) and compared to the chart's
	 * house, so "H10" matches house 10.
	 */
	public static String[] houses=new String[]{"H1","H2","H3","H4","H5","H6","H7","H8","H9","H10","H11","H12"};
	/**
	 * The suffix after "A" is parsed and compared to getAspectType, so "A120" matches only an
	 * aspect of type 120.
	 */
	public static String[] aspectAngles=new String[]{"A0","A60","A90","A120","A180"};
	public static int[] houseNumbers=new int[]{1,2,3,4,5,6,7,8,9,10,11,12};
	public static String[] parallelFlags=new String[]{"AP","AN"};
	/**
	 * Used by types 7 and 6/25 to skip pairs in which both bodies belong to this set.
	 */
	public static Set<String> outerPlanets=new HashSet<String>();
	
	static{
		outerPlanets.add("Uran");
		outerPlanets.add("Nept");
		outerPlanets.add("Plut");
		
	}
	
	
	/**
	 * Emits one AspectEvent per chart fact the type asks for, with codes of the form "C<type>-..."
	 * built from the static tables; a null chart returns an empty list at once.
	 */
	public static List<AspectEvent> listEvents(int type,Horoscope chartResult){
		List<AspectEvent> events = new ArrayList<AspectEvent>();
		if (chartResult==null) {
			return events;
		}
		if (type==1001||type==1002) {
			// Each of the eight points gives exactly one event, so the list for these types has
			// eight entries before the type 1002 insert, with Sun first.
			for (String str:pointsWithNodes){
				if (chartResult!=null) {
					// Codes take the form "C0-Planet-Sign", for example "C0-Sun-Leo", and are used
					// as keys into CodeTextTable.entries.
					AspectEvent tmpEvent = new AspectEvent("C0-"+str+"-"+chartResult.getPlanets().getPlanet(str).getSign().getLabel(), chartResult.getPlanets().getPlanet(str).getScore().getValue());
					tmpEvent.name1 = chartResult.city;
					tmpEvent.gender1 = chartResult.timeZone;
					if (type==1002) {
						// nextInt(n) gives 0..n-1; bumping 0 to 1 then subtracting one maps, for
						// n=4, the draws 0,1,2,3 to words 0,0,1,2, so the last word is never
						// picked when n is 2 or more.
						String[] words=StringUtil.split(CodeTextTable.entries.get(tmpEvent.code)," ");
						int random=new Random().nextInt(words.length);
						if (random==0) {
							random++;
						}
						random--;
						tmpEvent.name=words[random];
					}
					events.add(tmpEvent);
				}
			}
			// The extra event is inserted at index 4, which the eight point events guarantee is in
			// range, and its name uses the description of event 0, the Sun entry.
			if (type==1002) {
				AspectEvent tmpEvent = new AspectEvent("4");
				// houseSystem holds the "month.dd" text written by findEventsAt.
				tmpEvent.description="生日:"+chartResult.houseSystem;
				String s=events.get(0).description.replace("太阳", "");
				tmpEvent.name=chartResult.city+"是只\n"+s+"座";
				events.add(4,tmpEvent);
			}
		}else if (type==0) {
			//行星星座
			for (String planet:planetsWithAscTop) {
				for (String sign:zodiacSigns){
					// A body has one sign, so only the matching sign among the twelve produces an
					// event.
					if (chartResult==null||chartResult.getPlanets().getPlanet(planet).getSign().getLabel().equals(sign)){
						AspectEvent tmpEvent=null;
						if (chartResult!=null) {
							// Only these planet-sign events carry the planet's score; asteroid,
							// house and aspect events below are built without a score.
							tmpEvent = new AspectEvent("C" + type + "-" + planet + "-" + sign,chartResult.getPlanets().getPlanet(planet).getScore().getValue());
						}else {
							tmpEvent = new AspectEvent("C" + type + "-" + planet + "-" + sign);
						}
						events.add(tmpEvent);
					}
				}
			}
			//小行星星座
			for (String aster:asteroids) {
				for (String sign:zodiacSigns) {
					if (chartResult==null||chartResult.getPlanets().getPlanet(aster).getSign().getLabel().equals(sign)){
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + aster + "-" + sign);
						events.add(tmpEvent);
					}
				}
			}
			
			//行星宫位
			for (String planet:planetsWithAscTop) {
				for (String house:houses) {
					// The house table entry is compared to the chart's house number, giving at
					// most one house event per body.
					if (chartResult==null||chartResult.getPlanets().getPlanet(planet).getHouseCusp().getHouse()==Integer.parseInt(house.substring(1))) {
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + planet + "-" + house);
						events.add(tmpEvent);
					}
				}
			}

			//小行星宫位
			for (String aster:asteroids) {
				for (String house:houses) {
					if (chartResult==null||chartResult.getPlanets().getPlanet(aster).getHouseCusp().getHouse()==Integer.parseInt(house.substring(1))) {
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + aster + "-" + house);
						events.add(tmpEvent);
					}
				}
			}

			
			//行星相位
			for (String planet:planetsWithAscTop) {
				// Each body pair is looked up once per angle, but the aspect has a single type, so
				// at most one angle code is emitted per pair.
				for (String aster:planets) {
					for (String aspectAngle:aspectAngles) {
						Aspect aspect=null;
						if (chartResult!=null) {
							aspect = chartResult.getAspects().findAspect(AstroTables.shortCode(planet),AstroTables.shortCode(aster));
							if (aspect==null||aspect.getAspectType()!=Integer.parseInt(aspectAngle.substring(1))) {
								continue;
							}
						}
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + planet + "-" +aspectAngle+"-"+aster);
						events.add(tmpEvent);
					}
				}
			}
			
			//小行星相位
			for (String aster:asteroids) {
				for (String planet:planets) {
					for (String aspectAngle:aspectAngles) {
						Aspect aspect=null;
						if (chartResult!=null) {
							aspect = chartResult.getAspects().findAspect(AstroTables.shortCode(aster),AstroTables.shortCode(planet));
							if (aspect==null||aspect.getAspectType()!=Integer.parseInt(aspectAngle.substring(1))) {
								continue;
							}
						}
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + aster + "-" +aspectAngle+"-"+planet);
						events.add(tmpEvent);
					}
				}
			}
			
			
			
		}else if (type==1) {
			//行星宫位
			for (String planet:planets) {
				for (String house:houses){
					try {
						// Layer 2 is read here; the emitted code uses the house number taken from
						// the chart, tagged with "[O]".
						if (chartResult==null||chartResult.getPlanets().getPlanetOnLayer(planet,2).getHouseCusp().getHouse()==Integer.parseInt(house.substring(1))) {
							AspectEvent tmpEvent=new AspectEvent("C"+type+"-"+planet+"[O]"+"-H"+chartResult.getPlanets().getPlanetOnLayer(planet,2).getHouseCusp().getHouse(),chartResult.getPlanets().getPlanetOnLayer(planet,2).getScore().getValue());
							tmpEvent.name1 = chartResult.city;
							tmpEvent.gender1 = chartResult.timeZone;
							events.add(tmpEvent);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			
			//行星相位
			for (String fromPlanet:planets) {
				Aspect aspect=null;
				for (String toPlanet:planetsWithAscTop) {
					for (String aspectAngle:aspectAngles) {
						if (chartResult!=null) {
							// Looks for an aspect from a layer-2 body to a layer-1 body, and
							// accepts it only when its from-side is this planet on layer 2 and its
							// type matches the angle.
							aspect = chartResult.getAspects().findAspectAt(AstroTables.shortCode(fromPlanet),2,AstroTables.shortCode(toPlanet),1);
							if (aspect==null||!aspect.getFromName().equals(AstroTables.shortCode(fromPlanet))||aspect.getFromLayer()!=2||aspect.getAspectType()!=Integer.parseInt(aspectAngle.substring(1))) {
								continue;
							}
						}
						AspectEvent tmpEvent = new AspectEvent("C"+type+"-"+fromPlanet+"[O]"+"-"+aspectAngle+"-"+toPlanet,aspect.getStrength());
						tmpEvent.name1 = chartResult.city;
						tmpEvent.gender1 = chartResult.timeZone;
						events.add(tmpEvent);
					}
				}
			}
			
			
		}else if (type==2||type==3){
			
			// Personal planets are tested against all ten planets, and the aspect type is reduced
			// to two flags: 0, 60 and 120 give "AP", 90 and 180 give "AN".
			for (String fromPlanet:personalPlanets) {
				Aspect aspect=null;
				for (String toPlanet:planets) {
					if (chartResult==null||((aspect = chartResult.getAspects().findAspect(AstroTables.shortCode(fromPlanet),AstroTables.shortCode(toPlanet)))!=null)){
						if (chartResult==null||(aspect.getAspectType()==0||aspect.getAspectType()==60||aspect.getAspectType()==120)){
							AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + fromPlanet + "-AP" + "-" + toPlanet);
							events.add(tmpEvent);
						}
						
						if (chartResult==null||(aspect.getAspectType()==90||aspect.getAspectType()==180)){
							AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + fromPlanet + "-AN" + "-" + toPlanet);
							events.add(tmpEvent);
						}
					}
				}
			}
			
		}else if (type==4) {
			// Emits the Sun's house for types 4, with the start time taken from the chart's own
			// instant.
			for (int houseNum : houseNumbers) {
				if (chartResult==null||chartResult.getPlanets().getPlanet("Sun").getHouseCusp().getHouse()==houseNum) {
					AspectEvent event = new AspectEvent("C"+type+"-Sun"+"-H"+houseNum);
					event.unit="年";
					event.startTime=chartResult.birthDate.getTime();
					events.add(event);
				}
			}
		}else if (type==5) {
			for (int houseNum : houseNumbers) {
				// Same as type 4 but for the Moon, with the month unit label.
				if (chartResult==null||chartResult.getPlanets().getPlanet("Moon").getHouseCusp().getHouse()==houseNum) {
					AspectEvent event = new AspectEvent("C"+type+"-Moon"+"-H"+houseNum);
					event.unit="月";
					event.startTime=chartResult.birthDate.getTime();
					events.add(event);
				}
			}
		}else if (type==7) {
			for (String planet0:planetsWithAscDec) {
				AspectEvent tmpEvent=null;
				for (String planet1:planetsWithAscDec) {
					// Each pair is visited in both orders, including a body with itself; pairs of
					// two outer planets are skipped.
					if (outerPlanets.contains(planet0)&&outerPlanets.contains(planet1)) {
						continue;
					}
					for (String aspectAngle:aspectAngles) {
						Aspect aspect=null;
						if (chartResult!=null) {
							aspect = chartResult.getAspects().findAspect(AstroTables.shortCode(planet0),AstroTables.shortCode(planet1));
							if (aspect==null||aspect.getAspectType()!=Integer.parseInt(aspectAngle.substring(1))) {
								continue;
							}
						}
						tmpEvent = new AspectEvent("C" + type + "-" + planet0 + "-"+aspectAngle+"-"+planet1,aspect.getStrength());
						events.add(tmpEvent);
					}
				}
			}
			
			// Adds the house of each luminary after the aspect codes.
			for (String planet:luminaries) {
				for (String house:houses) {
					if (chartResult==null||chartResult.getPlanets().getPlanet(planet).getHouseCusp().getHouse()==Integer.parseInt(house.substring(1))) {
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + planet + "-" + house);
						events.add(tmpEvent);
					}
				}
			}
		}else if (type==11) {
			//行星与四轴相位
			for (String planet:planets) {
				// Pairs every planet with each of the four angles, one code per matching aspect
				// type.
				for (String angle:angles) {
					for (String aspectAngle:aspectAngles) {
						if (chartResult!=null) {
							Aspect aspect = chartResult.getAspects().findAspect(AstroTables.shortCode(planet),AstroTables.shortCode(angle));
							if (aspect==null||aspect.getAspectType()!=Integer.parseInt(aspectAngle.substring(1))) {
								continue;
							}
						}
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-" + planet + "-" +aspectAngle+"-"+angle);
						events.add(tmpEvent);
					}
				}
			}
			
			//月亮与其他行星相位
			for (String planet:planets) {
				// The Moon is excluded as its own partner; the remaining nine planets are checked
				// against it.
				if (!planet.equals("Moon")) {
					for (String aspectAngle:aspectAngles) {
						if (chartResult!=null) {
							Aspect aspect = chartResult.getAspects().findAspect(AstroTables.shortCode("Moon"),AstroTables.shortCode(planet));
							if (aspect==null||aspect.getAspectType()!=Integer.parseInt(aspectAngle.substring(1))) {
								continue;
							}
						}
						AspectEvent tmpEvent = new AspectEvent("C" + type + "-Moon-" +aspectAngle+"-"+planet);
						events.add(tmpEvent);
					}
				}
			}
		}else if (type==6||type==25) {
			// Synastry: both profiles' bodies are compared across layers 1 and 2, and codes use
			// the normalized type, so 25 and 6 share the "C6" prefix.
			for (String planet0:planetsWithAscDec) {
				AspectEvent tmpEvent=null;
				for (String planet1:planetsWithAscDec) {
					if (outerPlanets.contains(planet0)&&outerPlanets.contains(planet1)) {
						continue;
					}
					for (String aspectAngle:aspectAngles) {
						if (chartResult!=null) {
							// First pass looks from layer 1 to layer 2, and requires the from-side
							// to be planet0 before matching the angle.
							Aspect aspect = chartResult.getAspects().findAspectAt(AstroTables.shortCode(planet0),1,AstroTables.shortCode(planet1),2);
							if (aspect!=null&&aspect.getFromName().equals(AstroTables.shortCode(planet0))&&aspect.getAspectType()==Integer.parseInt(aspectAngle.substring(1))) {
								// The body whose aspect from-name sorts first is labelled "[A]";
								// when the order is swapped, the name and gender fields are
								// swapped with it so each side keeps its own chart values.
								if (aspect.getFromName().compareTo(aspect.getToName())<=0) {
									tmpEvent = new AspectEvent("C" + normalizeType(type) + "-" + planet0 + "[A]-"+aspectAngle+"-"+planet1+"[B]",aspect.getStrength());
									tmpEvent.name1 = chartResult.city;
									tmpEvent.name2 = chartResult.country;
									tmpEvent.gender1 = chartResult.timeZone;
									tmpEvent.gender2 = chartResult.ayanamsa;
									SilentLog.logInfo("CASE1");
									events.add(tmpEvent);
								}else {
									tmpEvent = new AspectEvent("C" + normalizeType(type) + "-" + planet1 + "[A]-"+aspectAngle+"-"+planet0+"[B]",aspect.getStrength());
									tmpEvent.name1 = chartResult.country;
									tmpEvent.name2 = chartResult.city;
									tmpEvent.gender1 = chartResult.ayanamsa;
									tmpEvent.gender2 = chartResult.timeZone;
									SilentLog.logInfo("CASE2");
									events.add(tmpEvent);
								}
							}
							
							// Second pass repeats the check from layer 2 to layer 1, with the
							// opposite field assignment for the same ordering.
							Aspect aspect2 = chartResult.getAspects().findAspectAt(AstroTables.shortCode(planet0),2,AstroTables.shortCode(planet1),1);
							if (aspect2!=null&&aspect2.getFromName().equals(AstroTables.shortCode(planet0))&&aspect2.getAspectType()==Integer.parseInt(aspectAngle.substring(1))) {
								if (aspect2.getFromName().compareTo(aspect2.getToName())<=0) {
									tmpEvent = new AspectEvent("C" + normalizeType(type) + "-" + planet0 + "[A]-"+aspectAngle+"-"+planet1+"[B]",aspect2.getStrength());
									tmpEvent.name1 = chartResult.country;
									tmpEvent.name2 = chartResult.city;
									tmpEvent.gender1 = chartResult.ayanamsa;
									tmpEvent.gender2 = chartResult.timeZone;
									SilentLog.logInfo("CASE3");
									events.add(tmpEvent);
								}else {
									tmpEvent = new AspectEvent("C" + normalizeType(type) + "-" + planet1 + "[A]-"+aspectAngle+"-"+planet0+"[B]",aspect2.getStrength());
									tmpEvent.name1 = chartResult.city;
									tmpEvent.name2 = chartResult.country;
									tmpEvent.gender1 = chartResult.timeZone;
									tmpEvent.gender2 = chartResult.ayanamsa;
									SilentLog.logInfo("CASE4");
									events.add(tmpEvent);
								}
							}
						}else if (AstroTables.shortCode(planet0).compareTo(AstroTables.shortCode(planet1))<=0) {
							tmpEvent = new AspectEvent("C" + normalizeType(type) + "-" + planet0 + "[A]-"+aspectAngle+"-"+planet1+"[B]");
							events.add(tmpEvent);
						}
					}
				}
			}
			
		}
		return events;
	}


	/**
	 * Maps alias type numbers onto the base types used in codes: 1001 to 0, 25 to 6, 22 to 9, 26
	 * to 10, 29 to 27, 30 to 28; any other value, such as 5, is returned unchanged.
	 */
	public static int normalizeType(int type) {
		if (type==1001) {
			type=0;
		}else if (type==25) {
			type=6;
		}else {
			
			switch (type) {
			
			case 22:
				type=9;
				break;
				
			case 25:
				type=6;
				break;
				
			case 26:
				type=10;
				break;
				
			case 29:
				type=27;
				break;
				
			case 30:
				type=28;
				break;
				
			case 1001:
				type=0;
				break;
				
			}
			
			
		}
		return type;
	}

}
