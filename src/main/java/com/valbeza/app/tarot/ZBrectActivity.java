/*
 * Shows the three cards of one tarot category in a grid. loadCards reads the zr_type extra, sets
 * the title and builds a SlotBean list from fixed drawables and strings. setupRecycler then gives
 * that list to a TarotCardAdapter on a three-column grid. Order in onCreate matters: views must be
 * bound before loadCards writes the title, and the list must exist before the adapter is built.
 * Back is the only click handled here and it finishes.
 */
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

public class ZBrectActivity extends BasePresenterActivity implements android.view.View.OnClickListener {

    private RelativeLayout backButton;

    private TextView titleView;

    private RecyclerView recyclerView;

    private TarotCardAdapter adapter;

    /**
     * Filled by loadCards and handed to the adapter; it has three entries for types 0 to 2 and
     * none otherwise.
     */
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
        loadCards();
        setupRecycler();
        setListeners();
    }

    private void setupRecycler() {
        // Three columns, so a category's three cards fill exactly one row.
        GridLayoutManager layoutManager = new GridLayoutManager(ZBrectActivity.this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the list built in loadCards, so loadCards must run before this method.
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
        // zr_type must be present as an int, since the cast unboxes it; 0, 1 and 2 pick the
        // love_*, shi_* and money_* resource sets.
        int type = (int) getIntent().getSerializableExtra("zr_type");

        cards = new ArrayList<>();
        switch (type) {
            case 0:
                //加载爱情运势
                titleView.setText(getResources().getString(R.string.love_zhan_title));
                // Each SlotBean records its category number, a card image, a main text and a
                // bottom text; cards are added in order 1, 2, 3, so grid position follows the
                // resource suffix.
                SlotBean slot1 = new SlotBean();
                slot1.setType(0);
                slot1.setImageRes(R.drawable.love_1);
                slot1.setText(getResources().getString(R.string.love_text_1));
                slot1.setBottomText(getResources().getString(R.string.love_btm_1));
                cards.add(slot1);

                SlotBean slot2 = new SlotBean();
                slot2.setType(0);
                slot2.setImageRes(R.drawable.love_2);
                slot2.setText(getResources().getString(R.string.love_text_2));
                slot2.setBottomText(getResources().getString(R.string.love_btm_2));
                cards.add(slot2);

                SlotBean slot3 = new SlotBean();
                slot3.setType(0);
                slot3.setImageRes(R.drawable.love_3);
                slot3.setText(getResources().getString(R.string.love_text_3));
                slot3.setBottomText(getResources().getString(R.string.love_btm_3));
                cards.add(slot3);
                break;
            case 1:
                //加载事业运势
                titleView.setText(getResources().getString(R.string.shi_zhan_title));
                // Same pattern with category number 1 and the shi_* resources.
                SlotBean slot4 = new SlotBean();
                slot4.setType(1);
                slot4.setImageRes(R.drawable.shi_1);
                slot4.setText(getResources().getString(R.string.shi_text_1));
                slot4.setBottomText(getResources().getString(R.string.shi_btm_1));
                cards.add(slot4);

                SlotBean slot5 = new SlotBean();
                slot5.setType(1);
                slot5.setImageRes(R.drawable.shi_2);
                slot5.setText(getResources().getString(R.string.shi_text_2));
                slot5.setBottomText(getResources().getString(R.string.shi_btm_2));
                cards.add(slot5);

                SlotBean slot6 = new SlotBean();
                slot6.setType(1);
                slot6.setImageRes(R.drawable.shi_3);
                slot6.setText(getResources().getString(R.string.shi_text_3));
                slot6.setBottomText(getResources().getString(R.string.shi_btm_3));
                cards.add(slot6);
                break;
            case 2:
                //加载财富运势
                titleView.setText(getResources().getString(R.string.money_zhan_title));
                // Same pattern with category number 2; for example zr_type 2 yields money_1,
                // money_2 and money_3 in that order.
                SlotBean slot7 = new SlotBean();
                slot7.setType(2);
                slot7.setImageRes(R.drawable.money_1);
                slot7.setText(getResources().getString(R.string.money_text_1));
                slot7.setBottomText(getResources().getString(R.string.money_btm_1));
                cards.add(slot7);

                SlotBean slot8 = new SlotBean();
                slot8.setType(2);
                slot8.setImageRes(R.drawable.money_2);
                slot8.setText(getResources().getString(R.string.money_text_2));
                slot8.setBottomText(getResources().getString(R.string.money_btm_2));
                cards.add(slot8);

                SlotBean slot9 = new SlotBean();
                slot9.setType(2);
                slot9.setImageRes(R.drawable.money_3);
                slot9.setText(getResources().getString(R.string.money_text_3));
                slot9.setBottomText(getResources().getString(R.string.money_btm_3));
                cards.add(slot9);
                break;
            // Any other type leaves the list empty and the title as the layout set it.
            default:
                break;
        }
    }

    private void setListeners() {
        // Only the back button gets a listener in this class.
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
