/*
 * Computes a pair's compatibility score on the device and fetches the detail records for it from
 * the server. fetchScore compares the cached home profile with the given one through
 * TransitReport.compareCharts, parses the JSON result into a ScoreModel and rescales its six
 * dimensions; fetchRecords sends the score's parts to ApiService.getFateInfo and turns the
 * returned list into LoveDetail entries. Both report through the caller's ResultCallback, failures
 * as a text.
 */
package com.valbeza.app.compatibility;

import app.astro.TransitReport;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.LoveDetail;
import com.valbeza.app.model.Profile;
import com.valbeza.app.model.ScoreModel;
import com.valbeza.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScoreModelImpl implements CompatibilityContract.CompatibilityModel {
    @Override
    public void fetchScore(Profile profile, final ResultCallback<ScoreModel, String> callback) {
        try {
            // When no home profile is cached, the callback hears "data error".
            Profile ownProfile = Profile.loadHomeInfoCache();
            if (ownProfile != null) {
                // Both profiles are passed to the comparison as JSON text, the cached home profile
                // first.
                String json = TransitReport.compareCharts(ownProfile.toJson().toString(), profile.toJson().toString(), null);
                Logger.error("json", "json: " + json);
                Logger.error("json", "json2: " + ownProfile.toJson().toString());
                Logger.error("json", "json3: " + profile.toJson().toString());
                if (json == null) {
                    callback.onFailure("data error");
                    return;
                }

                JSONObject object = new JSONObject(json);
                ScoreModel model = new ScoreModel();
                // The result holds totalScore at the top and, under "model", the six dimension
                // scores, the key of the highest one and its score.
                model.setTotalScore(object.optInt("totalScore"));
                JSONObject modelObject = object.optJSONObject("model");
                model.setMoqi(modelObject.optInt("moqi"));
                model.setQinmi(modelObject.optInt("qinmi"));
                model.setJiban(modelObject.optInt("jiban"));
                model.setJiqing(modelObject.optInt("jiqing"));
                model.setChengnuo(modelObject.optInt("chengnuo"));
                model.setWanle(modelObject.optInt("wanle"));
                model.setMax(modelObject.optString("max"));
                model.setMaxScore(modelObject.optInt("maxScore"));

                // Rescale each dimension against the highest one, keeping every value at least 1
                model.setMoqi(model.getTotalScore() + (model.getMoqi() - model.getMaxScore()) * 4);
                model.setQinmi(model.getTotalScore() + (model.getQinmi() - model.getMaxScore()) * 4);
                model.setJiban(model.getTotalScore() + (model.getJiban() - model.getMaxScore()) * 4);
                model.setJiqing(model.getTotalScore() + (model.getJiqing() - model.getMaxScore()) * 4);
                model.setChengnuo(model.getTotalScore() + (model.getChengnuo() - model.getMaxScore()) * 4);
                model.setWanle(model.getTotalScore() + (model.getWanle() - model.getMaxScore()) * 4);
                if (model.getMoqi() <= 0) {
                    model.setMoqi(1);
                }
                if (model.getQinmi() <= 0) {
                    model.setQinmi(1);
                }
                if (model.getJiban() <= 0) {
                    model.setJiban(1);
                }
                if (model.getJiqing() <= 0) {
                    model.setJiqing(1);
                }
                if (model.getChengnuo() <= 0) {
                    model.setChengnuo(1);
                }
                if (model.getWanle() <= 0) {
                    model.setWanle(1);
                }

                // The relation text is the first entry of the list CodeTable maps the key of the
                // highest dimension to.
                model.setRelationText(new CodeTable().getCodes().get(model.getMax()).get(0));
                // The code array is kept as its JSON text and the summary as the url of the first
                // list entry; they match the codeArray and summaryText parameters of fetchRecords.
                model.setCodeArray(object.optJSONArray("code").toString());
                model.setSummaryText(object.optJSONArray("list").optJSONObject(0).optString("url"));
                Logger.debug("score", "code: " + model.getCodeArray() + "json: " + json);
                callback.onSuccess(model);
            } else {
                callback.onFailure("data error");
            }
        } catch (JSONException e) {
            callback.onFailure("data error");
            e.printStackTrace();
        }

    }

    @Override
    public void fetchRecords(String codeArray, String summaryText, String userName, String partnerName,
                             String score, String partnerId, String userIcon, String partnerIcon,
                             final ResultCallback<List<LoveDetail>, String> callback) {
        // All eight strings go to ApiService.getFateInfo in the order received.
        ApiService.getFateInfo(codeArray, summaryText, userName, partnerName,
                score, partnerId, userIcon, partnerIcon, new ResultCallback() {
                    @Override
                    public void onFailure(Object content) {
                        handleError((String) content);
                    }

                    @Override
                    public void onSuccess(Object content) {
                        handleResult((JSONObject) content);
                    }

                    public void handleResult(JSONObject content) {
                        // Entries that are not JSON objects are skipped, and an empty list array
                        // yields an empty record list.
                        JSONArray array = content.optJSONArray("list");
                        if (array != null) {
                            List<LoveDetail> records = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject item = array.optJSONObject(i);
                                if (item != null) {
                                    LoveDetail record = new LoveDetail();
                                    record.setTitle(item.optString("title"));
                                    // The summary field becomes the subtitle, which DetailAdapter
                                    // blanks when it reads "null".
                                    record.setSubTitle(item.optString("summary"));
                                    record.setContent(item.optString("text"));
                                    record.setIcon1(item.optString("icon1"));
                                    record.setIcon2(item.optString("icon2"));
                                    records.add(record);
                                }
                            }
                            callback.onSuccess(records);
                        }
                    }

                    public void handleError(String content) {
                        callback.onFailure(content);
                    }
                });

    }
}
