/*
 * Maps string keys, built from two tokens and an angle label, to short text descriptions through
 * an intermediate code string. When the class initializes, registerAspects passes spec strings to
 * registerAspect, which uses aspectAngle to build keys of the form
 * C6-<first>[A]-<angle>-<second>[B] in codeByKey. It then fills descriptionByCode through
 * putDescription. Lookups go through getDescription, which asks findCode for a code and
 * lookupDescription for its text, and yields null when either step finds nothing. The two public
 * static maps are the only shared state: registerAspect only adds keys that are absent, while
 * putDescription overwrites.
 */
package app.astro;

import java.util.HashMap;
import java.util.Map;

/**
 * Has only static members, so it is used without an instance. Both maps are public and non-final,
 * so other code can read them, add to them or replace them after initialization, and every lookup
 * here sees whatever they hold at that moment.
 */
public class AspectTable {
    /**
     * Maps a generated key such as C6-Nept[A]-A60-Sun[B] to the code given with its spec. Only
     * registerAspect writes it, and only for a key that is absent, so the first spec that produces
     * a key fixes its code. One code may sit under several keys: a spec gives both token
     * orderings, and a spec joined with '|' gives keys for each of its angles.
     */
    public static Map<String, String> codeByKey = new HashMap<>();
    /**
     * Maps a code to its description text and is written only by putDescription, where a repeated
     * code replaces the earlier text. findCode treats a code with no entry here as not found, so a
     * key in codeByKey gives nothing from getDescription until its code has a description.
     */
    public static Map<String, String> descriptionByCode = new HashMap<>();

    static {
        // Static initializers run in source order, so this block runs after both maps above are
        // created. Placed above the field declarations, it would call registerAspect while the
        // maps are still null, and class initialization would fail with an
        // ExceptionInInitializerError. The first use of AspectTable, such as a call to
        // getDescription, runs this block before anything else.
        registerAspects();
    }

    /**
     * Fills the two maps in two phases: all registerAspect calls first, then all putDescription
     * calls. The order of the registerAspect calls matters, because an earlier spec keeps any key
     * that a later spec would also produce. The order of the putDescription calls matters only for
     * a repeated code. Running it again adds no keys and rewrites the same texts, so the contents
     * stay as they were unless other code has changed the maps.
     */
    public static void registerAspects() {
        // Worked example: the part CMP-PP-SEX-Nept-Sun splits into CMP, PP, SEX, Nept and Sun. SEX
        // becomes A60, so registerAspect stores C6-Nept[A]-A60-Sun[B] and C6-Sun[A]-A60-Nept[B],
        // both with code 100001. getDescription on either key then returns the text that the
        // second phase puts for 100001.
        registerAspect("CMP-PP-SEX-Nept-Sun", "100001");
        registerAspect("CMP-PP-SEX-Nept-Moon", "100002");
        registerAspect("CMP-PP-OPP-Nept-Mars", "100003");
        registerAspect("CMP-PP-OPP-Nept-Venu", "100004");
        registerAspect("CMP-PP-OPP-Nept-Sun", "100005");
        registerAspect("CMP-PP-OPP-Nept-Moon", "100006");
        registerAspect("CMP-PP-TRI-Nept-Mars", "100007");
        registerAspect("CMP-PP-TRI-Nept-Venu", "100008");
        registerAspect("CMP-PP-TRI-Nept-Sun", "100009");
        registerAspect("CMP-PP-CON-Nept-Mars", "100010");
        registerAspect("CMP-PP-CON-Nept-Venu", "100011");
        registerAspect("CMP-PP-CON-Nept-Sun", "100012");
        registerAspect("CMP-PP-CON-Nept-Moon", "100013");
        registerAspect("CMP-PP-CON-Nept-Dec", "100014");
        registerAspect("CMP-PP-CON-Nept-Dec", "100015");
        registerAspect("CMP-PP-CON-Nept-Dec", "100016");
        registerAspect("CMP-PP-SQU-Nept-Venu", "100017");
        registerAspect("CMP-PP-SQU-Nept-Sun", "100018");
        registerAspect("CMP-PP-SQU-Nept-Moon", "100019");
        registerAspect("CMP-PP-CON-Nept-Merc", "100020");
        registerAspect("CMP-PP-TRI-Nept-Merc", "100021");
        registerAspect("CMP-PP-OPP-Nept-Merc", "100022");
        registerAspect("CMP-PP-SEX-Nept-Merc", "100023");
        registerAspect("CMP-PP-SEX-Nept-Merc", "100024");
        // Two parts joined by '|' share one code. Here OPP and SQU give C6-Mars[A]-A180-Mars[B]
        // and C6-Mars[A]-A90-Mars[B], both mapped to 100025. Both tokens are Mars, so keyAB and
        // keyBA are the same string for each part, and the second containsKey check finds the key
        // just stored and skips the extra put.
        registerAspect("CMP-PP-OPP-Mars-Mars|CMP-PP-SQU-Mars-Mars", "100025");
        registerAspect("CMP-PP-OPP-Mars-Venu|CMP-PP-SQU-Mars-Venu", "100026");
        registerAspect("CMP-PP-OPP-Mars-Jupi|CMP-PP-SQU-Mars-Jupi", "100027");
        registerAspect("CMP-PP-OPP-Mars-Merc|CMP-PP-SQU-Mars-Merc", "100028");
        registerAspect("CMP-PP-OPP-Mars-Sun|CMP-PP-SQU-Mars-Sun", "100029");
        registerAspect("CMP-PP-OPP-Mars-Satu|CMP-PP-SQU-Mars-Satu", "100030");
        registerAspect("CMP-PP-OPP-Mars-Moon|CMP-PP-SQU-Mars-Moon", "100031");
        registerAspect("CMP-PP-TRI-Mars-Mars|CMP-PP-SEX-Mars-Mars", "100032");
        registerAspect("CMP-PP-TRI-Mars-Venu|CMP-PP-SEX-Mars-Venu", "100033");
        registerAspect("CMP-PP-TRI-Mars-Jupi|CMP-PP-SEX-Mars-Jupi", "100034");
        registerAspect("CMP-PP-TRI-Mars-Merc|CMP-PP-SEX-Mars-Merc", "100035");
        registerAspect("CMP-PP-TRI-Mars-Sun|CMP-PP-SEX-Mars-Sun", "100036");
        registerAspect("CMP-PP-TRI-Mars-Satu|CMP-PP-SEX-Mars-Satu", "100037");
        registerAspect("CMP-PP-TRI-Mars-Moon|CMP-PP-SEX-Mars-Moon", "100038");
        registerAspect("CMP-PP-CON-Mars-Mars", "100039");
        registerAspect("CMP-PP-CON-Mars-Venu", "100040");
        registerAspect("CMP-PP-CON-Mars-Jupi", "100041");
        registerAspect("CMP-PP-CON-Mars-Merc", "100042");
        registerAspect("CMP-PP-CON-Mars-Sun", "100043");
        registerAspect("CMP-PP-CON-Mars-Satu", "100044");
        registerAspect("CMP-PP-CON-Mars-Moon", "100045");
        registerAspect("CMP-PP-CON-Mars-Dec", "100046");
        registerAspect("CMP-PP-CON-Mars-Dec", "100047");
        registerAspect("CMP-PP-CON-Mars-Dec", "100048");
        // Reversed pairs meet keys that are already taken. OPP-Venu-Mars builds
        // C6-Venu[A]-A180-Mars[B] and C6-Mars[A]-A180-Venu[B], and the SQU part builds the A90
        // pair. The Mars-Venu spec with code 100026 already produced all four, so they keep
        // 100026. The same holds for any later spec whose token pair and angle were already
        // produced in either order.
        registerAspect("CMP-PP-OPP-Venu-Mars|CMP-PP-SQU-Venu-Mars", "100049");
        registerAspect("CMP-PP-OPP-Venu-Venu|CMP-PP-SQU-Venu-Venu", "100050");
        registerAspect("CMP-PP-OPP-Venu-Jupi|CMP-PP-SQU-Venu-Jupi", "100051");
        registerAspect("CMP-PP-OPP-Venu-Merc|CMP-PP-SQU-Venu-Merc", "100052");
        registerAspect("CMP-PP-OPP-Venu-Sun|CMP-PP-SQU-Venu-Sun", "100053");
        registerAspect("CMP-PP-OPP-Venu-Satu|CMP-PP-SQU-Venu-Satu", "100054");
        registerAspect("CMP-PP-OPP-Venu-Moon|CMP-PP-SQU-Venu-Moon", "100055");
        registerAspect("CMP-PP-TRI-Venu-Mars|CMP-PP-SEX-Venu-Mars", "100056");
        registerAspect("CMP-PP-TRI-Venu-Venu|CMP-PP-SEX-Venu-Venu", "100057");
        registerAspect("CMP-PP-TRI-Venu-Jupi|CMP-PP-SEX-Venu-Jupi", "100058");
        registerAspect("CMP-PP-TRI-Venu-Merc|CMP-PP-SEX-Venu-Merc", "100059");
        registerAspect("CMP-PP-TRI-Venu-Sun|CMP-PP-SEX-Venu-Sun", "100060");
        registerAspect("CMP-PP-TRI-Venu-Satu|CMP-PP-SEX-Venu-Satu", "100061");
        registerAspect("CMP-PP-TRI-Venu-Moon|CMP-PP-SEX-Venu-Moon", "100062");
        registerAspect("CMP-PP-CON-Venu-Mars", "100063");
        registerAspect("CMP-PP-CON-Venu-Venu", "100064");
        registerAspect("CMP-PP-CON-Venu-Jupi", "100065");
        registerAspect("CMP-PP-CON-Venu-Merc", "100066");
        registerAspect("CMP-PP-CON-Venu-Sun", "100067");
        registerAspect("CMP-PP-CON-Venu-Satu", "100068");
        registerAspect("CMP-PP-CON-Venu-Moon", "100069");
        registerAspect("CMP-PP-CON-Venu-Dec", "100070");
        registerAspect("CMP-PP-CON-Venu-Dec", "100071");
        registerAspect("CMP-PP-CON-Plut-Dec", "100072");
        registerAspect("CMP-PP-CON-Plut-Dec", "100073");
        registerAspect("CMP-PP-CON-Jupi-Dec", "100074");
        registerAspect("CMP-PP-CON-Jupi-Dec", "100075");
        registerAspect("CMP-PP-CON-Jupi-Mars", "100076");
        registerAspect("CMP-PP-TRI-Jupi-Mars", "100077");
        registerAspect("CMP-PP-OPP-Jupi-Mars", "100078");
        registerAspect("CMP-PP-CON-Jupi-Venu", "100079");
        registerAspect("CMP-PP-TRI-Jupi-Venu", "100080");
        registerAspect("CMP-PP-OPP-Jupi-Venu", "100081");
        registerAspect("CMP-PP-CON-Jupi-Merc", "100082");
        registerAspect("CMP-PP-TRI-Jupi-Merc", "100083");
        registerAspect("CMP-PP-OPP-Jupi-Merc", "100084");
        registerAspect("CMP-PP-CON-Jupi-Sun", "100085");
        registerAspect("CMP-PP-TRI-Jupi-Sun", "100086");
        registerAspect("CMP-PP-OPP-Jupi-Sun", "100087");
        registerAspect("CMP-PP-CON-Jupi-Moon", "100088");
        registerAspect("CMP-PP-TRI-Jupi-Moon", "100089");
        registerAspect("CMP-PP-TRI-Jupi-Moon", "100090");
        registerAspect("CMP-PP-OPP-Jupi-Moon", "100091");
        // Asc is handled like any other token, because registerAspect copies the key text straight
        // from the spec without checking it. No earlier spec pairs Asc with Mars at A180 or A90,
        // so those keys and their reverses take 100092. A misspelled token would likewise become a
        // distinct key of its own.
        registerAspect("CMP-PP-OPP-Asc-Mars|CMP-PP-SQU-Asc-Mars", "100092");
        registerAspect("CMP-PP-OPP-Asc-Venu|CMP-PP-SQU-Asc-Venu", "100093");
        registerAspect("CMP-PP-OPP-Asc-Venu|CMP-PP-SQU-Asc-Venu", "100094");
        registerAspect("CMP-PP-OPP-Asc-Jupi|CMP-PP-SQU-Asc-Jupi", "100095");
        registerAspect("CMP-PP-OPP-Asc-Asc|CMP-PP-SQU-Asc-Asc", "100096");
        registerAspect("CMP-PP-OPP-Asc-Merc|CMP-PP-SQU-Asc-Merc", "100097");
        registerAspect("CMP-PP-OPP-Asc-Sun|CMP-PP-SQU-Asc-Sun", "100098");
        registerAspect("CMP-PP-OPP-Asc-Satu|CMP-PP-SQU-Asc-Satu", "100099");
        registerAspect("CMP-PP-OPP-Asc-Moon|CMP-PP-SQU-Asc-Moon", "100100");
        registerAspect("CMP-PP-TRI-Asc-Mars|CMP-PP-SEX-Asc-Mars", "100101");
        registerAspect("CMP-PP-TRI-Asc-Mars|CMP-PP-SEX-Asc-Mars", "100102");
        registerAspect("CMP-PP-TRI-Asc-Venu|CMP-PP-SEX-Asc-Venu", "100103");
        registerAspect("CMP-PP-TRI-Asc-Jupi|CMP-PP-SEX-Asc-Jupi", "100104");
        registerAspect("CMP-PP-TRI-Asc-Asc|CMP-PP-SEX-Asc-Asc", "100105");
        registerAspect("CMP-PP-TRI-Asc-Merc|CMP-PP-SEX-Asc-Merc", "100106");
        registerAspect("CMP-PP-TRI-Asc-Sun|CMP-PP-SEX-Asc-Sun", "100107");
        registerAspect("CMP-PP-TRI-Asc-Satu|CMP-PP-SEX-Asc-Satu", "100108");
        registerAspect("CMP-PP-TRI-Asc-Moon|CMP-PP-SEX-Asc-Moon", "100109");
        registerAspect("CMP-PP-CON-Asc-Mars", "100110");
        registerAspect("CMP-PP-CON-Asc-Mars", "100111");
        registerAspect("CMP-PP-CON-Asc-Venu", "100112");
        registerAspect("CMP-PP-CON-Asc-Jupi", "100113");
        registerAspect("CMP-PP-CON-Asc-Jupi", "100114");
        registerAspect("CMP-PP-CON-Asc-Asc", "100115");
        registerAspect("CMP-PP-CON-Asc-Asc", "100116");
        registerAspect("CMP-PP-CON-Asc-Merc", "100117");
        registerAspect("CMP-PP-CON-Asc-Sun", "100118");
        registerAspect("CMP-PP-CON-Asc-Satu", "100119");
        registerAspect("CMP-PP-CON-Asc-Satu", "100120");
        registerAspect("CMP-PP-CON-Asc-Moon", "100121");
        registerAspect("CMP-PP-CON-Asc-Moon", "100122");
        registerAspect("CMP-PP-OPP-Merc-Mars|CMP-PP-SQU-Merc-Mars", "100123");
        registerAspect("CMP-PP-OPP-Merc-Venu|CMP-PP-SQU-Merc-Venu", "100124");
        registerAspect("CMP-PP-OPP-Merc-Jupi|CMP-PP-SQU-Merc-Jupi", "100125");
        registerAspect("CMP-PP-OPP-Merc-Merc|CMP-PP-SQU-Merc-Merc", "100126");
        registerAspect("CMP-PP-OPP-Merc-Sun|CMP-PP-SQU-Merc-Sun", "100127");
        registerAspect("CMP-PP-OPP-Merc-Satu|CMP-PP-SQU-Merc-Satu", "100128");
        registerAspect("CMP-PP-OPP-Merc-Moon|CMP-PP-SQU-Merc-Moon", "100129");
        registerAspect("CMP-PP-OPP-Merc-Moon|CMP-PP-SQU-Merc-Moon", "100130");
        registerAspect("CMP-PP-TRI-Merc-Mars|CMP-PP-SEX-Merc-Mars", "100131");
        registerAspect("CMP-PP-TRI-Merc-Venu|CMP-PP-SEX-Merc-Venu", "100132");
        registerAspect("CMP-PP-TRI-Merc-Jupi|CMP-PP-SEX-Merc-Jupi", "100133");
        registerAspect("CMP-PP-TRI-Merc-Merc|CMP-PP-SEX-Merc-Merc", "100134");
        registerAspect("CMP-PP-TRI-Merc-Sun|CMP-PP-SEX-Merc-Sun", "100135");
        registerAspect("CMP-PP-TRI-Merc-Satu|CMP-PP-SEX-Merc-Satu", "100136");
        registerAspect("CMP-PP-TRI-Merc-Moon|CMP-PP-SEX-Merc-Moon", "100137");
        registerAspect("CMP-PP-CON-Merc-Mars", "100138");
        registerAspect("CMP-PP-CON-Merc-Venu", "100139");
        registerAspect("CMP-PP-CON-Merc-Jupi", "100140");
        registerAspect("CMP-PP-CON-Merc-Merc", "100141");
        registerAspect("CMP-PP-CON-Merc-Sun", "100142");
        registerAspect("CMP-PP-CON-Merc-Satu", "100143");
        registerAspect("CMP-PP-CON-Merc-Moon", "100144");
        registerAspect("CMP-PP-CON-Merc-Dec", "100145");
        registerAspect("CMP-PP-CON-Merc-Dec", "100146");
        registerAspect("CMP-PP-CON-Merc-Dec", "100147");
        registerAspect("CMP-PP-OPP-Sun-Mars|CMP-PP-SQU-Sun-Mars", "100148");
        registerAspect("CMP-PP-OPP-Sun-Venu|CMP-PP-SQU-Sun-Venu", "100149");
        registerAspect("CMP-PP-OPP-Sun-Jupi|CMP-PP-SQU-Sun-Jupi", "100150");
        registerAspect("CMP-PP-OPP-Sun-Jupi|CMP-PP-SQU-Sun-Jupi", "100151");
        registerAspect("CMP-PP-OPP-Sun-Merc|CMP-PP-SQU-Sun-Merc", "100152");
        registerAspect("CMP-PP-OPP-Sun-Sun|CMP-PP-SQU-Sun-Sun", "100153");
        registerAspect("CMP-PP-OPP-Sun-Satu|CMP-PP-SQU-Sun-Satu", "100154");
        registerAspect("CMP-PP-OPP-Sun-Satu|CMP-PP-SQU-Sun-Satu", "100155");
        registerAspect("CMP-PP-OPP-Sun-Moon|CMP-PP-SQU-Sun-Moon", "100156");
        registerAspect("CMP-PP-TRI-Sun-Mars|CMP-PP-SEX-Sun-Mars", "100157");
        registerAspect("CMP-PP-TRI-Sun-Venu|CMP-PP-SEX-Sun-Venu", "100158");
        registerAspect("CMP-PP-TRI-Sun-Jupi|CMP-PP-SEX-Sun-Jupi", "100159");
        registerAspect("CMP-PP-TRI-Sun-Merc|CMP-PP-SEX-Sun-Merc", "100160");
        registerAspect("CMP-PP-TRI-Sun-Sun|CMP-PP-SEX-Sun-Sun", "100161");
        registerAspect("CMP-PP-TRI-Sun-Sun|CMP-PP-SEX-Sun-Sun", "100162");
        registerAspect("CMP-PP-TRI-Sun-Satu|CMP-PP-SEX-Sun-Satu", "100163");
        registerAspect("CMP-PP-TRI-Sun-Moon|CMP-PP-SEX-Sun-Moon", "100164");
        registerAspect("CMP-PP-CON-Sun-Mars", "100165");
        registerAspect("CMP-PP-CON-Sun-Venu", "100166");
        registerAspect("CMP-PP-CON-Sun-Jupi", "100167");
        registerAspect("CMP-PP-CON-Sun-Merc", "100168");
        registerAspect("CMP-PP-CON-Sun-Sun", "100169");
        registerAspect("CMP-PP-CON-Sun-Sun", "100170");
        registerAspect("CMP-PP-CON-Sun-Satu", "100171");
        registerAspect("CMP-PP-CON-Sun-Moon", "100172");
        registerAspect("CMP-PP-CON-Sun-Dec", "100173");
        registerAspect("CMP-PP-CON-Sun-Dec", "100174");
        registerAspect("CMP-PP-CON-Sun-Dec", "100175");
        registerAspect("CMP-PP-CON-Uran-Dec", "100176");
        registerAspect("CMP-PP-CON-Uran-Dec", "100177");
        registerAspect("CMP-PP-CON-Uran-Dec", "100178");
        registerAspect("CMP-PP-CON-Satu-Dec", "100179");
        registerAspect("CMP-PP-OPP-Moon-Mars|CMP-PP-SQU-Moon-Mars", "100180");
        registerAspect("CMP-PP-OPP-Moon-Venu|CMP-PP-SQU-Moon-Venu", "100181");
        registerAspect("CMP-PP-OPP-Moon-Jupi|CMP-PP-SQU-Moon-Jupi", "100182");
        registerAspect("CMP-PP-OPP-Moon-Merc|CMP-PP-SQU-Moon-Merc", "100183");
        registerAspect("CMP-PP-OPP-Moon-Merc|CMP-PP-SQU-Moon-Merc", "100184");
        registerAspect("CMP-PP-OPP-Moon-Sun|CMP-PP-SQU-Moon-Sun", "100185");
        registerAspect("CMP-PP-OPP-Moon-Satu|CMP-PP-SQU-Moon-Satu", "100186");
        registerAspect("CMP-PP-OPP-Moon-Satu|CMP-PP-SQU-Moon-Satu", "100187");
        registerAspect("CMP-PP-OPP-Moon-Moon|CMP-PP-SQU-Moon-Moon", "100188");
        registerAspect("CMP-PP-OPP-Moon-Moon|CMP-PP-SQU-Moon-Moon", "100189");
        registerAspect("CMP-PP-TRI-Moon-Mars|CMP-PP-SEX-Moon-Mars", "100190");
        registerAspect("CMP-PP-TRI-Moon-Venu|CMP-PP-SEX-Moon-Venu", "100191");
        registerAspect("CMP-PP-TRI-Moon-Jupi|CMP-PP-SEX-Moon-Jupi", "100192");
        registerAspect("CMP-PP-TRI-Moon-Merc|CMP-PP-SEX-Moon-Merc", "100193");
        registerAspect("CMP-PP-TRI-Moon-Sun|CMP-PP-SEX-Moon-Sun", "100194");
        registerAspect("CMP-PP-TRI-Moon-Satu|CMP-PP-SEX-Moon-Satu", "100195");
        registerAspect("CMP-PP-TRI-Moon-Satu|CMP-PP-SEX-Moon-Satu", "100196");
        registerAspect("CMP-PP-TRI-Moon-Moon|CMP-PP-SEX-Moon-Moon", "100197");
        registerAspect("CMP-PP-CON-Moon-Mars", "100198");
        registerAspect("CMP-PP-CON-Moon-Venu", "100199");
        registerAspect("CMP-PP-CON-Moon-Venu", "100200");
        registerAspect("CMP-PP-CON-Moon-Jupi", "100201");
        registerAspect("CMP-PP-CON-Moon-Merc", "100202");
        registerAspect("CMP-PP-CON-Moon-Sun", "100203");
        registerAspect("CMP-PP-CON-Moon-Satu", "100204");
        registerAspect("CMP-PP-CON-Moon-Moon", "100205");
        registerAspect("CMP-PP-CON-Moon-Dec", "100206");
        registerAspect("CMP-PP-CON-Moon-Dec", "100207");
        // The first field, CMP above and CPS from here on, is left out when keys are built, so a
        // CPS spec competes for the same keys as the CMP specs before it. CPS-PP-CON-Nept-Asc
        // builds C6-Nept[A]-A0-Asc[B] and its reverse, which no earlier spec produced, so they
        // take 100208. CPS-PP-CON-Nept-Dec, by contrast, matches the earlier CMP Nept-Dec
        // conjunction, and its keys keep that spec's code.
        registerAspect("CPS-PP-CON-Nept-Asc", "100208");
        registerAspect("CPS-PP-CON-Nept-Dec", "100209");
        registerAspect("CPS-PP-CON-Mars-Asc", "100210");
        registerAspect("CPS-PP-CON-Mars-Dec", "100211");
        registerAspect("CPS-PP-OPP-Venu-Mars|CPS-PP-SQU-Venu-Mars", "100212");
        registerAspect("CPS-PP-OPP-Venu-Venu|CPS-PP-SQU-Venu-Venu", "100213");
        registerAspect("CPS-PP-OPP-Venu-Jupi|CPS-PP-SQU-Venu-Jupi", "100214");
        registerAspect("CPS-PP-OPP-Venu-Merc|CPS-PP-SQU-Venu-Merc", "100215");
        registerAspect("CPS-PP-OPP-Venu-Sun|CPS-PP-SQU-Venu-Sun", "100216");
        registerAspect("CPS-PP-OPP-Venu-Satu|CPS-PP-SQU-Venu-Satu", "100217");
        registerAspect("CPS-PP-OPP-Venu-Moon|CPS-PP-SQU-Venu-Moon", "100218");
        registerAspect("CPS-PP-TRI-Venu-Mars|CPS-PP-SEX-Venu-Mars", "100219");
        registerAspect("CPS-PP-TRI-Venu-Venu|CPS-PP-SEX-Venu-Venu", "100220");
        registerAspect("CPS-PP-TRI-Venu-Jupi|CPS-PP-SEX-Venu-Jupi", "100221");
        registerAspect("CPS-PP-TRI-Venu-Merc|CPS-PP-SEX-Venu-Merc", "100222");
        registerAspect("CPS-PP-TRI-Venu-Sun|CPS-PP-SEX-Venu-Sun", "100223");
        registerAspect("CPS-PP-TRI-Venu-Satu|CPS-PP-SEX-Venu-Satu", "100224");
        registerAspect("CPS-PP-TRI-Venu-Moon|CPS-PP-SEX-Venu-Moon", "100225");
        registerAspect("CPS-PP-CON-Venu-Mars", "100226");
        registerAspect("CPS-PP-CON-Venu-Venu", "100227");
        registerAspect("CPS-PP-CON-Venu-Jupi", "100228");
        registerAspect("CPS-PP-CON-Venu-Merc", "100229");
        registerAspect("CPS-PP-CON-Venu-Sun", "100230");
        registerAspect("CPS-PP-CON-Venu-Satu", "100231");
        registerAspect("CPS-PP-CON-Venu-Moon", "100232");
        registerAspect("CPS-PP-CON-Venu-Asc", "100233");
        registerAspect("CPS-PP-CON-Venu-Dec", "100234");
        registerAspect("CPS-PP-CON-Plut-Dec", "100235");
        registerAspect("CPS-PP-CON-Plut-Asc", "100236");
        registerAspect("CPS-PP-CON-Jupi-Asc", "100237");
        registerAspect("CPS-PP-CON-Jupi-Dec", "100238");
        registerAspect("CPS-PP-CON-Merc-Asc", "100239");
        registerAspect("CPS-PP-CON-Merc-Dec", "100240");
        // This spec reverses the Nept-Sun opposition registered with 100005. Because keys are
        // built in both orders, C6-Sun[A]-A180-Nept[B] already maps to 100005 and stays mapped to
        // it.
        registerAspect("CPS-PP-OPP-Sun-Nept", "100241");
        registerAspect("CPS-PP-OPP-Sun-Mars", "100242");
        registerAspect("CPS-PP-OPP-Sun-Venu", "100243");
        // A token that no CMP spec pairs with Sun at this angle, such as Plut here, yields new
        // keys: C6-Sun[A]-A180-Plut[B] and C6-Plut[A]-A180-Sun[B] take 100244.
        registerAspect("CPS-PP-OPP-Sun-Plut", "100244");
        registerAspect("CPS-PP-OPP-Sun-Satu", "100245");
        registerAspect("CPS-PP-OPP-Sun-Merc", "100246");
        registerAspect("CPS-PP-OPP-Sun-Uran", "100247");
        registerAspect("CPS-PP-OPP-Sun-Jupi", "100248");
        registerAspect("CPS-PP-OPP-Sun-Moon", "100249");
        registerAspect("CPS-PP-CON-Sun-Nept", "100250");
        registerAspect("CPS-PP-CON-Sun-Mars", "100251");
        registerAspect("CPS-PP-CON-Sun-Venu", "100252");
        registerAspect("CPS-PP-CON-Sun-Plut", "100253");
        registerAspect("CPS-PP-CON-Sun-Jupi", "100254");
        registerAspect("CPS-PP-CON-Sun-Asc", "100255");
        registerAspect("CPS-PP-CON-Sun-Merc", "100256");
        registerAspect("CPS-PP-CON-Sun-Uran", "100257");
        registerAspect("CPS-PP-CON-Sun-Satu", "100258");
        registerAspect("CPS-PP-CON-Sun-Dec", "100259");
        registerAspect("CPS-PP-CON-Sun-Moon", "100260");
        // "PH" specs are skipped by registerAspect, which only maps "PP" specs
        registerAspect("CPS-PH-Sun-8", "100261");
        registerAspect("CPS-PH-Sun-2", "100262");
        registerAspect("CPS-PH-Sun-9", "100263");
        registerAspect("CPS-PH-Sun-6", "100264");
        registerAspect("CPS-PH-Sun-7", "100265");
        registerAspect("CPS-PH-Sun-3", "100266");
        registerAspect("CPS-PH-Sun-12", "100267");
        registerAspect("CPS-PH-Sun-10", "100268");
        registerAspect("CPS-PH-Sun-11", "100269");
        registerAspect("CPS-PH-Sun-4", "100270");
        registerAspect("CPS-PH-Sun-5", "100271");
        registerAspect("CPS-PH-Sun-1", "100272");
        registerAspect("CPS-PP-CON-Uran-Asc", "100273");
        registerAspect("CPS-PP-CON-Uran-Dec", "100274");
        registerAspect("CPS-PP-CON-Satu-Asc", "100275");
        registerAspect("CPS-PP-CON-Satu-Dec", "100276");
        registerAspect("CPS-PP-OPP-Moon-Nept", "100277");
        registerAspect("CPS-PP-OPP-Moon-Mars", "100278");
        registerAspect("CPS-PP-OPP-Moon-Venu", "100279");
        registerAspect("CPS-PP-OPP-Moon-Plut", "100280");
        registerAspect("CPS-PP-OPP-Moon-Satu", "100281");
        registerAspect("CPS-PP-OPP-Moon-Merc", "100282");
        registerAspect("CPS-PP-OPP-Moon-Uran", "100283");
        registerAspect("CPS-PP-OPP-Moon-Jupi", "100284");
        registerAspect("CPS-PP-CON-Moon-Nept", "100285");
        registerAspect("CPS-PP-CON-Moon-Mars", "100286");
        registerAspect("CPS-PP-CON-Moon-Venu", "100287");
        registerAspect("CPS-PP-CON-Moon-Plut", "100288");
        registerAspect("CPS-PP-CON-Moon-Jupi", "100289");
        registerAspect("CPS-PP-CON-Moon-Asc", "100290");
        registerAspect("CPS-PP-CON-Moon-Merc", "100291");
        registerAspect("CPS-PP-CON-Moon-Uran", "100292");
        registerAspect("CPS-PP-CON-Moon-Satu", "100293");
        registerAspect("CPS-PP-CON-Moon-Dec", "100294");
        registerAspect("CPS-PH-Moon-8", "100295");
        registerAspect("CPS-PH-Moon-2", "100296");
        registerAspect("CPS-PH-Moon-9", "100297");
        registerAspect("CPS-PH-Moon-6", "100298");
        registerAspect("CPS-PH-Moon-7", "100299");
        registerAspect("CPS-PH-Moon-3", "100300");
        registerAspect("CPS-PH-Moon-12", "100301");
        registerAspect("CPS-PH-Moon-10", "100302");
        registerAspect("CPS-PH-Moon-11", "100303");
        registerAspect("CPS-PH-Moon-4", "100304");
        registerAspect("CPS-PH-Moon-5", "100305");
        registerAspect("CPS-PH-Moon-1", "100306");

        // Descriptions are stored by code alone, with no reference to the keys that point at the
        // code. This phase can run after registration because findCode checks descriptionByCode at
        // lookup time, not when keys are added. A code that appears here but under no key is
        // reached only by calling lookupDescription with the code directly. A key whose code is
        // missing here makes getDescription return null.
        putDescription("100001", "暧昧的距离");
        putDescription("100002", "读不懂的心事");
        putDescription("100003", "\u4f60\u662f\u6211\u7684\u763e");
        putDescription("100004", "不切实际的迷恋");
        putDescription("100005", "深层宿命感");
        putDescription("100006", "冥冥中的吸引");
        putDescription("100007", "互相促进");
        putDescription("100008", "天作之合");
        putDescription("100009", "共同的渴望");
        putDescription("100010", "缺乏现实的基础");
        putDescription("100011", "彼此懂得");
        putDescription("100012", "命中注定");
        putDescription("100013", "灵魂的归属");
        putDescription("100014", "灵魂伴侣");
        putDescription("100017", "爱上幻觉");
        putDescription("100018", "纠缠的宿命");
        putDescription("100019", "构建的梦幻");
        putDescription("100020", "\u542f\u8fea\u5fc3\u667a");
        putDescription("100021", "\u5fc3\u6027\u7684\u6d47\u704c");
        putDescription("100022", "\u731c\u4e0d\u900f\u7684\u5fc3");
        putDescription("100023", "理念的契合");
        putDescription("100024", "\u7406\u6027\u4e3a\u77db\u60c5\u611f\u4e3a\u76fe");
        putDescription("100025", "两个原始人");
        putDescription("100026", "\u8377\u5c14\u8499\u7684\u5438\u5f15");
        putDescription("100027", "缺乏契约精神");
        putDescription("100028", "小吵怡情");
        putDescription("100029", "紧张的立场");
        putDescription("100030", "缺乏理解和支持");
        putDescription("100031", "意气用事");
        putDescription("100032", "\u5408\u4f5c\u5171\u8d62");
        putDescription("100033", "\u9b45\u529b\u6ee1\u6ee1\u4e50\u8da3\u591a");
        putDescription("100034", "\u4e92\u4e3a\u8d35\u4eba");
        putDescription("100035", "\u5408\u4f5c\u6109\u5feb");
        putDescription("100036", "\u9769\u547d\u540c\u5fd7\u60c5");
        putDescription("100037", "\u4e2d\u56fd\u597d\u642d\u6863");
        putDescription("100038", "\u7ed9\u529b\u7684\u5173\u7cfb");
        putDescription("100039", "\u4e00\u8d77\u594b\u6597");
        putDescription("100040", "\u5438\u5f15\u529b\u767e\u5206\u767e");
        putDescription("100041", "\u4e92\u656c\u4e92\u8ba9");
        putDescription("100042", "\u5316\u5e72\u6208\u4e3a\u7389\u5e1b");
        putDescription("100043", "\u6fc0\u60c5\u56db\u5c04");
        putDescription("100044", "\u7565\u6709\u538b\u6291\u7684\u76f8\u5904");
        putDescription("100045", "\u5929\u96f7\u52fe\u52a8\u5730\u706b");
        putDescription("100046", "\u82b1\u5fc3\u601d\u624d\u80fd\u7ef4\u6301");
        putDescription("100049", "性吸引力");
        putDescription("100050", "三观和而不同");
        putDescription("100051", "过度的关怀");
        putDescription("100052", "完美主义的吹毛求疵");
        putDescription("100053", "吸引中磨合");
        putDescription("100054", "避免冷暴力");
        putDescription("100055", "\u6709\u60c5\u996e\u6c34\u9971");
        putDescription("100056", "\u6b22\u4e50\u7684\u6c14\u6c1b");
        putDescription("100057", "\u60c5\u7eea\u7684\u5171\u9e23");
        putDescription("100058", "\u4f9d\u604b\u4e0e\u6210\u957f");
        putDescription("100059", "\u8c08\u5fc3\u4e0d\u4f1a\u7d2f");
        putDescription("100060", "\u8212\u9002\u7684\u76f8\u5904");
        putDescription("100061", "\u7a33\u5b9a\u957f\u4e45");
        putDescription("100062", "\u513f\u5973\u60c5\u957f");
        // The same text may be stored under several codes, as here and under 100040. Each code
        // keeps its own entry, because putDescription never compares texts.
        putDescription("100063", "\u5438\u5f15\u529b\u767e\u5206\u767e");
        putDescription("100064", "\u60c5\u6295\u610f\u5408");
        putDescription("100065", "\u6df1\u5c42\u7684\u4f9d\u604b");
        putDescription("100066", "\u4e09\u89c2\u4e00\u81f4");
        putDescription("100067", "\u5408\u62cd\u52a0\u6b23\u8d4f");
        putDescription("100068", "\u7ec6\u6c34\u957f\u6d41\u7684\u611f\u60c5");
        putDescription("100069", "\u5929\u4f5c\u4e4b\u5408");
        putDescription("100070", "\u6027\u60c5\u4e92\u8865");
        putDescription("100072", "注定的相遇");
        putDescription("100074", "\u7518\u82e6\u4e0e\u5171");
        putDescription("100076", "\u8363\u8fb1\u4e0e\u5171");
        putDescription("100077", "好事多磨");
        putDescription("100078", "灵魂伴侣");
        putDescription("100079", "前世修成");
        putDescription("100080", "\u9ed8\u5951\u4e0e\u5584\u610f");
        putDescription("100081", "\u5c0a\u91cd\u4e0e\u4f53\u8c05");
        putDescription("100082", "最佳损友");
        putDescription("100083", "\u9700\u8981\u6362\u4f4d\u601d\u8003");
        putDescription("100084", "\u4e92\u60e0\u4e92\u5229");
        putDescription("100085", "\u547d\u4e2d\u8d35\u4eba");
        putDescription("100086", "\u5f7c\u6b64\u6b23\u8d4f");
        putDescription("100087", "\u5f7c\u6b64\u5305\u5bb9");
        putDescription("100088", "\u7075\u9b42\u77e5\u5df1");
        putDescription("100089", "\u77e5\u5df1\u60c5\u6df1");
        putDescription("100090", "\u6ecb\u517b\u4e0e\u7167\u987e");
        putDescription("100091", "\u4e92\u76f8\u5f25\u8865");
        putDescription("100092", "\u540e\u9662\u7231\u8d77\u706b");
        putDescription("100093", "\u83ab\u540d\u7684\u5438\u5f15");
        putDescription("100095", "\u8fc7\u706b\u7684\u6109\u5feb");
        putDescription("100096", "\u4e92\u4e3a\u5916\u661f\u4eba");
        putDescription("100097", "\u8bef\u89e3\u4e0e\u77db\u76fe");
        putDescription("100098", "\u4e09\u89c2\u4e0d\u4e00\u81f4");
        putDescription("100099", "\u9a6c\u91cc\u7eb3\u4e9a\u4ee3\u6c9f");
        putDescription("100100", "\u804a\u5929\u662f\u89e3\u836f");
        putDescription("100101", "\u4f60\u51fa\u94b1\u6211\u8bf7\u5ba2");
        putDescription("100103", "\u753b\u98ce\u4e00\u81f4");
        putDescription("100104", "\u65e0\u6761\u4ef6\u7684X\u60c5");
        putDescription("100105", "\u5929\u4e0b\u5927\u540c");
        putDescription("100106", "\u4f60\u7684\u69fd\u70b9\u6211\u6765\u5410");
        putDescription("100107", "\u4f60\u7684\u80a5\u7682\u6211\u6765\u6361");
        putDescription("100108", "\u4e0a\u8f88\u5b50\u6b20\u4f60\u94b1");
        putDescription("100109", "\u4ee4\u4eba\u6109\u60a6\u7684\u5173\u7cfb");
        putDescription("100110", "\u524d\u8fdb\u7684\u52a8\u529b");
        putDescription("100112", "\u60c5\u6df1\u6df1\u4f60\u840c\u840c");
        putDescription("100113", "\u9017\u6bd4\u767e\u5206\u767e");
        putDescription("100115", "你是我的另一半");
        putDescription("100117", "\u5520\u5341\u5757\u94b1\u7684\u78d5");
        putDescription("100118", "\u5fd7\u540c\u9053\u5408");
        putDescription("100119", "\u4eba\u751f\u5bfc\u5e08");
        putDescription("100121", "\u7075\u9b42\u4e4b\u4ea4");
        putDescription("100123", "\u80fd\u52a8\u624b\u522b\u5435\u5435");
        putDescription("100124", "\u50b2\u5a07\u4e5f\u662f\u4e00\u79cd\u7f8e");
        putDescription("100125", "\u6ce8\u610f\u6c9f\u901a");
        putDescription("100126", "\u4e24\u4e2a\u9891\u9053\u7684\u4eba");
        putDescription("100127", "\u4eba\u751f\u77ed\u5435\u67b6\u957f");
        putDescription("100128", "\u6df1\u85cf\u7684\u8bef\u89e3");
        putDescription("100129", "\u6211\u7684\u5fc3\u7ecf\u8fc7\u4f60");
        putDescription("100131", "\u6218\u53cb\u8054\u76df");
        putDescription("100132", "\u7ec6\u6c34\u957f\u6d41");
        putDescription("100133", "\u8981\u5c0a\u5e08\u91cd\u9053\u54e6");
        putDescription("100134", "\u9aa8\u7070\u7ea7\u8bdd\u75e8");
        putDescription("100135", "\u6211\u8bf4\u4f60\u542c\u7740");
        putDescription("100136", "\u4e00\u8d77\u53d1\u8d22");
        putDescription("100137", "\u8d2b\u5634\u7684\u5e78\u798f\u751f\u6d3b");
        putDescription("100138", "\u53e3\u5acc\u4f53\u6b63\u76f4");
        putDescription("100139", "\u597d\u57fa\u53cb\u597d\u65c1\u53cb");
        putDescription("100140", "\u8001\u5e08\u6211\u4e0d\u7ea6");
        putDescription("100141", "\u5f88\u96be\u5435\u67b6");
        putDescription("100142", "\u4e92\u76f8\u7406\u89e3");
        putDescription("100143", "\u542c\u542c\u4ed6\u7684\u8bdd");
        putDescription("100144", "\u8d2b\u5634\u7684\u5e78\u798f\u751f\u6d3b");
        putDescription("100145", "\u5fc3\u7075\u7684\u8ba4\u540c");
        putDescription("100148", "\u6fc0\u60c5\u56db\u5c04");
        putDescription("100149", "\u5343\u91d1\u96be\u4e70\u4e00\u7b11");
        putDescription("100150", "\u751f\u6d3b\u96be\u514d\u7410\u788e");
        putDescription("100152", "\u4f60\u6211\u8def\u4e0d\u540c");
        putDescription("100153", "\u753b\u98ce\u4e0d\u5408");
        putDescription("100154", "\u805a\u6563\u65e0\u8a00");
        putDescription("100156", "\u8774\u8776\u98de\u8fc7\u6ca7\u6d77");
        putDescription("100157", "\u556a\u556a\u556a\u7684\u4e50\u8da3");
        putDescription("100158", "\u5c0f\u786e\u5e78\u7684\u4f60\u6211");
        putDescription("100159", "\u6d77\u8d3c\u738b\u5f0f\u7684\u53cb\u8c0a");
        putDescription("100160", "\u4e00\u6761\u8239\u4e0a\u7684\u57fa\u53cb");
        putDescription("100161", "\u9634\u9633\u548c\u8c10");
        putDescription("100163", "\u4f60\u662f\u6211\u7684\u5b89\u5168\u5e26");
        putDescription("100164", "\u7434\u745f\u548c\u9e23");
        putDescription("100165", "\u62b1\u7d27\u4f60\u4e0d\u843d\u7a7a");
        putDescription("100166", "\u602a\u4f60\u8fc7\u5206\u7f8e\u4e3d");
        putDescription("100167", "\u4f60\u662f\u6211\u7684\u8fd0\u6c14");
        putDescription("100168", "\u81ed\u5473\u76f8\u6295");
        putDescription("100169", "\u50cf\u5728\u7167\u955c\u5b50");
        putDescription("100171", "\u6211\u5feb\u4e0d\u80fd\u547c\u5438");
        putDescription("100172", "\u6211\u8981\u6211\u4eec\u5728\u4e00\u8d77");
        putDescription("100173", "\u62e5\u62b1\u7684\u7406\u7531");
        putDescription("100176", "\u81ea\u7531\u81ea\u5728");
        putDescription("100179", "\u63a5\u53d7\u8003\u9a8c");
        putDescription("100180", "\u7ed9\u4f60\u987a\u6bdb");
        putDescription("100181", "\u7231\u4f60\u4e0d\u592a\u5bb9\u6613");
        putDescription("100182", "\u4e8c\u6b21\u5143\u4e0e\u4e09\u6b21\u5143");
        putDescription("100183", "\u4f24\u6211\u6700\u6df1");
        putDescription("100185", "\u653e\u4e0b\u77dc\u6301");
        putDescription("100186", "\u5404\u9000\u4e00\u6b65");
        putDescription("100188", "\u5fc3\u60a6\u541b\u516e\u541b\u4e0d\u77e5");
        putDescription("100190", "\u4e24\u4e2a\u5df4\u638c\u624d\u4f1a\u54cd");
        putDescription("100191", "\u4e0d\u8d1f\u76f8\u601d");
        putDescription("100192", "\u9017\u6bd4\u7ec4\u5408");
        putDescription("100193", "\u4f60\u7684\u6bb5\u5b50\u91cc\u6709\u6211");
        putDescription("100194", "\u4e92\u76f8\u5b8c\u5584");
        putDescription("100195", "\u7ed9\u6211\u8865\u4e86\u8111");
        putDescription("100197", "\u628a\u9152\u751a\u6b22");
        putDescription("100198", "\u5c81\u6708\u957f\uff0c\u8863\u886b\u8584");
        putDescription("100199", "\u7075\u9b42\u4f34\u4fa3");
        putDescription("100200", "\u9ed8\u5951\u826f\u597d");
        putDescription("100201", "\u613f\u4e0e\u4f60\u5192\u9669");
        putDescription("100202", "\u5fc3\u667a\u7684\u4e92\u8865");
        putDescription("100203", "\u60c5\u6df1\u7737\u4fa3");
        putDescription("100204", "\u4f60\u7ed9\u6211\u4fdd\u62a4\uff0c\u6211\u7ed9\u4f60\u795d\u798f");
        putDescription("100205", "\u50cf\u6211\u4f60\u6015\u4e86\u5417");
        putDescription("100206", "\u6211\u968f\u4f60\u8f6c\u52a8");
        putDescription("100208", "\u552f\u5fc3\u7684\u5e7b\u8c61");
        putDescription("100209", "\u727a\u7272\u4e0e\u7406\u667a");
        putDescription("100210", "\u529b\u91cf\u4e0e\u56f0\u96be");
        putDescription("100211", "\u521b\u9020OR\u7834\u574f");
        putDescription("100233", "\u5f3a\u6709\u529b\u7684\u7ed3\u5408");
        putDescription("100234", "\u771f\u7231\u964d\u4e34");
        putDescription("100235", "\u6781\u7aef\u7684\u6fc0\u70c8");
        putDescription("100236", "\u51b0\u706b\u4e24\u91cd\u5929");
        putDescription("100237", "\u5e7f\u9614\u7684\u672a\u6765");
        putDescription("100238", "\u540c\u7518\u5171\u82e6");
        putDescription("100239", "\u4ea4\u6d41\u4e0e\u53d8\u901a");
        putDescription("100240", "\u6df1\u5c42\u6b21\u7684\u78b0\u649e");
        putDescription("100241", "\u5b66\u7740\u8bda\u5b9e\u5766\u7136");
        putDescription("100242", "\u7ade\u4e89\u7684\u6311\u6218");
        putDescription("100243", "\u7eaf\u6d01\u7684\u7231");
        putDescription("100244", "\u529b\u91cf\u7ea0\u845b");
        putDescription("100245", "\u6210\u957f\u7684\u53ef\u80fd");
        putDescription("100246", "\u7406\u667a\u4e0e\u8d85\u7136");
        putDescription("100247", "\u8d28\u7591\u4e0e\u538b\u529b");
        putDescription("100248", "\u56f0\u96be\u4e0e\u6210\u957f");
        putDescription("100249", "\u4e0d\u5e73\u8861\u7684\u80fd\u91cf");
        putDescription("100250", "\u8fc7\u4e8e\u7406\u60f3\u4e3b\u4e49");
        putDescription("100251", "\u5f3a\u70c8\u7684\u529b\u91cf");
        putDescription("100252", "\u7eaf\u771f\u7684\u7231\u60c5");
        putDescription("100253", "\u5371\u673a\u4e2d\u8715\u53d8");
        putDescription("100254", "\u5e78\u8fd0\u4e0e\u6ee1\u8db3");
        putDescription("100255", "\u5f15\u4eba\u6ce8\u76ee");
        putDescription("100256", "\u7cbe\u795e\u7684\u4e92\u52a8");
        putDescription("100257", "\u6311\u6218\u6838\u5fc3");
        putDescription("100258", "\u6210\u957f\u4e0e\u8d23\u4efb");
        putDescription("100259", "\u4eb2\u5bc6\u4e0e\u538b\u529b");
        putDescription("100260", "\u5b8c\u7f8e\u7684\u4e92\u8865");
        putDescription("100261", "\u5bbf\u547d\u4e0e\u771f\u5b9e");
        putDescription("100262", "\u5408\u4f5c\u4e0e\u9690\u5fe7");
        putDescription("100263", "\u7406\u6027\u4e0e\u89c9\u609f");
        putDescription("100264", "\u4e89\u593a\u4e3b\u5bfc\u6743");
        putDescription("100265", "\u548c\u8c10\u6216\u51b2\u7a81");
        putDescription("100266", "\u7eaf\u7cbe\u795e\u4ea4\u6d41");
        putDescription("100267", "\u5ba1\u89c6\u5185\u5fc3");
        putDescription("100268", "\u76ee\u6807\u4e00\u81f4");
        putDescription("100269", "\u4eb2\u5bc6\u4e0e\u878d\u6d3d");
        putDescription("100270", "\u5f3a\u70c8\u4e0e\u6df1\u5165");
        putDescription("100271", "\u5a31\u4e50\u822c\u8f7b\u677e");
        putDescription("100272", "\u79ef\u6781\u4e0e\u4e3b\u52a8");
        putDescription("100273", "\u5168\u65b0\u7684\u7ecf\u5386");
        putDescription("100275", "\u575a\u56fa\u6216\u675f\u7f1a");
        putDescription("100276", "\u9700\u8003\u91cf\u7684\u5dee\u5f02");
        putDescription("100277", "\u9003\u907f\u4e0e\u5e7b\u60f3");
        putDescription("100278", "\u91ca\u653e\u4e0e\u63a7\u5236");
        putDescription("100279", "\u4eb2\u5bc6\u4e0e\u4e0d\u5b89");
        putDescription("100280", "\u6781\u5ea6\u60c5\u7eea\u5316");
        putDescription("100281", "\u4e3b\u52a8\u5408\u62cd");
        putDescription("100282", "\u5e73\u8861\u611f\u6027\u7406\u6027");
        putDescription("100283", "\u72ec\u7279\u7684\u6311\u6218");
        putDescription("100284", "\u76f8\u5bf9\u7684\u56f0\u96be");
        putDescription("100285", "\u6781\u7aef\u4e2d\u6c42\u5e73\u8861");
        putDescription("100286", "\u5f3a\u70c8\u7684\u611f\u53d7");
        putDescription("100287", "\u68a6\u5e7b\u822c\u7f8e\u5999");
        putDescription("100288", "\u5f3a\u70c8\u7684\u7231\u610f");
        putDescription("100289", "\u70ed\u60c5\u4e0e\u5c0a\u91cd");
        putDescription("100290", "\u60c5\u7eea\u98ce\u6ce2");
        putDescription("100291", "\u611f\u7406\u6027\u7684\u5e73\u8861");
        putDescription("100292", "\u975e\u540c\u5bfb\u5e38");
        putDescription("100293", "\u5206\u6790\u8fc7\u5934");
        putDescription("100294", "\u4fdd\u6301\u7406\u667a");
        putDescription("100295", "\u83ab\u6d4b");
        putDescription("100296", "\u4fdd\u9669\u67dc");
        putDescription("100297", "\u6df1\u591c\u5bc6\u53cb");
        putDescription("100298", "\u4f7f\u547d\u611f");
        putDescription("100299", "\u7231\u9700\u8981\u4ea4\u6362");
        putDescription("100300", "\u611f\u6027\u4f34\u4fa3");
        putDescription("100301", "\u771f\u8bda\u7b2c\u4e00");
        putDescription("100302", "\u8d24\u5185\u52a9");
        putDescription("100303", "\u4e3a\u7231\u4ed8\u51fa");
        putDescription("100304", "\u76f8\u4f9d\u4e3a\u547d");
        putDescription("100305", "\u77e5\u8db3\u5e38\u4e50");
        putDescription("100306", "\u60c5\u6df1\u6df1");
        // From here on the codes are lower than those of the entries just above. descriptionByCode
        // is keyed by code, so the order of the putDescription calls changes nothing unless a code
        // repeats.
        putDescription("100212", "\u9738\u738b\u5f13");
        putDescription("100213", "\u53cc\u53e3\u96be\u8c03");
        putDescription("100214", "\u865a\u60ca\u4e00\u573a");
        putDescription("100215", "\u96be\u5f00\u53e3");
        putDescription("100216", "\u51a4\u5bb6\u76f8\u805a");
        putDescription("100217", "\u6015\u51b7");
        putDescription("100218", "\u8c8c\u5408\u795e\u79bb");
        putDescription("100219", "\u5e72\u67f4\u70c8\u706b");
        putDescription("100220", "\u77e5\u5df1\u60c5\u6df1");
        putDescription("100221", "\u60c5\u6df1\u6df1");
        putDescription("100222", "\u5343\u676f\u5c11");
        putDescription("100223", "\u8d24\u5185\u52a9");
        putDescription("100224", "\u5426\u6781\u6cf0\u6765");
        putDescription("100225", "\u60c5\u6295\u610f\u5408");
        putDescription("100226", "\u5e72\u67f4\u70c8\u706b");
        putDescription("100227", "\u77e5\u5df1\u60c5\u6df1");
        putDescription("100228", "\u60c5\u6df1\u6df1");
        putDescription("100229", "\u5343\u676f\u5c11");
        putDescription("100230", "\u8d24\u5185\u52a9");
        putDescription("100231", "\u5426\u6781\u6cf0\u6765");
        putDescription("100232", "\u60c5\u6295\u610f\u5408");
        putDescription("100274", "\u4e0d\u8d70\u5bfb\u5e38\u8def");
    }

    /**
     * Resolves a key in two steps: findCode maps it to a code that also has a description, and
     * lookupDescription fetches the text. Returns null if no registerAspect call produced the key
     * or if its code has no description. For example, C6-Nept[A]-A60-Sun[B] resolves to 100001 and
     * then to that code's text. A null key gives null rather than throwing, because HashMap.get
     * accepts null and returns null when no such key is present.
     */
    public static String getDescription(String key) {
        String code = findCode(key);
        // The null test keeps lookupDescription from being asked for a missing code. Because
        // findCode has already confirmed that the code has an entry, the second lookup returns
        // whatever putDescription stored for it.
        return code == null ? null : lookupDescription(code);
    }

    /**
     * Returns a code only when the key is in codeByKey and that code is also a key of
     * descriptionByCode; otherwise it returns null. A non-null result can always be passed to
     * lookupDescription to get a stored entry.
     */
    public static String findCode(String key) {
        String code = codeByKey.get(key);
        // A key that no registerAspect call produced, including one from a part that
        // registerAspect skipped, ends here.
        if (code == null) {
            return null;
        }
        // A registered key whose code has no description is reported as not found, so callers of
        // findCode and getDescription cannot tell this case apart from an unknown key.
        if (!descriptionByCode.containsKey(code)) {
            return null;
        }
        return code;
    }

    /**
     * Reads descriptionByCode directly without going through codeByKey, so it accepts any code
     * string, including one that no key maps to. An unknown code gives null.
     */
    public static String lookupDescription(String code) {
        return descriptionByCode.get(code);
    }

    /**
     * Matches the token exactly and case-sensitively, so opp or Tri give null, and registerAspect
     * treats null as a reason to skip the part. A null type throws NullPointerException, because
     * equals is called on it. The result is only a label that goes into the key text; nothing here
     * computes an angle.
     */
    public static String aspectAngle(String type) {
        return type.equals("OPP") ? "A180" :
                type.equals("SEX") ? "A60" :
                        type.equals("CON") ? "A0" :
                                type.equals("SQU") ? "A90" :
                                        type.equals("TRI") ? "A120" : null;
    }

    // Maps each "PP" spec in both A/B orderings; the first code registered for a key wins.
    public static void registerAspect(String spec, String code) {
        // Each '|'-separated piece of the spec is handled on its own with the same code, so one
        // call can add keys for several angles.
        for (String part : StringUtil.splitOnChar(spec, '|')) {
            // This is a substring test on the whole part, not a check of its second field. A part
            // with PP anywhere in it passes, and a part without that sequence is dropped before it
            // is split.
            if (!part.contains("PP")) {
                continue;
            }
            // Expects at least five '-'-separated fields: prefix, marker, aspect token, first
            // token and second token. The prefix and marker are not read again. A part with fewer
            // fields would index past the end of the array and throw
            // ArrayIndexOutOfBoundsException.
            String[] parts = StringUtil.splitOnChar(part, '-');
            // An unrecognized aspect token adds no keys for this part, but the loop still
            // processes the other parts of the same spec.
            if (aspectAngle(parts[2]) == null) {
                continue;
            }
            // Worked example for CMP-PP-TRI-Mars-Jupi: keyAB is C6-Mars[A]-A120-Jupi[B] and keyBA
            // is C6-Jupi[A]-A120-Mars[B], so either token order finds the same code. The fixed C6
            // prefix replaces the spec's own first field, which is why CMP and CPS specs with the
            // same tokens and angle produce identical keys.
            String keyAB = "C6-" + parts[3] + "[A]-" + aspectAngle(parts[2]) + "-" + parts[4] + "[B]";
            String keyBA = "C6-" + parts[4] + "[A]-" + aspectAngle(parts[2]) + "-" + parts[3] + "[B]";
            // Every registration adds both orderings together, so the two checks agree unless
            // other code has put only one ordering into the public map directly.
            if (!codeByKey.containsKey(keyAB)) {
                codeByKey.put(keyAB, code);
            }
            // When parts[3] equals parts[4], as in Sun-Sun, keyBA is the same string as keyAB, so
            // this check finds the entry just added and skips the put.
            if (!codeByKey.containsKey(keyBA)) {
                codeByKey.put(keyBA, code);
            }
        }
    }

    /**
     * Stores or replaces the text for a code, so a later call with the same code wins, unlike
     * registerAspect, which never replaces an entry. Nothing checks that any key maps to the code,
     * so descriptions can be added before or after the matching registerAspect calls.
     */
    public static void putDescription(String code, String description) {
        descriptionByCode.put(code, description);
    }
}
