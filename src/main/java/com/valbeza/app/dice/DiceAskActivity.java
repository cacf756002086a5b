/*
 * Runs the ask screen, where the user types a question and gets a dice answer, with earlier
 * questions loaded from the server page by page. Sending appends a user row and a new dice row to
 * dices, passes that list to the adapter and sends the text and dice value to the presenter. After
 * setItems the adapter holds the same list object, so later appends only need another setItems to
 * show. Pulling to refresh asks for the next page, and showDices inserts it above what is shown.
 * If the first page comes back empty, three welcome messages appear instead. Tapping a row that
 * has a dice value opens DiceDetailActivity.
 */
package com.valbeza.app.dice;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.AskModel;
import com.valbeza.app.util.KeyboardWatcher;
import com.valbeza.app.util.Logger;
import com.valbeza.common.ActivityNavigator;
import com.valbeza.view.DiceView;

import java.util.ArrayList;
import java.util.List;

public class DiceAskActivity extends BasePresenterActivity
        implements View.OnClickListener, DiceContract.AskView {


    private ListView listView;
    private SwipeRefreshLayout refreshLayout;
    private DiceAdapter adapter;
    private EditText inputEdit;
    private LinearLayout sendLayout;
    private List<AskModel> dices;
    private DiceContract.AskPresenter askPresenter;

    /**
     * Next page to request. It is raised after each request, so it is 1 once the first request has
     * gone out.
     */
    private int page = 0;

    @Override
    protected BasePresenter createPresenter() {
        // askPresenter is assigned only through newPresenter, so this must run before loadAskList is
        // called in initViews.
        return newPresenter();
    }

    protected DiceAskPresenter newPresenter() {
        askPresenter = new DiceAskPresenter();
        return (DiceAskPresenter) askPresenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dice_ask);
        initViews();
        // Runs after initViews, which assigns the views and the dices list that these
        // listeners use.
        initListeners();
    }

    private void initViews() {
        setPageTitle(getString(R.string.app_name));
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srf_dice);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.miss_977ce4));
        listView = (ListView) findViewById(R.id.lv_dice_ask);
        inputEdit = (EditText) findViewById(R.id.et_dice_text);
        sendLayout = (LinearLayout) findViewById(R.id.ll_dice_send);
        adapter = new DiceAdapter(this);
        listView.setAdapter(adapter);
        dices = new ArrayList<>();
        // The first request asks for page 0, so the first pull to refresh asks for page 1.
        askPresenter.loadAskList(page);
        page++;
    }

    private void initListeners() {
        sendLayout.setOnClickListener(this);
        KeyboardWatcher keyboardWatcher = new KeyboardWatcher(this);
        keyboardWatcher.setKeyboardListener(new KeyboardWatcher.KeyboardListener() {
            @Override
            public void onKeyboardChanged(boolean isShowing, int keyboardHeight) {
                if (isShowing) {
                    // Jumps to the end when the keyboard opens, so the newest row stays in view
                    // above it.
                    listView.setSelection(dices.size());
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               // Requests the current page, then advances the counter, so each pull asks for the
               // next page.
               askPresenter.loadAskList(page++);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // Only dice rows carry a dataUrl. Taps on user rows and plain system messages do
                // nothing.
                String dataUrl = adapter.getItems().get(position).getDataUrl();
                if (!TextUtils.isEmpty(dataUrl)) {
                    Intent intent = new Intent(DiceAskActivity.this, DiceDetailActivity.class);
                    intent.putExtra("dice_url", dataUrl);
                    ActivityNavigator.startIntent(DiceAskActivity.this, intent);
                }
            }
        });

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()){
            case R.id.ll_dice_send:
                String text = inputEdit.getText().toString();
                if (!TextUtils.isEmpty(text)){
                    AskModel sendMessage = createUserMessage(text);
                    // The user row goes in first and the dice row second, so the answer sits right
                    // below its question.
                    dices.add(sendMessage);
                    AskModel diceMessage = createDiceMessage();
                    dices.add(diceMessage);
                    adapter.setItems(dices);
                    inputEdit.setText("");
                    // Sends the value picked in createDiceMessage with a "dice:" prefix, which
                    // DiceAskRemoteSource strips again when it loads the list.
                    askPresenter.sendAsk(text, "dice:" +diceMessage.getDataUrl());
                    listView.smoothScrollToPosition(dices.size());
                }else {
                    // Empty input sends nothing to the server and only adds a local hint row.
                    AskModel emptyMessage = createSystemMessage(getString(R.string.dice_ask_empty));
                    dices.add(emptyMessage);
                    adapter.setItems(dices);
                    listView.smoothScrollToPosition(dices.size());
                }
                break;
            default:
                break;
        }
    }

    /**
     * The enabled flag is left as AskModel sets it. Rows loaded from the server are marked
     * enabled, so the adapter shows them without rolling.
     */
    private AskModel createDiceMessage() {
        AskModel dice = new AskModel();
        dice.setDataUrl(DiceView.randomDice());
        dice.setType(0);
        return dice;
    }

    /**
     * Type 0 with no dataUrl, so the adapter shows this text on a dice-style row with the DiceView
     * hidden.
     */
    private AskModel createSystemMessage(String text) {
        AskModel message = new AskModel();
        message.setText(text);
        message.setType(0);
        return message;
    }
    private AskModel createUserMessage(String text) {
        AskModel message = new AskModel();
        message.setType(1);
        message.setText(text);
        return message;
    }

    @Override
    public void onAskSaved() {
    }

    /**
     * The presenter calls this when a list request fails. It also stops the pull's spinner, which
     * otherwise only showDices stops, so the list can be pulled again.
     */
    @Override
    public void hideLoading() {
        super.hideLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showDices(List<AskModel> list) {
        // Takes the adapter's current list, which is dices after any setItems, so rows already
        // shown are kept. If the adapter has no list yet, a new one is started.
        dices = adapter.getItems();
        if (dices == null) {
            dices = new ArrayList<>();
        }
        // older entries are inserted above the ones already shown
        for (int i = 0; i < list.size(); i++) {
            // Inserting at i keeps the page in its own order above the existing rows. Existing
            // rows [A, B] and a page [x, y] give [x, y, A, B].
            dices.add(i,list.get(i));
        }
        adapter.setItems(dices);
        refreshLayout.setRefreshing(false);
        Logger.error("list", " page: "+ page +" "+ list);
        // page is 1 only when the answer to the first request arrives. An empty first page means
        // there is no history yet, so the welcome messages are shown.
        if (page == 1 && list.size() <=0) {
            showWelcomeMessages();
        }
    }

    private void showWelcomeMessages() {
        AskModel message1 = createSystemMessage(getString(R.string.dice_ask_ask1));
        dices.add(message1);
        adapter.setItems(dices);
        // The second and third welcome messages follow 2 and 4 seconds after the first. Each is
        // appended to dices and the list is set again.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AskModel message2 = createSystemMessage(getString(R.string.dice_ask_ask2));
                dices.add(message2);
                adapter.setItems(dices);
            }
        }, 2*1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AskModel message3 = createSystemMessage(getString(R.string.dice_ask_ask3));
                dices.add(message3);
                adapter.setItems(dices);
            }
        }, 4*1000);
    }
}
