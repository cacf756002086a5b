/*
 * Fetches chart readings through ApiService and converts the JSON reply into DiceDetail objects
 * for the caller. A reply code of 0 is reported as the failure string "unbuy". Any other code is
 * parsed from the reply's "list" array, and transport failures are passed through unchanged.
 */
package com.valbeza.app.astro;

import android.util.Log;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.DiceDetail;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChartNetworkRequester implements ChartContract.ChartRequester {
    @Override public void requestChart(String code, String args, final int type, final ResultCallback<List<DiceDetail>, String> callback) {
        ApiService.getPlanetInfo(code, args, type, new ResultCallback<JSONObject, String>() {


            @Override public void onSuccess(JSONObject data) {
                Log.e("admin","on "+data.toString());
                if (data.optInt("code")==0){
                    callback.onFailure("unbuy");
                }else {

                // A reply without a "list" array fails with the server's "message" text.
                JSONArray array = data.optJSONArray("list");
                List<DiceDetail> details = new ArrayList<>();
                if (array == null) {
                    callback.onFailure(data.optString("message"));
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    // Entries that are not JSON objects are skipped. Missing fields become empty
                    // strings through optString.
                    if (item == null) {
                        continue;
                    }
                    DiceDetail detail = new DiceDetail();
                    detail.setTitle(item.optString("title"));
                    detail.setContent(item.optString("text"));
                    detail.setIcon1(item.optString("icon1"));
                    detail.setIcon2(item.optString("icon2"));
                    detail.setSummary(item.optString("summary"));
                    detail.setTime(item.optString("time"));
                    // The type comes from the request, and the reply-level "summarize" text is
                    // copied into every item.
                    detail.setType(type);
                    detail.setSummarize(data.optString("summarize"));
                    details.add(detail);
                }
                callback.onSuccess(details);
                }
            }

            @Override public void onFailure(String error) {
                Log.e("admin","on aokl"+error);
                callback.onFailure(error);
            }
        });
    }
}
