/*
 * Declares the model, view and presenter of the compatibility home screen, which lists celebrities
 * and friends, opens a partner's profile and removes a friend.
 */
package com.valbeza.app.compatibility;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.LoveRecord;
import com.valbeza.app.model.Profile;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public interface HomeContract {
    interface HomeModel {
        void fetchFriends(ResultCallback<Map<String, List<LoveRecord>>, String> callback);

        void fetchProfile(String id, ResultCallback<Profile, String> callback);

        void deleteFriend(String hpId, ResultCallback<JSONObject, String> callback);

    }

    interface HomeView extends ViewContract.ViewCallback {
        void showProfile(Profile profile, int position);

        /**
         * The map holds the two lists under the keys "celebrity" and "friends".
         */
        void showFriends(Map<String, List<LoveRecord>> list);
    }

    interface HomePresenter {
        void loadFriends();

        void openProfile(String id, int position);

        /**
         * hpId is the id stored as a friend record's badge.
         */
        void deleteFriend(String hpId);
    }
}
