/*
 * Hosts the bottom tabs: home and self swap fragments in one container, while the dice tab opens
 * another screen. switchFragment hides the current fragment, then adds or shows the target and
 * records it as currentFragment, which is saved to and restored from the instance state. Activity
 * results go to the share API, a 1001/1002 pair really finishes, and result code 999 is forwarded
 * to the home fragment. finish only moves the task to the back.
 */
package com.valbeza.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.dice.DiceAskActivity;
import com.valbeza.app.self.SelfInfoFragment;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.common.ToastUtil;
import com.umeng.socialize.UMShareAPI;

public class MainActivity extends BasePresenterActivity implements View.OnClickListener, MainContract.MainView {

    private RelativeLayout diceTab;
    private RelativeLayout homeTab;
    private RelativeLayout selfTab;
    private ImageView homeIcon;
    private ImageView selfIcon;
    /**
     * Starts at zero, so the first back press always shows the toast.
     */
    private long lastBackPressTime;
    private HomeFragment homeFragment;
    private SelfInfoFragment selfFragment;
    private Fragment currentFragment;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    protected HomeViewPresenter newPresenter() {
        return new HomeViewPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_main);
        findViews();
        bindTabs();
        initFragment(savedInstance);
    }

    private void findViews() {
        diceTab = (RelativeLayout) findViewById(R.id.rl_main_dice);
        homeTab = (RelativeLayout) findViewById(R.id.rl_main_home);
        selfTab = (RelativeLayout) findViewById(R.id.rl_main_self);
        homeIcon = (ImageView) findViewById(R.id.iv_main_home);
        selfIcon = (ImageView) findViewById(R.id.iv_main_self);
    }


    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        Logger.debug("framgment", "onRestoreInstanceState");
    }

    private void initFragment(Bundle savedInstance) {
        if (savedInstance == null) {
            homeFragment = HomeFragment.newInstance();
            switchFragment(homeFragment);
            Logger.debug("framgment", "savedInstance ==null");
        } else {
            Fragment restored = getSupportFragmentManager().getFragment(savedInstance, "fragment");
            // Keep the home reference so profile results can still be forwarded
            if (restored instanceof HomeFragment) {
                homeFragment = (HomeFragment) restored;
            }
            switchFragment(restored);
            Logger.debug("framgment", "savedInstance :" + savedInstance.toString());
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the fragment that is current at save time is stored, under the key "fragment" that
        // initFragment reads back.
        getSupportFragmentManager().putFragment(outState, "fragment", currentFragment);
        Logger.debug("framgment", "onSaveInstanceState " + currentFragment.toString());
    }

    private void bindTabs() {
        homeTab.setOnClickListener(this);
        selfTab.setOnClickListener(this);
        diceTab.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.rl_main_home:
                if (homeFragment == null) homeFragment = HomeFragment.newInstance();
                switchFragment(homeFragment);
                break;
            case R.id.rl_main_self:
                if (selfFragment == null) selfFragment = new SelfInfoFragment();
                switchFragment(selfFragment);
                break;
            case R.id.rl_main_dice:
                ActivityNavigator.startActivity(this, DiceAskActivity.class);
                break;
        }
    }

    private void switchFragment(Fragment to) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The previous fragment is hidden rather than removed, so both keep their views and state;
        // choosing the tab that is already current just shows it again.
        if (currentFragment != null && currentFragment != to) transaction.hide(currentFragment);
        if (!to.isAdded()) {
            // Add the fragment the first time
            transaction.add(R.id.fragment_container, to);
        } else {
            transaction.show(to);
        }
        transaction.commit();
        currentFragment = to;
        // The icons follow identity with homeFragment, so any other fragment selects the self
        // icon.
        homeIcon.setSelected(to == homeFragment);
        selfIcon.setSelected(to != homeFragment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        // Result 1002 on request 1001 calls finishForReal, the only way here to really finish,
        // because finish is overridden.
        if (requestCode == 1001 && resultCode == 1002) {
            finishForReal();
        }
        // HomeFragment starts the profile list through this activity, so result code 999 arrives
        // here first and is passed on whatever its request code.
        if (resultCode == 999 && homeFragment != null) {
            homeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Back acts only when pressed within 2000 ms of the previous press. Example: a press at
        // 10000 ms shows the toast and stores 10000; a press at 11500 comes before 12000 and goes
        // through, while one at 12500 shows the toast again and restarts the window.
        if (lastBackPressTime + 2000 > System.currentTimeMillis()) {
            super.onBackPressed();
        } else {
            lastBackPressTime = System.currentTimeMillis();
            ToastUtil.showToast(this, getString(R.string.home_try_again), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void finishForReal() {
        super.finish();
    }

    @Override
    public void finish() {
        // Sends the task to the background instead of destroying the activity, so a confirmed back
        // press, which ends in finish, also only moves the task back.
        moveTaskToBack(true);
    }
}
