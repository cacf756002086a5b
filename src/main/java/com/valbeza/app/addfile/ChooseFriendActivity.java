/*
 * Lists the user's profiles and opens LoveComHomeActivity with the tapped one under
 * "profile_pass_flag". The list is first filled from Profile.loadProfileList when the views are
 * built, and each onResume asks the ProfileListPresenter to load profiles again. showProfiles,
 * this screen's ProfileListView method, sets both the field and the adapter. The add row opens
 * AddProfileActivity, with a limit of five profiles for non-VIP users.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.compatibility.LoveComHomeActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.common.ActivityNavigator;

import java.util.List;

public class ChooseFriendActivity extends BasePresenterActivity implements View.OnClickListener, AdapterView.OnItemClickListener, ProfileListContract.ProfileListView {

    private ListView friendListView;
    private RelativeLayout addButton;
    private FriendChooseAdapter adapter;
    /**
     * Kept in the same order as the adapter's items, because item clicks index into it by
     * position.
     */
    private List<Profile> profiles;
    private ProfileListContract.Presenter profilePresenter;
    public ChooseFriendActivity() {
    }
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
        setContentView(R.layout.activity_choose_friend);

        initViews();
        bindListeners();

    }

    private void initViews() {
        setTitle(getString(R.string.choose_dang));

        friendListView = (ListView) findViewById(R.id.choose_friend_lv);
        addButton = (RelativeLayout) findViewById(R.id.add_dang);

        adapter = new FriendChooseAdapter(this);
        friendListView.setAdapter(adapter);
        // Fills the list right away from loadProfileList, before the presenter reloads it in
        // onResume.
        showProfiles(Profile.loadProfileList());
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
        friendListView.setOnItemClickListener(this);
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);

        Intent intent = new Intent(ChooseFriendActivity.this, LoveComHomeActivity.class);
        intent.putExtra("profile_pass_flag", profiles.get(position));
        ActivityNavigator.startIntent(this, intent);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Asks the presenter to reload on every resume, including returns from AddProfileActivity.
        profilePresenter.loadProfiles(0);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.add_dang:
                onAddClicked();
                break;
            default:
                break;
        }
    }

    private void onAddClicked() {
        // Non-VIP users with five or more profiles get the buy dialog instead; for example, 4
        // profiles pass on and 5 do not. AddProfileActivity opens only when requireProfile returns
        // false.
        if( !AppSettings.isVip() && profiles.size() >= 5 ){
            DialogHelper.showBuyDialog(ChooseFriendActivity.this, "profile_chart", null);
        } else {
            if (!AppSettings.requireProfile(this)) {
                ActivityNavigator.startActivity(this, AddProfileActivity.class);
            }
        }
    }

    @Override
    public void showProfiles(List<Profile> profiles) {
        this.profiles = profiles;
        adapter.setItems(profiles);
    }

    @Override
    public void onDeleteSuccess() {

    }
}
