/*
 * Entry menu for the three tarot categories. Each category button opens ZBrectActivity with an
 * integer zr_type, and the back button finishes. TarotLoader.load runs in onCreate after the views
 * are bound and before the listeners are attached.
 */
package com.valbeza.app.tarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.common.ActivityNavigator;

public class TarotActivity extends BasePresenterActivity implements View.OnClickListener {


    private RelativeLayout shiButton, loveButton, moneyButton, backButton;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tarot);
        bindViews();
        loadData();
        setListeners();
    }

    private void loadData() {
        TarotLoader.load(this);
    }

    private void bindViews() {
        shiButton = findViewById(R.id.re_shi);
        loveButton = findViewById(R.id.re_love);
        moneyButton = findViewById(R.id.re_money);
        backButton = findViewById(R.id.res_back);
    }

    private void setListeners() {
        shiButton.setOnClickListener(this);
        loveButton.setOnClickListener(this);
        moneyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.res_back:
                finish();
                break;

            // zr_type 1 makes ZBrectActivity build the shi_* card set.
            case R.id.re_shi:
                Intent intent_shi = new Intent(this,ZBrectActivity.class);
                intent_shi.putExtra("zr_type",1);
                ActivityNavigator.startIntent(TarotActivity.this, intent_shi);
                break;

            // zr_type 0 makes ZBrectActivity build the love_* card set.
            case R.id.re_love:
                Intent intent_love = new Intent(this,ZBrectActivity.class);
                intent_love.putExtra("zr_type",0);
                ActivityNavigator.startIntent(TarotActivity.this, intent_love);
                break;

            // zr_type 2 makes ZBrectActivity build the money_* card set; only zr_type is sent,
            // with no title or kind.
            case R.id.re_money:
                Intent intent_money = new Intent(this,ZBrectActivity.class);
                intent_money.putExtra("zr_type",2);
                ActivityNavigator.startIntent(TarotActivity.this, intent_money);
                break;

            default:
                break;

        }
    }
}
