/*
 * A pure pass-through to ApiService. Each method hands its arguments and the presenter's callback
 * straight to the matching static call, so reply parsing happens in LoginPresenterImpl and any
 * callback threading is left to ApiService.
 */
package com.valbeza.app.login;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.data.api.ApiService;

import org.json.JSONObject;

public class LoginModelImpl implements LoginContract.LoginModel {
    @Override
    public void getSecureCode(String telephone, String countryCode, ResultCallback<JSONObject, String> callback) {
        ApiService.getSecureCode(telephone, countryCode, callback);
    }

    @Override
    public void verifyAuthCode(String telephone, String countryCode, String authCode, ResultCallback<JSONObject, String> callback) {
        ApiService.verifyAuthCode(telephone, countryCode, authCode, callback);
    }

    @Override
    public void login(String userId, String userName, String userImgUrl, ResultCallback<JSONObject, String> callback) {
        ApiService.login(userId, userName, userImgUrl, callback);
    }
}
