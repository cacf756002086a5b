/*
 * Holds one person's birth record (name, coordinates, local birth time, timezone offset,
 * daylight-saving flag, display data) and turns it into chart argument strings, a hashed cache
 * key, a cache file and JSON. toData and fromData move the fields to and from a JSONObject, and
 * toData embeds the buildCommand(null) string. cacheFile combines cacheKey and buildQuery into a
 * two-line file under ChartConfig.cacheDir. toDate and setDate read and write the date fields as
 * Asia/Shanghai wall-clock time.
 */
package app.astro;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 出生档案：包含名字、经纬度、出生时间信息
 */
public class BirthProfile {
	public static SimpleDateFormat usDateFormat = new SimpleDateFormat("MM/dd/yyyy");
	public static SimpleDateFormat hourFormat = new SimpleDateFormat("yyyy-MM-dd HH");
	public static SimpleDateFormat eraDateFormat = new SimpleDateFormat("Gyyyy-MM-dd");
	public static SimpleDateFormat timestampFormat = new SimpleDateFormat(" MM dd yyyy HH:mm:ss ");
	public static SimpleDateFormat dashTimeFormat = new SimpleDateFormat(" MM dd -- HH:mm:ss ");
	public static SimpleDateFormat pipeFormat = new SimpleDateFormat("yyyy|MM|dd|HH|mm|ss");

	public String itemId;
	public String name, posX, posY;
	public String place;
	public String cxCoord;
	public String cyCoord;
	public String cplace;
	public String sun;		//太阳星座
	/**
	 * When true, buildCommand emits DT, while buildQuery subtracts one hour and still emits ST;
	 * the JSON key for this flag is "st".
	 */
	public boolean dst;
	//24h clock
	public int year, month, day, hour, minute, second;
	/**
	 * Printed after the ST/DT tag in both argument strings as a double, e.g. "-8.0", not "-8".
	 */
	public double timezone = -8.0;

	public String iconId;
	public String level;
	public String relation;
	public String sex;
	public String imageUrl;

	public boolean deleted;

	public BirthProfile() {
	}


	/**
	 * Passes the time already converted to standard time. A null chart and a chart with houseCusp
	 * 0 both give "-c 0"; houseCusp 3 gives " -c 3 -qb <time> ST -8.0 <posX> <posY>".
	 */
	public String buildQuery(ChartConfig chart) {
		Date date = CoordTimeUtil.makeStandardTimeDate(year, month, day, hour, minute, second);
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTime(date);
		// Calendar arithmetic carries across dates, so 00:30 on March 1 becomes 23:30 on the last
		// day of February.
		if (dst)
			calendar.add(Calendar.HOUR_OF_DAY, -1);
		String timeString = CoordTimeUtil.monthDayYearTimeFormat.format(calendar.getTime());

		String cmd;
		if (chart == null || chart.houseCusp == 0) {
			cmd = " -c 0 -qb " +  timeString + " ST " + String.valueOf(timezone) + " " + posX + " " + posY;
		} else {
			cmd = " -c " + chart.houseCusp + " -qb " +  timeString + " ST " + String.valueOf(timezone) + " " + posX + " " + posY;
		}
		return cmd;
	}

	/**
	 * Keeps the given clock time and lets the DT/ST tag carry the daylight hour; seconds are not
	 * passed in.
	 */
	public String buildCommand(ChartConfig chart) {
		String timeString = CoordTimeUtil.formatDateTime(year, month, day, hour, minute);
		String cmd;
		if (chart == null || chart.houseCusp == 0) {
			cmd = " -c 0 -qb " +  timeString + " " + (dst ? "DT" :"ST") + " " + String.valueOf(timezone) + " " + posX + " " + posY;
		} else {
			cmd = " -c " + chart.houseCusp + " -qb " +  timeString + " " + (dst ? "DT" :"ST") + " " + String.valueOf(timezone) + " " + posX + " " + posY;
		}
		return cmd;
	}

	/**
	 * Seconds are not part of the hashed string, so profiles that differ only in second share a
	 * key. "s-" marks sidereal charts, and a non-zero houseCusp is prefixed so each house setting
	 * hashes differently. Example before hashing, non-sidereal with cusp 0:
	 * "1990/5/20/14/30-false--8.0-<posX>-<posY>".
	 */
	public String cacheKey(ChartConfig chart) {
		String fname;

		if (chart == null || chart.houseCusp == 0) {
			// Sidereal mode can be on while houseCusp is 0, so this branch checks for a null chart
			// before reading siderealMode.
			if (chart != null && chart.siderealMode)
				fname = Md5Hash.md5("s-" + year + "/" + month + "/" + day + "/" + hour + "/" + minute
						+ "-" + (dst ? "true-dt" : "false") + "-" + timezone + "-" + posX + "-" + posY);
			else
				fname = Md5Hash.md5(year + "/" + month + "/" + day + "/" + hour + "/" + minute
						+ "-" + (dst ? "true-dt" : "false") + "-" + timezone + "-" + posX + "-" + posY);
		} else {
			if (chart.siderealMode)
				fname = Md5Hash.md5("s-" + chart.houseCusp + "-" + year + "/" + month + "/" + day + "/" + hour + "/" + minute
						+ (dst ? "true-dt" : "false") + "-" + timezone + "-" + posX + "-" + posY);
			else
				fname = Md5Hash.md5(chart.houseCusp + "-" + year + "/" + month + "/" + day + "/" + hour + "/" + minute
						+ "-" + (dst ? "true-dt" : "false") + "-" + timezone + "-" + posX + "-" + posY);
		}
		return fname;
	}

	/**
	 * Several keys are shortened: posX and posY become "x" and "y", cxCoord and cyCoord become
	 * "cx" and "cy", and dst becomes "st".
	 */
	public JSONObject toData() throws JSONException {
		JSONObject data = new JSONObject();
		data.put("itemId", itemId);
		data.put("name", name);
		data.put("sun", sun);
		data.put("deleted", deleted);
		data.put("relation", relation);
		data.put("level", level);
		data.put("sex", sex);
		data.put("x", posX);
		data.put("y", posY);
		data.put("place", place);
		data.put("cx", cxCoord);
		data.put("cy", cyCoord);
		data.put("cplace", cplace);
		data.put("st", dst);
		data.put("timezone", timezone);
		data.put("year", year);
		data.put("month", month);
		data.put("day", day);
		data.put("hour", hour);
		data.put("minute", minute);
		data.put("second", second);
		if (StringUtil.isEmpty(iconId))
			data.put("iconUrl", "sys://" + (sun == null ? "other" : sun.toLowerCase()));
		// Built with a null chart, so this string always carries "-c 0", whatever chart settings
		// are in use.
		data.put("astrocmd", buildCommand(null));
		return data;
	}

	@Override
	public String toString() {
		try {
			return this.toData().toString();
		} catch (JSONException e) {
			// Wraps the checked JSONException so toString can throw it without declaring it.
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * Most fields change only when their key is present, so absent keys keep the current values.
	 * name and relation are always assigned and become null when absent. Date fields are read as
	 * doubles and truncated, so 14.9 gives 14.
	 */
	public void fromData(JSONObject data) {
		if (data.has("itemId"))
			itemId = data.optString("itemId", null);
		name = data.optString("name", null);
		if (data.has("sun"))
			sun = data.optString("sun", null);
		if (data.has("iconId"))
			iconId = data.optString("iconId", null);
		if (data.has("deleted"))
			deleted = data.optBoolean("deleted");
		relation = data.optString("relation", null);
		if (data.has("level"))
			level = data.optString("level", null);
		if (data.has("sex"))
			sex = data.optString("sex", null);
		if (data.has("x"))
			posX = data.optString("x", null);
		if (data.has("y"))
			posY = data.optString("y", null);
		if (data.has("place"))
			place = data.optString("place", null);
		if (data.has("cx"))
			cxCoord = data.optString("cx", null);
		if (data.has("cy"))
			cyCoord = data.optString("cy", null);
		if (data.has("cplace"))
			cplace = data.optString("cplace", null);
		if (data.has("st"))
			dst = data.optBoolean("st");
		// A present but non-numeric value yields 0, not the -8.0 default.
		if (data.has("timezone"))
			timezone = data.optDouble("timezone", 0);
		if (data.has("year"))
			year = (int) data.optDouble("year", 0);
		if (data.has("month"))
			month = (int) data.optDouble("month", 0);
		if (data.has("day"))
			day = (int) data.optDouble("day", 0);
		if (data.has("hour"))
			hour = (int) data.optDouble("hour", 0);
		if (data.has("minute"))
			minute = (int) data.optDouble("minute", 0);
		// Always reset to 0, even though toData writes a "second" key.
		second = 0;
	}

	/**
	 * Uses only the date fields; the timezone field, dst and second play no part. month is 1-based
	 * here and is shifted to Calendar's 0-based month.
	 */
	public Date toDate() {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.set(Calendar.YEAR, year);
		calendar.set(Calendar.MONTH, month - 1);
		calendar.set(Calendar.DAY_OF_MONTH, day);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar.getTime();
	}

	/**
	 * Inverse of toDate; second is left unchanged.
	 */
	public void setDate(Date time) {
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
		calendar.setTime(time);
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
	}


	/**
	 * The file is written only when it does not exist, so an existing file is reused as is. On an
	 * IOException the trace is printed, a partial file is deleted, and the path is still returned,
	 * though the file is then missing.
	 */
	public String cacheFile(ChartConfig chart) {
		String fname = ChartConfig.cacheDir + "/" + cacheKey(chart) + ".dat";
		File file = new File(fname);
		if (!file.exists()) {
			try (FileWriter out = new FileWriter(file)) {
				// The first line is "@" followed by itemId, so a null itemId writes "@null". The
				// second line is the buildQuery argument string.
				out.write("@" + itemId + "\n");
				out.write(buildQuery(chart) + "\n");
				out.flush();
			} catch (IOException ioe) {
				ioe.printStackTrace();
				file.delete();
			}
		}
		return file.getAbsolutePath();
	}

	/**
	 * Prefers an explicit imageUrl, then a per-sign image named by sun with its case kept, then an
	 * anonymous image.
	 */
	public String resolveImageUrl() {
		if (StringUtil.isNotEmpty(imageUrl))
			return imageUrl;
		else if (StringUtil.isNotEmpty(sun)) {
			return "http://cdn.example/res/images/sign2/" + sun + ".png";
		} else
			return "http://cdn.example/res/images/anonymous.png";
	}
}
