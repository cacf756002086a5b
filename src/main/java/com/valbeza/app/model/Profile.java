/*
 * Models a person's birth profile and converts it between two JSON shapes. fromJson reads the keys
 * of a stored profile object, such as _id, displayName, birthDate and summer, while toJson writes
 * a different set of keys for a chart request, including the birth date split into separate fields
 * and an astrocmd command string. toJson and formatDateWithStyle both read times in the
 * Asia/Shanghai zone, whatever zone the device uses. loadHomeInfoCache and loadProfileList rebuild
 * profiles from text saved in AppSettings under home_info_cache and profile_list.
 */
package com.valbeza.app.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.valbeza.app.util.AppSettings;

public class Profile implements Serializable {
    private String id; // 用户id
    /**
     * Read from the JSON key summer and written out both as st true or false and as DT or ST
     * inside astrocmd.
     */
    private boolean isSt; // 是否为夏令时
    /**
     * Epoch milliseconds read from birthDate; toJson breaks this value into calendar fields in the
     * Asia/Shanghai zone.
     */
    private long birthTime; // 出生时间
    /**
     * Not filled by fromJson and not written by toJson; only its setter, its getter and toString
     * touch it.
     */
    private String birthTimeStr;
    private String name; // 名字
    private String birthPlace; // 出生地址
    private String livingPlace; // 日常居住地址
    /**
     * toJson maps only the exact string Male to sex m; any other value, including null, becomes f.
     */
    private String gender;// 性别 Male Female
    private String latitude; // 纬度
    private String longitude; // 经度
    private String clatitude; // 目前所在地纬度
    private String clongitude; // 目前所在地经度
    private String sun;
    private String moon;
    /**
     * toJson writes asc under the key h1, but it does not write moon.
     */
    private String asc;
    /**
     * Read from the JSON key yourself.
     */
    private int self; // 是否为Self[1是 0不是]
    /**
     * Copied unchanged into astrocmd and the timezone key; nothing here uses it to shift
     * birthTime.
     */
    private int zone; // 时间时区

    /**
     * Milliseconds read from createDate and written out as createdTime; updateDate goes out as
     * actionTime.
     */
    private long createDate; // 创建时间
    private long updateDate;// 更新时间

    public String getClatitude() {
        return clatitude;
    }

    public void setClatitude(String clatitude) {
        this.clatitude = clatitude;
    }

    public String getClongitude() {
        return clongitude;
    }

    public void setClongitude(String clongitude) {
        this.clongitude = clongitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getSun() {
        return sun;
    }

    public void setSun(String sun) {
        this.sun = sun;
    }

    public void setMoon(String moon) {
        this.moon = moon;
    }

    public void setAsc(String asc) {
        this.asc = asc;
    }

    public int getSelf() {
        return self;
    }

    public void setSelf(int self) {
        this.self = self;
    }

    public int getZone() {
        return zone;
    }

    public void setZone(int zone) {
        this.zone = zone;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSt(boolean isSt) {
        this.isSt = isSt;
    }

    public void setBirthTime(long birthTime) {
        this.birthTime = birthTime;
    }

    public void setBirthTimeStr(String birthTimeStr) {
        this.birthTimeStr = birthTimeStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }

    public void setLivingPlace(String livingPlace) {
        this.livingPlace = livingPlace;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public boolean isSt() {
        return isSt;
    }

    public long getBirthTime() {
        return birthTime;
    }

    public String getBirthTimeStr() {
        return birthTimeStr;
    }

    public String getName() {
        return name;
    }

    public String getBirthPlace() {
        return birthPlace;
    }

    public String getLivingPlace() {
        return livingPlace;
    }

    public String getGender() {
        return gender;
    }

    /**
     * Returns null only for a null object. For any other object it returns a profile, with "" for
     * missing string keys, 0 for missing numbers and false for a missing summer flag.
     */
    public static Profile fromJson(JSONObject jsonObject) {
        Profile profile = null;
        if (jsonObject != null) {
            profile = new Profile();
            // The stored key is _id, while toJson writes this value under both id and itemId.
            profile.setId(jsonObject.optString("_id"));
            profile.setName(jsonObject.optString("displayName"));
            profile.setGender(jsonObject.optString("gender"));
            profile.setCreateDate(jsonObject.optLong("createDate"));
            profile.setUpdateDate(jsonObject.optLong("updateDate"));
            profile.setBirthTime(jsonObject.optLong("birthDate"));
            profile.setBirthPlace(jsonObject.optString("birthPlace"));
            profile.setLivingPlace(jsonObject.optString("livePlace"));
            profile.setZone(jsonObject.optInt("zone"));
            profile.setSt(jsonObject.optBoolean("summer"));
            profile.setLatitude(jsonObject.optString("latitude"));
            profile.setLongitude(jsonObject.optString("longitude"));
            profile.setClatitude(jsonObject.optString("clatitude"));
            profile.setClongitude(jsonObject.optString("clongitude"));
            profile.setSun(jsonObject.optString("sun"));
            profile.setMoon(jsonObject.optString("moon"));
            profile.setAsc(jsonObject.optString("asc"));
            profile.setSelf(jsonObject.optInt("yourself"));
        }
        return profile;
    }

    /**
     * Returns a new object, or null if any put throws a JSONException; the profile itself is not
     * changed.
     */
    public JSONObject toJson() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("id", id);
            jsonObject.put("itemId", id);
            jsonObject.put("name", name);
            // Every profile is written with relation 00self, whatever its self field holds.
            jsonObject.put("relation", "00self");
            if (TextUtils.equals(gender, "Male")) {
                jsonObject.put("sex", "m");
            } else {
                jsonObject.put("sex", "f");
            }

            // The zone is fixed, so a birthTime of 0 gives January 1, 1970 at 08:00 in every date
            // field of the output.
            Calendar aCalendar = Calendar.getInstance(TimeZone
                    .getTimeZone("Asia/Shanghai"));
            aCalendar.setTimeInMillis(birthTime);

            jsonObject.put("year", aCalendar.get(Calendar.YEAR));
            // Starts as ST, and only a true isSt changes it to DT.
            String st = "ST";
            if (!isSt) {
                st = "ST";
            } else {
                st = "DT";
            }

            // Calendar months start at 0, hence the +1. Minutes are not zero-padded, so 14:05 with
            // isSt false, zone 8, longitude 120.0 and latitude 30.0 on 7 March 1990 gives " -qb 3
            // 7 1990 14:5 ST 8 120.0 30.0", and a null coordinate prints as null.
            String param = " -qb " + (aCalendar.get(Calendar.MONTH) + 1) + " "
                    + aCalendar.get(Calendar.DAY_OF_MONTH) + " "
                    + aCalendar.get(Calendar.YEAR) + " "
                    + aCalendar.get(Calendar.HOUR_OF_DAY) + ":"
                    + aCalendar.get(Calendar.MINUTE) + " " + st + " " + zone
                    + " " + longitude + " " + latitude;

            jsonObject.put("astrocmd", param);

            jsonObject.put("sun", sun);
            jsonObject.put("h1", asc);

            if (!isSt) {
                jsonObject.put("st", false);
            } else {
                jsonObject.put("st", true);
            }
            // The raw zone value goes out as it is, next to the date fields that were computed in
            // Asia/Shanghai time.
            jsonObject.put("timezone", zone);
            jsonObject.put("month",  aCalendar.get(Calendar.MONTH) + 1);
            jsonObject.put("day", aCalendar.get(Calendar.DAY_OF_MONTH));
            jsonObject.put("hour", aCalendar.get(Calendar.HOUR_OF_DAY));
            jsonObject.put("minute", aCalendar.get(Calendar.MINUTE));

            jsonObject.put("createdTime", createDate);
            jsonObject.put("actionTime", updateDate);

            jsonObject.put("place", birthPlace);
            // x and y carry the birth longitude and latitude, and cx and cy the current ones; a
            // null value drops its key.
            jsonObject.put("x", longitude);
            jsonObject.put("y", latitude);
            jsonObject.put("cplace", livingPlace);
            jsonObject.put("cx", clongitude);
            jsonObject.put("cy", clatitude);

        } catch (JSONException e) {
            e.printStackTrace();
            // Throws away the partly built object, so callers get null instead of incomplete data.
            jsonObject = null;
        }
        return jsonObject;
    }

    /**
     * Returns null when nothing is cached under home_info_cache or the text is not a valid JSON
     * object; otherwise it returns the result of fromJson, which is then non-null.
     */
    public static Profile loadHomeInfoCache()
    {
        String  str = AppSettings.getString("home_info_cache");
        if(!TextUtils.isEmpty(str))
        {
            try {
                JSONObject jsonObject = new JSONObject(str);
                return  fromJson(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Never returns null. If the saved text fails to parse as an array, the list stays empty, and
     * elements that are not JSON objects are skipped.
     */
    public static List<Profile> loadProfileList() {
        List<Profile> profiles = new ArrayList<>();

        String content = AppSettings.getString("profile_list");
        if (!TextUtils.isEmpty(content)) {
            try {
                JSONArray jsonArray = new JSONArray(content);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (jsonObject != null) {
                        // jsonObject was checked above, so fromJson cannot return null here and
                        // the list holds no null entries.
                        Profile profile = Profile.fromJson(jsonObject);
                        profiles.add(profile);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        return profiles;
    }

    @Override
    public String toString() {
        return "Profile{" +
                "id='" + id + '\'' +
                ", isSt=" + isSt +
                ", birthTime=" + birthTime +
                ", birthTimeStr='" + birthTimeStr + '\'' +
                ", name='" + name + '\'' +
                ", birthPlace='" + birthPlace + '\'' +
                ", livingPlace='" + livingPlace + '\'' +
                ", gendar='" + gender + '\'' +
                ", latitude='" + latitude + '\'' +
                ", longitude='" + longitude + '\'' +
                ", clatitude='" + clatitude + '\'' +
                ", clongitude='" + clongitude + '\'' +
                ", sun='" + sun + '\'' +
                ", moon='" + moon + '\'' +
                ", asc='" + asc + '\'' +
                ", self=" + self +
                ", zone=" + zone +
                ", createDate=" + createDate +
                ", updateDate=" + updateDate +
                '}';
    }

    /**
     * Uses style 1, which adds the hour and minute to the date.
     */
    public static String formatDate(long time) {
        return formatDateWithStyle(time, 1);
    }

    /**
     * Builds the text in Asia/Shanghai time. For 7 March 1990 at 14:05, style 1 gives "March
     * 07.1990 14:05", style 3 gives "March 07", and style 2 or any other value gives "March
     * 07.1990". The day, hour and minute are zero-padded to two digits, but the year is not.
     */
    public static String formatDateWithStyle(long time, int style) {
        // Index 0 is January, which matches Calendar.MONTH running from 0 to 11.
        List<String> months = new ArrayList<>();
        months.add("January");
        months.add("February");
        months.add("March");
        months.add("April");
        months.add("May");
        months.add("June");
        months.add("July");
        months.add("August");
        months.add("September");
        months.add("October");
        months.add("November");
        months.add("December");


        String result = "";
        Calendar aCalendar = Calendar.getInstance(TimeZone
                .getTimeZone("Asia/Shanghai"));
        aCalendar.setTimeInMillis(time);
        String day = "";
        // Pads a single-digit day, so day 7 becomes 07.
        if (aCalendar.get(Calendar.DAY_OF_MONTH) < 10) {
            day = "0" + aCalendar.get(Calendar.DAY_OF_MONTH);
        } else {
            day = "" + aCalendar.get(Calendar.DAY_OF_MONTH);
        }
        if (style == 1)   {
            String hour;
            String minute;
            if (aCalendar.get(Calendar.HOUR_OF_DAY) < 10) {
                hour = "0" + aCalendar.get(Calendar.HOUR_OF_DAY);
            } else {
                hour = "" + aCalendar.get(Calendar.HOUR_OF_DAY);
            }

            if (aCalendar.get(Calendar.MINUTE) < 10) {
                minute = "0" + aCalendar.get(Calendar.MINUTE);
            } else {
                minute = "" + aCalendar.get(Calendar.MINUTE);
            }

            result = months.get(aCalendar.get(Calendar.MONTH)) + " " + day
                    + "." + aCalendar.get(Calendar.YEAR) + " " + hour + ":"
                    + minute;
        }  else if (style == 2)   {
            result = months.get(aCalendar.get(Calendar.MONTH)) + " " + day
                    + "." + aCalendar.get(Calendar.YEAR);
        } else if (style == 3)   {
            result = months.get(aCalendar.get(Calendar.MONTH)) + " " + day;
        } else {
            result = months.get(aCalendar.get(Calendar.MONTH)) + " " + day
                    + "." + aCalendar.get(Calendar.YEAR);
        }


        return result;
    }
}
