/*
 * A phone-and-code login screen with a fixed country code of 86, plus WeChat login through
 * UMShareAPI. Button taps go to LoginPresenterImpl, which calls back onCodeSent to start a
 * 60-second countdown on the get-code button. After either login succeeds, the screen opens
 * MainActivity. A first login also opens AddProfileActivity with the stored user name.
 */
package com.valbeza.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.common.ActivityNavigator;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class LoginChinaActivity extends BasePresenterActivity implements View.OnClickListener, LoginContract.LoginView {

    private EditText phoneInput;
    private EditText codeInput;
    private TextView getCodeButton;
    private TextView checkButton;
    private RelativeLayout wechatButton;

    /**
     * Assigned only in newPresenter, which createPresenter calls; the click handlers and the
     * WeChat callback use it, so it must be set before any interaction.
     */
    private LoginContract.LoginPresenter presenter;


    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected LoginPresenterImpl newPresenter() {

        presenter = new LoginPresenterImpl();

        // Returns the same instance held in the field, so the base class and this activity share
        // one presenter.
        return (LoginPresenterImpl) presenter;
    }

    private CodeCountDownTimer countDownTimer;  // 获取验证码倒计时

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_china);

        findViews();
        bindListeners();
    }

    private void findViews() {
        phoneInput = (EditText) findViewById(R.id.china_login_phone);
        codeInput = (EditText) findViewById(R.id.china_check_code);

        getCodeButton = (TextView) findViewById(R.id.tv_login_get_code);
        checkButton = (TextView) findViewById(R.id.tv_login_check);
        wechatButton = (RelativeLayout) findViewById(R.id.re_login_wenxi);
    }

    private void bindListeners() {
        getCodeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        wechatButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 获取验证码
            case R.id.tv_login_get_code:
                // The phone number is trimmed before sending, and the country code is always "86"
                // on this screen.
                presenter.requestCode(phoneInput.getText().toString().trim(), "86");
                break;
            // 登录
            case R.id.tv_login_check:
                // The phone number is trimmed but the code is passed exactly as typed.
                presenter.loginWithCode(phoneInput.getText().toString().trim(), "86", codeInput.getText().toString());
                break;
            // 微信登录
            case R.id.re_login_wenxi:
                loginWithWechat(SHARE_MEDIA.WEIXIN);
                break;
        }
    }

    /**
     * 三方登陆
     */
    private void loginWithWechat(SHARE_MEDIA type) {
        // Fetches the platform user info after authorization; onError and onCancel do nothing, so
        // a failed or cancelled attempt gives no visible feedback.
        UMShareAPI.get(this).getPlatformInfo(this, type, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                // Reads the keys "uid", "name" and "iconurl" from the result map; a key that is
                // absent gives null, which is passed on to the presenter as it is.
                String uid = map.get("uid");
                String name = map.get("name");
                String userIcon = map.get("iconurl");
                Log.e("admin", "onComplete: " + userIcon);


                // The server login runs through the presenter, whose result comes back in
                // onThirdPartyLoginSuccess.
                presenter.thirdPartyLogin(uid, name, userIcon);

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
            }
        });
    }

    @Override
    public void onCodeSent() {
        // 启动60s倒计时
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        // Counts down for 60 s, ticking every second.
        countDownTimer.start();

        // The button stays unclickable until the timer's onFinish makes it clickable again.
        getCodeButton.setClickable(false);
    }

    @Override
    public void onLoginSuccess(int isFirstLogin) {
        // A value of 0 opens MainActivity and then AddProfileActivity on top of it, passing the
        // stored user name; any other value opens MainActivity only.
        if (isFirstLogin == 0) {
            ActivityNavigator.startActivityMaybeFinish(this, MainActivity.class, true);

            Intent intent = new Intent(LoginChinaActivity.this, AddProfileActivity.class);
            intent.putExtra("name", AppSettings.getUserName());
            ActivityNavigator.startIntent(this, intent);
            finish();
        } else {
            ActivityNavigator.startActivityMaybeFinish(this, MainActivity.class, true);
        }
    }

    /**
     * Routes exactly as onLoginSuccess does, for logins that came through WeChat.
     */
    @Override
    public void onThirdPartyLoginSuccess(int isFirstLogin) {

        if (isFirstLogin == 0) {
            ActivityNavigator.startActivityMaybeFinish(this, MainActivity.class, true);

            Intent intent = new Intent(LoginChinaActivity.this, AddProfileActivity.class);
            intent.putExtra("name", AppSettings.getUserName());
            ActivityNavigator.startIntent(this, intent);
            finish();
        } else {
            ActivityNavigator.startActivityMaybeFinish(this, MainActivity.class, true);

        }
    }

    /**
     * An inner class, so each tick and the finish can update getCodeButton directly.
     */
    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 59,500 ms left shows "59s".
            getCodeButton.setText(String.valueOf(millisUntilFinished / 1000 + "s"));
        }

        @Override
        public void onFinish() {
            getCodeButton.setClickable(true);
            // Restores the original label from resources once the countdown ends.
            getCodeButton.setText(getResources().getString(R.string.login_phone_get_code));
        }
    }
}
