/*
 * Turns a stored birth profile, or a bare time and place, into chart JSON for a numbered chart
 * type. buildChart takes one of three paths. Type 23 goes through FadaChartBuilder. Type 19 with a
 * positive realtime builds a sky chart from a fresh profile. Every other type goes through
 * ChartFactory, chosen by whether the type is dated and how many profiles it takes. findItem and
 * findItemWithDate check each profile against its requested id, may return a time-shifted copy,
 * and write problems to the result's "message" key, where a later message replaces an earlier one.
 * chartFromString parses a settings string and hands its fields to buildChart.
 */
package app.astro;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class ChartBuilder {
    /**
     * find the profile by id; also reports a missing date
     * 
     */
    public static BirthProfile findItemWithDate(JSONObject result, BirthProfile db, String id, Date d, String page, int rtoffset) throws JSONException {
        // All profile checks happen in findItem first; this method only adds the date check, so
        // its message replaces any message findItem put.
        BirthProfile rslt = findItem(result, db, id, page, rtoffset);

        // A null date only sets a message; the profile is still returned, and buildChart then
        // falls back to the current date.
        if (d == null) {
            result.put("message", "日期格式错误,请提供[1985-6-15]格式的日期.");
            return rslt;
        }
                
        return rslt;
    }
    
    public static BirthProfile findItem(JSONObject result, BirthProfile db, String id, String page, int rtoffset) throws JSONException {
        BirthProfile rslt = db;

        if (StringUtil.isEmpty(id)) {
            result.put("message", "未提供数据.");
        }
        else if (db != null) {
            // id must match the profile
            if (!db.itemId.equals(id)) {
                result.put("message", "数据不一致.");
            }
            else if (rtoffset != 0) {
                // copy with adjusted time
                rslt = new BirthProfile();
                
                // The copy's date fields come from db shifted by rtoffset; the assignments below
                // write only to the new object.
                CoordTimeUtil.fillDateFields(db, rtoffset, rslt);
                
                rslt.posX = db.posX;
                rslt.posY = db.posY;
                rslt.cxCoord = db.cxCoord;
                rslt.place = db.place;
                rslt.cyCoord = db.cyCoord;
                rslt.cplace = db.cplace;
                rslt.timezone = db.timezone;
                rslt.dst = db.dst;
                rslt.sex = db.sex;
                
                // mark the name as time-adjusted
                rslt.name = db.name + "(时间调整中)";
                // Returns early, so a shifted copy never reaches the missing-profile check below.
                return rslt;
            }
        }
        
        // rslt starts as db and is replaced only by the copy, which returns above, so it is null
        // here only when db was null.
        if (rslt == null) {
            result.put("message", "数据不存在或已删除.");
        }
        
        return rslt;
    }
    
    // build the chart data for a chart type; messages go to the result, the chart under "data"
    public static JSONObject buildChart(
            BirthProfile db1, BirthProfile db2, String userName, int chartType, String selid, String selid2,
            Date d, String theme, String page, int rtOffset, long realtime, double lon, double lat, ChartConfig conf) throws AstrologException, JSONException {

        BirthProfile profile = null, profile2 = null;
        
        JSONObject rtdata = new JSONObject();
        JSONObject data = null;
        
        // The calendar works in the Asia/Shanghai zone and starts at the current time. When a date
        // is given it is moved to that date, and it later supplies the y/m/d of the "di" object.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if (d != null) {
            calendar.setTime(d);
        }
        
        String docName = null;
        
        ChartConfig chartConf = conf;
        // Type 23 goes through FadaChartBuilder and is tagged with cat "xp"; no label, docname or
        // confName is added on this path.
        if (chartType == 23) {
            // findItem writes its messages straight into rtdata, the same object this method
            // returns.
            profile = findItem(rtdata, db1, selid, page, rtOffset); 
            if (profile != null) {
                rtdata.put("cat", "xp");
                
                // default config when none is given
                data = FadaChartBuilder.buildChart(profile, d, chartConf == null ? ChartFactory.createConfigForType(chartType) : chartConf);
                if (data != null && d != null) {
                    JSONObject dateInfo = new JSONObject();
                    dateInfo.put("y", calendar.get(Calendar.YEAR));
                    // Calendar months run 0..11, so a month stored as 5 is written as 6.
                    dateInfo.put("m", calendar.get(Calendar.MONTH) + 1);
                    dateInfo.put("d", calendar.get(Calendar.DAY_OF_MONTH));
                    
                    data.put("di", dateInfo);
                }
            }
        }
        else if (chartType == 19 && realtime > 0) {
            // chart of the sky at the given time and place
            profile = new BirthProfile();
            profile.name = "此刻天象";
            
            Horoscope chart = null;
            
            // set default
            if (chartConf == null) {
                chartConf = ChartFactory.createConfigForType(chartType);
            }
        
            if (realtime > 0) {
                calendar.setTimeInMillis(realtime);
            }
            
            // shift by the offset in minutes
            calendar.add(Calendar.MINUTE, rtOffset);
            
            // The caller's longitude and latitude are converted by CoordTimeUtil into the
            // profile's position fields.
            profile.posX = CoordTimeUtil.formatLongitude(lon);
            profile.posY = CoordTimeUtil.formatLatitude(lat);
            
            // These fields are read after the minute shift, so a realtime of 23:50 with rtOffset
            // 20 gives the profile 00:10 of the next day.
            profile.year = calendar.get(Calendar.YEAR);
            profile.month = calendar.get(Calendar.MONTH) + 1;
            profile.day = calendar.get(Calendar.DAY_OF_MONTH);
            
            profile.hour = calendar.get(Calendar.HOUR_OF_DAY);
            profile.minute = calendar.get(Calendar.MINUTE);
            profile.second = calendar.get(Calendar.SECOND);
            
            // fixed time zone value
            profile.dst = false;
            profile.timezone = -8;
            
            if (profile != null) {
                chart = ChartFactory.createNatalChart(profile, chartConf);
            }
            
            if (chart != null) {
                // compute the points before building the report
                chart.getPlanets().spreadPlanets();
                
                data = ChartReport.buildReport(chart, chartConf);
                // Labelled with the profile name rather than chart.getChartName() as in the general
                // branch.
                data.put("label", profile.name);
            }
        }
        else {
            Horoscope chart = null;
            
            // set default
            if (chartConf == null) {
                chartConf = ChartFactory.createConfigForType(chartType);
            }
            
            if (ChartTypes.isDatedType(chartType)) {
                if (ChartTypes.typeArity(chartType) == 2) {
                    profile = findItemWithDate(rtdata, db1, selid, d, page, rtOffset);
                    // Only the first profile receives rtOffset; the second is looked up with 0, so
                    // only one side of a pair is time-shifted.
                    profile2 = findItemWithDate(rtdata, db2, selid2, d, page, 0);

                    // A missing date falls back to now. The calendar was never set from d in that
                    // case, so it already holds the current time and "di" still matches.
                    if (d == null) d = new Date(); 
                    // both profiles are required; a missing one is already recorded as a message
                    if (profile != null && profile2 != null) {
                        // docName has the form "name1-name2@" followed by the date in
                        // compactDateFormat.
                        docName = getItemName(profile) + "-" + getItemName(profile2) + "@" + CoordTimeUtil.compactDateFormat.format(d);
                        
                        chart = ChartFactory.createChartByPairType(profile, profile2, d, chartConf);
                    }
                }
                else {
                    profile = findItemWithDate(rtdata, db1, selid, d, page, rtOffset);
                    
                    if (d == null)
                        d = new Date();
                    if (profile != null) {
                        docName = getItemName(profile) + "@" + CoordTimeUtil.compactDateFormat.format(d);
                        
                        SilentLog.logInfo("before getview: " + d);
                        chart = ChartFactory.createChartForType(profile, d, chartConf);
                        SilentLog.logInfo("after getview: " + d);
                    }
                }
            }
            else {
                if (ChartTypes.typeArity(chartType) == 2) {
                    profile = findItem(rtdata, db1, selid, page, rtOffset);
                    profile2 = findItem(rtdata, db2, selid2, page, 0);
                    
                    // both profiles are required
                    if (profile != null && profile2 != null) {
                        docName = getItemName(profile) + "-" + getItemName(profile2);

                        // Undated types pass d through as given, which may be null here.
                        chart = ChartFactory.createChartByPairType(profile, profile2, d, chartConf);
                    }
                    else {
                        SilentLog.logWarning("item is not found.");
                    }
                    
                }
                else {
                    profile = findItem(rtdata, db1, selid, page, rtOffset);
                    if (profile != null) {
                        docName = getItemName(profile);

                        chart = ChartFactory.createChartForType(profile, d, chartConf);
                    }
                }
            }
            
            // chart stays null when a profile lookup failed; no report is built and data stays
            // null.
            if (chart != null) {
                // compute the points before building the report
                chart.getPlanets().spreadPlanets();
                
                data = ChartReport.buildReport(chart, chartConf);
                data.put("label", chart.getChartName());
            }
            
            if (docName != null) {
                data.put("docname", docName);
            }
            // In the dated branches d has already been replaced when missing, so for dated types
            // this runs whenever a report was built.
            if (data != null && ChartTypes.isDatedType(chartType) && d != null) {
                JSONObject dateInfo = new JSONObject();
                dateInfo.put("y", calendar.get(Calendar.YEAR));
                dateInfo.put("m", calendar.get(Calendar.MONTH) + 1);
                dateInfo.put("d", calendar.get(Calendar.DAY_OF_MONTH));
                
                data.put("di", dateInfo);
            }
            
            // chartConf is either the caller's config or the default made from the chart type
            // above, so confName reflects whichever was used.
            if (data != null && chartConf != null && StringUtil.isNotEmpty(chartConf.chartName)) {
                SilentLog.logPair("conf name is %s.", chartConf.chartName);
                
                data.put("confName", chartConf.chartName);
            }
        }
        
        // profile is null whenever the lookup failed, which skips "atime" even on the type-23
        // path.
        if (data != null && profile != null) {
            // mark apparent time offset 
            if (rtOffset != 0) {
                // Fields are joined without padding: month 6, day 3, hour 9 and minute 5 appear as
                // "6/3 9:5" after the year.
                data.put("atime", profile.year + "/" + profile.month + "/" + profile.day + " " + profile.hour + ":" + profile.minute);
            }
        }
                
        // When data is null, org.json's put removes the key instead of storing null, so the caller
        // sees only the messages.
        rtdata.put("data", data);
        
        return rtdata;
    }
    
    /**
     * A null item throws NullPointerException; every branch checks for null before calling.
     */
    private static String getItemName(BirthProfile item) {
        return item.name;
    }
    
    /**
     * build chart data from a chart settings string
     */
    public static JSONObject chartFromString(BirthProfile db, BirthProfile db2, ChartConfig conf, String chartstring) throws AstrologException {
        JSONObject rslt = null;
        
        // A null chartstring returns null without calling buildChart.
        if (chartstring != null) {
            try {
                ChartSettings cs = new ChartSettings(chartstring);
                // Settings map onto buildChart as follows: amount to rtOffset, timestamp to
                // realtime, xPosition to lon and yPosition to lat.
                rslt = ChartBuilder.buildChart(db, db2, cs.userName, cs.chartType, cs.itemId, cs.secondaryId, 
                    cs.date, cs.theme, cs.page, cs.amount, cs.timestamp, cs.xPosition, cs.yPosition, conf);
            }
            catch (AstrologException ex) {
                // AstrologException goes back to the caller; any other exception, including a
                // JSONException from buildChart, is logged and the result stays null.
                throw ex;
            }
            catch (Exception ex) {
                SilentLog.logErrorMessage(ex, "can not get chart data for " + chartstring);
            }
        }

        return rslt;
    }
    
}
