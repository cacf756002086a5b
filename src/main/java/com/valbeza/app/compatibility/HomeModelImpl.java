/*
 * Turns the server's answers for the compatibility home screen into app objects. Each method
 * starts an ApiService call with an anonymous ResultCallback whose onSuccess casts the raw result
 * to JSONObject and converts it, while onFailure casts it to String and forwards it to the
 * caller's callback unchanged. The friend request becomes two LoveRecord lists, a profile request
 * becomes a Profile, and a delete request forwards the response object as it is.
 */
package com.valbeza.app.compatibility;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.LoveRecord;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeModelImpl implements HomeContract.HomeModel {
    @Override
    public void fetchFriends(final ResultCallback<Map<String, List<LoveRecord>>, String> callback) {
        ApiService.getCelebrityList(new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleResult((JSONObject) content);
            }

            public void handleResult(JSONObject content) {
                // Both lists are filled and stored in one map, so the caller receives celebrities
                // and friends together in a single onSuccess.
                Map<String, List<LoveRecord>> lists = new HashMap<>();
                List<LoveRecord> celebrityList = new ArrayList<>();
                List<LoveRecord> friendList = new ArrayList<>();
                JSONArray celebrity = content.optJSONArray("celebrity");
                JSONArray friends = content.optJSONArray("friends");

                for (int i = 0; i < celebrity.length(); i++) {
                    LoveRecord record = new LoveRecord();
                    JSONObject object = celebrity.optJSONObject(i);
                    // Celebrity records fill only side 2 of the pair, plus a round icon from
                    // imgUrl_1 that the home screen sends on when a celebrity is opened from the
                    // star row.
                    record.setId2(object.optString("_id"));
                    record.setIcon2(object.optString("imgUrl"));
                    record.setIconRound(object.optString("imgUrl_1"));
                    record.setName2(object.optString("displayName"));
                    celebrityList.add(record);
                }
                for (int i = 0; i < friends.length(); i++) {
                    LoveRecord record = new LoveRecord();
                    JSONObject object = friends.optJSONObject(i);
                    // For a friend, side 1 is the user's own icon and name as AppSettings holds
                    // them, and side 2 is the friend.
                    record.setIcon1(AppSettings.getUserIcon());
                    record.setName1(AppSettings.getUserName());
                    record.setId2(object.optString("_id"));
                    record.setIcon2(object.optString("iconUrl"));
                    record.setName2(object.optString("nameB"));
                    // optInt yields 0 when the score is absent, giving the text "0", which
                    // RecordAdapter shows as "?".
                    record.setScore(object.optInt("score") + "");
                    // The badge carries hpId, the key later passed to deleteFriend.
                    record.setBadge(object.optString("hpId"));
                    friendList.add(record);
                }
                lists.put("celebrity", celebrityList);
                lists.put("friends", friendList);
                callback.onSuccess(lists);
            }

            public void handleError(String error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void fetchProfile(String id, final ResultCallback<Profile, String> callback) {
        ApiService.getFile(id, new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleResult((JSONObject) content);
            }

            public void handleResult(JSONObject content) {
                // Only the nested "json" object of the response is handed to Profile.fromJson.
                JSONObject json = content.optJSONObject("json");
                Profile profile = Profile.fromJson(json);
                callback.onSuccess(profile);
            }

            public void handleError(String error) {
                callback.onFailure(error);
            }
        });

    }

    @Override
    public void deleteFriend(String hpId, final ResultCallback<JSONObject, String> callback) {
        ApiService.deleteFriendFile(hpId, new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleResult((JSONObject) content);
            }

            public void handleResult(JSONObject content) {
                // The raw response is passed on without inspection.
                callback.onSuccess(content);
            }

            public void handleError(String error) {
                callback.onFailure(error);
            }
        });
    }
}
