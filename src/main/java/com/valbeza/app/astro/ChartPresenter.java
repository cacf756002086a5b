/*
 * Loads chart readings for a profile. It computes transit events locally on a background thread,
 * sends their codes to the requester and passes the resulting list or error to the attached view.
 * onDetach clears the view reference, and every callback checks it, so results that arrive after
 * detaching are dropped.
 */
package com.valbeza.app.astro;

import app.astro.AspectEvent;
import app.astro.TransitReport;

import android.text.TextUtils;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.DiceDetail;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.Logger;

import java.util.List;

import org.json.JSONArray;

public class ChartPresenter extends BasePresenter<ChartContract.ChartView> implements ChartContract.ChartLoadCallback {

    private ChartContract.ChartView view;
    private ChartContract.ChartRequester requester = new ChartNetworkRequester();

    @Override public void onDetach() {
        view = null;
    }

    @Override public void loadChart(final Profile profile, final int type, final long time) {
        // The view is captured here, and showLoading runs on the calling thread before any
        // background work starts.
        view = getView();
        view.showLoading();
        new Thread(new Runnable() {
            @Override public void run() {

                List<AspectEvent> transits = TransitReport.listTransits(profile.toJson().toString(), null, type, time);
                final JSONArray codes = new JSONArray();
                JSONArray codesAndOrb = new JSONArray();
                // codes and codesAndOrb are filled in the same order, one entry per transit, so
                // their positions line up.
                for (int i = 0; i < transits.size(); i++) {
                    codes.put(transits.get(i).code);
                    codesAndOrb.put(transits.get(i).signedValue());
                }
                Logger.debug("tag", "tag: " + codes.toString());
                String args = codesAndOrb.toString();

                // Only type 1 sends the signed values; every other type sends an empty args
                // string.
                if (type != 1) {
                    args = "";
                }

                requester.requestChart(codes.toString(), args, type, new ResultCallback<List<DiceDetail>, String>() {

                    @Override public void onSuccess(List<DiceDetail> data) {
                        if (view != null) {
                            view.showCharts(data);
                            view.hideLoading();
                        }
                    }

                    @Override public void onFailure(String error) {
                        if (view != null) {
                            // "unbuy" is the marker ChartNetworkRequester sends for a reply code
                            // of 0. It goes to onDeleteSuccess and shows no toast.
                            if (TextUtils.equals(error,"unbuy")){
                                view.onDeleteSuccess();
                            }else {

                            view.hideLoading();
                            view.showToast(error);
                            }
                        }
                    }
                });
            }
        }).start();
    }
}
