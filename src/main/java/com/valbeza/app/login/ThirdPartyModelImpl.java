/*
 * Forwards the social login straight to ApiService.login with the presenter's callback, leaving
 * reply parsing to ThirdPartyPresenterImpl.
 */
package com.valbeza.app.login;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;

import org.json.JSONObject;

public class ThirdPartyModelImpl implements ThirdPartyContract.ThirdPartyModel {
    @Override
    public void login(String userId, String userName, String userImgUrl, ResultCallback<JSONObject, String> callback) {
        ApiService.login(userId, userName, userImgUrl, callback);
    }

}
