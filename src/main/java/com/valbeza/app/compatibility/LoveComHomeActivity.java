/*
 * Shows the compatibility home screen: a header with the user's icon, an optional chosen partner
 * and a row of celebrities, above a list of friend pairs with their scores. On creation it reads a
 * partner passed in the intent, asks the presenter for the friend lists, and when showFriends
 * arrives it fills the star row and hands the friend list to RecordAdapter. Tapping any partner
 * asks the presenter for the full profile; showProfile then starts LoveComDetailActivity with that
 * profile, the icon saved in userIcon and the friend's list position, and onActivityResult copies
 * a changed score back into that row.
 */
package com.valbeza.app.compatibility;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.ChooseActivity;
import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.home.MainActivity;
import com.valbeza.app.model.LoveRecord;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.umeng.socialize.UMShareAPI;

import java.util.List;
import java.util.Map;

public class LoveComHomeActivity extends BasePresenterActivity implements View.OnClickListener, HomeContract.HomeView {
    private LinearLayout starLayout;
    private ListView listView;
    private RecordAdapter adapter;
    /**
     * The same list object the adapter holds, so adapter.removeItem also removes the entry here
     * and positions stay aligned.
     */
    private List<LoveRecord> friends;
    private UMShareAPI shareApi;
    private HomeContract.HomePresenter presenter;
    private View headerView;
    private ImageView chooseIcon;
    private RelativeLayout inviteLayout;
    private TextView inviteText;
    private Profile profile;
    private String inviteIcon;
    /**
     * Icon of the partner last tapped, read by showProfile when the profile arrives.
     */
    private String userIcon;
    private ImageView defaultIcon;

    /**
     * Returns the same instance that createHomePresenter stores in presenter, so the listeners and
     * the base class use one presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createHomePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_home);
        initViews();
        // Must run after initViews, which creates chooseIcon, inviteLayout and adapter
        // used here.
        bindListeners();
    }

    /**
     * Stores the presenter in the field before returning it; initViews calls
     * presenter.loadFriends, so this must have run by then.
     */
    protected HomePresenterImpl createHomePresenter() {
        presenter = new HomePresenterImpl();
        return (HomePresenterImpl) presenter;
    }

    private void initViews() {
        setTitle(getString(R.string.love_com_title));
        headerView = LayoutInflater.from(this).inflate(R.layout.header_love_home, null);
        listView = (ListView) findViewById(R.id.lv_love_list);
        listView.addHeaderView(headerView);

        chooseIcon = (ImageView) headerView.findViewById(R.id.iconChoose);
        defaultIcon = (ImageView) headerView.findViewById(R.id.iconDefault);
        inviteText = (TextView) headerView.findViewById(R.id.tv_love_invite);
        inviteLayout = (RelativeLayout) headerView.findViewById(R.id.re_bt);
        // Both checks assign profile, so when the intent carries both extras the invited friend,
        // read second, is the one kept.
        if (hasProfile()) {
            chooseIcon.setImageResource(R.drawable.icon_default_he);
            inviteText.setText(profile.getName());
            inviteLayout.setBackgroundResource(R.drawable.show_back_start_he);
        }

        if (hasInviteFriend()) {

            // Without an icon URL the header image keeps whatever it already shows.
            if (!TextUtils.isEmpty(inviteIcon)) {
                ImageLoader.loadWithPlaceholder(this, inviteIcon, chooseIcon,
                        R.drawable.icon_default_he);
            }

            inviteText.setText(profile.getName());

            inviteLayout.setBackgroundResource(R.drawable.show_back_start_he);
        }
        ImageLoader.loadWithPlaceholder(this, AppSettings.getUserIcon(),
                defaultIcon, R.mipmap.tou_icon);
        starLayout = (LinearLayout) headerView.findViewById(R.id.ll_love_star);

        // Starts the friend request; its result comes back through showFriends.
        presenter.loadFriends();

        adapter = new RecordAdapter(this);
        listView.setAdapter(adapter);

    }

    private boolean hasProfile() {
        if (getIntent() != null) {
            profile = (Profile) getIntent().getSerializableExtra("profile_pass_flag");
            if (profile != null) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads a FriendItem under "invite_friend_flag" and builds profile from its id and name. Its
     * icon URL goes into inviteIcon. Returns true only when one was passed.
     */
    public boolean hasInviteFriend() {
        if (getIntent() != null) {
            FriendItem friend = (FriendItem) getIntent().getSerializableExtra("invite_friend_flag");
            if (friend != null) {
                profile = new Profile();
                profile.setId(friend.getTspId());
                profile.setName(friend.getTspName());
                inviteIcon = friend.getIconUrl();
                return true;
            }
        }
        return false;
    }

    private void bindListeners() {
        chooseIcon.setOnClickListener(this);
        inviteLayout.setOnClickListener(this);
        setItemListener();
    }

    private void setItemListener() {
        adapter.setListener(new RecordListener() {
            @Override
            public void onItemClick(int position) {
                // The position is the adapter position, which matches friends because both share
                // one list; it travels to the detail screen so a changed score can be written
                // back.
                presenter.openProfile(friends.get(position).getId2(), position);
                userIcon = friends.get(position).getIcon2();
            }

            @Override
            public void onDeleteClick(int position) {
                if (friends != null) {
                    // The row is removed at once without waiting for the server; on failure the
                    // presenter shows the error and reloads the list.
                    presenter.deleteFriend(friends.get(position).getBadge());//hpId
                    adapter.removeItem(position);
                }
            }
        });
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.iconChoose:
                ActivityNavigator.startIntent(this, new Intent(this, ChooseActivity.class));
                break;
            case R.id.re_bt:
                if (profile != null) {
                    int position = -1;
                    // Finds the invited partner among the friends so a score change on the detail
                    // screen can update that row; the last match wins and -1 means not listed. For
                    // example, with friend ids a, b, c and partner b, position is 1.
                    if (friends != null && friends.size() > 0) {
                        String partnerId = profile.getId();
                        for (int i = 0; i < friends.size(); i++) {
                            if (partnerId.equals(friends.get(i).getId2())) {
                                position = i;
                            }
                        }
                    }
                    presenter.openProfile(profile.getId(), position);
                    userIcon = inviteIcon;
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shareApi != null) {
            shareApi.release();
        }
    }

    @Override
    public void showFriends(Map<String, List<LoveRecord>> list) {
        showStarList(list.get("celebrity"));
        friends = list.get("friends");
        adapter.setItems(friends);
    }

    @Override
    public void showProfile(Profile profile, int position) {
        Intent intent = new Intent(this, LoveComDetailActivity.class);
        intent.putExtra("profile", profile);
        intent.putExtra("user_icon", userIcon);
        intent.putExtra("position", position);
        // Request code 1017 is matched in onActivityResult.
        ActivityNavigator.startIntentForResult(this, intent, 1017);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1017:
                // The detail screen answers with result code 1018, the row's position and the new
                // score as text; position -1 marks a star or an invited partner not in the list,
                // so no row is updated.
                if (resultCode == 1018) {
                    int position = data.getIntExtra("position", -1);
                    Logger.debug("love", "position: " + position);
                    if (position != -1) {
                        friends.get(position).setScore(data.getStringExtra("score"));
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
        }
    }

    private void showStarList(final List<LoveRecord> list) {

        starLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_love_star, null);
            // Width 0 with weight 1 gives every celebrity an equal share of the row's width.
            view.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_love_user);
            TextView textView = (TextView) view.findViewById(R.id.tv_love_user);
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_love_user);
            textView.setText(list.get(i).getName2());
            ImageLoader.loadImage(imageView, list.get(i).getIcon2());
            // The loop index is copied to a final local so each click listener keeps its own
            // celebrity.
            final int index = i;
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View v) {
                    VdsAgent.onClick(this, v);
                    // Stars are not in the friend list, so -1 is passed and the detail screen's
                    // result changes no row; the round icon is sent on as the partner icon.
                    presenter.openProfile(list.get(index).getId2(), -1);
                    userIcon = list.get(index).getIconRound();
                }
            });
            starLayout.addView(view);
        }
    }

    // Leaving this screen always returns to the main screen
    @Override
    public void finish() {
        ActivityNavigator.startIntentFromLeft(this, new Intent(this, MainActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Back is routed through the same navigation instead of the default handling.
        ActivityNavigator.startIntentFromLeft(this, new Intent(this, MainActivity.class));
    }
}
