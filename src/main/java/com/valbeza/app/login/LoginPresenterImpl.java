/*
 * Combines the phone-code flow and the third-party login for the login view. Each action takes the
 * current view from BasePresenter, shows loading and calls LoginModelImpl. The reply callbacks
 * check the view field, which onDetach sets to null, so replies that arrive after detach do
 * nothing. A successful login that carries a userId is written to AppSettings before the view is
 * notified with the server's "code" value.
 */
package com.valbeza.app.login;

import android.text.TextUtils;
import android.util.Log;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.util.AppSettings;

import org.json.JSONObject;

public class LoginPresenterImpl extends BasePresenter<LoginContract.LoginView> implements LoginContract.LoginPresenter {

    /**
     * Kept so the callbacks reach the view without calling getView again; it is null after
     * onDetach.
     */
    private LoginContract.LoginView view;
    private LoginContract.LoginModel model = new LoginModelImpl();

    @Override
    public void requestCode(String telephone, String countryCode) {
        // Assumes a view is attached, because getView() is dereferenced at once.
        view = getView();
        view.showLoading();
        model.getSecureCode(telephone, countryCode, new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (view != null) {
                    view.hideLoading();
                    // Only status 0 triggers onCodeSent, but the message toast is shown for every
                    // status.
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
                    // Status 0 and 1 are both success. For example, a reply
                    // {"status":1,"code":0,"userId":"u"} saves user u and calls onLoginSuccess(0).
                    if (status == 1 || status == 0) {
                        int code = result.optInt("code");
                        String userId = result.optString("userId");
                        Log.e("admin", "onSuccess: " + userId);
                        // Without a userId nothing is saved, but onLoginSuccess still runs.
                        if (!TextUtils.isEmpty(userId)) {
                            AppSettings.saveUser(userId, result.optString("imgUrl"), result.optString("username"),
                                    result.optString("facebookId"), code);
                        }
                        view.onLoginSuccess(code);
                    } else {
                        view.showToast(result.optString("message"));
                    }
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
    public void thirdPartyLogin(String userId, String userName, String userImgUrl) {
        view = getView();
        view.showLoading();
        model.login(userId, userName, userImgUrl, new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (view != null) {
                    int status = result.optInt("status");
                    if (status == 1 || status == 0) {
                        int code = result.optInt("code");
                        // This local userId shadows the parameter; it holds the server-assigned id
                        // from the reply.
                        String userId = result.optString("userId");
                        Log.e("admin", "onSuccess: " + result.toString());
                        if (!TextUtils.isEmpty(userId)) {
                            // The stored name is the caller's userName argument, not a name from
                            // the reply, unlike loginWithCode, which uses "username".
                            AppSettings.saveUser(userId, result.optString("imgUrl"), userName,
                                    result.optString("facebookId"), code);
                        }
                        view.onThirdPartyLoginSuccess(code);
                    } else {
                        view.showToast(result.optString("message"));
                    }
                    // Loading is hidden only after the view has been notified or the toast has
                    // been shown.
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
