/*
 * Static helpers convert between text and numbers for geographic coordinates and calendar dates,
 * plus a few scoring and angle utilities. Coordinates travel as signed decimal degrees (east and
 * north positive) and as "deg:min" strings with a direction letter. The parse methods and the
 * format methods are the two directions of that conversion. Every date formatter and every
 * Calendar here uses the Asia/Shanghai zone, so dates built by makeDate, parseDate and
 * fillDateFields share one clock.
 */
package app.astro;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public class CoordTimeUtil
{
    public static SimpleDateFormat hourMinuteFormat= new SimpleDateFormat("HH:mm");
    public static SimpleDateFormat monthDayYearTimeFormat= new SimpleDateFormat("MM dd yyyy HH:mm");
    public static SimpleDateFormat usDateTimeFormat= new SimpleDateFormat("MM/dd/yyyy HH:mm");
    public static SimpleDateFormat compactDateFormat= new SimpleDateFormat("yyyyMMdd");
    public static SimpleDateFormat slashDateTimeFormat= new SimpleDateFormat("yyyy/MM/dd HH:mm");
    public static SimpleDateFormat shortDateFormat= new SimpleDateFormat("yy/MM/dd");
    public static SimpleDateFormat dashDateTimeFormat= new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public static SimpleDateFormat dashUnderscoreDateTimeFormat= new SimpleDateFormat("yyyy-MM-dd_HH:mm");
    public static SimpleDateFormat isoDateFormat= new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Static initializers run in textual order, so the formatters declared above already exist
     * when their zone is pinned here. Without this, parsing and formatting would follow the JVM
     * default zone and disagree with the Calendar-based methods.
     */
    static
    {
        hourMinuteFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        monthDayYearTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        usDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        compactDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        slashDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        shortDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        dashDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        dashUnderscoreDateTimeFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        isoDateFormat.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
    }
    /**
     * English symbols keep the decimal separator a '.' whatever the default locale is, so the
     * output of these formats stays stable.
     */
    public static DecimalFormatSymbols decimalSymbols=DecimalFormatSymbols.getInstance(Locale.ENGLISH);
    public static DecimalFormat oneDecimalFormat=new DecimalFormat("0.0", decimalSymbols);
    public static DecimalFormat twoDecimalFormat=new DecimalFormat("0.00", decimalSymbols);
    public static DecimalFormat threeDecimalFormat=new DecimalFormat("0.000", decimalSymbols);

    public static double eightDegreesRadians=0.13962634015954636;
    public static double sixDegreesRadians=0.10471975511965977;
    public static double fourDegreesRadians=0.06981317007977318;
    public static double twoDegreesRadians=0.03490658503988659;
    public static double rightAngleRadians=1.5707963267948966;
    public static double sixtyDegreesRadians=1.0471975511965976;
    public static double thirtyDegreesRadians=0.5235987755982988;
    public static double fullCircleRadians=6.283185307179586;
    public static double oneTwentyDegreesRadians=2.0943951023931953;
    public static double layer2SpacingRadians=0.10471975511965977;
    public static double layer1SpacingRadians=0.15707963267948966;
    public static double threeHalvesPiRadians=4.71238898038469;
    public static double thirtyDegreesRadiansAlt=0.5235987755982988;
    public static double quarterPiRadians=0.7853981633974483;
    public static double seventyTwoDegreesRadians=1.2566370614359172;
    public static double oneFortyFourDegreesRadians=2.5132741228718345;
    public static double threeQuarterPiRadians=2.356194490192345;
    public static double oneFiftyDegreesRadians=2.6179938779914944;

    /**
     * The match is exact and case-sensitive, so "f" falls to the 0.5 default like any unlisted
     * code. A null code throws NullPointerException because equals is called on it.
     */
    public static double qualityFactor(String code)
    {
        if(code.equals("F"))
        {
            return 0.1;
        }
        else if(code.equals("R"))
        {
            return 1.0;
        }
        else if(code.equals("e"))
        {
            return 0.8;
        }
        else if(code.equals("d"))
        {
            return 0.3;
        }
        return 0.5;
    }

    /**
     * Shifts by whole turns until the value lies in 0..2π, with 2π itself left unchanged because
     * the test is strict. For example, -1.0 becomes 5.2832 and 7.0 becomes 0.7168. Each loop pass
     * removes one turn, so very large inputs take proportionally many passes.
     */
    public static double normalizeRadians(double x)
    {
        while(x>fullCircleRadians)
        {
            x-=fullCircleRadians;
        }
        while(x<0.0)
        {
            x+=fullCircleRadians;
        }
        return x;
    }

    /**
     * Accepts forms such as "121:28E", "-73.5" or "74:00W". A trailing W forces the value negative
     * even if no minus sign is given. Empty text and any parse failure both give 0.0.
     */
    public static double parseLongitude(String text)
    {
        double ans=0.0;
        try
        {
            if(StringUtil.isEmpty(text))
            {
                ans=0.0;
            }
            else
            {
                int signVal=1;
                String numberPart=text;
                if(text.startsWith("+"))
                {
                    signVal=+1;
                    numberPart=text.substring(1);
                }
                else if(text.startsWith("-"))
                {
                    signVal=-1;
                    numberPart=text.substring(1);
                }//else positive

                // The suffix is tested on the original text but removed from numberPart, which has
                // already lost any leading sign.
                if(text.endsWith("W"))
                {
                    signVal=-1;
                    numberPart=numberPart.substring(0,numberPart.length()-1);
                }
                else if(text.endsWith("E"))
                {
                    numberPart=numberPart.substring(0,numberPart.length()-1);
                }//else no explicit direction

                String[] partsArray=StringUtil.splitOnChar(numberPart, ':');
                // The degree part may be fractional, but minutes go through Integer.parseInt.
                // "121:28E" gives 121 + 28/60 = 121.4667, while "121:28.5E" throws and ends as
                // 0.0.
                ans=0.0+Double.parseDouble(partsArray[0]);
                if(partsArray.length>1)
                {
                    ans=ans+(Integer.parseInt(partsArray[1])/60.0);
                }
                ans*=signVal;
            }
        }
        catch(Exception ex)
        {
            SilentLog.logError(ex);
            ans=0.0;
        }
        return ans;
    }

    /**
     * Returns -1 for empty text or text holding "-A180-" or "-A90-". Otherwise it starts at 1, is
     * set to 2 by "Sun", and adds 2 for "Moon", 2 for "Venu" and 1 for "Mars". For example,
     * "Sun-A60-Moon" scores 4 and "Mars" alone scores 2.
     */
    public static int scoreAspectCode(String s)
    {
        int ans=-1;
        if(StringUtil.isEmpty(s)||s.contains("-A180-")||s.contains("-A90-"))
        {
            ans=-1;
        }
        else
        {
            ans=1;
            if(s.contains("Sun"))
            {
                ans=2;
            }
            if(s.contains("Moon"))
            {
                ans+=2;
            }
            if(s.contains("Venu"))
            {
                ans+=2;
            }
            if(s.contains("Mars"))
            {
                ans+=1;
            }
        }
        return ans;
    }

    /**
     * Mirrors parseLongitude, with S in place of W and N in place of E.
     */
    public static double parseLatitude(String text)
    {
        double ans=0.0;
        try
        {
            if(StringUtil.isEmpty(text))
            {
                ans=0.0;
            }
            else
            {
                int signVal=1;
                String numberPart=text;
                if(text.startsWith("+"))
                {
                    signVal=+1;
                    numberPart=text.substring(1);
                }
                else if(text.startsWith("-"))
                {
                    signVal=-1;
                    numberPart=text.substring(1);
                }//else positive

                if(text.endsWith("S"))
                {
                    signVal=-1;
                    numberPart=numberPart.substring(0,numberPart.length()-1);
                }
                else if(text.endsWith("N"))
                {
                    numberPart=numberPart.substring(0,numberPart.length()-1);
                }//else no explicit direction

                String[] partsArray=StringUtil.splitOnChar(numberPart, ':');
                ans=0.0+Double.parseDouble(partsArray[0]);
                if(partsArray.length>1)
                {
                    ans=ans+(Integer.parseInt(partsArray[1])/60.0);
                }
                ans*=signVal;
            }
        }
        catch(Exception ex)
        {
            // malformed input yields 0.0
            SilentLog.logError(ex);
            ans=0.0;
        }
        return ans;
    }

    /**
     * Zero is not greater than 0.0, so it takes the west branch and prints "0:00W". Degrees are
     * not zero-padded, and minutes always have two digits.
     */
    public static String formatLongitude(double longitude)
    {
        if(longitude>0.0)//east
        {
            // For example, 121.999 becomes round(7319.94)/60 = 122.0, which prints "122:00E"
            // instead of "121:60E".
            longitude=Math.round(longitude*60.0)/60.0;//whole minutes, so 60 carries into the degree
            int degrees=(int)longitude;
            double captured=longitude-degrees;
            int minutes=(int)Math.round(captured*60.0);
            if(minutes<10)
            {
                return degrees+":"+"0"+minutes+"E";
            }
            return degrees+":"+minutes+"E";
        }
        else
        {
            // The magnitude is formatted and the sign is carried only by the W letter.
            longitude=-longitude;//west
            longitude=Math.round(longitude*60.0)/60.0;
            int degrees=(int)longitude;
            double captured=longitude-degrees;
            int minutes=(int)Math.round(captured*60.0);
            if(minutes<10)
            {
                return degrees+":"+"0"+minutes+"W";
            }
            return degrees+":"+minutes+"W";
        }
    }

    /**
     * Returns -1, 0 or +1. Zero and -0.0 both give 0.
     */
    public static int signOf(double x)
    {
        return x>0.0?+1:(x<0.0?-1:0);
    }

    /**
     * Same rounding and layout as formatLongitude, with N for positive values and S otherwise. An
     * input of 0.0 therefore prints "0:00S".
     */
    public static String formatLatitude(double latitude)
    {
        if(latitude>0.0)
        {
            latitude=Math.round(latitude*60.0)/60.0;
            int degrees=(int)latitude;
            double captured=latitude-degrees;
            int minutes=(int)Math.round(captured*60.0);
            if(minutes<10)
            {
                return degrees+":"+"0"+minutes+"N";
            }
            return degrees+":"+minutes+"N";
        }
        else
        {
            latitude=-latitude;
            latitude=Math.round(latitude*60.0)/60.0;
            int degrees=(int)latitude;
            double captured=latitude-degrees;
            int minutes=(int)Math.round(captured*60.0);
            if(minutes<10)
            {
                return degrees+":"+"0"+minutes+"S";
            }
            return degrees+":"+minutes+"S";
        }
    }

    /**
     * The month is 1-based and converted to Calendar's 0-based field. When dst is true, one hour
     * is subtracted, so a daylight clock reading becomes the standard-time instant. For example,
     * 14:00 with dst gives 13:00 Shanghai time.
     */
    public static Date makeDate(int year,int month,int day,int hour,int minute,int second,boolean dst)
    {
        Calendar calendar = GregorianCalendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        if(year<0)
        {
            // negative years are placed in the BC era
            calendar.set(0, 0);
            calendar.set(-year, month-1, day, hour, minute, second);
        }
        else
        {
            calendar.set(year, month-1, day, hour, minute, second);
        }
        if(dst)
        {
            calendar.add(Calendar.HOUR_OF_DAY, -1);
        }
        return calendar.getTime();
    }

    public static Date makeStandardTimeDate(int year,int month,int day,int hour,int minute,int second)
    {
        return makeDate(year,month,day,hour,minute,second,false);
    }

    /**
     * Produces the same layout as monthDayYearTimeFormat, for example "03 07 1985 09:05". The year
     * is not padded.
     */
    public static String formatDateTime(int year,int month,int day,int hour,int minute)
    {
        return (month>9?String.valueOf(month):"0"+month)+" "+
               (day>9?String.valueOf(day):"0"+day)+" "+
               (String.valueOf(year))+" "+
               (hour>9?String.valueOf(hour):"0"+hour)+":"+
               (minute>9?String.valueOf(minute):"0"+minute);
    }

    /**
     * Text longer than five characters that contains ':' is read as a date with a time. An
     * underscore selects the yyyy-MM-dd_HH:mm layout and anything else selects yyyy-MM-dd HH:mm.
     * Other text is read as a plain yyyy-MM-dd date at midnight Shanghai time. A parse failure is
     * logged and returns null.
     */
    public static Date parseDate(String text)
    {
        Date date=null;
        try
        {
            if(text.length()>5&&text.contains(":"))
            {
                if(text.contains("_"))
                {
                    return dashUnderscoreDateTimeFormat.parse(text);
                }
                else
                {
                    return dashDateTimeFormat.parse(text);
                }
            }
            date = isoDateFormat.parse(text);
            if(date!=null)
            {
                Calendar calendar=Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                calendar.set(Calendar.HOUR_OF_DAY, 12);
                calendar.set(Calendar.MINUTE,0);
                calendar.set(Calendar.SECOND,0);
            }
        }
        catch(Exception ex)
        {
            SilentLog.logErrorContext(ex, "can not parse date: %s", text);
        }
        return date;
    }

    public static void fillDateFields(BirthProfile bp,int addMinutes,BirthProfile target)
    {
        Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        // bp is read completely before target is written, so the same object may be
        // passed for both. Added minutes roll over day, month and year.
        cal.setTime(bp.toDate());
        // A negative addMinutes moves the time backwards.
        if(addMinutes!=0)
        {
            cal.add(Calendar.MINUTE, addMinutes);
        }
        target.year=cal.get(Calendar.YEAR);
        // Calendar months are 0-based, and the profile stores months 1-based.
        target.month=1+cal.get(Calendar.MONTH);
        target.day=cal.get(Calendar.DATE);
        target.hour=cal.get(Calendar.HOUR_OF_DAY);
        target.minute=cal.get(Calendar.MINUTE);
        target.second=cal.get(Calendar.SECOND);
    }

    /**
     * Returns {year, month, day} with a 1-based month. For example, 2023-12-31 gives {2024, 1, 1},
     * and 2024-02-28 gives {2024, 2, 29}. The time of day comes from the current clock, but adding
     * a whole date unit does not change the calendar day that results.
     */
    public static int[] nextDay(int year,int month,int day)
    {
        Calendar cal=Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month-1);
        cal.set(Calendar.DATE, day);
        cal.add(Calendar.DATE, 1);
        return new int[]{cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DATE)};
    }
}
