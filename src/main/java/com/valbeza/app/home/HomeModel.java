/*
 * Supplies the home screen's data to its presenter through result callbacks. The profile comes
 * from ApiService, and a stored copy is used when the request fails. The luck values are computed
 * on the device from TransitReport and cached in AppSettings. The key is an MD5 of the profile
 * JSON plus the target day's 9:00 time in seconds, with the language code appended. Building
 * today's item also appends it to a "notice" JSON array kept in AppSettings. The invite check
 * passes the raw server response through unchanged.
 */
package com.valbeza.app.home;

import android.text.TextUtils;

import app.astro.TransitReport;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.LuckItem;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Logger;
import com.valbeza.common.Md5Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no fields of its own: everything that persists between calls lives in AppSettings.
 */
public class HomeModel implements HomeContract.Model {
    @Override
    public void loadProfile(final ResultCallback<Profile, String> callback) {
        Logger.debug("onResponse", "loadProfile");


        ApiService.getHomeInfo(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject response) {
                // The caller is notified first, and AppSettings is written afterwards, inside the
                // same network callback.
                callback.onSuccess(Profile.fromJson(response.optJSONObject("list")));
                // The response's integer "code" field is stored as the VIP setting; optInt gives 0
                // when it is missing.
                AppSettings.setVip(response.optInt("code"));

                // The raw "list" object is stored as a string under "home_info_cache"; when the
                // response has no list, the old stored value is left as it was.
                JSONObject list = response.optJSONObject("list");
                if (list != null) {
                    AppSettings.putString("home_info_cache", list.toString());
                }
            }

            @Override
            public void onFailure(String err) {
                // On a failed request the stored profile is used, and the caller sees a success;
                // the error reaches the caller only when nothing is stored.
                Profile stored = Profile.loadHomeInfoCache();
                if (stored == null) {
                    callback.onFailure(err);
                } else {
                    callback.onSuccess(stored);
                }
            }
        });
    }

    @Override
    public void loadLuckyData(Profile profile, ResultCallback<List<LuckyValue>, String> callback) {
        // Works synchronously: onSuccess runs before this method returns, and onFailure is never
        // called.
        List<LuckyValue> items = new ArrayList<>();
        items.add(createDayItem(profile, 0));
        // Offset 1 (today) also appends to the stored notice list as a side effect.
        items.add(createDayItem(profile, 1));
        LuckyValue value = createDayItem(profile, 2);
        items.add(value);
        // The list holds four entries, and the last two are the same tomorrow object, so a change
        // to one shows in both.
        items.add(value);

        callback.onSuccess(items);
    }

    @Override
    public void checkInvite(final ResultCallback<JSONObject, String> callback) {
        ApiService.checkInvite(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject response) {
                // Hands back the whole response; the presenter reads "hasStatus" from it.
                callback.onSuccess(response);
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * Offset 0 means yesterday, 1 today and 2 tomorrow; any other value keeps the current day. A
     * null profile returns a LuckyValue with no fields set, and nothing is cached.
     */
    public LuckyValue createDayItem(Profile profile, int offset) {
        LuckyValue value = new LuckyValue();
        if (profile == null) {
            return value;
        }

        String report = "";
        Calendar calendar = Calendar.getInstance();
        if (offset == 0) {
            // The default Calendar is lenient, so a day of 0 rolls back a month: on the 1st of
            // March, this lands on the last day of February.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - 1);
        } else if (offset == 1) {
            // Sets the day to its own value, so the date does not change.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        } else if (offset == 2) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }


        // Milliseconds keep their current value, and the key below drops them by dividing by 1000.
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);


        // Only the language part of the locale is used, for example "en", so different regions of
        // one language share a cache entry.
        String key = Locale.getDefault().getLanguage();

        // The daily report is cached per profile, day and language
        if (TextUtils.isEmpty(AppSettings.getString(Md5Util.md5(profile.toJson().toString() + calendar.getTimeInMillis() / 1000L) + key))) {
            // Computes the report for the 9:00 time of the target day, then stores it under the
            // same key that is checked above, so later calls for that profile, day and language
            // read it back.
            report = TransitReport.buildDailyReport(profile.toJson().toString(), calendar.getTimeInMillis());
            AppSettings.putString(Md5Util.md5(profile.toJson().toString() + calendar.getTimeInMillis() / 1000L) + key, report);
        } else {
            // Cache hit: the key is built from the same profile JSON, seconds and language as the
            // check above.
            report = AppSettings.getString(Md5Util.md5(profile.toJson().toString() + calendar.getTimeInMillis() / 1000L) + key);

        }

        // The report string, whether cached or fresh, is parsed into the three scores and the luck
        // text.
        LuckItem item = LuckItem.fromJson(report);

        int rp = item.getRp();
        int health = item.getHealth();
        int love = item.getLove();
        // The average is rounded half up: rp 80, health 71 and love 90 give 241 / 3 = 80.33, plus
        // 0.5, which truncates to 80.
        int avg = (int) ((rp + health + love) / 3.0 + 0.5);
        // A weighted sum mod 10 picks the colour index, which is 0 to 9 for non-negative scores;
        // with the numbers above, 80 + 180 + 213 + 320 = 793, giving 3.
        value.setLuckColor((rp + 2 * love + 3 * health + 4 * avg) % 10);

        // A different weighting, mod 10, gives the number; with the same scores, 320 + 270 + 142 +
        // 80 = 812, giving "2".
        value.setLuckNum("" + (4 * rp + 3 * love + 2 * health + avg) % 10);

        value.setLuckContent(item.getLuck());
        // Uses the same sum as the luck number but mod 16, giving 0 to 15 for non-negative scores;
        // 812 % 16 = 12.
        value.setLuckFood((4 * rp + 3 * love + 2 * health + avg) % 16);
        // The caps are applied only after colour, number and food are derived, so those use the
        // uncapped scores, while the displayed scores stay at two digits at most.
        if (rp >= 100) {
            rp = 99;
        }
        if (health >= 100) {
            health = 99;
        }
        if (love >= 100) {
            love = 99;
        }


        // Integer division truncates, unlike avg above: scores of 99, 70 and 80 give 249 / 3 = 83.
        int average = (rp + health + love) / 3;

        value.setRp(rp);
        value.setHealth(health);
        value.setLove(love);
        value.setTotal(average);
        // Stores the 9:00 time in epoch milliseconds as a string.
        value.setTime(calendar.getTimeInMillis() + "");
        // MONTH is zero-based; month and day are padded to two digits so keys of different days
        // never collide.
        value.setTimeKey(String.format(Locale.US, "%d%02d%02d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)));

        // Only today's item is recorded in the persistent notice list.
        if (offset == 1) {
            try {
                // An empty setting starts a new array; stored text that is not a valid array
                // throws JSONException and leaves the list unchanged.
                String storedNotices = AppSettings.getString("notice");

                JSONArray jsonArray = new JSONArray();

                if (!TextUtils.isEmpty(storedNotices)) {
                    jsonArray = new JSONArray(storedNotices);
                }

                JSONObject jsonObject = new JSONObject(value.toJson());

                String noticesText = jsonArray.toString();

                if (!TextUtils.isEmpty(noticesText)) {

                    // Deduplication is a substring search for the item's id in the serialized
                    // array; if the id occurs anywhere in it, nothing is appended.
                    if (!noticesText.contains(value.getId())) {
                        jsonArray.put(jsonObject);
                    }

                } else {
                    jsonArray.put(jsonObject);
                }
                // Writes the array back on every call, even when nothing was added.
                AppSettings.putString("notice", jsonArray.toString());

            } catch (JSONException e) {
                // On a JSON error the value is still returned; only the notice update is skipped.
                e.printStackTrace();
            }
        }

        return value;
    }
}
