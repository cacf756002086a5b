/*
 * Backs the country presenter with ApiService calls. The country lookup turns an IP-based JSON
 * reply into a CountryInfo, while the code request and code check hand the caller's callback
 * straight through, so the presenter parses the raw JSON itself.
 */
package com.valbeza.app.login;

import android.util.Log;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.model.CountryInfo;

import org.json.JSONObject;

public class CountryModelImpl implements CountryContract.CountryModel {

    @Override
    public void getCountry(final ResultCallback<CountryInfo, String> callback) {
        ApiService.getInfoByIp(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                Log.e("admin", "onSuccess: " + result);
                // A reply without a "list" object counts as a failure, and its "message" text goes
                // to the caller; optString gives an empty string if it is absent.
                JSONObject countryObj = result.optJSONObject("list");
                if (countryObj != null) {
                    CountryInfo info = new CountryInfo();
                    info.setCode(countryObj.optInt("tel_code"));
                    // The country is the second comma-separated part of "birthTown", else all of it
                    String[] town = countryObj.optString("birthTown").split(",");
                    // A missing "birthTown" becomes "", which splits into one empty part, so the
                    // country is then empty.
                    info.setCountry(town.length > 1 ? town[1] : town[0]);
                    callback.onSuccess(info);
                } else {
                    callback.onFailure(result.optString("message"));
                }
            }

            @Override
            public void onFailure(String error) {
                Log.e("admin", "onFail: " + error);
                // Transport errors are passed on through postFailure, unlike the missing-"list"
                // case above, which calls onFailure.
                callback.postFailure(error);
            }
        });
    }

    @Override
    public void getSecureCode(String telephone, String countryCode, ResultCallback<JSONObject, String> callback) {
        ApiService.getSecureCode(telephone, countryCode, callback);
    }

    @Override
    public void verifyAuthCode(String telephone, String countryCode, String authCode, ResultCallback<JSONObject, String> callback) {
        ApiService.verifyAuthCode(telephone, countryCode, authCode, callback);
    }

}
