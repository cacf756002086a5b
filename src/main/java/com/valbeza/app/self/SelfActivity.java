/*
 * The profile hub screen: it shows the stored user icon and name and, when a home profile is
 * cached, a sun-sign glyph in the astro typeface. Taps on three rows go to the profile list, the
 * purchased services or the settings screen. Settings is started for a result under request code
 * 1001, and SettingActivity sets result 1002 on logout. onCreate finds the views in initView
 * before bindListeners attaches this activity as their click listener.
 */
package com.valbeza.app.self;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.ProfileListActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.valueadd.PurchasedServiceActivity;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.AstroData;

public class SelfActivity extends BasePresenterActivity implements View.OnClickListener {

    private RelativeLayout profileLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout settingLayout;
    private ImageView iconView;
    private TextView nameView;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self);
        initView();
        bindListeners();
    }

    private void initView() {
        setBackVisible(1);
        setTitle(getString(R.string.app_name));
        profileLayout = (RelativeLayout) findViewById(R.id.rl_self_profile);
        serviceLayout = (RelativeLayout) findViewById(R.id.rl_self_service);
        settingLayout = (RelativeLayout) findViewById(R.id.rl_self_setting);
        iconView = (ImageView) findViewById(R.id.iv_self_icon);
        nameView = (TextView) findViewById(R.id.tv_self_name);

        // With no stored icon no load is made, and the image set in the layout stays.
        if (!TextUtils.isEmpty(AppSettings.getUserIcon())) {
            ImageLoader.loadWithPlaceholder(this, AppSettings.getUserIcon(), iconView, R.mipmap.tou_icon);
        }
        nameView.setText(AppSettings.getUserName());

        TextView astroSymbol = (TextView) findViewById(R.id.tv_self_astro);
        astroSymbol.setTypeface(AstroData.getTypeface(this));
        // The glyph needs a cached home profile; with none, the view is set to GONE, so it takes
        // no space rather than staying blank.
        Profile profile = Profile.loadHomeInfoCache();
        if (profile != null) {
            // getZodiacLetter turns the sun sign into the character drawn by the astro typeface
            // set above.
            astroSymbol.setText(AppSettings.getZodiacLetter(profile.getSun()));
        } else {
            astroSymbol.setVisibility(View.GONE);
        }
    }

    private void bindListeners() {
        serviceLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // The click goes to VdsAgent before it is routed.
        VdsAgent.onClick(this, v);
        // Views with ids not listed here do nothing.
        switch (v.getId()) {
            case R.id.rl_self_profile:
                ActivityNavigator.startActivity(this, ProfileListActivity.class);
                break;
            case R.id.rl_self_service:
                ActivityNavigator.startActivity(this, PurchasedServiceActivity.class);
                break;
            case R.id.rl_self_setting:
                // Started for a result under request code 1001, which SettingActivity answers with
                // 1002 on logout.
                ActivityNavigator.startActivityForResult(this, SettingActivity.class, 1001);
                break;
        }
    }
}
