/*
 * Declares the three roles of the chart screen: a loader turns a profile into codes, a requester
 * fetches the matching details, and the view shows them or reacts to a failure.
 */
package com.valbeza.app.astro;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.DiceDetail;
import com.valbeza.app.model.Profile;

import java.util.List;

public interface ChartContract {
    interface ChartView extends ViewContract.ViewCallback {
        void showCharts(List<DiceDetail> charts);
        void onDeleteSuccess();
    }

    interface ChartRequester {
        void requestChart(String code, String args, int type, ResultCallback<List<DiceDetail>, String> callback);
    }

    interface ChartLoadCallback {
        void loadChart(Profile profile, int type, long time);
    }
}
