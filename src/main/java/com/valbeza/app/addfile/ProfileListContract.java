package com.valbeza.app.addfile;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.Profile;

import java.util.List;

public interface ProfileListContract {

    interface Model{
        /**
         * self is passed unchanged to ApiService.getAllFiles.
         */
        void getProfileList(int self, ResultCallback<List<Profile>, String> callback);
        /**
         * There is no callback, so callers get no result from the request.
         */
        void deleteProfile(String idStr);
    }

    interface Presenter{
        void loadProfiles(int self);
        void deleteProfile(String idStr);
    }

    interface View2{
        void showProfiles(List<Profile> datas);
        void onDeleteSuccess();
    }
}
