/*
 * Holds the static name tables for charts, signs and points, and the maps that translate between
 * them. The static block at the end fills nameToIndex and codeToIndex from allPointNames and
 * pointCodes. A shared position i links a point name, its full name in pointFullNames and, for i
 * below 25, its one-letter code. signIndex maps both sign abbreviations and sign letters to 0..11,
 * and the sign helpers use that number to index zodiacAbbrevs and signLetters. Every lookup but
 * rulerOfSign unboxes a map result, so an unknown key throws NullPointerException instead of
 * returning a default.
 */
package app.astro;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/*
 * Constants and lookup tables for points, signs and chart names.
 *
*/
public class AstroTables
{
    /**
     * Holds 28 entries, the same count as chartShortNames. A few names occur at more than one
     * position, so a name alone does not pick out a single index.
     */
    public static String[] chartNames = new String[] {
         "\u672c\u547d\u661f\u76d8", "\u884c\u8fd0\u661f\u76d8", "\u6b21\u9650\u76d8",
         "\u4e09\u9650\u76d8", "\u592a\u9633\u8fd4\u7167\u76d8", "\u6708\u4eae\u8fd4\u7167\u76d8",
         "\u6bd4\u8f83\u76d8", "\u7ec4\u5408\u76d8", "\u65f6\u7a7a\u4e2d\u70b9\u76d8",
         "Marks\u76d8", "\u5408\u5e76\u76d8", "\u592a\u9633\u5f27",
         "MBTI\u6574\u5408\u76d8", "\u8bcd\u5178", "\u6b21\u9650\u76d8(\u53cc)",
         "\u4e09\u9650\u76d8(\u53cc)", "\u592a\u9633\u8fd4\u7167\u76d8(\u53cc)",
         "\u6708\u4eae\u8fd4\u7167\u76d8(\u53cc)", "\u592a\u9633\u5f27(\u53cc)",
         "\u65f6\u8fd0\u76d8", "\u7ec4\u5408\u6b21\u9650", "\u7ec4\u5408\u4e09\u9650", "Marks\u76d8",
         "\u6cd5\u8fbe\u661f\u9650",
         "\u884c\u8fd0\u76d8", "\u6bd4\u8f83\u76d8", "\u5408\u5e76\u76d8", "\u535c\u5366\u76d8"
    };
    
    /**
     * Also 28 entries, so any index valid for chartNames is valid here too.
     */
    public static String[] chartShortNames = new String[] {
        "\u672c\u547d", "\u884c\u8fd0", "\u6b21\u9650",
        "\u4e09\u9650", "\u65e5\u8fd4", "\u6708\u8fd4",
        "\u6bd4\u8f83\u76d8", "\u7ec4\u5408\u76d8", "\u65f6\u7a7a\u76d8",
        "\u9a6c\u76d8", "\u5408\u5e76", "\u592a\u9633\u5f27",
        "MBTI\u6574\u5408\u76d8", "\u8bcd\u5178", "\u6b21\u9650\u76d8(\u53cc)",
        "\u4e09\u9650\u76d8(\u53cc)", "\u592a\u9633\u8fd4\u7167\u76d8(\u53cc)",
        "\u6708\u4eae\u8fd4\u7167\u76d8(\u53cc)", "\u592a\u9633\u5f27(\u53cc)",
        "\u65f6\u8fd0\u76d8", "\u7ec4\u5408\u6b21\u9650", "\u7ec4\u5408\u4e09\u9650", "Marks\u76d8",
        "\u6cd5\u8fbe",
        "\u884c\u8fd0", "\u6bd4\u8f83", "\u5408\u5e76", "\u535c\u5366"
    };
    
    // twelve signs
    public static String[] zodiacAbbrevs = new String[] { "Ari", "Tau", "Gem", "Can", "Leo", "Vir",
        "Lib", "Sco", "Sag", "Cap", "Aqu", "Pis"
    };
    
    // 12 sign letters
    public static String[] signLetters = new String[] { "A", "B", "C", "D", "E", "F", "G",
        "H", "I", "J", "K", "L"
    };
    
    /**
     * Keys are the twelve abbreviations and the twelve letters A to L, both mapped to 0..11 by the
     * static block below, so "Leo" and "E" both give 4.
     */
    public static Map<String, Integer> signIndex = new HashMap<String, Integer>();
    public static Map<String, Integer> reverseIndex = new HashMap<String, Integer>();
    
    // letter codes for positions
    public static String[] pointCodes = new String[] { "a", "b", "c", "d", "e", "f", "g",
        "h", "i", "j", "o", "p", "q", "r", "s", "t",
        "v", "w", "x", "y", "k", "n", "l", "m",
        "u"
    };
       
    /**
     * Filled in the static block with the same ten names as classicalPlanets; ascDecSet and
     * ascTopSet each add two angles to those ten.
     */
    public static Set<String> planetNameSet = new HashSet<String>();
    // planets plus Asc and Top
    public static Set<String> ascTopSet = new HashSet<String>(); 
    // planets plus Asc and Dec
    public static Set<String> ascDecSet = new HashSet<String>(); 
    /**
     * Fourteen names: the ten planets, Asc, Top, Juno and Node.
     */
    public static Set<String> pointSet = new HashSet<String>();
    
    // short names for points 
	public static String[] pointShortNames = { "Sun", "Asc", "Moon", "Merc", "Venu", "Mars",
	 "Jupi", "Satu", "Uran", "Nept", "Plut", "Chir", "Cere",
	 "Pall", "Juno", "Vest", "Node", "Lili", "Fort", "Vert",
	 "East", "Top", "Dec", "Bot",  "Sout"
	};
	
	/**
	 * Matches the first 18 entries of allPointNames in the same order, so an index below 18 names
	 * the same point in both arrays.
	 */
	public static String[] planetShortNames = { "Sun", "Moon", "Merc", "Venu", "Mars",
		 "Jupi", "Satu", "Uran", "Nept", "Plut", "Chir", "Cere",
		 "Pall", "Juno", "Vest", "Node", "Lili", "Fort"
		};
	
	// all point names; nameToIndex also maps their lower case
	public static String[] allPointNames = new String[] {
      "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi",
      "Satu", "Uran", "Nept", "Plut", "Chir", "Cere",
      "Pall", "Juno", "Vest", "Node", "Lili", "Fort",
      "Vert", "East", "Asc", "Top", "Dec", "Bot",
      "Sout",
      "nAsc", "nTop", "nSun", "nMoon", "nMerc", "nVenu", "nMars", "nJupi",
      "nSatu", "nUran", "nNept", "nPlut",
      "tAsc", "tTop", "tSun", "tMoon", "tMerc", "tVenu", "tMars", "tJupi",
      "tSatu", "tUran", "tNept", "tPlut",
      "mAsc", "mDec", "mSun", "mMoon", "mMerc", "mVenu", "mMars", "mJupi",
      "mSatu", "mUran", "mNept", "mPlut",
      "fAsc", "fDec", "fSun", "fMoon", "fMerc", "fVenu", "fMars", "fJupi",
      "fSatu", "fUran", "fNept", "fPlut"
	};
	
	// full point names
	public static String[] pointFullNames = new String[] {
        "Sun", "Moon", "Mercury", "Venus", "Mars", "Jupiter",
        "Saturn", "Uranus", "Neptune", "Pluto", "Chiron", "Ceres",
        "Pallas", "Juno", "Vesta", "Node", "Lilith", "Fortune",
        "Vertex", "East point", "Asc", "Top", "Dec", "Bot",
        "South Node",
        "nAsc", "nTop", "nSun", "nMoon", "nMerc", "nVenu", "nMars", "nJupi",
        "nSatu", "nUran", "nNept", "nPlut",
        "tAsc", "tTop", "tSun", "tMoon", "tMerc", "tVenu", "tMars", "tJupi",
        "tSatu", "tUran", "tNept", "tPlut",
        "mAsc", "mDec", "mSun", "mMoon", "mMerc", "mVenu", "mMars", "mJupi",
  	    "mSatu", "mUran", "mNept", "mPlut",
        "fAsc", "fDec", "fSun", "fMoon", "fMerc", "fVenu", "fMars", "fJupi",
  	    "fSatu", "fUran", "fNept", "fPlut"
    };
	
    // ten planets
    public static String[] classicalPlanets = new String[] {
            "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut" 
    };
    
	/**
	 * Same ten names in the same order as classicalPlanets.
	 */
	public static String[] traditionalPlanets = new String[] {
        "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut"
	};
	
	public static String[] planetsAlpha = new String[] {
        "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut"
	};
    
	public static String[] planetsBeta = new String[] {
        "Sun", "Moon", "Merc", "Venu", "Mars", "Jupi", "Satu", "Uran", "Nept", "Plut"
	};
	
    // planet ruler for signs
    private static Map<String, String> signRuler = new HashMap<String, String>();
    /**
     * Keys are only the twelve abbreviations; letter codes such as "E" are not entered here.
     */
    static
    {
        signRuler.put("Ari", "Mars");
        signRuler.put("Tau", "Venu");
        signRuler.put("Gem", "Merc");
        signRuler.put("Can", "Moon");
        signRuler.put("Leo", "Sun");
        signRuler.put("Vir", "Merc");
        signRuler.put("Lib", "Venu");
        signRuler.put("Sco", "Plut");
        signRuler.put("Sag", "Jupi");
        signRuler.put("Cap", "Satu");
        signRuler.put("Aqu", "Uran");
        signRuler.put("Pis", "Nept");
    }

    // map point name (and its lower case) to its index in allPointNames
    public static Map<String, Integer> nameToIndex = new HashMap<String, Integer>();
    // map point code to its index in pointCodes
    public static Map<String, Integer> codeToIndex = new HashMap<String, Integer>();
    
    // index of a sign by abbreviation or letter
    public static int indexOfSign(String code)
    {
        // A code that is neither an abbreviation nor a letter A to L makes get return null, and
        // unboxing it throws NullPointerException; "Sco" and "H" both give 7.
        return signIndex.get(code);
    }
    
    public static String signLetter(String sign)
    {
        // Goes through signIndex, so a letter maps to itself and an abbreviation to its letter:
        // "Leo" gives 4, and signLetters[4] is "E".
        return signLetters[signIndex.get(sign)];
    }
    
    public static String zodiacAbbrev(String sign)
    {
        // The reverse of signLetter: "E" gives "Leo", and an abbreviation maps to itself.
        return zodiacAbbrevs[signIndex.get(sign)];
    }
    
    public static String rulerOfSign(String sign)
    {
        // Plain map lookup with no unboxing, so an unknown sign, or a letter such as "A", returns
        // null instead of throwing; "Sco" gives "Plut".
        return signRuler.get(sign);
    }

    /**
     * True for eleven names, none of which is one of the ten planets or the four angles. Calls
     * equals on point, so a null point throws NullPointerException.
     */
    public static boolean isExtraPoint(String point)
    {
        // special positions
        return point.equals("Chir") || point.equals("Cere") || point.equals("Pall")
             || point.equals("Juno") || point.equals("Vest") || point.equals("Node")
             || point.equals("Lili") || point.equals("Fort") || point.equals("Vert")
             || point.equals("East") || point.equals("Sout");
    }
    
    public static boolean isAngle(String point)
    {
        // True only for Asc, Top, Dec and Bot; matching is case sensitive, so "asc" gives false.
        return point.equals("Asc") || point.equals("Top") || point.equals("Dec") || point.equals("Bot");
    }
    
    // point name from point code
    public static String lookupName(String point)
    {
        // The position found in pointCodes is reused as a position in allPointNames. For example,
        // "k" sits at 20 and allPointNames[20] is "Asc". A code not in pointCodes throws
        // NullPointerException.
        return allPointNames[codeToIndex.get(point)];
    }
    
    // full point name from point code
    public static String lookupDescription(String point)
    {
        // Uses the same index as lookupName but reads pointFullNames: "u" sits at 24, giving
        // "South Node".
        return pointFullNames[codeToIndex.get(point)];
    }
    
    // point code from point name
    public static String shortCode(String point)
    {
        // nameToIndex covers all 73 names and their lower case, but pointCodes has 25 entries, so
        // only names at indices 0..24 have a code. For example, "Moon" or "moon" gives 1 and then
        // "b".
        return pointCodes[nameToIndex.get(point)];
    }

    /**
     * Java runs field initializers and static blocks in textual order, so this block runs after
     * every array and map above exists. Placed above those declarations, its loops and puts would
     * hit null fields.
     */
    static
    {
        // fill nameToIndex and codeToIndex
        for (int ci = 0; ci < allPointNames.length; ci++)
        {
            nameToIndex.put(allPointNames[ci], ci);
            
            // Each exact name contains an upper-case letter and each lower-case key has none, so
            // these keys never overwrite an exact one: "Sun" and "sun" both map to 0.
            nameToIndex.put(allPointNames[ci].toLowerCase(), ci);
        }
      
        for (int ci = 0; ci < pointCodes.length; ci++)
        {
            // Each code gets its position, which lookupName and lookupDescription then use as an
            // index into the name arrays.
            codeToIndex.put(pointCodes[ci], ci);
        }
        
        // fill signIndex
        signIndex.put("Ari", 0);
        signIndex.put("Tau", 1);
        signIndex.put("Gem", 2);
        signIndex.put("Can", 3);
        signIndex.put("Leo", 4);
        signIndex.put("Vir", 5);
        signIndex.put("Lib", 6);
        signIndex.put("Sco", 7);
        signIndex.put("Sag", 8);
        signIndex.put("Cap", 9);
        signIndex.put("Aqu", 10);
        signIndex.put("Pis", 11);
        
        // The letters mirror the abbreviations in the same order, matching signLetters.
        signIndex.put("A", 0);
        signIndex.put("B", 1);
        signIndex.put("C", 2);
        signIndex.put("D", 3);
        signIndex.put("E", 4);
        signIndex.put("F", 5);
        signIndex.put("G", 6);
        signIndex.put("H", 7);
        signIndex.put("I", 8);
        signIndex.put("J", 9);
        signIndex.put("K", 10);
        signIndex.put("L", 11);
        
        // fill planet set
        planetNameSet.add("Sun");
        planetNameSet.add("Moon");
        planetNameSet.add("Merc");
        planetNameSet.add("Venu");
        planetNameSet.add("Mars");
        planetNameSet.add("Jupi");
        planetNameSet.add("Satu");
        planetNameSet.add("Uran");
        planetNameSet.add("Nept");
        planetNameSet.add("Plut");

        // fill ascDecSet
        ascDecSet.add("Sun");
        ascDecSet.add("Moon");
        ascDecSet.add("Merc");
        ascDecSet.add("Venu");
        ascDecSet.add("Mars");
        ascDecSet.add("Jupi");
        ascDecSet.add("Satu");
        ascDecSet.add("Uran");
        ascDecSet.add("Nept");
        ascDecSet.add("Plut");
        ascDecSet.add("Asc");
        ascDecSet.add("Dec");

        // fill ascTopSet
        ascTopSet.add("Sun");
        ascTopSet.add("Moon");
        ascTopSet.add("Merc");
        ascTopSet.add("Venu");
        ascTopSet.add("Mars");
        ascTopSet.add("Jupi");
        ascTopSet.add("Satu");
        ascTopSet.add("Uran");
        ascTopSet.add("Nept");
        ascTopSet.add("Plut");
        ascTopSet.add("Asc");
        ascTopSet.add("Top");
        
        // fill pointset
        pointSet.add("Sun");
        pointSet.add("Moon");
        pointSet.add("Merc");
        pointSet.add("Venu");
        pointSet.add("Mars");
        pointSet.add("Jupi");
        pointSet.add("Satu");
        pointSet.add("Uran");
        pointSet.add("Nept");
        pointSet.add("Plut");
        pointSet.add("Asc");
        pointSet.add("Top");        
        pointSet.add("Juno");
        pointSet.add("Node");
    }
}
