/*
 * Landing login screen offering Facebook login, a link to phone login and, in one style, a privacy
 * link. Facebook login runs through AppSettings.loginWithFacebook; its result map is kept, the
 * name is saved, and ThirdPartyPresenterImpl sends the id, name and avatar to the server, which
 * later calls back onLoginSuccess. The presenter is created in buildPresenter and also kept in a
 * field, so startLogin can call it directly.
 */
package com.valbeza.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterFragment;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Constants;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.umeng.socialize.UMShareAPI;

import java.util.Map;

public class LoginUserFragment extends BasePresenterFragment implements ThirdPartyContract.ThirdPartyView {

    private TextView loginTextView;
    private TextView phoneTextView;
    private View policyView;
    private UMShareAPI shareApi;
    private ThirdPartyContract.ThirdPartyPresenter presenter;
    /**
     * Set by newInstance: 0, 1 and 2 pick the background, and only 2 enables the policy link.
     * Because it is a plain field, it reverts to 0 if the framework recreates the fragment through
     * its no-argument constructor.
     */
    private int loginStyle = 0;
    private RelativeLayout loginBackground;

    /**
     * Set by the Facebook callback and read by onLoginSuccess for the new user's name, so it must
     * be filled before a login reply arrives.
     */
    private Map<String, String> userData = null;

    @Override
    protected BasePresenter providePresenter() {
        return buildPresenter();
    }

    /**
     * Assigns the field as well as returning the instance, so startLogin calls thirdPartyLogin on
     * the same presenter that providePresenter hands back.
     */
    protected ThirdPartyPresenterImpl buildPresenter() {
        presenter = new ThirdPartyPresenterImpl();
        return (ThirdPartyPresenterImpl) presenter;
    }

    public static LoginUserFragment newInstance(int style) {
        LoginUserFragment fragment = new LoginUserFragment();
        fragment.loginStyle = style;
        return fragment;
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_login, container, false);
    }

    @Override
    protected void initViews(View view) {
        loginTextView = view.findViewById(R.id.tv_user_login);
        phoneTextView = view.findViewById(R.id.tv_user_phone);
        policyView = view.findViewById(R.id.view_policy);
        loginBackground = view.findViewById(R.id.rl_login_bg);
        // Any other style leaves the layout's own background in place.
        if (loginStyle == 0) {
            loginBackground.setBackgroundResource(R.drawable.bj01);
        } else if (loginStyle == 1) {
            loginBackground.setBackgroundResource(R.drawable.bj02);
        } else if (loginStyle == 2) {
            loginBackground.setBackgroundResource(R.drawable.bj03);
        }
    }

    @Override
    protected void initData() {
        loginTextView.setOnClickListener(this);
        phoneTextView.setOnClickListener(this);
        if (loginStyle == 2) {
            policyView.setOnClickListener(this);
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Forwards the click to the GrowingIO agent before handling it.
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_user_login:
                startLogin();
                break;
            case R.id.tv_user_phone:
                ActivityNavigator.startActivity(activity, LoginPhoneActivity.class);
                break;
            case R.id.view_policy:
                AppSettings.openWebUrl(activity, Constants.WebUrls.privacyUrl);
                break;
        }
    }

    private void startLogin() {
        // The indicator is cleared on cancel, by the presenter's hideLoading on failure, or by
        // dismissDialog on success.
        activity.showLoading();
        shareApi = AppSettings.loginWithFacebook(activity, false, new AppSettings.ShareCallback() {
            @Override
            public void onShareComplete(Map<String, String> data) {
                userData = data;
                // Only the keys are logged; the values may hold access tokens
                for (String key : data.keySet()) {
                    Logger.error("login", "key: " + key);
                }
                AppSettings.putString("username", data.get("name"));
                presenter.thirdPartyLogin(data.get("id"), data.get("name"), data.get("iconurl"));
            }

            @Override
            public void onShareCancel(boolean cancel) {
                activity.hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // shareApi is set only once startLogin has run, hence the null check.
        if (shareApi != null) {
            shareApi.release();
        }
    }

    @Override
    public void onLoginSuccess(int code) {
        activity.dismissDialog();
        // Code 0 opens MainActivity, then AddProfileActivity with the Facebook name on top of it,
        // and finishes this activity; any other code opens MainActivity only.
        if (code == 0) {
            ActivityNavigator.startActivityMaybeFinish(activity, MainActivity.class, true);
            Intent intent = new Intent(activity, AddProfileActivity.class);
            intent.putExtra("name", userData.get("name"));
            ActivityNavigator.startIntent(activity, intent);
            activity.finish();
        } else {
            ActivityNavigator.startActivityMaybeFinish(activity, MainActivity.class, true);
        }
    }
}
