package com.valbeza.app.addfile;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.Profile;

import java.util.List;

public class ProfileListPresenter extends BasePresenter<ProfileListContract.View2>
        implements ProfileListContract.Presenter {
    public ProfileListContract.Model model = new ProfileListModel();
    public ProfileListContract.View2 view;

    @Override
    public void loadProfiles(int self) {
        // The view is captured when loading starts. onDetach clears it, so a reply that arrives
        // after detach is dropped.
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
        model.deleteProfile(idStr);
        // onDeleteSuccess is called right after the request is sent, without waiting for the
        // server's reply.
        getView().onDeleteSuccess();
    }

    @Override
    public void onDetach() {
        // Clearing the view makes deliverProfiles skip late replies.
        view = null;
    }
}
