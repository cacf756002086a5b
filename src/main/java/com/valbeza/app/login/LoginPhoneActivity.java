/*
 * An international phone login screen. On creation it asks CountryPresenterImpl for a default
 * country. The user can pick another through AddCityActivity, using request code 1019, and the
 * result is applied only when it returns 1020. The code request and the login send the country
 * code as a string. Login fires either from the confirm button or as soon as four characters are
 * typed in the code field. Success routes to MainActivity, and a first login also opens
 * AddProfileActivity.
 */
package com.valbeza.app.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddCityActivity;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.model.CountryInfo;
import com.valbeza.app.util.AppSettings;
import com.valbeza.common.ActivityNavigator;

public class LoginPhoneActivity extends BasePresenterActivity implements View.OnClickListener, CountryContract.CountryView {

    private CountryContract.CountryPresenter countryPresenter;  // 国家选择

    private RelativeLayout countryLayout;
    private TextView countryText;
    private TextView countryCodeTV;
    private EditText numberInput;
    private EditText verificationInput;
    private TextView getCodeButton;
    private ImageView checkButton;

    /**
     * Stays 1 until onCountryLoaded or a picker result replaces it.
     */
    private int countryCode = 1;  // 国家代码

    private CodeCountDownTimer countDownTimer;  // 获取验证码倒计时

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_phone);

        initViews();
        bindListeners();
    }

    /**
     * initViews calls loadCountry on this field, so it must be assigned before onCreate reaches
     * initViews.
     */
    protected CountryPresenterImpl newPresenter() {

        countryPresenter = new CountryPresenterImpl();

        return (CountryPresenterImpl) countryPresenter;
    }

    private void initViews() {
        countryLayout = (RelativeLayout) findViewById(R.id.rl_login_country);
        countryText = (TextView) findViewById(R.id.tv_login_country);
        countryCodeTV = (TextView) findViewById(R.id.tv_login_code);
        numberInput = (EditText) findViewById(R.id.et_login_phone);
        verificationInput = (EditText) findViewById(R.id.et_login_verification);
        getCodeButton = (TextView) findViewById(R.id.tv_login_get_code);
        checkButton = (ImageView) findViewById(R.id.iv_login_confirm);

        // Runs after the views are found, because onCountryLoaded writes to them.
        countryPresenter.loadCountry();

    }

    private void bindListeners() {
        countryLayout.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        checkButton.setOnClickListener(this);
        countryCodeTV.setOnClickListener(this);

        verificationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A complete 4-digit code logs in right away
                if (s.length() == 4) {
                    // Fires each time the text length becomes exactly 4, so deleting and retyping
                    // the last character sends another login. The phone number is not trimmed
                    // here.
                    countryPresenter.loginWithCode(numberInput.getText().toString(), countryCode + "", verificationInput.getText().toString());
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // 获取验证码
            case R.id.tv_login_get_code:
                // The number is sent untrimmed, with the current country code converted to a
                // string, for example "1".
                countryPresenter.requestCode(numberInput.getText().toString(), countryCode + "");
                break;
            // 确定
            case R.id.iv_login_confirm:
                countryPresenter.loginWithCode(numberInput.getText().toString(), countryCode + "", verificationInput.getText().toString());
                break;
            // 国家选择
            case R.id.rl_login_country:
            // Both the country row and the code label open the same picker, marked with type
            // "phone_code".
            case R.id.tv_login_code:
                Intent intent = new Intent(LoginPhoneActivity.this, AddCityActivity.class);
                intent.putExtra("type", "phone_code");
                // The result comes back in onActivityResult with request code 1019.
                ActivityNavigator.startIntentForResult(LoginPhoneActivity.this, intent, 1019);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result code, for example from pressing back, keeps the current country; when
        // the code is 1020, the data intent must not be null.
        if (requestCode == 1019 && resultCode == 1020) {
            // Falls back to 1 when the picker sent no "code" extra.
            countryCode = data.getIntExtra("code", 1);
            countryCodeTV.setText("+" + countryCode);
            countryText.setText(data.getStringExtra("data"));
        }
    }

    @Override
    public void onCountryLoaded(CountryInfo countryInfo) {
        // The loaded country replaces whatever code is current at the time it arrives.
        countryCode = countryInfo.getCode();
        countryCodeTV.setText("+" + countryCode);
        countryText.setText(countryInfo.getCountry());
    }

    @Override
    public void onCodeSent() {
        // 启动60s倒计时
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        countDownTimer.start();
        // The button stays unclickable until the timer's onFinish makes it clickable again.
        getCodeButton.setClickable(false);
    }

    @Override
    public void onLoginSuccess(int isFirstLogin) {
        // A value of 0 opens MainActivity and then AddProfileActivity with the stored user name;
        // any other value opens MainActivity only.
        if (isFirstLogin == 0) {
            ActivityNavigator.startActivityMaybeFinish(LoginPhoneActivity.this, MainActivity.class, true);

            Intent intent = new Intent(LoginPhoneActivity.this, AddProfileActivity.class);
            intent.putExtra("name", AppSettings.getUserName());
            ActivityNavigator.startIntent(LoginPhoneActivity.this, intent);
            finish();
        } else {
            ActivityNavigator.startActivityMaybeFinish(LoginPhoneActivity.this, MainActivity.class, true);
        }
    }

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
            // Restores the "get code" label once the 60 s are up.
            getCodeButton.setText(getResources().getString(R.string.login_phone_get_code));
        }
    }
}
