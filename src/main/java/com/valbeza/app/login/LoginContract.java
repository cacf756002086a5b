/*
 * Declares the login screen's roles: requesting and checking a phone code, plus a third-party
 * login that sends an external user id, name and avatar URL to the server. Unlike the other
 * contracts, this is a class holding package-private interfaces, so only the login package can use
 * them.
 */
package com.valbeza.app.login;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;

import org.json.JSONObject;

public class LoginContract {

    interface LoginView extends ViewContract.ViewCallback {
        void onLoginSuccess(int status);

        void onCodeSent();

        void onThirdPartyLoginSuccess(int status);
    }

    interface LoginPresenter {
        void requestCode(String telephone, String countryCode);

        void loginWithCode(String telephone, String countryCode, String authCode);

        void thirdPartyLogin(String userId, String userName, String userImgUrl);
    }

    interface LoginModel {
        void getSecureCode(String telephone, String countryCode, ResultCallback<JSONObject, String> callback);

        void verifyAuthCode(String telephone, String countryCode, String authCode, ResultCallback<JSONObject, String> callback);

        void login(String userId, String userName, String userImgUrl, ResultCallback<JSONObject, String> callback);
    }
}
