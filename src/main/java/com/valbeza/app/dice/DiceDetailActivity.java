/*
 * Shows one dice value, passed as the "dice_url" extra, in a DiceView and asks the presenter for
 * its detail sections. Three sections are shown, in the order planet, house and sign, and a share
 * button is offered. newPresenter stores the presenter in detailPresenter, and initViews uses it
 * to start the load. showDetails fills the text views once the list arrives. The loaded list is
 * also kept in a static field until the screen is destroyed.
 */
package com.valbeza.app.dice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.DiceDetail;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.common.CircularRevealHelper;
import com.valbeza.view.DiceView;

import java.util.List;

public class DiceDetailActivity extends BasePresenterActivity implements DiceDetailContract.DetailView {

    private TextView planetText;
    private TextView planetDetailText;
    private TextView houseText;
    private TextView houseDetailText;
    private TextView signText;
    private TextView signDetailText;
    private DiceView diceView;
    /**
     * Static, so it is shared by every instance and readable from other classes. showDetails sets
     * it, and onDestroy of any instance clears it for all.
     */
    public static List<DiceDetail> dices;
    private ImageView shareButton;
    private String diceUrl;
    private DiceDetailPresenter detailPresenter;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_detail);
        // Binds the views and starts the load. It must precede initShareButton, which uses
        // shareButton, and detailPresenter must already be set.
        initViews();
        initShareButton();
    }

    private void initViews() {
        planetText = (TextView) findViewById(R.id.tv_dice_planet);
        planetDetailText = (TextView) findViewById(R.id.tv_dice_planet_detail);
        houseText = (TextView) findViewById(R.id.tv_dice_house);
        houseDetailText = (TextView) findViewById(R.id.tv_dice_house_detail);
        signText = (TextView) findViewById(R.id.tv_dice_sign);
        signDetailText = (TextView) findViewById(R.id.tv_dice_sign_detail);
        diceView = (DiceView) findViewById(R.id.dv_dice_detail);
        shareButton = (ImageView) findViewById(R.id.iv_dice_share);
        diceUrl = getIntent().getStringExtra("dice_url");
        // The dice is drawn only when the extra is present. The detail request below is made
        // either way.
        if (!TextUtils.isEmpty(diceUrl)) {
            diceView.setDataUrl(diceUrl);
        }
        // Puts back the "dice:" prefix that DiceAskRemoteSource stripped, matching how the value
        // was saved.
        detailPresenter.loadDetails("dice:" +diceUrl);
        setPageTitle(getString(R.string.app_name));
        CircularRevealHelper.startCircularReveal(shareButton);
    }

    private void initShareButton() {
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // The share screen opens only when checkStoragePermission returns true. It
                // receives the type "dice" and the same dice value.
                if (DialogHelper.checkStoragePermission(DiceDetailActivity.this)) {
                    Intent intent = new Intent(DiceDetailActivity.this, ShareHomeActivity.class);
                    intent.putExtra("type", "dice");
                    intent.putExtra("dice_url", diceUrl);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Assigns detailPresenter, which initViews needs during onCreate.
     */
    protected DiceDetailPresenter newPresenter() {
        detailPresenter = new DiceDetailPresenter();
        return detailPresenter;
    }

    @Override
    public void showDetails(List<DiceDetail> list) {
        // Needs at least three entries in this order: index 0 fills the planet views, 1 the house
        // views and 2 the sign views. A shorter list, such as an answer without details, leaves
        // the views and the shared list as they were.
        if (list.size() < 3) {
            return;
        }
        this.dices = list;
        planetText.setText(this.dices.get(0).getTitle());
        planetDetailText.setText(this.dices.get(0).getContent());
        houseText.setText(this.dices.get(1).getTitle());
        houseDetailText.setText(this.dices.get(1).getContent());
        signText.setText(this.dices.get(2).getTitle());
        signDetailText.setText(this.dices.get(2).getContent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the static reference so the last details are released when this screen goes away.
        dices = null;
    }
}
