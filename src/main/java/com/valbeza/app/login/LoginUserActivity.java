/*
 * The first login screen. It jumps straight to MainActivity when a login is already stored, and
 * forwards Chinese-language devices to LoginChinaActivity. Otherwise it shows a three-page guide
 * pager with links for Facebook login, phone login and the privacy page. Facebook login runs
 * through AppSettings.loginWithFacebook, and its result is passed to ThirdPartyPresenterImpl,
 * which reports back through onLoginSuccess. Activity results are forwarded to UMShareAPI so that
 * authorization can finish.
 */
package com.valbeza.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Constants;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.umeng.socialize.UMShareAPI;

import java.util.Locale;
import java.util.Map;

public class LoginUserActivity extends BasePresenterActivity implements View.OnClickListener, ThirdPartyContract.ThirdPartyView {

    private ViewPager pager;
    private TextView loginButton;
    private TextView phoneLoginButton;
    private ImageView noticeIcon;
    private TextView privacyText;
    // 小圆点
    private View guideDot1;
    private View guideDot2;
    private View guideDot3;

    /**
     * Set only when login starts; onDestroy releases it if it is non-null.
     */
    private UMShareAPI umShareApi;

    private ThirdPartyContract.ThirdPartyPresenter thirdPartyPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Assigns the presenter field that login() later uses, and hands the same instance to the base
     * class.
     */
    protected ThirdPartyPresenterImpl newPresenter() {

        thirdPartyPresenter = new ThirdPartyPresenterImpl();

        return (ThirdPartyPresenterImpl) thirdPartyPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This branch and the Chinese branch set no layout, so the view fields stay null and no
        // listeners are attached.
        if (AppSettings.isLoggedIn()) {
            ActivityNavigator.startActivityMaybeFinish(this, MainActivity.class, true);
        } else {
            String currentLanguage = Locale.getDefault().getLanguage();
            // Matches on the language alone, so every "zh" region goes to the China login screen.
            if ("zh".equals(currentLanguage)) {

                ActivityNavigator.startActivityMaybeFinish(this, LoginChinaActivity.class, true);
                // Calls finish explicitly after navigating, so this screen does not remain behind
                // LoginChinaActivity.
                finish();
            } else {
                // Only this branch inflates the layout, and the pager and listeners are set up
                // after it.
                setContentView(R.layout.activity_user_login);
                findViews();
                setupPager();
                setupListeners();
            }
        }
    }

    private void findViews() {
        pager = (ViewPager) findViewById(R.id.vp_user_login);
        loginButton = (TextView) findViewById(R.id.tv_user_login);
        phoneLoginButton = (TextView) findViewById(R.id.tv_user_phone);
        noticeIcon = (ImageView) findViewById(R.id.iv_user_notice);
        privacyText = (TextView) findViewById(R.id.tv_user_privacy);
        guideDot1 = findViewById(R.id.view_guide_1);
        guideDot2 = findViewById(R.id.view_guide_2);
        guideDot3 = findViewById(R.id.view_guide_3);
    }

    private void setupPager() {
        // The item chosen below is 99, and 99 % 3 = 0, so the pager opens on guide page 0.
        pager.setAdapter(new LoginPagerAdapter(getSupportFragmentManager()));
        // Start in the middle of the endless pager so it can be swiped both ways
        pager.setCurrentItem(99, false);
    }

    private void setupListeners() {
        loginButton.setOnClickListener(this);
        phoneLoginButton.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Maps the endless position onto the three pages, for example 100 becomes page 1.
                // Only page 2 shows the privacy link, and each page highlights its own dot.
                position = position % 3;
                if (position == 0) {
                    privacyText.setVisibility(View.GONE);
                    noticeIcon.setImageResource(R.drawable.your);
                    guideDot1.setBackgroundResource(R.drawable.black_guide_round);
                    guideDot2.setBackgroundResource(R.drawable.gray_guide_round);
                    guideDot3.setBackgroundResource(R.drawable.gray_guide_round);
                } else if (position == 1) {
                    privacyText.setVisibility(View.GONE);
                    noticeIcon.setImageResource(R.drawable.check);
                    guideDot1.setBackgroundResource(R.drawable.gray_guide_round);
                    guideDot2.setBackgroundResource(R.drawable.black_guide_round);
                    guideDot3.setBackgroundResource(R.drawable.gray_guide_round);
                } else if (position == 2) {
                    privacyText.setVisibility(View.VISIBLE);
                    noticeIcon.setImageResource(R.drawable.free);
                    guideDot1.setBackgroundResource(R.drawable.gray_guide_round);
                    guideDot2.setBackgroundResource(R.drawable.gray_guide_round);
                    guideDot3.setBackgroundResource(R.drawable.black_guide_round);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.tv_user_login:
                login();
                break;
            case R.id.tv_user_phone:
                // Opens the phone login screen without finishing this one.
                ActivityNavigator.startActivity(this, LoginPhoneActivity.class);
                break;
            case R.id.tv_user_privacy:
                // Opens the privacy page at Constants.WebUrls.privacyUrl.
                AppSettings.openWebUrl(this, Constants.WebUrls.privacyUrl);
                break;
        }
    }

    /**
     * Filled in by the Facebook callback and read in onLoginSuccess for the name, so a success
     * must follow that callback.
     */
    private Map<String, String> userInfo = null;

    private void login() {
        // The loading indicator shown here is removed by hideLoading on cancel or error.
        showLoading();

        umShareApi = AppSettings.loginWithFacebook(this, false, new AppSettings.ShareCallback() {
            @Override
            public void onShareComplete(Map<String, String> result) {
                userInfo = result;

                // Logs each key name of the result at error level; the values are not logged.
                for (String key : result.keySet()) {
                    Logger.error("login", "key: " + key);
                }

                // Saves the Facebook name under "username" before the server login starts.
                AppSettings.putString("username", result.get("name"));

                // This screen reads the user id from the "id" key, whereas the WeChat flow reads
                // "uid".
                thirdPartyPresenter.thirdPartyLogin(result.get("id"), result.get("name"), result.get("iconurl"));
            }

            @Override
            public void onShareCancel(boolean isCancel) {
                // A cancel or a sign-in error ends the login, so the loading indicator goes.
                hideLoading();
            }
        });
    }

    /**
     * Only delegates to the base class, which makes the method public here.
     */
    @Override
    public void dismissDialog() {
        super.dismissDialog();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when login was never started, in which case there is nothing to release.
        if (umShareApi != null) {
            umShareApi.release();
        }
    }

    @Override
    public void onLoginSuccess(int isFirstLogin) {
        // Dismisses the dialog before navigating.
        dismissDialog();
        // A value of 0 opens MainActivity and then AddProfileActivity with the Facebook name from
        // userInfo; any other value opens MainActivity only.
        if (isFirstLogin == 0) {
            ActivityNavigator.startActivityMaybeFinish(LoginUserActivity.this, MainActivity.class, true);

            Intent intent = new Intent(LoginUserActivity.this, AddProfileActivity.class);
            intent.putExtra("name", userInfo.get("name"));
            ActivityNavigator.startIntent(LoginUserActivity.this, intent);
            finish();
        } else {
            ActivityNavigator.startActivityMaybeFinish(LoginUserActivity.this, MainActivity.class, true);
        }
    }

    private class LoginPagerAdapter extends FragmentPagerAdapter {
        public LoginPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position maps to one of the three guide fragments by position % 3, for example
            // 99 gives fragment 0.
            return position % 3 == 0 ? LoginUserFragment.newInstance(0) : position % 3 == 1 ? LoginUserFragment.newInstance(1) : position % 3 == 2 ? LoginUserFragment.newInstance(2) : null;
        }

        @Override
        public int getCount() {
            // Integer.MAX_VALUE pages make the pager effectively endless, and FragmentPagerAdapter
            // creates fragments for positions only as they are needed.
            return Integer.MAX_VALUE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hand the result on to UMShareAPI for third-party authorization
        try {
            // Passes the result to UMShareAPI so a pending authorization can finish; a
            // NullPointerException thrown here is swallowed instead of crashing the activity.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        } catch (NullPointerException e) {

        }
    }
}
