/*
 * Network source for the ask screen. sendAsk goes straight to ApiService.saveDices. loadAskList
 * fetches one page and turns each entry into a user text row followed by a dice row. It marks both
 * rows enabled so the adapter shows the stored dice without rolling it.
 */
package com.valbeza.app.dice;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.AskModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiceAskRemoteSource implements DiceContract.AskSource {

    @Override
    public void sendAsk(String text, String dataUrl, ResultCallback<JSONObject, String> callback) {
        ApiService.saveDices(text, dataUrl, callback);
    }

    @Override
    public void loadAskList(int page, final ResultCallback<List<AskModel>, String> callback) {
        ApiService.getAllDices(page, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                JSONArray jsonArray = result.optJSONArray("list");
                List<AskModel> list = new ArrayList<AskModel>();
                AskModel message;
                if (jsonArray != null) {
                        // Walks the array from the end, so JSON entries [e0, e1] become [text1,
                        // dice1, text0, dice0].
                        for (int i = jsonArray.length()-1; i >=0; i--) {
                            JSONObject object = jsonArray.optJSONObject(i);
                            message = new AskModel();
                            AskModel dice = new AskModel();
                            dice.setType(0);
                            message.setType(1);

                            // Enabled rows are never rolled again by DiceAdapter.
                            dice.setEnabled(true);
                            message.setEnabled(true);

                            message.setText(object.optString("text"));
                            // drop the "dice:" prefix
                            dice.setDataUrl(object.optString("dataUrl").split(":")[1]);

                            list.add(message);
                            list.add(dice);

                        }
                }
                // If the response has no "list", an empty list is reported as a success.
                callback.onSuccess(list);
            }

            @Override
            public void onFailure(String errMsg) {
                callback.onFailure(errMsg);
            }
        });

    }
}
