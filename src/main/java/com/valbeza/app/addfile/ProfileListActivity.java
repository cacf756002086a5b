/*
 * Shows the user's profiles in a pull-to-refresh SlideListView whose rows can be deleted or
 * edited, and opens AddProfileActivity from two add controls. A tap on a row depends on the
 * "profile_coming_type" extra. With 1, the profile and its position go back to the caller as
 * result 999; otherwise AstroShowActivity opens with the profile. The list starts from
 * Profile.loadProfileList and is reloaded through the ProfileListPresenter on each resume and each
 * pull to refresh. showProfiles then replaces the field, the adapter items and the row listener,
 * and stops the spinner.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.views.SlideListView;
import com.valbeza.app.astro.AstroShowActivity;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.common.ActivityNavigator;

import java.io.Serializable;
import java.util.List;

public class ProfileListActivity extends BasePresenterActivity implements View.OnClickListener, ProfileListContract.ProfileListView {

    private SlideListView listView;
    private RelativeLayout addButton;
    private SlideItemAdapter adapter;
    private ProfileListContract.Presenter profilePresenter;
    private List<Profile> profiles;
    private SwipeRefreshLayout refreshLayout;
    private View footerView;
/**
 * Stays 0 unless the intent carries "profile_coming_type"; only the value 1 changes what an item
 * click does.
 */
private int comingType;

    @Override
    protected BasePresenter createPresenter() {
        return createProfileListPresenter();
    }

    protected ProfileListPresenter createProfileListPresenter() {
        profilePresenter = new ProfileListPresenter();
        return (ProfileListPresenter) profilePresenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_list);

        initViews();
        bindListeners();

    }

    private void initViews() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swr_profile_list);
        refreshLayout.setColorSchemeColors(this.getResources().getColor(R.color.miss_977ce4));

        listView = (SlideListView) findViewById(R.id.lv_profile_list);
        footerView = View.inflate(this, R.layout.footer, null);

        addButton = (RelativeLayout) findViewById(R.id.btn_add_profile);

        adapter = new SlideItemAdapter(this);
        listView.setAdapter(adapter);
        setTitle(getString(R.string.profile_list_title));
        showProfiles(Profile.loadProfileList());
        Intent intent=getIntent();
        if (intent!=null){
            Serializable value= intent.getSerializableExtra("profile_coming_type");
                        if (value != null){
                // The extra must be an Integer, or this cast throws.
                comingType = (Integer) value;
            }
        }

        // Added as not selectable, so taps on the footer do not reach the item click listener.
        listView.addFooterView(footerView, null, false);


    } private void bindAdapterListener() {

    // Every showProfiles runs this again, so the listener always indexes the latest profiles
    // field.
    adapter.setListener(new ProfileActionListener() {
        @Override
        public void onDelete(int position) {
            // The delete request is sent with the profile's id, and the row is removed at once
            // without waiting for onDeleteSuccess.
            profilePresenter.deleteProfile(profiles.get(position).getId());
            adapter.removeItem(position);

        }

        @Override
        public void onEdit(int position) {
            // Editing passes the existing profile, so AddProfileActivity treats it as not new and
            // skips its IP prefill.
            if(profiles!=null) {
                Intent intent = new Intent(ProfileListActivity.this, AddProfileActivity.class);
                intent.putExtra("profile", profiles.get(position));
                ActivityNavigator.startIntent(ProfileListActivity.this, intent);
            }
        }
    });
    }

    @Override
    protected void onResume() {
        super.onResume();
        profilePresenter.loadProfiles(0);

    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
        // Both the Done-text button and the add row call onAddClicked.
        setDoneText(getString(R.string.profile_list_add), new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                onAddClicked();
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                profilePresenter.loadProfiles(0);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Result 999 carries the profile under "choose_date_flag" and its index under
                // "choose_data_pos".
                if(comingType == 1){
                    Intent resultIntent = new Intent(ProfileListActivity.this, MainActivity.class);
                    resultIntent.putExtra("choose_date_flag",(profiles.get(position)));
                    resultIntent.putExtra("choose_data_pos",position);
                    setResult(999, resultIntent);
                    finish();
                } else {
                    if(profiles!=null) {

                        Intent intent = new Intent(ProfileListActivity.this, AstroShowActivity.class);
                        intent.putExtra("profile", profiles.get(position));
                        ActivityNavigator.startIntent(ProfileListActivity.this, intent);
                    }
                }
            }
        });
    }

    @Override
    public void showProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        adapter.setItems(profiles);
        bindAdapterListener();
        // Ends the pull-to-refresh spinner whenever a list arrives, including the first fill from
        // initViews.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDeleteSuccess() {
        // Only redraws; the row was already removed in onDelete.
        adapter.notifyDataSetChanged();

    }

    private void onAddClicked() {
        // Non-VIP users with five or more profiles see the buy dialog; otherwise
        // AddProfileActivity opens only when requireProfile returns false.
        if( !AppSettings.isVip() && profiles.size() >= 5 ){
            DialogHelper.showBuyDialog(ProfileListActivity.this, "profile_chart", null);
        } else {
            if (!AppSettings.requireProfile(this)) {
                ActivityNavigator.startActivity(this, AddProfileActivity.class);
            }
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.btn_add_profile:
                onAddClicked();
                break;
            default:
                break;
        }
    }



}
