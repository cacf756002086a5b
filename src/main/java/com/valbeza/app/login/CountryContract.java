/*
 * Declares the view, presenter and model roles for the country and phone-code login screen. The
 * presenter calls the model, the model answers through a ResultCallback, and the presenter then
 * pushes the outcome to the view.
 */
package com.valbeza.app.login;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.CountryInfo;

import org.json.JSONObject;

public interface CountryContract {

    interface CountryView extends ViewContract.ViewCallback {
        void onCountryLoaded(CountryInfo info);

        /**
         * Called with the reply's "code" field even though the parameter is named status.
         */
        void onLoginSuccess(int status);

        void onCodeSent();
    }

    interface CountryPresenter {
        void loadCountry();

        void requestCode(String telephone, String countryCode);

        void loginWithCode(String telephone, String countryCode, String authCode);
    }

    interface CountryModel {
        void getCountry(ResultCallback<CountryInfo, String> callback);

        void getSecureCode(String telephone, String countryCode, ResultCallback<JSONObject, String> callback);

        void verifyAuthCode(String telephone, String countryCode, String authCode, ResultCallback<JSONObject, String> callback);
    }
}
