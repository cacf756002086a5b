/*
 * Narrow contract for social login only. The presenter sends an external id, name and avatar URL
 * through the model, and the view hears back with the server's result code.
 */
package com.valbeza.app.login;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;

import org.json.JSONObject;

public interface ThirdPartyContract {

    interface ThirdPartyView extends ViewContract.ViewCallback {
        void onLoginSuccess(int status);
    }

    interface ThirdPartyPresenter {
        void thirdPartyLogin(String userId, String userName, String userImgUrl);
    }

    interface ThirdPartyModel {
        void login(String userId, String userName, String userImgUrl, ResultCallback<JSONObject, String> callback);
    }
}
