package com.valbeza.app.tarot;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.tarot.bean.SlotBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the three cards of one fortune category in a grid, chosen by the zr_type extra.
 */
public class ZBrectActivity extends BasePresenterActivity implements android.view.View.OnClickListener {

    private RelativeLayout backButton;

    private TextView titleView;

    private RecyclerView recyclerView;

    private TarotCardAdapter adapter;

    private List<SlotBean> cards;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zbrect);
        bindViews();
        // Must run after bindViews because it sets titleView, and before setupRecycler because the
        // adapter is built from cards.
        loadCards();
        setupRecycler();
        setListeners();
    }

    private void setupRecycler() {
        // Three columns, so each category's three cards fill one row.
        GridLayoutManager layoutManager = new GridLayoutManager(ZBrectActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the list built in loadCards, which is always non-null and may be empty.
        adapter = new TarotCardAdapter(ZBrectActivity.this, cards);
        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    private void bindViews() {
        backButton = findViewById(R.id.zb_back);
        titleView = findViewById(R.id.zb_title);
        recyclerView = findViewById(R.id.zb_recycler);

    }

    private void loadCards() {
        // zr_type is required, because unboxing a missing value throws; values other than 0, 1 or
        // 2 leave the list empty and the title unchanged.
        int type = (int) getIntent().getSerializableExtra("zr_type");

        cards = new ArrayList<>();
        switch (type) {
            case 0:
                //加载爱情运势
                titleView.setText(getResources().getString(R.string.love_zhan_title));
                SlotBean k = new SlotBean();
                // Each card's type is set to the same value as its case, so all three cards carry
                // their category.
                k.setType(0);
                k.setImageRes(R.drawable.love_1);
                k.setText(getResources().getString(R.string.love_text_1));
                k.setBottomText(getResources().getString(R.string.love_btm_1));
                cards.add(k);

                SlotBean k2 = new SlotBean();
                k2.setType(0);
                k2.setImageRes(R.drawable.love_2);
                k2.setText(getResources().getString(R.string.love_text_2));
                k2.setBottomText(getResources().getString(R.string.love_btm_2));
                cards.add(k2);

                SlotBean k3 = new SlotBean();
                k3.setType(0);
                k3.setImageRes(R.drawable.love_3);
                k3.setText(getResources().getString(R.string.love_text_3));
                k3.setBottomText(getResources().getString(R.string.love_btm_3));
                cards.add(k3);
                break;
            case 1:
                //加载事业运势
                titleView.setText(getResources().getString(R.string.shi_zhan_title));
                SlotBean k4 = new SlotBean();
                // Career cards use 1, matching the zr_type sent for the career button.
                k4.setType(1);
                k4.setImageRes(R.drawable.shi_1);
                k4.setText(getResources().getString(R.string.shi_text_1));
                k4.setBottomText(getResources().getString(R.string.shi_btm_1));
                cards.add(k4);

                SlotBean k5 = new SlotBean();
                k5.setType(1);
                k5.setImageRes(R.drawable.shi_2);
                k5.setText(getResources().getString(R.string.shi_text_2));
                k5.setBottomText(getResources().getString(R.string.shi_btm_2));
                cards.add(k5);

                SlotBean k6 = new SlotBean();
                k6.setType(1);
                k6.setImageRes(R.drawable.shi_3);
                k6.setText(getResources().getString(R.string.shi_text_3));
                k6.setBottomText(getResources().getString(R.string.shi_btm_3));
                cards.add(k6);
                break;
            case 2:
                //加载财富运势
                titleView.setText(getResources().getString(R.string.money_zhan_title));
                SlotBean k7 = new SlotBean();
                // Wealth cards use 2, matching the zr_type sent for the money button.
                k7.setType(2);
                k7.setImageRes(R.drawable.money_1);
                k7.setText(getResources().getString(R.string.money_text_1));
                k7.setBottomText(getResources().getString(R.string.money_btm_1));
                cards.add(k7);

                SlotBean k8 = new SlotBean();
                k8.setType(2);
                k8.setImageRes(R.drawable.money_2);
                k8.setText(getResources().getString(R.string.money_text_2));
                k8.setBottomText(getResources().getString(R.string.money_btm_2));
                cards.add(k8);

                SlotBean k9 = new SlotBean();
                k9.setType(2);
                k9.setImageRes(R.drawable.money_3);
                k9.setText(getResources().getString(R.string.money_text_3));
                k9.setBottomText(getResources().getString(R.string.money_btm_3));
                cards.add(k9);
                break;
            default:
                break;
        }
    }

    private void setListeners() {
        backButton.setOnClickListener(this);

    }

    @Instrumented
    @Override
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.zb_back:
                finish();
                break;

            default:
                break;

        }
    }

}
