/*
 * Sends a third-party login to the server. On status 0 or 1 it saves the returned user under the
 * caller's name in AppSettings, then reports the reply's "code" to the view. It never shows
 * loading itself, so the view is expected to have done that, and only the failure paths hide it.
 */
package com.valbeza.app.login;

import android.text.TextUtils;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.util.AppSettings;

import org.json.JSONObject;

public class ThirdPartyPresenterImpl extends BasePresenter<ThirdPartyContract.ThirdPartyView> implements ThirdPartyContract.ThirdPartyPresenter {

    private ThirdPartyContract.ThirdPartyView view;
    private ThirdPartyContract.ThirdPartyModel model = new ThirdPartyModelImpl();

    @Override
    public void thirdPartyLogin(final String userId, final String userName, String userImgUrl) {
        // Unlike the other presenters, no showLoading is called here; getView() is stored for the
        // callbacks and cleared by onDetach.
        view = getView();
        model.login(userId, userName, userImgUrl, new ResultCallback<JSONObject, String>() {

            @Override
            public void onSuccess(JSONObject result) {
                if (view != null) {
                    int status = result.optInt("status");
                    if (status == 1 || status == 0) {
                        int code = result.optInt("code");
                        String userId = result.optString("userId");
                        if (!TextUtils.isEmpty(userId)) {
                            AppSettings.saveUser(userId, result.optString("imgUrl"), userName,
                                    result.optString("facebookId"), code);
                        }
                        // On success the loading indicator is left for the view to dismiss.
                        view.onLoginSuccess(code);
                    } else {
                        view.hideLoading();
                        view.showToast(result.optString("message"));
                    }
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
