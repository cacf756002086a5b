/*
 * Displays an astrology wheel for one profile, switching between a birth chart and a day-by-day
 * transit chart, and hosts MoreDetailParamasFragment for the detailed tables. Both charts are
 * computed synchronously by TransitReport.calculateChart from the profile JSON and a ChartSpec.
 * The resulting "data" object feeds the AstroView and is kept in chartJson for sharing. chartType
 * and chartTime, set by each load, decide what the report button opens and whether it needs VIP.
 * The title opens AstroSelectProfileAcitiviy, and a returned profile reloads the birth chart and
 * the fragment.
 */
package com.valbeza.app.astro;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.astro.TransitReport;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.CircularRevealHelper;
import com.valbeza.common.ToastUtil;
import com.valbeza.view.astro.AstroView;
import com.valbeza.view.astro.ChartSpec;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class AstroShowActivity extends BasePresenterActivity implements View.OnClickListener {
    private ImageView shareButton;
    private TextView transitButton;
    private TextView birthButton;
    private TextView reportButton;
    private AstroView chartView;
    private LinearLayout dateBar;
    private TextView dateText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private RelativeLayout noticeLayout;
    private TextView noticeText;
    /**
     * Taken from the intent, else from the home cache; if it stays null, no chart is loaded.
     */
    private Profile currentProfile;
    /**
     * 0 after a birth load, else the transit day in milliseconds; AstroDetailActivity treats any
     * non-zero value as a transit chart.
     */
    private long chartTime;
    /**
     * 1001 for a birth chart and 1 for a transit chart; forwarded to the detail screen as
     * "chart_type".
     */
    private int chartType;
    /**
     * Text of the "data" object of the chart parsed last, birth or transit, passed to the share
     * screen.
     */
    private String chartJson;
    /**
     * Kept across transit loads so the arrows step from the last shown day rather than from today.
     */
    private ChartSpec transitParams;
    private ScrollView scrollView;
    private MoreDetailParamasFragment moreDetailFragment;
    /**
     * Makes the fragment load once per profile; onActivityResult clears it when a new profile is
     * picked.
     */
    private boolean fragmentLoaded = false;
    private ImageView headerSelect;
    private boolean showBirthChart = true;

    @Override
    protected BasePresenter createPresenter() {
        return createEmptyPresenter();
    }

    protected EmptyPresenter createEmptyPresenter() {
        return new EmptyPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_astro);

        initViews();
        initListeners();
        scrollView.scrollTo(0, 0);
        scrollView.smoothScrollTo(0, 0);
    }

    private void initViews() {
        chartView = (AstroView) findViewById(R.id.av_astro_show);
        birthButton = (TextView) findViewById(R.id.tv_astro_birth);
        transitButton = (TextView) findViewById(R.id.tv_astro_transit);
        reportButton = (TextView) findViewById(R.id.tv_astro_report);
        dateBar = (LinearLayout) findViewById(R.id.ll_astro_date);
        dateText = (TextView) findViewById(R.id.tv_astro_date);
        leftArrow = (ImageView) findViewById(R.id.iv_astro_left);
        rightArrow = (ImageView) findViewById(R.id.iv_astro_right);
        shareButton = (ImageView) findViewById(R.id.iv_astro_share);
        noticeLayout = (RelativeLayout) findViewById(R.id.rl_astro_notice);
        noticeText = (TextView) findViewById(R.id.tv_astro_notice);
        scrollView = (ScrollView) findViewById(R.id.astroScrollview);
        headerSelect = (ImageView) findViewById(R.id.header_iv_select);
        headerSelect.setVisibility(View.VISIBLE);

        currentProfile = (Profile) getIntent().getSerializableExtra("profile");
        if (currentProfile == null) {
            currentProfile = Profile.loadHomeInfoCache();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // After a recreation the restored fragment is already in the container; it is reused.
        moreDetailFragment = (MoreDetailParamasFragment) fragmentManager.findFragmentById(R.id.fl_fragment_container);
        if (moreDetailFragment == null) {
            moreDetailFragment = MoreDetailParamasFragment.newInstance();
        }
        if (!moreDetailFragment.isAdded()) {
            transaction.add(R.id.fl_fragment_container, moreDetailFragment);
        }
        transaction.commit();

        // The birth chart is always loaded first, so the fragment gets birth data even when the
        // screen opens on the transit tab.
        loadBirthChart(currentProfile);
        if (currentProfile != null) {
            setTitle(currentProfile.getName());
        }
        // A "trans" extra equal to "trans" opens on the transit tab: the date bar shows at once,
        // and the transit chart replaces the birth one 100 ms later on this thread's Handler.
        if (TextUtils.equals(getIntent().getStringExtra("trans"), "trans")) {
            showTransitDate();
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadTransitChart(currentProfile, 0);
                }
            }, 100);
        }

        CircularRevealHelper.startCircularReveal(shareButton);
    }

    private void initListeners() {
        transitButton.setOnClickListener(this);
        birthButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
        // A tap on a planet or house of the wheel shows its tip in the message bar.
        chartView.setAstroClick(new AstroView.AstroClickListener() {
            @Override
            public void onClick(String tip) {
                ToastUtil.showMessage(AstroShowActivity.this, tip);
            }
        });
        setTitleClickListener(true, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The arrow icon points up while the picker is open; onResume sets it back down
                // when this screen returns.
                headerSelect.setImageResource(R.drawable.xingpan_up);
                showBirthChart = false;
                Intent intent = new Intent(AstroShowActivity.this, AstroSelectProfileAcitiviy.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                AstroShowActivity.this.startActivityForResult(intent, 1001);
                AstroShowActivity.this.overridePendingTransition(0, 0);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (headerSelect != null) {
            Log.e("admin", "onRe: " );
            headerSelect.setImageResource(R.drawable.xingpan_down);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a profile chosen in the picker, with request 1001 and result 1002, is handled; a
        // cancelled picker leaves the current chart.
        if (requestCode == 1001 && resultCode == 1002) {
            // Cleared so that the birth load which follows also refreshes the fragment's tables
            // for the new profile.
            fragmentLoaded = false;
            currentProfile = (Profile) data.getSerializableExtra("profile");
            // Through the birth tab, so the tabs and the date bar show the birth chart too.
            birthButton.performClick();
            setTitle(currentProfile.getName());
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_astro_transit:
                showTransitDate();
                // The tab passes a shift of 0, so it keeps the day the arrows last reached.
                loadTransitChart(currentProfile, 0);
                break;
            // Each arrow moves the kept transit day by one and recomputes the chart.
            case R.id.iv_astro_left:
                loadTransitChart(currentProfile, -1);
                break;
            case R.id.iv_astro_right:
                loadTransitChart(currentProfile, 1);
                break;
            case R.id.iv_astro_share:
                if (DialogHelper.checkStoragePermission(this)) {
                    Intent shareIntent = new Intent(this, ShareHomeActivity.class);
                    shareIntent.putExtra("type", "chart");
                    shareIntent.putExtra("chart_data", chartJson);
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(shareIntent);
                }

                break;
            case R.id.tv_astro_report:
                // The report is free for a birth chart (chartTime 0) and needs VIP for a transit
                // one, where a non-VIP user gets the purchase dialog.
                boolean hasVip = AppSettings.isVip() || chartTime <= 0;
                if (hasVip) {
                    Intent intent = new Intent(this, AstroDetailActivity.class);
                    intent.putExtra("chart_time", chartTime);
                    intent.putExtra("chart_type", chartType);
                    intent.putExtra("profile", currentProfile);
                    ActivityNavigator.startIntent(this, intent);
                } else {
                    DialogHelper.showBuyDialog(this, "report", null);
                }
                break;
            case R.id.tv_astro_birth:
                // The birth tab leaves transitParams as it is, so going back to the transit tab
                // resumes at the last stepped day.
                dateBar.setVisibility(View.GONE);
                birthButton.setBackgroundResource(R.drawable.add_time_daylignt_2);
                birthButton.setTextColor(getResources().getColor(R.color.white));
                transitButton.setBackgroundColor(getResources().getColor(R.color.transparent));
                transitButton.setTextColor(getResources().getColor(R.color.miss_977ce4));
                loadBirthChart(currentProfile);
                break;
            default:
                break;
        }
    }

    private void showTransitDate() {
        dateBar.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();
        // The label follows the kept transit date, which the arrows may have stepped.
        if (transitParams != null && transitParams.time != null) {
            calendar.setTime(transitParams.time);
        }
        // Calendar.MONTH counts from 0, hence the +1, and nothing is zero-padded, so month index
        // 2, day 9 is written as "-3-9" after the year.
        dateText.setText(calendar.get(Calendar.YEAR) + "-" + (calendar.get(Calendar.MONTH) + 1) + "-" + calendar.get(Calendar.DAY_OF_MONTH));
        transitButton.setBackgroundResource(R.drawable.add_time_daylignt_3);
        transitButton.setTextColor(getResources().getColor(R.color.white));
        birthButton.setBackgroundColor(getResources().getColor(R.color.transparent));
        birthButton.setTextColor(getResources().getColor(R.color.miss_977ce4));
    }

    private void loadBirthChart(Profile chartProfile) {
        if (chartProfile != null) {
            ChartSpec chartSpec = new ChartSpec();
            // "ct" is "0" here and "1" for the transit chart; the spec reaches TransitReport as
            // the text from toString().
            chartSpec.applyField("ct", String.valueOf(0));
            chartSpec.applyField("cat", "xp");
            chartSpec.applyField("id", chartProfile.getId());
            Logger.debug("astro", "cmd: " + chartSpec.toString());
            String dataId = chartProfile.toJson().toString();
            Logger.debug("astro", "dataId: " + dataId);
            // The chart is computed on the calling thread, which is the UI thread for every caller
            // here.
            String transitJSON = TransitReport.calculateChart(dataId, null, TransitReport.getPointName(chartSpec.count), chartSpec.toString());
            Logger.debug("astro", "transitChart: " + transitJSON);
            try {
                JSONObject chart = new JSONObject(transitJSON);
                Logger.debug("astro", "transitChart2: " + chart.toString());
                chartJson = chart.optJSONObject("data").toString();
                chartView.setAstroData(chart.optJSONObject("data"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Set even when parsing fails, so after this call the report button always treats the
            // screen as showing a birth chart.
            chartType = 1001;
            chartTime = 0;
            if (!fragmentLoaded) {
                // The fragment computes its own tables in the background from the same profile
                // JSON, spec text and point name.
                moreDetailFragment.loadChartData(chartProfile.toJson().toString(), chartSpec.toString(), TransitReport.getPointName(chartSpec.count));
                fragmentLoaded = true;
            }
        }
    }

    private void loadTransitChart(Profile chartProfile, final int dayShift) {
        if (chartProfile != null) {
            if (transitParams == null) {
                transitParams = new ChartSpec();
            }
            transitParams.applyField("ct", String.valueOf(1));
            transitParams.applyField("cat", "xp");
            transitParams.applyField("id", chartProfile.getId());
            Logger.debug("astro", "cmd: " + transitParams.toString());
            String dataId = chartProfile.toJson().toString();

            // The first transit load starts from the current moment.
            if (transitParams.time == null) {
                Calendar cal = Calendar.getInstance();
                transitParams.time = cal.getTime();
            }
            // Calendar.add rolls over month and year ends, so one step forward from the last day
            // of a month lands on the first of the next.
            if (dayShift != 0) {
                Calendar cal = Calendar.getInstance();
                cal.setTime(transitParams.time);
                cal.add(Calendar.DAY_OF_MONTH, dayShift);
                transitParams.time = cal.getTime();

                // With a shift of 0 the label is left alone here; showTransitDate has already
                // written it from the same kept time.
                dateText.setText(cal.get(Calendar.YEAR) + "-" + (cal.get(Calendar.MONTH) + 1) + "-" + cal.get(Calendar.DAY_OF_MONTH));
            }
            String transitJSON = TransitReport.calculateChart(dataId, null, TransitReport.getPointName(transitParams.count), transitParams.toString());
            Logger.debug("astro", "transitChart3: " + transitJSON);
            try {
                // An empty reply leaves the wheel and chartJson on the previous chart, though
                // chartType and chartTime below still switch to transit.
                if (!TextUtils.isEmpty(transitJSON)) {
                    JSONObject chart = new JSONObject(transitJSON);
                    chartJson = chart.optJSONObject("data").toString();
                    chartView.setAstroData(chart.optJSONObject("data"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            chartType = 1;
            // Milliseconds of the shown transit day; any non-zero value makes the report need VIP
            // and tells AstroDetailActivity it is a transit chart.
            chartTime = transitParams.time.getTime();
            transitParams.applyField("ct", String.valueOf(1));
        }
    }
}
