/*
 * Builds and sends every request the app makes to its backend. Each public method starts from the
 * shared parameter set made by createSignedParams, adds its own fields, and hands the path,
 * parameters and callback to HttpHelper.get or HttpHelper.post. The shared set carries the api
 * key, a millisecond seed with a hash over it, the agent tag, version, user id and a language code
 * taken from the device locale. AppSettings is read each time a request is built. Only initApp
 * signs with a hashed fixed string, while every other call signs with AppSettings.getSecret(), and
 * results arrive later through the ResultCallback.
 */
package com.valbeza.app.data.api;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Logger;
import com.valbeza.common.DesEncryptor;
import com.valbeza.common.Md5Util;

import java.util.Locale;

import org.json.JSONObject;

public class ApiService {

    // Common parameters; the hash signs the api key and the seed with a secret
    private static RequestParams createSignedParams(boolean hasSecret) {
        // The same curTime goes into both the hash and the seed parameter, so the two always
        // describe the same instant; reading the clock twice could let them differ by a
        // millisecond.
        long curTime = System.currentTimeMillis();
        RequestParams params = new RequestParams();
        String hash;
        // With hasSecret true, which only initApp uses, a fixed string is hashed and that hash is
        // the secret part; with false, AppSettings.getSecret() is used unhashed. Either way the
        // hashed text is apikey:#:seed:&:secret, so key k, seed 1000 and secret s give
        // k:#:1000:&:s.
        if (hasSecret) {
            String secretHash = Md5Util.sha1ThenMd5("API_SECRET_PLACEHOLDER");
            hash = Md5Util.sha1ThenMd5(AppSettings.getApiKey() + ":#:" + curTime + ":&:" + secretHash);
        }
        else {
            hash = Md5Util.sha1ThenMd5(AppSettings.getApiKey() + ":#:" + curTime + ":&:" + AppSettings.getSecret());
        }

        params.put("apikey", AppSettings.getApiKey());
        params.put("seed", String.valueOf(curTime));
        params.put("hash", hash);
        // The agent value is fixed, and vs carries AppSettings.getVersionCode() on every request.
        params.put("agent", "andr.star");
        params.put("vs", AppSettings.getVersionCode());

        // Every request carries the stored user id, initApp included. syncFacebook puts userId
        // again with its own argument, so which value is sent depends on how RequestParams handles
        // a repeated key.
        params.put("userId", AppSettings.getUserId());

        // Only the language part of the default locale is used. zh maps to cn, ja to jp and ko to
        // kr, so zh_TW and zh_CN both send cn, and any other language sends en.
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            params.put("lang", "cn");
        } else if ("ja".equals(language)) {
            params.put("lang", "jp");
        } else if ("ko".equals(language)){
            params.put("lang", "kr");
        } else {
            params.put("lang", "en");
        }

        return params;
    }

    /**
     * Shorthand for the secret-signed parameter set that every endpoint except initApp uses.
     */
    private static RequestParams createParams() {
        return createSignedParams(false);
    }

    public static void initApp(ResultCallback<JSONObject, String> callback) {
        // Passing true here makes the hash independent of AppSettings.getSecret().
        RequestParams params = createSignedParams(true);
        HttpHelper.get("/start/app_init", params, callback);
    }

    public static void getCountries(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        HttpHelper.get("/doc/get_countries_list", params, callback);
    }

    public static void getCities(String country, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("country", country);
        HttpHelper.get("/doc/get_cities_list", params, callback);
    }

    public static void getRemainingTime(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        // Unlike lang, this sends the device's country code from the default locale, such as US,
        // read when the request is built.
        params.put("country", Locale.getDefault().getCountry());
        HttpHelper.get("/home/pay/remaining_time_android", params, callback);
    }

    public static void modifyOrderStatus(String orderNum, int status, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("order_num", orderNum);
        params.put("status", status);
        HttpHelper.get("/app/andr/modify_status", params, callback);
    }

    /**
     * Sent as a form POST. orderDataJson travels as one string field, so the caller must serialize
     * the order data before calling.
     */
    public static void paySuccess(String orderNum, String type, String orderDataJson, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("country", Locale.getDefault().getCountry());
        params.put("order_num", orderNum);
        params.put("type", type);
        params.put("order_data", orderDataJson);
        HttpHelper.post("/app/andr/pay_success", params, callback);
    }

    public static void saveMembership(String score, String options, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        // The score argument is sent under the key time, and options under json.
        params.put("time", score);
        params.put("json", options);
        HttpHelper.post("/home/pay/s_membership_android", params, callback);
    }

    /**
     * pageNum is passed through unchecked, so the caller decides where page numbering starts.
     */
    public static void getAllFiles(int pageNum, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("pageNum", pageNum);
        HttpHelper.get("/doc/get_all_files", params, callback);
    }

    public static void getHomeInfo(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        HttpHelper.get("/home/info", params, callback);
    }

    /**
     * Posted as a form, so long text does not end up in the query string.
     */
    public static void saveDices(String content, String dataUrl, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("text", content);
        params.put("dataUrl", dataUrl);
        HttpHelper.post("/dice/save_dices", params, callback);
    }

    public static void getDiceInfo(String dataUrl, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("dataUrl", dataUrl);
        HttpHelper.get("/dice/get_dice_info", params, callback);
    }

    public static void getAllDices(int pageNum, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("pageNum", pageNum);
        HttpHelper.get("/dice/get_all_dices", params, callback);
    }

    public static void deleteFile(String fileId, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("fileId", fileId);
        HttpHelper.get("/doc/deleted_file", params, callback);
    }

    public static void getFile(String fileId, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("fileId", fileId);
        HttpHelper.get("/doc/get_one_file", params, callback);
    }

    /**
     * The friendsId argument is sent as fileId, together with a fixed url_version of 35.
     */
    public static void deleteFriendFile(String friendsId, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("url_version", "35");
        params.put("fileId", friendsId);
        HttpHelper.get("/doc/del_friend_file", params, callback);
    }

    /**
     * Posted with the given fbId, name and image URL alongside the common signed fields.
     */
    public static void login(String fbId, String name, String imageUrl, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("fbId", fbId);
        params.put("username", name);
        params.put("imgUrl", imageUrl);
        HttpHelper.post("/first/login", params, callback);
    }

    /**
     * jsonChart is sent under code, config under time and chartType under type.
     */
    public static void getPlanetInfo(String jsonChart, String config, int chartType, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("code", jsonChart);
        params.put("type", chartType);
        params.put("time", config);
        HttpHelper.post("/chart/get_planet_info", params, callback);
    }

    public static void getCelebrityList(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("url_version", "35");
        HttpHelper.get("/doc/get_celebrity_list", params, callback);
    }

    public static void getOrders(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        // Logs both language and country at debug level, but only the country is sent.
        Logger.debug("paypal", "country: " + Locale.getDefault().getLanguage() + " " + Locale.getDefault().getCountry());
        params.put("country", Locale.getDefault().getCountry());
        HttpHelper.get("/app/andr/get_order", params, callback);
    }

    /**
     * Every Profile getter is called, so profile must not be null. The st flag is sent as 1 or 0,
     * and the birth time goes out twice, as birthDate from getBirthTime and as date from
     * getBirthTimeStr.
     */
    public static void saveOwnFile(Profile profile, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("name", profile.getName());
        params.put("gender", profile.getGender());
        params.put("birthDate", profile.getBirthTime());
        params.put("birthPlace", profile.getBirthPlace());
        params.put("livePlace", profile.getLivingPlace());
        params.put("fileId", profile.getId());
        params.put("longitude", profile.getLongitude());
        params.put("latitude", profile.getLatitude());
        params.put("zone", profile.getZone());
        if (profile.isSt()) {
            params.put("st", 1);
        } else {
            params.put("st", 0);
        }
        params.put("date", profile.getBirthTimeStr());

        HttpHelper.post("/doc/save_own_file", params, callback);
    }

    /**
     * The arguments map to renamed keys: summary is sent as names, name as username, and fileId
     * under filedId. All eight values are sent as strings.
     */
    public static void getFateInfo(String codes, String summary, String name, String name2, String score, String fileId, String icon1, String icon2, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("code", codes);
        params.put("username", name);
        params.put("name2", name2);
        params.put("score", score);
        params.put("filedId", fileId);
        params.put("icon1", icon1);
        params.put("icon2", icon2);
        params.put("names", summary);
        HttpHelper.post("/chart/get_fate_info", params, callback);
    }

    public static void getTelCode(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        HttpHelper.get("/start/get_tel_code", params, callback);
    }

    /**
     * The mobile number is DES-encrypted and sent as secure_mobile, whereas verifyAuthCode later
     * sends it unencrypted as mobile.
     */
    public static void getSecureCode(String mobile, String areaCode, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("send_type", "msg");
        // DES key: first 8 characters of the md5 of the api key and a salt
        String md5Key = Md5Util.md5(AppSettings.getApiKey() + "KEY_SALT_PLACEHOLDER").substring(0, 8);
        try {
            mobile = DesEncryptor.encryptDes(md5Key, mobile);
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("secure_mobile", mobile);
        params.put("areaCode", areaCode);
        HttpHelper.get("/start/get_code_secure", params, callback);
    }

    public static void verifyAuthCode(String mobile, String areaCode, String code, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        // Sends the code the user entered, together with the number and area code that requested
        // it.
        params.put("code", code);
        params.put("mobile", mobile);
        params.put("areaCode", areaCode);
        HttpHelper.get("/start/authCode", params, callback);
    }

    public static void getInfoByIp(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        HttpHelper.get("/start/get_info_by_ip", params, callback);
    }

    /**
     * The userId argument is put after the common userId from AppSettings, under the same key.
     */
    public static void syncFacebook(String userId, String username, String facebookId, ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        params.put("userId", userId);
        params.put("facebookId", facebookId);
        params.put("username", username);
        HttpHelper.get("/app/sync_facebook", params, callback);
    }

    public static void getNewInvite(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        HttpHelper.get("/invite/get_new_invite", params, callback);
    }

    /**
     * Sends only the common signed fields; the server identifies the user from the userId among
     * them.
     */
    public static void checkInvite(ResultCallback<JSONObject, String> callback) {
        RequestParams params = createParams();
        HttpHelper.get("/invite/check_has_invite", params, callback);
    }
}
