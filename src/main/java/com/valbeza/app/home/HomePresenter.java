/*
 * Connects the home view to HomeModel. Each load method takes the currently attached view, asks
 * the model for data, and pushes a successful result to that view if it is still set. Failures are
 * ignored. onDetach clears the view so that late callbacks do nothing.
 */
package com.valbeza.app.home;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.model.Profile;

import java.util.List;

import org.json.JSONObject;

public class HomePresenter extends BasePresenter<HomeContract.HomeView> {
    /**
     * Refreshed from getView() at the start of each load and cleared in onDetach; every callback
     * checks it for null before using it.
     */
    private HomeContract.HomeView view;

    private HomeContract.Model model = new HomeModel();

    public void load() {
        view = getView();

        model.loadProfile(new ResultCallback<Profile, String>() {
            @Override
            public void onSuccess(Profile response) {
                if (view != null) {
                    view.showProfile(response);
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    /**
     * HomeModel.loadLuckyData calls back at once, so showLucky runs before this method returns.
     */
    public void loadItems(Profile profile) {

        view = getView();

        model.loadLuckyData(profile, new ResultCallback<List<LuckyValue>, String>() {

            @Override
            public void onSuccess(List<LuckyValue> response) {
                if (view != null) {
                    view.showLucky(response);
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }

    public void loadStatus() {
        view = getView();
        model.checkInvite(new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject response) {
                if (view != null) {
                    // optInt yields 0 when "hasStatus" is absent, so a missing field reaches the
                    // view as 0.
                    int hasStatus = response.optInt("hasStatus");
                    view.setLoveState(hasStatus);
                }
            }

            @Override
            public void onFailure(String err) {

            }
        });
    }


    @Override
    public void onDetach() {
        view = null;
    }
}
