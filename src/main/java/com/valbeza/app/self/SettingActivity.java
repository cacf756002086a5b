/*
 * Settings screen with a switch that turns alarm notifications on and off, four rows that open web
 * pages with a language query, and a logout row behind a confirmation dialog. The switch always
 * shows the inverse of the stored "notify" boolean, which NotificationReceiver checks before
 * posting. Logout clears AppSettings, restarts the task at a login screen chosen by device
 * language, and sets result code 1002 for the screen that started this one.
 */
package com.valbeza.app.self;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.login.LoginChinaActivity;
import com.valbeza.app.login.LoginUserActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.util.Constants.WebUrls;
import com.valbeza.common.ActivityNavigator;
import com.umeng.socialize.UMShareAPI;

import java.util.Locale;

public class SettingActivity extends BasePresenterActivity implements View.OnClickListener {

    private RelativeLayout privacyLayout;
    private RelativeLayout termsLayout;
    private RelativeLayout logoutLayout;
    private RelativeLayout aboutLayout;
    private RelativeLayout contactLayout;
    private SwitchCompat notifySwitch;
    private UMShareAPI shareApi;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
        bindListeners();
    }

    private void initView() {
        setTitle(getString(R.string.setting_title));
        setBackVisible(1);
        notifySwitch = (SwitchCompat) findViewById(R.id.sw_time_unkonw);
        aboutLayout = (RelativeLayout) findViewById(R.id.rl_setting_about);
        contactLayout = (RelativeLayout) findViewById(R.id.rl_setting_contact);
        privacyLayout = (RelativeLayout) findViewById(R.id.rl_setting_privacy);
        termsLayout = (RelativeLayout) findViewById(R.id.rl_setting_terms);
        logoutLayout = (RelativeLayout) findViewById(R.id.rl_setting_loginout);
        // A stored true means notifications are off, so the switch starts unchecked; false starts
        // it checked.
        if (AppSettings.getBoolean("notify")) {
            notifySwitch.setChecked(false);
        } else {
            notifySwitch.setChecked(true);
        }
    }

    private void bindListeners() {
        logoutLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        termsLayout.setOnClickListener(this);
        contactLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        notifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            @Instrumented
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                VdsAgent.onCheckedChanged(this, compoundButton, isChecked);
                // Stores the inverse of the switch: turning it off writes true, and
                // NotificationReceiver then skips posting.
                AppSettings.putBoolean("notify", !isChecked);
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_setting_about:
                // Each address is the base URL plus langQuery(), for example aboutUrl followed by
                // "?lang=jp" on a Japanese device.
                AppSettings.openWebUrl(this, WebUrls.aboutUrl + langQuery());
                break;
            case R.id.rl_setting_contact:
                AppSettings.openWebUrl(this, WebUrls.contactUrl + langQuery());
                break;
            case R.id.rl_setting_terms:
                AppSettings.openWebUrl(this, WebUrls.termsUrl + langQuery());
                break;
            case R.id.rl_setting_privacy:
                AppSettings.openWebUrl(this, WebUrls.privacyUrl + langQuery());
                break;
            case R.id.rl_setting_loginout:
                // Type 0 selects the logout confirmation.
                showConfirmDialog(getString(R.string.dialog_log_out), 0);
                break;
        }
    }

    private String langQuery() {
        // Only the language code is checked, so Chinese in any region gives cn; a language other
        // than zh, ja or ko, such as fr, falls back to en.
        String language = Locale.getDefault().getLanguage();
        if ("zh".equals(language)) {
            return "?lang=cn";
        } else if ("ja".equals(language)) {
            return "?lang=jp";
        } else if ("ko".equals(language)) {
            return "?lang=kr";
        } else {
            return "?lang=en";
        }
    }

    /**
     * With type 0 the confirm button is labelled OK and logs out, and cancel dismisses the dialog.
     * With any other type the button shows the bind label, and neither button does anything in
     * this class.
     */
    private void showConfirmDialog(String msg, final int type) {
        String okText;
        if (type == 0) {
            okText = getString(R.string.dialog_ok);
        } else {
            okText = getString(R.string.dialog_bind);
        }
        DialogHelper.showCancelableDialog(this, msg, okText, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (type == 0) {
                    logout();
                }
            }
        }, new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (type == 0) {
                    DialogHelper.dismissDialog();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareApi != null) {
            shareApi.release();
        }
    }

    private void logout() {
        // Clears every stored setting, the notify flag included, and then writes userId back as an
        // empty string.
        AppSettings.clearAll();
        AppSettings.putString("userId", "");
        // Chinese-language devices go to LoginChinaActivity; all others go to LoginUserActivity.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            Intent intent = new Intent(this, LoginChinaActivity.class);
            // NEW_TASK together with CLEAR_TASK discards the current task, so Back cannot return
            // to settings or the screens behind it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityNavigator.startIntent(this, intent);
        } else {
            Intent intent = new Intent(this, LoginUserActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            ActivityNavigator.startIntent(this, intent);
        }
        // Result 1002 answers the request code 1001 used by the profile hub.
        setResult(1002);
        // The confirm handler does not close the dialog for type 0, so logout closes it here.
        DialogHelper.dismissDialog();
    }
}
