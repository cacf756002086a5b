/*
 * Drives the compatibility home screen: each action asks HomeModelImpl for data and reports the
 * outcome to the view. loadFriends and openProfile fetch the current view into a field, show the
 * loading indicator and, when the answer comes, hide it and show either the data or a toast.
 * onDetach clears the field and every callback checks it for null, so an answer that arrives after
 * detaching is dropped.
 */
package com.valbeza.app.compatibility;

import android.util.Log;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.LoveRecord;
import com.valbeza.app.model.Profile;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomePresenterImpl extends BasePresenter<HomeContract.HomeView> implements HomeContract.HomePresenter {
    /**
     * Set by loadFriends and openProfile, cleared by onDetach; deleteFriend reuses whatever value
     * an earlier call left.
     */
    private HomeContract.HomeView view;
    private HomeContract.HomeModel model = new HomeModelImpl();

    @Override
    public void loadFriends() {
        // getView must return an attached view here, since showLoading is called on it without a
        // check.
        view = getView();
        view.showLoading();
        model.fetchFriends(new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleResult((Map) content);
            }

            public void handleResult(Map<String, List<LoveRecord>> list) {
                Log.e("admin", "Lisst===: " + list.toString());
                if (view != null) {
                    view.hideLoading();
                    view.showFriends(list);
                }
            }

            public void handleError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void openProfile(String id, final int position) {
        view = getView();
        view.showLoading();
        model.fetchProfile(id, new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleResult((Profile) content);
            }

            public void handleResult(Profile profile) {
                if (view != null) {
                    // The profile is shown before the loading indicator is hidden, the reverse
                    // order of the other handlers.
                    view.showProfile(profile, position);
                    view.hideLoading();
                }
            }

            public void handleError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }


    @Override
    public void deleteFriend(String hpId) {

        // No loading indicator is shown, as the activity removes the row without waiting for this
        // answer.
        model.deleteFriend(hpId, new ResultCallback() {
            @Override
            public void onFailure(Object content) {

                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleResult((JSONObject) content);

            }

            public void handleResult(JSONObject content) {
            }

            public void handleError(String error) {
                // The row was removed before the answer: say why and load the list again.
                if (view != null) {
                    view.showToast(error);
                    // loadFriends fetches the view again and replaces the whole list, bringing the
                    // removed row back if the server still has it.
                    loadFriends();
                }
            }
        });
    }

    @Override
    public void onDetach() {
        view = null;
    }

}
