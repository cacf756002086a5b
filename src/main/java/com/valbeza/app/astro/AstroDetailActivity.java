/*
 * Shows the detail entries of one profile's chart in a list whose header holds a title and a
 * summary line. initViews reads the profile, chart type and chart time from the launching intent
 * and asks the presenter to load the chart. The presenter answers through showCharts, which fills
 * the adapter and the summary. A non-zero chart time marks a transit chart, and for one the
 * summary is hidden.
 */
package com.valbeza.app.astro;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.DiceDetail;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.DialogHelper;

import java.util.List;

public class AstroDetailActivity extends BasePresenterActivity implements ChartContract.ChartView {
    /**
     * Set only by createChartPresenter; initViews calls loadChart on it, so that factory must have
     * run before onCreate reaches initViews.
     */
    private ChartContract.ChartLoadCallback presenter;
    private ChartDetailAdapter adapter;
    private ListView chartListView;
    private TextView summaryView;

    @Override
    protected BasePresenter createPresenter() {
        return createChartPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro_detial);

        initViews();
        initListeners();
    }

    protected ChartPresenter createChartPresenter() {
        presenter = new ChartPresenter();

        return (ChartPresenter) presenter;
    }

    private void initViews() {
        chartListView = (ListView) findViewById(R.id.lv_chart_detail);

        View headerView = LayoutInflater.from(this).inflate(R.layout.header_astro_detail, null);
        TextView chartTitleText = (TextView) headerView.findViewById(R.id.tv_chart_title);
        summaryView = (TextView) headerView.findViewById(R.id.tv_birth_summarize);
        // The header is added before setAdapter, which older ListView versions require.
        chartListView.addHeaderView(headerView);
        adapter = new ChartDetailAdapter(this);
        chartListView.setAdapter(adapter);

        Profile targetProfile = (Profile) getIntent().getSerializableExtra("profile");
        // A missing type falls back to 1001, the value AstroShowActivity sends for a birth chart.
        int chartType = getIntent().getIntExtra("chart_type", 1001);
        long transitTime = getIntent().getLongExtra("chart_time", 0);
        // AstroShowActivity sends 0 for a birth chart and the transit day in milliseconds
        // otherwise.
        boolean isTransitChart = transitTime != 0;
        if (!isTransitChart) {
            chartTitleText.setText(getString(R.string.astro_show_interpretation));
            summaryView.setVisibility(View.VISIBLE);
        } else {
            chartTitleText.setText(getString(R.string.astro_show_tran));
            summaryView.setVisibility(View.GONE);
        }

        presenter.loadChart(targetProfile, chartType, transitTime);
        // The profile must be present in the intent, since its name is read here without a null
        // check.
        setTitle(targetProfile.getName());
    }

    private void initListeners() {
    }

    @Override
    public void showCharts(List<DiceDetail> charts) {
        adapter.setItems(charts);
        // The list must hold at least one entry, as the summary is taken from the first one.
        summaryView.setText(charts.get(0).getSummarize());
    }

    @Override
    public void onDeleteSuccess() {
        DialogHelper.showBuyDialog(this, "report", null, true);
    }
}
