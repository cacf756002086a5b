/*
 * Supplies a fixed configuration to the AstroChart base class: lists of chart names, planet, sign
 * and house defaults, name dictionaries, sign-to-letter links and five colour themes, each built
 * from a JSON literal. Each caching getter parses its literal on its first call, stores the result
 * in a static field shared by every instance, and returns that same object afterwards. The
 * dictionaries are tied together by one-letter keys: uppercase 'A'–'L' for the entries of
 * getSignKeys and lowercase letters for the other entries, and the themes colour those same keys.
 * Integer layout parameters come from four public fields that getIntParam reads back.
 */
package com.valbeza.view.astro;

import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AstroChartConfig extends AstroChart {

    /**
     * These are read back by getIntParam under the keys "cx", "cy", "width" and "top". They start
     * at 0 and nothing in this class assigns them, so a caller that never sets them gets 0 for all
     * four.
     */
    public int cx, cy, width, top;

    /**
     * Each static cache below holds one parsed literal for all instances. A null value means the
     * literal has not been parsed yet or its last parse threw. In that case the getter logs,
     * returns null and tries again on its next call.
     */
    private static JsonMap shortNames;
    private static JsonList signKeys;
    private static JsonMap fullNames;
    private static JsonMap theme3;
    private static JsonMap theme4;
    private static JsonMap theme5;
    private static JsonMap theme6;
    private static JsonMap theme12;
    private static JsonList defaultAspects;
    private static JsonMap defaultPlanets;
    private static JsonList chartNames;
    private static JsonList defaultHouseWidths;
    private static JsonMap signRulers;

    @Override
    public JsonList getDefaultAspects() {
        // The literal is built by concatenation into single-quoted JSON, which the org.json
        // tokenizer accepts. The result has 27 names, the same as getChartNames. Several names
        // repeat (行运盘 at index 1 and 24, 比较盘 at 6 and 25), so only the index tells such entries
        // apart.
        if (defaultAspects == null) {
            try {
                defaultAspects = new JsonList(new JSONArray("['" + "本命盘" + "', '" + "行运盘" + "', '" + "次限盘" + "', '" + "三限盘" + "', '" + "太阳返照盘" + "', '" + "月亮返照盘" + "', '" + "比较盘" + "', '" + "组合盘" + "', '" + "时空中点盘" + "', '" + "Marks盘" + "', '" + "合并盘" + "', '" + "太阳弧" + "', '" + "整合盘" + "', '" + "词典"
                        + "','" + "次限盘(双)" + "', '" + "三限盘(双)" + "', '" + "日返盘(双)" + "', '" + "月返盘(双)"
                        + "','" + "太阳弧(双)" + "','" + "天象盘" + "','" + "组合次限" + "','" + "组合三限" + "','"
                        + "Marks盘" + "','" + "法达盘" + "','" + "行运盘" + "','" + "比较盘" + "','" + "合并盘" + "']"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_adata.", e);
            }
        }
        return defaultAspects;
    }

    @Override
    public JsonMap createColors() {
        // Not cached: each call builds a new empty map, so callers that fill it never share
        // entries.
        JsonMap map = new JsonMap();
        return map;
    }

    /**
     * The params argument is ignored. "deftop" is always 36, the four geometry keys return the
     * public fields, and any other key returns the caller's default. A null key throws, because a
     * switch on a String dereferences it.
     */
    @Override
    public int getIntParam(JsonMap params, String key, int defaultValue) {
        switch (key) {
            case "deftop":
                return 36;
            case "top":
                return top;
            case "width":
                return width;
            case "cx":
                return cx;
            case "cy":
                return cy;
        }
        // Every case above returns, so only keys outside those five reach this line; for example
        // getIntParam(p, "left", 7) returns 7.
        return defaultValue;
    }

    @Override
    public String getStringParam(JsonMap params, String key, String defaultValue) {
        // As in getIntParam, the params map is ignored. Both "logot1" and "logot2" yield an empty
        // string whatever default is passed, and any other key yields the default. A null key
        // throws at equals.
        if (key.equals("logot1")) {
            return "";
        } else if (key.equals("logot2")) {
            return "";
        }
        return defaultValue;
    }

    @Override
    public JsonMap getDefaultPlanets() {
        if (defaultPlanets == null) {
            try {
                // Two sample entries keyed 'a_1' and 'b_1'. Each entry's 'n' matches its key
                // prefix and is a key of getShortNames, and its 's' value 'A' is the first entry
                // of getSignKeys, so both resolve through the name dictionaries. The two entries
                // differ only in 'n', 'r', 'a' and 'ad'.
                defaultPlanets = new JsonMap(new JSONObject("{'a_1':{'l':1,'n':'a','r':0,'a':3.4034,'ad':3.4034,'s':'A','m':'15','d':'0','h':1},'b_1':{'l':1,'n':'b','r':1,'a':3.927,'ad':3.927,'s':'A','m':'15','d':'0','h':1}}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_pdata.", e);
            }
        }
        return defaultPlanets;
    }

    /**
     * This parses the same 27-name literal as getDefaultAspects but into a separate cache, so the two
     * methods return distinct objects.
     */
    @Override
    public JsonList getChartNames() {
        if (chartNames == null) {
            try {
                // Any edit to these names has to be made in the getDefaultAspects literal too, or
                // the two lists stop matching.
                chartNames = new JsonList(new JSONArray("['" + "本命盘" + "', '" + "行运盘" + "', '" + "次限盘" + "', '" + "三限盘" + "', '" + "太阳返照盘" + "', '" + "月亮返照盘" + "', '" + "比较盘" + "', '" + "组合盘" + "', '" + "时空中点盘" + "', '" + "Marks盘" + "', '" + "合并盘" + "', '" + "太阳弧" + "', '" + "整合盘" + "', '" + "词典"
                        + "','" + "次限盘(双)" + "', '" + "三限盘(双)" + "', '" + "日返盘(双)" + "', '" + "月返盘(双)"
                        + "','" + "太阳弧(双)" + "','" + "天象盘" + "','" + "组合次限" + "','" + "组合三限" + "','"
                        + "Marks盘" + "','" + "法达盘" + "','" + "行运盘" + "','" + "比较盘" + "','" + "合并盘" + "']"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse chart_names.", e);
            }
        }
        return chartNames;
    }

    @Override
    public JsonList getDefaultHouseWidths() {
        if (defaultHouseWidths == null) {
            try {
                // Eleven equal values, so the valid indexes run from 0 to 10.
                defaultHouseWidths = new JsonList(new JSONArray("[0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236,0.5236]"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_hdata.", e);
            }
        }
        return defaultHouseWidths;
    }

    /**
     * Keys 'A' to 'L' match the entries of getSignKeys. Every value ('a' to 'j') is a lowercase
     * key present in the getShortNames and getFullNames dictionaries, so a two-step lookup never
     * misses.
     */
    @Override
    public JsonMap getSignRulers() {
        if (signRulers == null) {
            try {
                // Example: 'E' maps to 'a', which getShortNames turns into 日 and getFullNames into
                // 太阳. Values repeat ('C' and 'F' both give 'c', 'B' and 'G' both give 'd'), so
                // this map cannot be inverted to give one sign per value.
                signRulers = new JsonMap(new JSONObject("{'A': 'e', 'B': 'd', 'C': 'c', 'D': 'b', 'E': 'a', 'F': 'c',"
                        + " 'G': 'd', 'H': 'j', 'I': 'f', 'J': 'g', 'K': 'h', 'L': 'i'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse host.", e);
            }
        }
        return signRulers;
    }

    /**
     * Holds the same keys as getFullNames but with short labels, e.g. 'a' maps to 日 here and to 太阳
     * there. Add keys to both maps together.
     */
    @Override
    public JsonMap getShortNames() {
        if (shortNames == null) {
            try {
                // 37 keys: the twelve uppercase sign keys, then 'a'–'j', 'o'–'y', and finally 'k',
                // 'n', 'l', 'm'. Their order in the literal has no effect on lookups in a JSON
                // object.
                shortNames = new JsonMap(new JSONObject("{'A': '白羊', 'B': '金牛', 'C': '双子', 'D': '巨蟹', 'E': '狮子', 'F': '处女', 'G': '天秤', 'H': '天蝎', 'I': '射手', 'J': '摩羯', 'K': '水瓶', 'L': '双鱼', 'a': '日', 'b': '月', 'c': '水', 'd': '金', 'e': '火', 'f': '木', 'g': '土', 'h': '天', 'i': '海', 'j': '冥', 'o': '凯', 'p': '谷', 'q': '智', 'r': '婚', 's': '灶', 't': '北','u': '南', 'v': '莉', 'w': '福', 'x': '宿', 'y': '东', 'k': '升', 'n': '顶', 'l': '降', 'm': '底'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse planet_dict.", e);
            }
        }
        return shortNames;
    }

    @Override
    public JsonList getSignKeys() {
        if (signKeys == null) {
            try {
                // Order matters here: position i holds the i-th sign key, so index 4 gives 'E'.
                // Keep this list aligned with the uppercase keys of the name maps and the themes.
                signKeys = new JsonList(new JSONArray("['A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L']"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse signs.", e);
            }
        }
        return signKeys;
    }

    /**
     * Full-length labels keyed identically to getShortNames.
     */
    @Override
    public JsonMap getFullNames() {
        if (fullNames == null) {
            try {
                // For example, 'k' yields 上升星座 here and 升 from getShortNames.
                fullNames = new JsonMap(new JSONObject("{'A': '白羊', 'B': '金牛', 'C': '双子', 'D': '巨蟹', 'E': '狮子', 'F': '处女', 'G': '天秤', 'H': '天蝎', 'I': '射手', 'J': '摩羯', 'K': '水瓶', 'L': '双鱼', 'a': '太阳', 'b': '月亮', 'c': '水星', 'd': '金星', 'e': '火星', 'f': '木星', 'g': '土星', 'h': '天王星', 'i': '海王星', 'j': '冥王星', 'o': '凯龙星', 'p': '谷神星', 'q': '智神星', 'r': '婚神星', 's': '灶神星', 't': '北交点','u': '南交点', 'v': '莉莉斯', 'w': '福点', 'x': '宿命点', 'y': '东方点', 'k': '上升星座', 'n': '天顶星座', 'l': '下降星座', 'm': '天底星座'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse dict.", e);
            }
        }
        return fullNames;
    }

    /**
     * Colours are six-digit hex strings with no leading '#'. This theme and the one in
     * getTheme12 carry house keys '1' to '12'. The three themes in between do not, so lookups
     * of those keys return nothing there. Of the 'A…' angle keys, this theme defines only A60,
     * A90, A120 and A180.
     */
    @Override
    public JsonMap getTheme3() {
        if (theme3 == null) {
            try {
                // Besides the shared keys, this theme has 'bo', 'bi', 'ax', 'gx' and 'c1'–'c4' but
                // no 'bg*' keys. House keys '1'–'12' repeat the colours of sign keys 'A'–'L' in
                // order, with four colours cycling, so '1' and 'A' both give C7161C.
                theme3 = new JsonMap(new JSONObject("{'text':'000000','line':'ffffff','bo':'666666','bi':'cccccc','ax':'ff0000','gx':'2A8FBD','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4','c1':'D9FFFF','c2':'FFFFFF','c3':'F3F3F3','c4':'FFFFFF','A90': 'FF0000', 'A60': '00FF00', 'A180': 'FF0000', 'A120': '00FF00', '1': 'C7161C', '2': '835c25', '3': '006650', '4': '005687', '5': 'C7161C', '6': '835c25', '7': '006650', '8': '005687', '9': 'C7161C', '10': '835c25', '11': '006650', '12': '005687', 'A': 'C7161C', 'B': '835c25', 'C': '006650', 'D': '005687', 'E': 'C7161C', 'F': '835c25', 'G': '006650', 'H': '005687', 'I': 'C7161C', 'J': '835c25', 'K': '006650', 'L': '005687', 'a': 'C7161C', 'b': '005687', 'c': '006650', 'd': '835c25', 'e': 'C7161C', 'f': 'C7161C', 'g': '835c25', 'h': '006650', 'i': '005687', 'j': '005687', 'o': 'FF00FF', 'p': 'FF00FF', 'q': 'FF00FF', 'r': 'FF00FF', 's': 'FF00FF', 't': '5f9ea0', 'u': '5f9ea0', 'v': '5f9ea0', 'w': '5f9ea0', 'x': '5f9ea0', 'y': '5f9ea0', 'k': 'C7161C', 'n': '835c25', 'l': '006650', 'm': '005687'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_theme3.", e);
            }
        }
        return theme3;
    }

    /**
     * Adds 'tt*', 'bg*', 'line0'–'line2', 'h*' and the minor angle keys (A0, A30, A45, A72, A135,
     * A144, A150) that the theme in getTheme3 lacks.
     */
    @Override
    public JsonMap getTheme4() {
        if (theme4 == null) {
            try {
                // The escaped tabs inside the literal sit between entries, and the JSON parser
                // skips them as whitespace.
                theme4 = new JsonMap(new JSONObject("{'ttm':'333333','tts':'999999','tta':'67abb4','text':'000000','bg0':'d5fbfe','bg1':'ffffff','bg2':'ffffff','sspan':'67abb4','line0':'67abb4','line1':'67abb4','line2':'67abb4','ht':'7db8be','hc':'1aaaba','hg':'3dd0e0','line':'3bd1df','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'E95730', 'A60':'5abece', 'A180':'E95730', 'A120':'57b08f','A0':'CCCCCC', 'A30':'CCCCCC', 'A150':'CCCCCC', 'A45':'CCCCCC','A135':'CCCCCC', 'A72':'CCCCCC', 'A144':'CCCCCC','A':'E95730', 'B':'915743', 'C':'54AC93', 'D':'51A8B9', 'E':'E95730', 'F':'915743','G':'54AC93', 'H':'51A8B9', 'I':'E95730', 'J':'915743', 'K':'54AC93', 'L':'51A8B9','a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_theme4.", e);
            }
        }
        return theme4;
    }

    /**
     * Same key set as getTheme4 plus 'hspan' and 'st'. All twelve sign keys 'A'–'L' share one
     * colour.
     */
    @Override
    public JsonMap getTheme5() {
        if (theme5 == null) {
            try {
                // Compared with getTheme4, only the 'bg*', 'sspan', 'line*' and 'h*' values and
                // the sign colours change. The aspect, planet, status and 'tt*' colours are
                // identical.
                theme5 = new JsonMap(new JSONObject("{'ttm':'333333','tts':'999999','tta':'67abb4','text':'000000','bg0':'ffdde1','bg1':'feeeef','bg2':'ffffff','sspan':'ed8a84','hspan':'ed8a84','line0':'f0ad9a','line1':'f0ad9a','line2':'f1d1b3','st':'c96f5e','ht':'ffffff','hc':'e3828d','hg':'f6a9af','line':'cccccc','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'E95730', 'A60':'5abece', 'A180':'E95730', 'A120':'57b08f','A0':'CCCCCC', 'A30':'CCCCCC', 'A150':'CCCCCC', 'A45':'CCCCCC','A135':'CCCCCC', 'A72':'CCCCCC', 'A144':'CCCCCC','A':'ffa3b0', 'B':'ffa3b0', 'C':'ffa3b0', 'D':'ffa3b0', 'E':'ffa3b0', 'F':'ffa3b0','G':'ffa3b0', 'H':'ffa3b0', 'I':'ffa3b0', 'J':'ffa3b0', 'K':'ffa3b0', 'L':'ffa3b0','a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_theme5.", e);
            }
        }
        return theme5;
    }

    @Override
    public JsonMap getTheme6() {
        // Same key set as getTheme4, with the same sign, planet, aspect and status colours. Only
        // the 'bg*', 'sspan', 'line*' and 'h*' values differ.
        if (theme6 == null) {
            try {
                theme6 = new JsonMap(new JSONObject("{'ttm':'333333','tts':'999999','tta':'67abb4','text':'000000','bg0':'414246','bg1':'4d536d','bg2':'363638','sspan':'845244','line0':'000315','line1':'414246','line2':'4d536d','ht':'414348','hc':'f3b359','hg':'414348','line':'cccccc','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'E95730', 'A60':'5abece', 'A180':'E95730', 'A120':'57b08f','A0':'CCCCCC', 'A30':'CCCCCC', 'A150':'CCCCCC', 'A45':'CCCCCC','A135':'CCCCCC', 'A72':'CCCCCC', 'A144':'CCCCCC','A':'E95730', 'B':'915743', 'C':'54AC93', 'D':'51A8B9', 'E':'E95730', 'F':'915743','G':'54AC93', 'H':'51A8B9', 'I':'E95730', 'J':'915743', 'K':'54AC93', 'L':'51A8B9','a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_theme6.", e);
            }
        }
        return theme6;
    }

    @Override
    public JsonMap getTheme12() {
        if (theme12 == null) {
            try {
                // Has 'bg' as well as 'bg0'–'bg2', all set to one colour. It has none of the
                // 'tt*', 'sspan', 'line0'–'line2' or 'h*' keys, so lookups of those return nothing
                // here. Except A0, the minor angle keys get their own colours instead of the
                // CCCCCC shared in getTheme4 to getTheme6. House and sign keys cycle through four
                // planet colours, so '1', 'A' and 'a' all give FF0000.
                theme12 = new JsonMap(new JSONObject("{'text':'000000','bg':'04101d','bg0':'04101d','bg1':'04101d','bg2':'04101d','line':'ffffff','sline':'999999','hide':'999999','pass':'666666','now':'941299','future':'4F52E4', 'A90':'FF0000', 'A60':'4ADBFF', 'A180':'BA55D3', 'A120':'00FF00','A0':'CCCCCC', 'A30':'FFE0EC', 'A150':'FFE0EC', 'A45':'B69968','A135':'B69968', 'A72':'F2CA5C', 'A144':'006C54','1':'FF0000', '2':'F5AB00', '3':'20F856', '4':'2a8fbd', '5':'FF0000', '6':'F5AB00','7':'20F856', '8':'2a8fbd', '9':'FF0000', '10':'F5AB00', '11':'20F856', '12':'2a8fbd','A':'FF0000', 'B':'F5AB00', 'C':'20F856', 'D':'2a8fbd', 'E':'FF0000', 'F':'F5AB00','G':'20F856', 'H':'2a8fbd', 'I':'FF0000', 'J':'F5AB00', 'K':'20F856', 'L':'2a8fbd',  \t\t\t\t'a':'FF0000', 'b':'2a8fbd', 'c':'20F856', 'd':'F5AB00', 'e':'FF0000', 'f':'FF0000','g':'F5AB00', 'h':'20F856', 'i':'2a8fbd', 'j':'2a8fbd', 'o':'FF00FF', 'p':'FF00FF',  \t\t\t\t'q':'FF00FF', 'r':'FF00FF', 's':'FF00FF', 't':'5f9ea0', 'u':'5f9ea0', 'v':'5f9ea0', 'w':'5f9ea0','x':'5f9ea0', 'y':'5f9ea0', 'k':'FF0000', 'n':'F5AB00', 'l':'20F856', 'm':'2a8fbd'}"));
            } catch (JSONException e) {
                Log.e(AstroChartConfig.class.getSimpleName(), "can not parse default_theme12.", e);
            }
        }
        return theme12;
    }
}
