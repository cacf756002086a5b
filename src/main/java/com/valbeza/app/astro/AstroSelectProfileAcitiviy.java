/*
 * Lets the user pick a profile for the chart screen and hands it back as the activity result. The
 * list is first filled from Profile.loadProfileList() and refreshed on each resume through the
 * presenter, whose results arrive in showProfiles. Picking a row, or adding a new profile through
 * AddProfileActivity, ends in returnProfile. That method sets result code 1002 with the profile
 * under "profile" and finishes with no transition.
 */
package com.valbeza.app.astro;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.AddProfileActivity;
import com.valbeza.app.addfile.ProfileListContract;
import com.valbeza.app.addfile.ProfileListPresenter;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.common.ActivityNavigator;

import java.util.List;

public class AstroSelectProfileAcitiviy extends BasePresenterActivity implements ProfileListContract.ProfileListView {
    private ListView profileListView;
    private ImageView addButton;
    private ProfileListContract.Presenter presenter;
    private ProfileAdapter profileAdapter;
    /**
     * Last list shown; row clicks and the add limit both read it, so showProfiles must have set it
     * before either can fire.
     */
    private List<Profile> profiles;


    @Override
    protected BasePresenter createPresenter() {
        return createProfileListPresenter();
    }

    protected ProfileListPresenter createProfileListPresenter() {
        presenter = new ProfileListPresenter();
        return (ProfileListPresenter) presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_astro_select_profile);

        initViews();
        initListeners();
    }

    private void initViews() {
        profileListView = (ListView) findViewById(R.id.lv_chatr_select);
        addButton = (ImageView) findViewById(R.id.iv_chart_add);

        profileAdapter = new ProfileAdapter(this);
        profileListView.setAdapter(profileAdapter);

        showProfiles(Profile.loadProfileList());
    }

    private void initListeners() {
        profileListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The position indexes profiles directly, as this list has no header rows.
                returnProfile(profiles.get(position));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1015 is the request code of the add button below; on result 1016 the new profile goes
        // straight back to the caller instead of staying on this list.
        if (requestCode == 1015 && resultCode == 1016) {
            returnProfile((Profile) data.getSerializableExtra("profile"));
        }
    }

    private void returnProfile(Profile profile) {
        Intent intent = new Intent();
        intent.putExtra("profile", profile);
        // 1002 is the result code AstroShowActivity checks, together with its request code 1001.
        setResult(1002, intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadProfiles(0);
    }

    public void close(View view) {
        // Finishing without setResult leaves the caller a cancelled result, so it keeps its
        // current profile.
        finish();
    }
    @Override
    public void finish() {
        super.finish();
        Log.e("admin","iiiiiii: ");
        // Turns off the exit animation for every way this screen closes, to match the no-animation
        // start used by the caller.
        overridePendingTransition(0,0);
    }
    @Override
    public void showProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        profileAdapter.setProfiles(profiles);

        // The listener is replaced on each call but reads the profiles field when clicked, so the
        // limit checks the latest list.
        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // A non-VIP user may add only while fewer than 5 profiles exist: with 4 the add
                // screen opens, and with 5 the purchase dialog shows instead.
                if (!AppSettings.isVip() && AstroSelectProfileAcitiviy.this.profiles.size() >= 5) {
                    DialogHelper.showBuyDialog(AstroSelectProfileAcitiviy.this, "profile_chart", null);
                } else {
                    ActivityNavigator.startActivityForResult(AstroSelectProfileAcitiviy.this, AddProfileActivity.class, 1015);
                }
            }
        });
    }

    @Override
    public void onDeleteSuccess() {

    }
}
