/*
 * Declares the home screen's model and view contracts: the model loads a profile, lucky values for
 * a chosen profile and an invite check, each answering through a ResultCallback whose second type
 * is String, and the view displays those results.
 */
package com.valbeza.app.home;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.model.Profile;

import java.util.List;

import org.json.JSONObject;

public interface HomeContract {
    interface Model {
        void loadLuckyData(Profile chosenProfile, ResultCallback<List<LuckyValue>, String> callback);

        void loadProfile(ResultCallback<Profile, String> callback);

        void checkInvite(ResultCallback<JSONObject, String> callback);
    }

    interface HomeView extends ViewContract.ViewCallback {
        void showLucky(List<LuckyValue> result);

        void setLoveState(int result);

        void showProfile(Profile profile);
    }
}
