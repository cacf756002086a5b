/*
 * Connects the profile list view to its model for loading and deleting. Loads deliver to a view
 * field captured at call time and cleared on detach. The delete path asks the base presenter for
 * its view on each reply instead.
 */
package com.valbeza.app.addfile;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.Profile;

import java.util.List;

import org.json.JSONObject;

public class ProfileListPresenter extends BasePresenter<ProfileListContract.ProfileListView>
        implements ProfileListContract.Presenter {
    public ProfileListContract.Model model = new ProfileListModel();
    public ProfileListContract.ProfileListView view;

    @Override
    public void loadProfiles(int self) {
        // Captured before the request, so the reply goes to the view present at load time unless
        // onDetach clears it first.
        view = getView();
        model.getProfileList(self, new ResultCallback<List<Profile>, String>() {
            @Override
            public void onSuccess(List<Profile> result) {
                deliverProfiles(result);
            }

            @Override
            public void onFailure(String error) {
                handleFailure(error);
            }

            // With ProfileListModel this never runs, since that model reports failures as
            // successes carrying the stored data.
            public void handleFailure(String error) {

            }

            public void deliverProfiles(List<Profile> result) {
                if (view != null) {
                    view.showProfiles(result);
                }
            }
        });
    }

    @Override
    public void deleteProfile(String idStr) {
        model.deleteProfile(idStr, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                // Reads the base presenter's view, not the field that onDetach clears.
                if (getView() != null) {
                    getView().onDeleteSuccess();
                }
            }

            @Override
            public void onFailure(String error) {
                // The profile was not deleted: the list is loaded again, with it.
                loadProfiles(0);
            }
        });
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
