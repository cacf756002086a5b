/*
 * Drives the country screen. Each action shows the loading indicator, calls CountryModelImpl, and
 * on reply hides it and reports to the view. The view is fetched from BasePresenter at the start
 * of each call and kept in a field that onDetach clears, so the null checks drop replies that
 * arrive after detach. A failed country lookup still loads a default country, and a successful
 * code check stores the user in AppSettings before the view is told.
 */
package com.valbeza.app.login;

import android.text.TextUtils;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.CountryInfo;
import com.valbeza.app.util.AppSettings;

import org.json.JSONObject;

public class CountryPresenterImpl extends BasePresenter<CountryContract.CountryView> implements CountryContract.CountryPresenter {

    /**
     * Shared by all pending callbacks; it is reassigned on each call and set to null on detach.
     */
    private CountryContract.CountryView view;
    private CountryContract.CountryModel model = new CountryModelImpl();

    @Override
    public void loadCountry() {
        // getView() is used without a null check, so these methods must only be called while a
        // view is attached.
        view = getView();
        view.showLoading();
        model.getCountry(new ResultCallback<CountryInfo, String>() {
            @Override
            public void onSuccess(CountryInfo result) {
                if (view != null) {
                    view.hideLoading();
                    view.onCountryLoaded(result);
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null) {
                    view.hideLoading();
                    // Fall back to the United States when the lookup fails
                    CountryInfo info = new CountryInfo();
                    info.setCountry("United States");
                    info.setCode(1);
                    view.onCountryLoaded(info);
                }
            }
        });
    }

    @Override
    public void requestCode(String telephone, String countryCode) {
        view = getView();
        view.showLoading();
        model.getSecureCode(telephone, countryCode, new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (view != null) {
                    view.hideLoading();
                    // Only status 0 means the code was sent, but the server's message is shown as
                    // a toast for every status.
                    if (result.optInt("status") == 0) {
                        view.onCodeSent();
                    }
                    view.showToast(result.optString("message"));
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void loginWithCode(String telephone, String countryCode, String authCode) {
        view = getView();
        view.showLoading();
        model.verifyAuthCode(telephone, countryCode, authCode, new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (view != null) {
                    int status = result.optInt("status");
                    // Both status 1 and 0 count as a successful login; any other status shows the
                    // server's message and skips the login callback.
                    if (status == 1 || status == 0) {
                        int code = result.optInt("code");
                        String userId = result.optString("userId");
                        // The user is saved only when the reply holds a non-empty userId, yet the
                        // view is told of success either way.
                        if (!TextUtils.isEmpty(userId)) {
                            AppSettings.saveUser(userId, result.optString("imgUrl"), result.optString("username"),
                                    result.optString("facebookId"), code);
                        }
                        view.onLoginSuccess(code);
                    } else {
                        view.showToast(result.optString("message"));
                    }
                    // Loading is hidden after the view callback here, the reverse of the order in
                    // the other handlers.
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        view = null;
    }

}
