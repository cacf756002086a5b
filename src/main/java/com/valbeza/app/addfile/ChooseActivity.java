/*
 * Shows a four-column grid of friends loaded by a FriendListPresenter and offers two actions:
 * sharing an invite link that carries the user's id through Facebook, or opening
 * ChooseFriendActivity to pick one of the user's own profiles. The presenter is created through
 * createPresenter and asked to load friends once in onCreate. Results come back through
 * showFriendList, which refills the list the adapter already holds. A Facebook CallbackManager
 * made in the constructor is passed to each share and receives every activity result.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.addfile.entity.FriendItem;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.share.ShareHelper;

import java.util.ArrayList;
import java.util.List;

public class ChooseActivity extends BasePresenterActivity implements View.OnClickListener, AddFileContract.FriendListView {

    /**
     * Created in the constructor so it exists before any share starts; onActivityResult forwards
     * results to it.
     */
    private CallbackManager callbackManager;
    private RelativeLayout  chooseFriendView, chooseProfileView;
    private AddFileContract.Presenter friendPresenter;
    private RecyclerView friendList;
    private FriendAdapter adapter;
    /**
     * Owned here and shared with the adapter by reference; showFriendList changes it in place
     * instead of replacing it.
     */
    private List<FriendItem> friends;
    public ChooseActivity() {
        callbackManager = CallbackManager.Factory.create();

    }

    @Override
    protected BasePresenter createPresenter() {
        return createFriendListPresenter();
    }

    protected FriendListPresenter createFriendListPresenter() {
        // friendPresenter is set only here, and initFriendList calls loadFriends on it, so
        // createPresenter must have run first.
        friendPresenter = new FriendListPresenter();
        return (FriendListPresenter) friendPresenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        initViews();
        // initViews must come first so that friendList exists before the adapter is set on it.
        initFriendList();
        bindClicks();

    }

    private void initViews() {
        setTitle(getString(R.string.love_com_invite));
        friendList = (RecyclerView) findViewById(R.id.friendRecyclerView);
        chooseFriendView = (RelativeLayout) findViewById(R.id.chooseFriend);
        chooseProfileView = (RelativeLayout) findViewById(R.id.chooseProFile);
        GridLayoutManager layoutManager = new GridLayoutManager(this,4);
        friendList.setLayoutManager(layoutManager);


    }

    private void initFriendList() {
        friends = new ArrayList<>() ;
                adapter = new FriendAdapter(this, friends);
        friendList.setAdapter(adapter);
        friendPresenter.loadFriends();
    }

    private void bindClicks() {

        chooseFriendView.setOnClickListener(this);
        chooseProfileView.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.chooseFriend:
                boolean isFacebookInstalled = ShareHelper.isFacebookInstalled(this);
                // The same share is made whether or not the Facebook app is installed; when it is
                // not, the current access token is cleared first.
                if(isFacebookInstalled){
                    ShareHelper.shareLinkToFacebook(this,
                            "https://www.invite-app.example/apph5/invite/"+ AppSettings.getUserId(),
                            getResources()
                                    .getString(R.string.share_sucess_text),
                            callbackManager);
                }
                else {
                    AccessToken.setCurrentAccessToken(null);
                    ShareHelper.shareLinkToFacebook(
                            this,
                            "https://www.invite-app.example/apph5/invite/"+AppSettings.getUserId(),
                            getResources()
                                    .getString(R.string.share_sucess_text),
                            callbackManager);
                }
                break;

            case R.id.chooseProFile:
              Intent intent = new Intent(ChooseActivity.this, ChooseFriendActivity.class);
                ActivityNavigator.startIntent(this, intent);
                    break;

            default:
                    break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result goes to the callback manager, and no request codes are handled here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void showFriendList(List<FriendItem> friendItems) {
        // Clearing and refilling the same list and then notifying keeps the adapter's reference
        // valid.
        friends.clear();
        friends.addAll(friendItems);
        adapter.notifyDataSetChanged();

    }
}
