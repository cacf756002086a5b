/*
 * Lets the user pick a birth date and time on five scrolling wheels, plus a daylight-saving flag,
 * and returns the choice as an activity result. onCreate looks up the views, fills the wheel lists
 * and seeds the selection from the incoming profile, then wires the listeners. Each wheel's
 * scroll-end listener copies its value into a selected* string field, and the month wheel also
 * rebuilds the day list for that month and year. The done button turns those strings into
 * milliseconds in the Asia/Shanghai zone and finishes with result code 1010.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.weight.EasyPickerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

public class AddBirthTimeActivity extends BasePresenterActivity implements View.OnClickListener{


    private EasyPickerView yearPicker,monthPicker,dayPicker,hourPicker,minutePicker;
    /**
     * Backing lists for the wheels; a wheel position is an index into the matching list, so year
     * 1990 sits at index 90 and hour 7 at index 7.
     */
    private ArrayList<String> yearList,monthList,dayList,hourList,minuteList;
    private TextView standardTimeView,daylightTimeView;
    private SwitchCompat unknownTimeSwitch;
    /**
     * Current selection as strings, set by the scroll listeners and by initData and parsed to ints
     * only on done; the defaults match the 1990-06-15 12:00 fallback scroll in initData.
     */
    private String selectedYear = "1990";
    private String selectedMonth = "June";
    private String selectedDay = "15";
    private String selectedHour = "12";
    private String selectedMinute = "00";
    /**
     * Zero-based like Calendar.MONTH, so "5" is June and can go straight into Calendar.set.
     */
    private String selectedMonthIndex = "5";
    /**
     * Set only by selectDaylight and selectStandard and returned as the "st" extra.
     */
    private boolean isDaylight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initViews must run before initData and initListeners, because both use the views it
        // looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_birth_day);
        initViews();
        initData();
        initListeners();

    }

    private void initViews() {
        yearPicker = (EasyPickerView) findViewById(R.id.pv_select_year);
        monthPicker = (EasyPickerView) findViewById(R.id.pv_select_month);
        dayPicker = (EasyPickerView) findViewById(R.id.pv_select_day);
        hourPicker = (EasyPickerView) findViewById(R.id.pv_select_hour);
        minutePicker = (EasyPickerView) findViewById(R.id.pv_select_minute);
        unknownTimeSwitch = (SwitchCompat) findViewById(R.id.sw_time_unkonw);
        daylightTimeView = (TextView) findViewById(R.id.tv_add_daylight);
        standardTimeView = (TextView)findViewById(R.id.tv_add_standard);

        setTitle(getString(R.string.add_time_title));

    }

    private void initListeners() {

        // Both labels go to this activity's onClick, which tells them apart by view id.
        standardTimeView.setOnClickListener(this);
        daylightTimeView.setOnClickListener(this);
        yearPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollStart(int startPosition) {

            }

            @Override
            public void onScrollEnd(int currentPositive) {
                selectedYear = yearList.get(currentPositive);
                // February's length depends on the year, so the month wheel fits the day list again.
                monthPicker.moveTo(Integer.parseInt(selectedMonthIndex));
            }

        });

        monthPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollStart(int startPosition) {

            }

            @Override
            public void onScrollEnd(int currentPositive) {
                // The year is read here, so the leap-year check uses whatever the year wheel last
                // reported.
                int year = Integer.parseInt(selectedYear);
                // Positions are zero-based months: 0 is January, 1 February, 11 December.
                switch (currentPositive){
                    case 0:
                    case 2:
                    case 4:
                    case 6:
                    case 7:
                    case 9:
                    case 11:
                        buildDayList(31);
                        break;
                    default:
                    case 3:
                    case 5:
                    case 8:
                    case 10:
                        buildDayList(30);
                        break;
                    case 1://2月
                        // Gregorian rule: 1992 and 2000 give 29 days, while 1900 gives 28 because
                        // it divides by 100 but not by 400.
                        if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) {
                            buildDayList(29);
                        }else buildDayList(28);
                        break;

                }
                // Handing the new list to the wheel keeps dayPicker in step with dayList, which
                // the day listener indexes.
                dayPicker.setDataList(dayList);
                selectedMonth = monthList.get(currentPositive);
                // Kept as a string so the done handler and the year listener can parse it back.
                selectedMonthIndex = currentPositive+"";

            }

        });

        dayPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollStart(int startPosition) {

            }

            @Override
            public void onScrollEnd(int currentPositive) {
                // Index into the current dayList, which holds 28 to 31 entries after a month
                // change.
                selectedDay = dayList.get(currentPositive);
            }

        });

        hourPicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollStart(int startPosition) {

            }

            @Override
            public void onScrollEnd(int currentPositive) {
                selectedHour = hourList.get(currentPositive);
            }

        });

        minutePicker.setOnScrollChangedListener(new EasyPickerView.OnScrollChangedListener() {
            @Override
            public void onScrollStart(int startPosition) {

            }

            @Override
            public void onScrollEnd(int currentPositive) {
                selectedMinute = minuteList.get(currentPositive);
            }

        });

        unknownTimeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // Checked means the time is unknown, so the wheels are parked at 12:00; unchecking
                // leaves them where they are.
                if (isChecked){
                    hourPicker.moveTo(12);
                    minutePicker.moveTo(0);
                }
            }
        });
        
        setDoneClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View view) {
                VdsAgent.onClick(this, view);

                Intent intent = new Intent();
                // Same zone as in initData, so a stored time reads back as the same wheel values.
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
                // Month stays zero-based and seconds are set to 0. Example: "1990", "5", "15",
                // "12", "00" gives 15 June 1990 12:00 Shanghai time.
                calendar.set(Integer.parseInt(selectedYear), Integer.parseInt(selectedMonthIndex), Integer.parseInt(selectedDay), Integer.parseInt(selectedHour), Integer.parseInt(selectedMinute), 0);
                intent.putExtra("birth_time",calendar.getTimeInMillis());
                intent.putExtra("data",(Profile.formatDate(calendar.getTimeInMillis())));
                intent.putExtra("st",isDaylight);
                // The caller reads this result by code 1010 and the three extras above.
                setResult(1010,intent);
                finish();
            }
        });
    }

    /**
     * Replaces dayList with num entries "1" through num; for example 30 gives "1" to "30".
     */
    private void buildDayList(int num) {
        dayList = new ArrayList<String>();
        for (int i = 1 ; i<=num ; i++){
            dayList.add(i+"");
        }
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        // Other view ids fall through with no effect.
        switch (view.getId()){
            case R.id.tv_add_standard:
                selectStandard();
                break;
            case R.id.tv_add_daylight:
                selectDaylight();
                break;
        }

    }


    private void selectDaylight() {

        // Highlights the daylight label, greys out the standard one, then records the choice.
        daylightTimeView.setBackgroundResource(R.drawable.add_time_daylignt_3);
        daylightTimeView.setTextColor(getResources().getColor(R.color.white));
        standardTimeView.setBackgroundColor(getResources().getColor(R.color.transparent));
        standardTimeView.setTextColor(getResources().getColor(R.color.miss_977ce4));
        isDaylight = true;
    }

    /**
     * Counterpart of selectDaylight for standard time. It also clears isDaylight.
     */
    private void selectStandard() {
        standardTimeView.setBackgroundResource(R.drawable.add_time_daylignt_2);
        standardTimeView.setTextColor(getResources().getColor(R.color.white));
        daylightTimeView.setBackgroundColor(getResources().getColor(R.color.transparent));
        daylightTimeView.setTextColor(getResources().getColor(R.color.miss_977ce4));
        isDaylight = false;

    }


    private void initData(){
        yearList = new ArrayList<String>();
        // 150 years, 1900 to 2049, so a year's index is the year minus 1900.
        for (int i = 0 ; i<150 ; i++){
            yearList.add((1900+i)+"");
        }

        monthList = new ArrayList<String>();
        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");

        // Starts with all 31 days; the month listener later swaps in a list sized to the chosen
        // month.
        dayList = new ArrayList<String>();
        for (int i = 1 ; i<=31 ; i++){
            if (i<10){
                dayList.add("0"+i);
            }else dayList.add(i+"");
        }

        hourList = new ArrayList<String>();
        for (int i = 0 ; i<24 ; i++){
            if (i<10){
                hourList.add("0"+i);
            }else hourList.add(i+"");
        }

        minuteList = new ArrayList<String>();
        for (int i = 0 ; i<60 ; i++){
            if (i<10){
                minuteList.add("0"+i);
            }else minuteList.add(i+"");
        }

        yearPicker.setDataList(yearList);
        monthPicker.setDataList(monthList);
        dayPicker.setDataList(dayList);
        hourPicker.setDataList(hourList);
        minutePicker.setDataList(minuteList);

        // The caller must pass a Profile under "profile"; its st flag and birth time seed this
        // screen.
        Profile profile = (Profile) getIntent().getSerializableExtra("profile");

        if (profile.isSt()){
            selectDaylight();
        }
        // A birth time of 0 means none is stored, so the wheels go to the 1990-06-15 12:00 default
        // instead.
        if (profile.getBirthTime()!=0){
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("Asia/Shanghai"));
            calendar.setTimeInMillis(profile.getBirthTime());

            selectedYear = calendar.get(Calendar.YEAR)+"";
            selectedMonthIndex = calendar.get(Calendar.MONTH)+"";
            selectedMonth = monthList.get(Integer.parseInt(selectedMonthIndex));
            selectedDay = calendar.get(Calendar.DAY_OF_MONTH)+"";
            selectedHour = calendar.get(Calendar.HOUR_OF_DAY)+"";
            selectedMinute = calendar.get(Calendar.MINUTE)+"";

            // Calendar fields become wheel indexes: year minus 1900, month as is, day minus 1
            // because the day list starts at 1, hour and minute as is. Example: 1985-03-09 08:30
            // gives 85, 2, 8, 8, 30.
            scrollPickersTo(calendar.get(Calendar.YEAR)-1900,calendar.get(Calendar.MONTH),calendar.get(Calendar.DAY_OF_MONTH)-1,calendar.get(Calendar.HOUR_OF_DAY),calendar.get(Calendar.MINUTE));
        } else scrollPickersTo(1990-1900,5,15-1,12,00);

    }

    /**
     * Moves the five wheels to the given indexes 400 ms later through a Handler on the current
     * thread's looper, rather than inside onCreate itself.
     */
    private void scrollPickersTo(final int year,final int month,final int day,final int hour,final int minute) {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                yearPicker.moveTo(year);
                monthPicker.moveTo(month);
                dayPicker.moveTo(day);
                hourPicker.moveTo(hour);
                minutePicker.moveTo(minute);
            }
        },400);

    }
}
