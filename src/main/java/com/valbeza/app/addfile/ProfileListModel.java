/*
 * Backs the profile list with server calls that fetch all profiles and delete one. A fetched list
 * is parsed into profiles and stored in app settings as JSON text before the caller hears of it. A
 * failed fetch is answered with the locally stored list instead of an error.
 */
package com.valbeza.app.addfile;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfileListModel implements ProfileListContract.Model {

    @Override
    public void deleteProfile(String idStr, final ResultCallback<JSONObject, String> callback) {
        // The server's reply and a failure both go on to the caller.
        ApiService.deleteFile(idStr, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                parseResponse(result);
            }

            @Override
            public void onFailure(String error) {
                handleFailure(error);
            }

            public void parseResponse(JSONObject result) {
                callback.onSuccess(result);
            }

            public void handleFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void getProfileList(int self, final ResultCallback<List<Profile>, String> callback) {
        ApiService.getAllFiles(self, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                parseProfiles(result);
            }

            @Override
            public void onFailure(String error) {
                handleFailure(error);
            }

            public void parseProfiles(JSONObject result) {
                List<Profile> datas = new ArrayList<Profile>();
                JSONArray jsonDatas = result.optJSONArray("list");
                if (jsonDatas != null) {
                    for (int i = 0; i < jsonDatas.length(); i++) {
                        JSONObject itemObject = jsonDatas.optJSONObject(i);
                        // Entries that are not JSON objects are skipped rather than turned into
                        // profiles.
                        if (itemObject != null) {
                            datas.add(Profile.fromJson(itemObject));
                        }
                    }
                    // The whole raw array is stored, including any entries skipped above. This
                    // happens only when "list" is present.
                    AppSettings.putString("profile_list", jsonDatas.toString());

                    if (jsonDatas != null && jsonDatas.length() > 0) {
                        // The first raw entry is also stored on its own. The inner null check
                        // repeats the outer one, so only the length test matters.
                        AppSettings.putString("home_info_cache", jsonDatas.opt(0).toString());
                    }
                }
                Logger.error("profile", "datas: " + datas.toString());
                // Success is reported even with an empty list, for example when the reply has no
                // "list" at all.
                callback.onSuccess(datas);
            }

            public void handleFailure(String error) {
                // Fall back to the locally stored profile list
                List<Profile> datas = Profile.loadProfileList();
                // So this method never calls the caller's onFailure; a failed request reaches the
                // caller as a success that carries the stored list.
                callback.onSuccess(datas);
            }
        });
    }
}
