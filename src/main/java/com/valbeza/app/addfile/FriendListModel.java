/*
 * Fetches the invite list from the server and turns each entry into a friend item for the caller's
 * callback. A failed request passes straight through to the caller. A reply is parsed into a new
 * list before it is handed on.
 */
package com.valbeza.app.addfile;

import android.util.Log;

import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FriendListModel implements com.valbeza.app.addfile.AddFileContract.Model {
    @Override
    public void getFriendList(final ResultCallback<List<FriendItem>, String> callback) {
        ApiService.getNewInvite(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                parseFriends(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }

            public void parseFriends(JSONObject result){
                Log.e("oppp" , "getFriendList: "+result.toString());

                // A fresh list is built for each reply, so two replies never share items.
                List<FriendItem> friends = new ArrayList<FriendItem>();
                // optJSONArray gives null when "list" is missing or is not an array, which skips
                // the loop and leaves the list empty.
                JSONArray friendArray = result.optJSONArray("list");

                if(friendArray != null){
                    for (int i=0;i<friendArray.length();i++){
                        FriendItem friend = new FriendItem();
                        JSONObject itemObject = friendArray.optJSONObject(i);
                        // optString gives an empty string for a missing key, so an entry that
                        // lacks a field still yields an item, with that field empty.
                        friend.setTspId(itemObject.optString("tspId"));
                        friend.setIconUrl(itemObject.optString("iconUrl"));
                        friend.setTspName(itemObject.optString("tspName"));
                        friends.add(friend);
                    }
                }

                // onSuccess fires only for a non-empty list. An empty or absent "list" leaves the
                // callback uncalled; a failed request reaches its onFailure.
                if (friends != null && friends.size() > 0) {
                    callback.onSuccess(friends);
                }
            }
        });
    }
}
