/*
 * A fragment version of the profile hub: it fills the same views as SelfActivity from AppSettings
 * and the cached home profile, and routes the same three rows to the same screens. It works
 * through the host activity reference its base class provides, setting that host's title and
 * launching activities from it. The click listeners are set in initData and use the layout fields
 * that initViews assigns, so initViews has to run first.
 */
package com.valbeza.app.self;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.ProfileListActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterFragment;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.valueadd.PurchasedServiceActivity;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.AstroData;

public class SelfInfoFragment extends BasePresenterFragment {

    private RelativeLayout profileLayout;
    private RelativeLayout serviceLayout;
    private RelativeLayout settingLayout;
    private ImageView iconView;
    private TextView nameView;

    @Override
    protected BasePresenter providePresenter() {
        // Delegates to newPresenter, so a subclass can override that method to supply a different
        // SelfPresenter.
        return newPresenter();
    }

    protected SelfPresenter newPresenter() {
        return new SelfPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        // Inflated without attaching to the parent, as a fragment's view must be.
        return inflater.inflate(R.layout.fragment_self_info, parent, false);
    }

    @Override
    protected void initViews(View rootView) {
        // The title and back button belong to the host activity, which this fragment changes
        // whenever its views are built.
        activity.setBackVisible(0);
        activity.setTitle(getString(R.string.app_name));
        profileLayout = (RelativeLayout) rootView.findViewById(R.id.rl_self_profile);
        serviceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_self_service);
        settingLayout = (RelativeLayout) rootView.findViewById(R.id.rl_self_setting);
        iconView = (ImageView) rootView.findViewById(R.id.iv_self_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_self_name);

        // With no stored icon no load is made, and the layout's own image stays.
        if (!TextUtils.isEmpty(AppSettings.getUserIcon())) {
            ImageLoader.loadWithPlaceholder(getContext(), AppSettings.getUserIcon(), iconView, R.mipmap.tou_icon);
        }
        nameView.setText(AppSettings.getUserName());

        TextView astroSymbol = (TextView) rootView.findViewById(R.id.tv_self_astro);
        astroSymbol.setTypeface(AstroData.getTypeface(activity));
        // As in SelfActivity, the glyph view is set to GONE when no home profile is cached.
        Profile profile = Profile.loadHomeInfoCache();
        if (profile != null) {
            astroSymbol.setText(AppSettings.getZodiacLetter(profile.getSun()));
        } else {
            astroSymbol.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        // This fragment is the listener for all three rows, handled by onClick below.
        serviceLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_self_profile:
                // Activities are launched through the host activity reference rather than the
                // fragment.
                ActivityNavigator.startActivity(activity, ProfileListActivity.class);
                break;
            case R.id.rl_self_service:
                ActivityNavigator.startActivity(activity, PurchasedServiceActivity.class);
                break;
            case R.id.rl_self_setting:
                // Request code 1001 matches the one SelfActivity uses; SettingActivity answers it
                // with 1002 on logout.
                ActivityNavigator.startActivityForResult(activity, SettingActivity.class, 1001);
                break;
        }
    }
}
