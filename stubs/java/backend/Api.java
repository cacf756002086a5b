/*
 * Answers each request path from in-memory state. handle first serves the paths that need no
 * login, then paths under /apph5/invite/ keyed by the inviter's id; for all other paths it looks
 * up the User by the userId parameter. Without such a user, a path under a known prefix fails with
 * a login message and any other path gives null. Each User holds its profiles, dice, compatibility
 * records, invites, orders and recorded purchases, while the Api object keeps the users, the sent
 * SMS codes and one counter shared by all new ids, so every answer depends on earlier calls to the
 * same instance.
 */
package backend;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the stand-in for the app's backend: every endpoint that ApiService calls, answered from
 * the request and the data kept in memory per user.
 */
class Api {
    /** The app sends a birth moment as its wall clock read in this zone (Profile.formatDate). */
    private static final ZoneId APP_ZONE = ZoneId.of("Asia/Shanghai");
    private static final String KEY_SALT = "KEY_SALT_PLACEHOLDER";
    private static final int FREE_PROFILES = 5;
    private static final int PROFILE_PAGE = 50;
    private static final int DICE_PAGE = 20;
    private static final String[] DICE_PLANETS = {"Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut", "Node", "Sout"};

    static class User {
        String id;
        String phone = "";
        String facebookId = "";
        String name = "";
        String imgUrl = "";
        long vipUntil;
        final Map<String, JSONObject> profiles = new LinkedHashMap<>();
        final List<JSONObject> dices = new ArrayList<>();
        final List<JSONObject> records = new ArrayList<>();
        final List<JSONObject> invites = new ArrayList<>();
        final Map<String, JSONObject> orders = new HashMap<>();
        final Set<String> purchases = new HashSet<>();
    }

    private final Places places;
    private final Readings readings;
    private final List<String[]> products;
    private final Map<String, JSONObject> celebrities = new LinkedHashMap<>();
    private final Consumer<String> log;
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private long sequence = 1000;

    Api(File dataDir, Consumer<String> log) throws IOException, JSONException {
        this.log = log;
        places = new Places(dataDir);
        readings = new Readings(dataDir);
        products = Places.readCsv(new File(dataDir, "products.csv"), ",");
        for (String[] row : Places.readCsv(new File(dataDir, "celebrities.csv"), ",")) {
            LocalDateTime local = LocalDateTime.parse(row[3], DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
            Places.City city = places.find(row[4] + "," + row[5]);
            JSONObject profile = new JSONObject();
            profile.put("_id", row[0]);
            fillProfile(profile, row[1], row[2], local.atZone(APP_ZONE).toInstant().toEpochMilli(), city, city,
                    Places.summerAt(city, local));
            profile.put("yourself", 0);
            celebrities.put(row[0], profile);
        }
    }

    /** The answer to one request, or null for a path this server does not know. */
    JSONObject handle(String path, Map<String, String> p, String base) throws Exception {
        switch (path) {
            case "/start/app_init":
                return ok().put("time", System.currentTimeMillis());
            case "/start/get_info_by_ip":
                return infoByIp();
            case "/start/get_tel_code":
                return telCodes();
            case "/doc/get_countries_list":
                return ok().put("list", new JSONArray(places.countries()));
            case "/doc/get_cities_list":
                return cities(p.get("country"));
            case "/start/get_code_secure":
                return sendCode(p);
            case "/start/authCode":
                return checkCode(p, base);
            case "/first/login":
                return login(p, base);
            case "/doc/get_celebrity_list":
                return celebrityList(p, base);
            default:
                break;
        }
        if (path.startsWith("/apph5/invite/")) {
            return acceptInvite(users.get(path.substring("/apph5/invite/".length())), p, base);
        }
        User user = users.get(p.get("userId"));
        if (user == null) {
            return knows(path) ? fail("Please log in first") : null;
        }
        switch (path) {
            case "/app/sync_facebook":
                return syncFacebook(user, p);
            case "/home/info":
                return homeInfo(user);
            case "/doc/save_own_file":
                return saveProfile(user, p);
            case "/doc/get_all_files":
                return allProfiles(user, p);
            case "/doc/get_one_file":
                return oneProfile(user, p.get("fileId"));
            case "/doc/deleted_file":
                return deleteProfile(user, p.get("fileId"));
            case "/doc/del_friend_file":
                return deleteRecord(user, p.get("fileId"));
            case "/chart/get_planet_info":
                return planetInfo(user, p);
            case "/chart/get_fate_info":
                return fateInfo(user, p, base);
            case "/dice/save_dices":
                return saveDice(user, p);
            case "/dice/get_all_dices":
                return allDices(user, p);
            case "/dice/get_dice_info":
                return diceInfo(p.get("dataUrl"));
            case "/invite/get_new_invite":
                return newInvites(user);
            case "/invite/check_has_invite":
                return hasInvite(user);
            case "/home/pay/remaining_time_android":
                return remainingTime(user);
            case "/app/andr/get_order":
                return newOrder(user, p);
            case "/app/andr/pay_success":
                return paySuccess(user, p);
            case "/app/andr/modify_status":
                return modifyStatus(user, p);
            case "/home/pay/s_membership_android":
                return saveMembership(user, p);
            default:
                return null;
        }
    }

    private static boolean knows(String path) {
        return path.startsWith("/app/") || path.startsWith("/home/") || path.startsWith("/doc/")
                || path.startsWith("/chart/") || path.startsWith("/dice/") || path.startsWith("/invite/");
    }

    private static JSONObject ok() throws JSONException {
        return new JSONObject().put("error", 0);
    }

    private static JSONObject fail(String message) throws JSONException {
        return new JSONObject().put("error", 1).put("message", message);
    }

    private String nextId(String prefix) {
        return prefix + (++sequence);
    }

    // ---- start and login

    private JSONObject infoByIp() throws JSONException {
        Places.City city = places.home();
        JSONObject list = new JSONObject();
        list.put("latitude", Places.latitude(city.latitude));
        list.put("longitude", Places.longitude(city.longitude));
        list.put("birthTown", city.place());
        list.put("zone", Places.zoneAt(city, LocalDateTime.now(city.zone)));
        list.put("tel_code", places.telCode(city.country));
        return ok().put("list", list);
    }

    private JSONObject telCodes() throws JSONException {
        JSONArray list = new JSONArray();
        for (Map.Entry<String, Integer> entry : places.telCodes().entrySet()) {
            list.put(new JSONObject().put("country", entry.getKey()).put("tel_code", entry.getValue()));
        }
        return ok().put("list", list);
    }

    private JSONObject cities(String country) throws JSONException {
        List<String> names = places.cityNames(country);
        if (names.isEmpty()) {
            return fail("Unknown country: " + country);
        }
        return ok().put("list", new JSONArray(names));
    }

    private JSONObject sendCode(Map<String, String> p) throws JSONException {
        String mobile;
        try {
            String key = md5(p.get("apikey") + KEY_SALT).substring(0, 8);
            mobile = new String(des(Cipher.DECRYPT_MODE, key, base64(p.get("secure_mobile"))), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return fail("The phone number can't be read");
        }
        if (!mobile.matches("\\d{5,15}")) {
            return fail("Please enter a valid phone number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(p.get("areaCode") + " " + mobile, code);
        log.accept("SMS code for +" + p.get("areaCode") + " " + mobile + ": " + code);
        return ok().put("status", 0).put("message", "A code was sent to +" + p.get("areaCode") + " " + mobile);
    }

    private JSONObject checkCode(Map<String, String> p, String base) throws JSONException {
        String phone = p.get("areaCode") + " " + p.get("mobile");
        String code = codes.get(phone);
        if (code == null || !code.equals(p.get("code"))) {
            return fail("The code is wrong");
        }
        codes.remove(phone);
        User user = null;
        for (User u : users.values()) {
            if (u.phone.equals(phone)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.phone = phone;
            user.name = p.get("mobile");
        }
        return userReply(user, base);
    }

    private JSONObject login(Map<String, String> p, String base) throws JSONException {
        String facebookId = p.get("fbId");
        if (facebookId.isEmpty()) {
            return fail("Login failed: no account id");
        }
        User user = null;
        for (User u : users.values()) {
            if (u.facebookId.equals(facebookId)) {
                user = u;
            }
        }
        if (user == null) {
            user = newUser();
            user.facebookId = facebookId;
        }
        if (!p.get("username").isEmpty()) {
            user.name = p.get("username");
        }
        if (!p.get("imgUrl").isEmpty()) {
            user.imgUrl = p.get("imgUrl");
        }
        return userReply(user, base);
    }

    private User newUser() {
        User user = new User();
        user.id = nextId("u");
        users.put(user.id, user);
        return user;
    }

    /** code 0 tells the app that this is a first login: the user has no own profile yet. */
    private JSONObject userReply(User user, String base) throws JSONException {
        return ok().put("status", 0).put("code", ownProfile(user) == null ? 0 : 1).put("userId", user.id)
                .put("imgUrl", icon(user, base)).put("username", user.name).put("facebookId", user.facebookId);
    }

    private static String icon(User user, String base) {
        return user.imgUrl.isEmpty() ? base + "/img/" + user.id + ".png" : user.imgUrl;
    }

    private JSONObject syncFacebook(User user, Map<String, String> p) throws JSONException {
        String facebookId = p.get("facebookId");
        if (facebookId.isEmpty()) {
            return fail("No Facebook account given");
        }
        for (User u : users.values()) {
            if (u != user && u.facebookId.equals(facebookId)) {
                return fail("This Facebook account is bound to another user");
            }
        }
        user.facebookId = facebookId;
        if (!p.get("username").isEmpty()) {
            user.name = p.get("username");
        }
        return ok().put("message", "Facebook account bound").put("facebookId", facebookId);
    }

    // ---- profiles

    private static JSONObject ownProfile(User user) {
        for (JSONObject profile : user.profiles.values()) {
            if (profile.optInt("yourself") == 1) {
                return profile;
            }
        }
        return null;
    }

    private static boolean isVip(User user) {
        return user.vipUntil > System.currentTimeMillis();
    }

    private JSONObject homeInfo(User user) throws JSONException {
        JSONObject reply = ok().put("code", isVip(user) ? 1 : 0);
        JSONObject own = ownProfile(user);
        if (own != null) {
            reply.put("list", own);
        }
        return reply;
    }

    /**
     * Writes the profile's fields: coordinates and zone from the city file, the signs of the Sun,
     * the Moon and the Ascendant at the birth moment.
     */
    private static void fillProfile(JSONObject profile, String name, String gender, long birthDate,
                                    Places.City birth, Places.City live, boolean summer) throws JSONException {
        LocalDateTime local = Instant.ofEpochMilli(birthDate).atZone(APP_ZONE).toLocalDateTime();
        int zone = Places.zoneAt(birth, local);
        Instant ut = local.minusHours(summer ? 1 : 0).plusHours(zone).toInstant(ZoneOffset.UTC);
        double days = Sky.days(ut);
        long now = System.currentTimeMillis();
        if (!profile.has("createDate")) {
            profile.put("createDate", now);
        }
        profile.put("updateDate", now);
        profile.put("displayName", name);
        profile.put("gender", gender);
        profile.put("birthDate", birthDate);
        profile.put("birthPlace", birth.place());
        profile.put("livePlace", live.place());
        profile.put("zone", zone);
        profile.put("summer", summer);
        profile.put("latitude", Places.latitude(birth.latitude));
        profile.put("longitude", Places.longitude(birth.longitude));
        profile.put("clatitude", Places.latitude(live.latitude));
        profile.put("clongitude", Places.longitude(live.longitude));
        profile.put("sun", Sky.sign(Sky.sun(days)));
        profile.put("moon", Sky.sign(Sky.moon(days)));
        profile.put("asc", Sky.sign(Sky.ascendant(days, birth.latitude, birth.longitude)));
    }

    /** Checks and writes the fields a profile form sends; returns a refusal, or null when written. */
    private JSONObject writeProfile(JSONObject profile, Map<String, String> p) throws JSONException {
        long birthDate;
        try {
            birthDate = Long.parseLong(p.get("birthDate"));
        } catch (NumberFormatException e) {
            return fail("Please enter the birth time");
        }
        if (p.get("name").isEmpty()) {
            return fail("Please enter a name");
        }
        Places.City birth = places.find(p.get("birthPlace"));
        if (birth == null) {
            return fail("Unknown place: " + p.get("birthPlace"));
        }
        Places.City live = p.get("livePlace").isEmpty() ? birth : places.find(p.get("livePlace"));
        if (live == null) {
            return fail("Unknown place: " + p.get("livePlace"));
        }
        fillProfile(profile, p.get("name"), p.get("gender"), birthDate, birth, live, "1".equals(p.get("st")));
        return null;
    }

    private JSONObject saveProfile(User user, Map<String, String> p) throws JSONException {
        String fileId = p.get("fileId");
        JSONObject profile;
        if (fileId.isEmpty() || fileId.equals("null")) {
            if (!isVip(user) && user.profiles.size() >= FREE_PROFILES) {
                return ok().put("code", 0).put("message", "Members can keep more than " + FREE_PROFILES + " profiles");
            }
            profile = new JSONObject().put("_id", nextId("f")).put("yourself", ownProfile(user) == null ? 1 : 0);
        } else {
            profile = user.profiles.get(fileId);
            if (profile == null) {
                return fail("No such profile");
            }
            if (profile.optInt("yourself") == 2) {
                return fail("A profile a friend sent can't be changed");
            }
        }
        JSONObject refusal = writeProfile(profile, p);
        if (refusal != null) {
            return refusal;
        }
        user.profiles.put(profile.getString("_id"), profile);
        return ok().put("code", 1).put("message", "Saved").put("json", profile);
    }

    private static int page(Map<String, String> p) {
        try {
            return Math.max(0, Integer.parseInt(p.get("pageNum")));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JSONArray pageOf(List<JSONObject> items, int page, int size) {
        JSONArray list = new JSONArray();
        for (int i = page * size; i < Math.min(items.size(), (page + 1) * size); i++) {
            list.put(items.get(i));
        }
        return list;
    }

    private JSONObject allProfiles(User user, Map<String, String> p) throws JSONException {
        List<JSONObject> ordered = new ArrayList<>();
        JSONObject own = ownProfile(user);
        if (own != null) {
            ordered.add(own);
        }
        for (JSONObject profile : user.profiles.values()) {
            if (profile != own) {
                ordered.add(profile);
            }
        }
        return ok().put("list", pageOf(ordered, page(p), PROFILE_PAGE));
    }

    private JSONObject oneProfile(User user, String fileId) throws JSONException {
        JSONObject profile = user.profiles.containsKey(fileId) ? user.profiles.get(fileId) : celebrities.get(fileId);
        if (profile == null) {
            return fail("No such profile");
        }
        return ok().put("json", profile);
    }

    private JSONObject deleteProfile(User user, String fileId) throws JSONException {
        if (user.profiles.remove(fileId) == null) {
            return fail("No such profile");
        }
        user.records.removeIf(record -> fileId.equals(record.optString("_id")));
        user.invites.removeIf(invite -> fileId.equals(invite.optString("tspId")));
        return ok().put("message", "Deleted");
    }

    // ---- compatibility

    private JSONObject celebrityList(Map<String, String> p, String base) throws JSONException {
        JSONArray celebrity = new JSONArray();
        for (JSONObject profile : celebrities.values()) {
            String image = base + "/img/" + profile.getString("_id") + ".png";
            celebrity.put(new JSONObject().put("_id", profile.getString("_id")).put("displayName", profile.getString("displayName"))
                    .put("imgUrl", image).put("imgUrl_1", image));
        }
        JSONArray friends = new JSONArray();
        User user = users.get(p.get("userId"));
        if (user != null) {
            for (int i = user.records.size() - 1; i >= 0; i--) {
                friends.put(user.records.get(i));
            }
        }
        return ok().put("celebrity", celebrity).put("friends", friends);
    }

    private JSONObject deleteRecord(User user, String hpId) throws JSONException {
        if (!user.records.removeIf(record -> hpId.equals(record.optString("hpId")))) {
            return fail("No such record");
        }
        return ok().put("message", "Deleted");
    }

    private static JSONArray codeList(String text) {
        try {
            return new JSONArray(text);
        } catch (JSONException e) {
            return null;
        }
    }

    private JSONObject planetInfo(User user, Map<String, String> p) throws JSONException {
        int type = "1".equals(p.get("type")) ? 1 : 1001;
        JSONArray codes = codeList(p.get("code"));
        if (codes == null) {
            return fail("The chart data can't be read");
        }
        if (type == 1 && !isVip(user)) {
            return ok().put("code", 0).put("message", "The transit report is for members");
        }
        JSONArray times = type == 1 ? codeList(p.get("time")) : null;
        JSONArray list = new JSONArray();
        Map<String, Integer> signCount = new HashMap<>();
        for (int i = 0; i < codes.length(); i++) {
            Readings.Reading reading = readings.read(codes.optString(i), "", "");
            JSONObject item = new JSONObject().put("text", reading.text).put("icon1", "").put("icon2", "");
            if (type == 1) {
                int value = times == null ? 0 : times.optInt(i);
                LocalDate date = LocalDate.now().plusDays(value);
                item.put("summary", reading.title);
                item.put("title", value >= 0 ? "Next " + value + " days" : "Past " + (-value) + " days");
                item.put("time", (value >= 0 ? "Until " : "Since ") + date);
            } else {
                item.put("title", reading.title);
                item.put("summary", reading.position);
                for (String sign : reading.signs) {
                    signCount.merge(sign, 1, Integer::sum);
                }
            }
            list.put(item);
        }
        JSONObject reply = ok().put("code", 1).put("list", list);
        if (type == 1001) {
            String top = null;
            for (Map.Entry<String, Integer> entry : signCount.entrySet()) {
                if (top == null || entry.getValue() > signCount.get(top)) {
                    top = entry.getKey();
                }
            }
            reply.put("summarize", codes.length() + " readings" + (top == null ? "." : "; the sign most stressed is "
                    + readings.part(top).name + " (" + signCount.get(top) + "): " + readings.part(top).meaning + "."));
        }
        return reply;
    }

    private JSONObject fateInfo(User user, Map<String, String> p, String base) throws JSONException {
        JSONArray codes = codeList(p.get("code"));
        if (codes == null) {
            return fail("The chart data can't be read");
        }
        String partnerId = p.get("filedId");
        JSONObject partner = user.profiles.containsKey(partnerId) ? user.profiles.get(partnerId) : celebrities.get(partnerId);
        if (partner == null) {
            return fail("No such profile");
        }
        String nameA = p.get("username").isEmpty() ? user.name : p.get("username");
        String nameB = p.get("name2").isEmpty() ? partner.optString("displayName") : p.get("name2");
        String iconA = p.get("icon1").isEmpty() ? icon(user, base) : p.get("icon1");
        String iconB = p.get("icon2").isEmpty() ? base + "/img/" + partnerId + ".png" : p.get("icon2");
        JSONArray list = new JSONArray();
        for (int i = 0; i < codes.length(); i++) {
            Readings.Reading reading = readings.read(codes.optString(i), nameA, nameB);
            String first = reading.people.isEmpty() ? "A" : reading.people.get(0);
            list.put(new JSONObject().put("title", reading.title).put("summary", nameA + " & " + nameB).put("text", reading.text)
                    .put("icon1", first.equals("B") ? iconB : iconA).put("icon2", first.equals("B") ? iconA : iconB));
        }
        int score;
        try {
            score = Integer.parseInt(p.get("score"));
        } catch (NumberFormatException e) {
            score = 0;
        }
        JSONObject record = null;
        for (JSONObject r : user.records) {
            if (partnerId.equals(r.optString("_id"))) {
                record = r;
            }
        }
        if (record == null) {
            record = new JSONObject().put("_id", partnerId).put("hpId", nextId("h"));
        }
        user.records.remove(record);
        user.records.add(record.put("nameB", nameB).put("iconUrl", iconB).put("score", score));
        return ok().put("list", list);
    }

    // ---- dice

    /** The three dice of "dice:PxSxH" (planet, sign, house), each 1 to 12, or null. */
    private static int[] dice(String dataUrl) {
        if (dataUrl == null || !dataUrl.matches("dice:\\d{1,2}x\\d{1,2}x\\d{1,2}")) {
            return null;
        }
        String[] parts = dataUrl.substring(5).split("x");
        int[] values = new int[3];
        for (int i = 0; i < 3; i++) {
            values[i] = Integer.parseInt(parts[i]);
            if (values[i] < 1 || values[i] > 12) {
                return null;
            }
        }
        return values;
    }

    private JSONObject saveDice(User user, Map<String, String> p) throws JSONException {
        if (dice(p.get("dataUrl")) == null) {
            return fail("Bad dice: " + p.get("dataUrl"));
        }
        user.dices.add(new JSONObject().put("text", p.get("text")).put("dataUrl", p.get("dataUrl")));
        return ok().put("message", "Saved");
    }

    private JSONObject allDices(User user, Map<String, String> p) throws JSONException {
        List<JSONObject> newestFirst = new ArrayList<>();
        for (int i = user.dices.size() - 1; i >= 0; i--) {
            newestFirst.add(user.dices.get(i));
        }
        return ok().put("list", pageOf(newestFirst, page(p), DICE_PAGE));
    }

    /** Three title/text pairs in the order the detail screen shows them: planet, house, sign. */
    private JSONObject diceInfo(String dataUrl) throws JSONException {
        int[] values = dice(dataUrl);
        if (values == null) {
            return fail("Bad dice: " + dataUrl);
        }
        Readings.Part planet = readings.part(DICE_PLANETS[values[0] - 1]);
        Readings.Part sign = readings.part(Sky.SIGNS[values[1] - 1]);
        Readings.Part house = readings.part("H" + values[2]);
        JSONArray list = new JSONArray();
        list.put(new JSONObject().put("title", planet.name)
                .put("text", planet.name + " is the force behind your question: " + planet.meaning + "."));
        list.put(new JSONObject().put("title", house.name)
                .put("text", "It plays out in " + house.name + ", the field of " + house.meaning + "."));
        list.put(new JSONObject().put("title", sign.name)
                .put("text", "It unfolds in the manner of " + sign.name + ": " + sign.meaning + "."));
        return ok().put("list", list);
    }

    // ---- invites

    /**
     * Stands in for the page an invite link opens (ChooseActivity shares /apph5/invite/<userId>):
     * the friend sends a profile form, which the inviting user gets as a profile of theirs
     * (yourself 2: it can be deleted, not changed) and as a new invite.
     */
    private JSONObject acceptInvite(User inviter, Map<String, String> p, String base) throws JSONException {
        if (inviter == null) {
            return fail("This invite link is not valid");
        }
        JSONObject profile = new JSONObject().put("_id", nextId("f")).put("yourself", 2);
        JSONObject refusal = writeProfile(profile, p);
        if (refusal != null) {
            return refusal;
        }
        inviter.profiles.put(profile.getString("_id"), profile);
        String image = p.get("imgUrl").isEmpty() ? base + "/img/" + profile.getString("_id") + ".png" : p.get("imgUrl");
        inviter.invites.add(new JSONObject().put("tspId", profile.getString("_id")).put("tspName", p.get("name"))
                .put("iconUrl", image).put("seen", false));
        return ok().put("message", "Sent to " + inviter.name).put("fileId", profile.getString("_id"));
    }

    private JSONObject newInvites(User user) throws JSONException {
        JSONArray list = new JSONArray();
        for (int i = user.invites.size() - 1; i >= 0; i--) {
            JSONObject invite = user.invites.get(i);
            list.put(new JSONObject().put("tspId", invite.getString("tspId")).put("tspName", invite.getString("tspName"))
                    .put("iconUrl", invite.getString("iconUrl")));
            invite.put("seen", true);
        }
        return ok().put("list", list);
    }

    private JSONObject hasInvite(User user) throws JSONException {
        int status = 0;
        for (JSONObject invite : user.invites) {
            if (!invite.optBoolean("seen")) {
                status = 1;
            }
        }
        return ok().put("hasStatus", status);
    }

    // ---- membership

    private String[] product(String type) {
        for (String[] product : products) {
            if (product[0].equals(type)) {
                return product;
            }
        }
        return null;
    }

    private static void extend(User user, String[] product) {
        user.vipUntil = Math.max(user.vipUntil, System.currentTimeMillis()) + Long.parseLong(product[4]) * 86400000L;
    }

    private JSONObject remainingTime(User user) throws JSONException {
        JSONArray list = new JSONArray();
        for (String[] product : products) {
            list.put(new JSONObject().put("type", product[0]).put("detail", String.format(Locale.US, "%s - %s %.2f", product[1], product[2], Integer.parseInt(product[3]) / 100.0))
                    .put("origin_pay", product[2])
                    .put("money", Integer.parseInt(product[3])));
        }
        String message = "";
        if (isVip(user)) {
            long days = (user.vipUntil - System.currentTimeMillis() + 86399999L) / 86400000L;
            message = "Member until " + new SimpleDateFormat("yyyy-MM-dd").format(new Date(user.vipUntil)) + " (" + days + " days left)";
        }
        return ok().put("message", message).put("list", list);
    }

    private JSONObject newOrder(User user, Map<String, String> p) throws JSONException {
        String number = "AO" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++sequence);
        user.orders.put(number, new JSONObject().put("status", 1).put("country", p.get("country")));
        return ok().put("order_num", number);
    }

    /** Order status: 1 open, 2 failed, 3 cancelled, 4 paid. */
    private JSONObject paySuccess(User user, Map<String, String> p) throws JSONException {
        JSONObject order = user.orders.get(p.get("order_num"));
        if (order == null) {
            return fail("No such order");
        }
        if (order.getInt("status") != 1) {
            return fail("This order is closed");
        }
        String[] product = product(p.get("type"));
        if (product == null) {
            return fail("Unknown product: " + p.get("type"));
        }
        order.put("status", 4).put("type", product[0]).put("order_data", p.get("order_data"));
        extend(user, product);
        return ok().put("code", 1).put("message", "Payment recorded");
    }

    private JSONObject modifyStatus(User user, Map<String, String> p) throws JSONException {
        JSONObject order = user.orders.get(p.get("order_num"));
        if (order == null) {
            return fail("No such order");
        }
        if (!p.get("status").equals("2") && !p.get("status").equals("3")) {
            return fail("Unknown status: " + p.get("status"));
        }
        if (order.getInt("status") == 4) {
            return fail("This order is paid");
        }
        order.put("status", Integer.parseInt(p.get("status")));
        return ok().put("message", "Order updated");
    }

    /** json: the store's purchase data, DES under the first 8 characters of md5(userId + purchase time). */
    private JSONObject saveMembership(User user, Map<String, String> p) throws JSONException {
        JSONObject purchase;
        try {
            String key = md5(user.id + p.get("time")).substring(0, 8);
            purchase = new JSONObject(new String(des(Cipher.DECRYPT_MODE, key, base64(p.get("json"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return fail("The purchase can't be read");
        }
        String[] product = product(purchase.optString("productId"));
        if (!user.id.equals(purchase.optString("developerPayload")) || !p.get("time").equals(purchase.optString("purchaseTime"))
                || purchase.optInt("purchaseState") != 0 || product == null) {
            return fail("The purchase is not valid");
        }
        String token = purchase.optString("purchaseToken", purchase.optString("orderId"));
        if (!user.purchases.add(token)) {
            return fail("This purchase is already recorded");
        }
        extend(user, product);
        return ok().put("code", 1).put("message", "Membership recorded");
    }

    // ---- encodings the protocol needs

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 as the app writes it: padding left out, perhaps a line break, '+' perhaps turned into a space by the URL. */
    private static byte[] base64(String text) {
        return Base64.getDecoder().decode(text.replaceAll("[\\r\\n]", "").replace(' ', '+'));
    }

    static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher.doFinal(data);
    }
}
