/*
 * Fetches one dice value's details through ApiService.getDiceInfo. Each entry of the response's
 * "list" array becomes a DiceDetail, whose title comes from "title" and whose content comes from
 * "text". Errors are passed on unchanged.
 */
package com.valbeza.app.dice;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.DiceDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiceDetailSource {

    public void loadDetails(String dataUrl, final ResultCallback<List<DiceDetail>, String> callback) {
        ApiService.getDiceInfo(dataUrl, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                List<DiceDetail> list = new ArrayList<>();
                // A response without "list" (no details) yields an empty list.
                JSONArray jsonArray = result.optJSONArray("list");
                // Array order is kept, so entries 0, 1 and 2 become the planet, house and sign
                // sections in DiceDetailActivity.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    DiceDetail diceDetail = new DiceDetail();
                    // optString gives an empty string for a missing key, so an absent title or
                    // text shows as blank.
                    diceDetail.setTitle(object.optString("title"));
                    diceDetail.setContent(object.optString("text"));
                    list.add(diceDetail);
                }
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure(errMsg);
            }
        });
    }
}
