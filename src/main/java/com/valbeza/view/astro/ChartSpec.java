/*
 * Holds chart request parameters filled one key at a time by applyField and written back out by
 * toString. ChartTypes decides from count whether id2 and the time appear in the output, and dates
 * pass through the shared AstroData.dateTimeDashFormat in both directions.
 */
package com.valbeza.view.astro;

import android.text.TextUtils;

import app.astro.ChartTypes;
import com.valbeza.common.AstroData;

import java.text.ParseException;
import java.util.Date;

/**
 * 参数转换器
 *
 * 序列化为 key^value，以 | 分隔
 */
public class ChartSpec {

    private  String category="xp";
    public int count=0;
    public String identifier;
    public String secondaryId;
    private int amount=0;
    public Date time;
    public String config;
    private String theme;

    /**
     * Empty keys or values and unknown keys are ignored; "ct" and "am" throw NumberFormatException
     * for non-numeric text.
     */
    public void applyField(String key,String value){
        if( TextUtils.isEmpty(key)||TextUtils.isEmpty(value)) return;
        switch(key){
            case "ct":count=Integer.valueOf(value);break;
            case "id":identifier=value;break;
            case "id2":secondaryId=value;break;
            case "cat":category=value;break;
            case "am":amount=Integer.valueOf(value);break;
            case "t":time=parseTime(value);break;
            case "cf":config=value;break;
            case "thm":theme=value;break;
        }
    }

    /**
     * A value without ':' is parsed with " 12:00" appended, so a date alone means noon. Returns
     * null when parsing fails.
     */
    public static Date parseTime(String time){
        Date date=null;
        try {
            if(time.contains(":")) {
                date = AstroData.dateTimeDashFormat.parse(time);
            }else{
                date=AstroData.dateTimeDashFormat.parse(time+" 12:00");
            }
        } catch (ParseException ignore) {}
        return date;
    }

    public static String formatTime(Date date){
        return AstroData.dateTimeDashFormat.format(date);
    }

    @Override
    public String toString() {
        // Category and config fall back to "xp" and "my"; a zero amount and an empty id or theme
        // are left out. Example: count 3 and id "abc" with nothing else set give
        // "cat^xp|ct^3|id^abc|cf^my" when ChartTypes needs neither id2 nor time for 3.
        StringBuilder builder=new StringBuilder();
        if(TextUtils.isEmpty(category)){
            builder.append("cat^xp");
        }else{
            builder.append("cat^"+category);
        }
        builder.append("|ct^"+count);
        if(!TextUtils.isEmpty(identifier))builder.append("|id^"+identifier);
        if(ChartTypes.usesSecondaryId(count)&&!TextUtils.isEmpty(secondaryId))builder.append("|id2^"+secondaryId);
        if(ChartTypes.usesTime(count)){
            if(time!=null) {
                builder.append("|t^" + formatTime(time));
            }else{
                // When the type needs a time but none is set, the current time is stored in the
                // field, so later calls repeat that same value.
                time=new Date();
                builder.append("|t^" + formatTime(time));
            }
        }
        if(amount!=0) {
            builder.append("|am^"+amount);
        }
        if(!TextUtils.isEmpty(config)){
            builder.append("|cf^"+config);
        }else{
            builder.append("|cf^my");
        }
        if(!TextUtils.isEmpty(theme)) builder.append("|thm^"+theme);
        return builder.toString();
    }
}
