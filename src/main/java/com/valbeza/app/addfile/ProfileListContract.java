/*
 * Sets the roles of the profile list screen: loading the list for a self value, deleting one
 * profile by id, and reporting both to the view.
 */
package com.valbeza.app.addfile;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.Profile;

import java.util.List;

import org.json.JSONObject;

public interface ProfileListContract {

    interface Model{
        void getProfileList(int self, ResultCallback<List<Profile>, String> callback);
        /**
         * The callback hears the server's reply or the failure.
         */
        void deleteProfile(String idStr, ResultCallback<JSONObject, String> callback);
    }

    interface Presenter{
        void loadProfiles(int self);
        void deleteProfile(String idStr);
    }

    interface ProfileListView{
        void showProfiles(List<Profile> datas);
        /**
         * Takes no data; the view learns only that the delete went through.
         */
        void onDeleteSuccess();
    }
}
