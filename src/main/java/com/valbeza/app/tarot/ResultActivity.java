/*
 * Runs one tarot reading from start to finish. Six distinct cards, each with a random orientation,
 * are drawn first, and a spread header is then chosen from the two numbers passed in the intent.
 * Each tap on a card icon goes through onClick to flipCard, which turns the icon, opens a details
 * dialog and, through buildResult and fillResult, appends one summary row to resultItems, the list
 * behind the adapter. The category letter, sectionIndex, readingType and readingKind are set in
 * setupReading and read by every later result and dialog builder, so setupReading must finish
 * before any card is tapped. Once the row count reaches the spread size, closing the dialog
 * reveals the share control, which captures the page as a bitmap and hands it to the sharing
 * library.
 */
package com.valbeza.app.tarot;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.tarot.bean.CardBean;
import com.valbeza.app.tarot.bean.CardSummaryBean;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.share.ShareHelper;
import com.valbeza.common.ActivityNavigator;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class ResultActivity extends BasePresenterActivity implements View.OnClickListener {

    private RelativeLayout resBack;
    private TextView resTitle;
    private RelativeLayout shareContainer;
    private ImageView shareIcon;
    /**
     * Holds the spread header added in setupReading and, below it, the result rows supplied by the
     * adapter.
     */
    private MyListView listView;
    /**
     * One of "a" to "f", set once in setupReading. It picks the title prefixes in fillResult and
     * the expected row count in allResultsShown, and it is passed unchanged into every buildResult
     * call.
     */
    private String category;
    /**
     * The most recently inflated spread header. Only one add...Header method runs per activity, so
     * it is written once.
     */
    private View headerView;
    private ImageView headerIcon1;
    private ImageView headerIcon2;
    private ImageView headerIcon3;
    /**
     * Card indexes 0 to 21 into TarotLoader.info links, all different from one another because
     * drawUniqueCard records each pick in usedCards. Six are drawn for every spread, although
     * three-card spreads read only slots 0 to 2 and five-card spreads only slots 0 to 4.
     */
    private int cardIndex0;
    private int cardIndex1;
    private int cardIndex2;
    private int cardIndex3;
    private int cardIndex4;
    private int cardIndex5;
    /**
     * Orientation per slot, 0 or 1. A value of 1 selects the card's back text, the
     * R.string.wei_name_fan label, the second keyword text and the rotated image; 0 selects the
     * front, R.string.wei_name_zheng, the first keyword text and the plain image.
     */
    private int reversed0;
    private int reversed1;
    private int reversed2;
    private int reversed3;
    private int reversed4;
    private int reversed5;

    /**
     * Rows shown by the adapter, at most one per distinct subtitle. Its size, compared with the
     * spread size in allResultsShown, decides when the share control appears.
     */
    private List<CardSummaryBean> resultItems;
    /**
     * Replaced with a new bean on each buildResult call; fillResult fills the same object it is
     * handed.
     */
    private CardSummaryBean currentItem;
    /**
     * Positions (not slot numbers) whose first flip animation has finished. A position in this
     * list skips the animation on later taps and only reopens its dialog.
     */
    private List<Integer> flippedCards = new ArrayList<Integer>();
    private TarotResultAdapter adapter;
    private TextView headerText1;
    private TextView headerText2;
    private TextView headerText3;
    private ImageView sixIcon1;
    private ImageView sixIcon2;
    private ImageView sixIcon3;
    private ImageView sixIcon4;
    private ImageView sixIcon5;
    private ImageView sixIcon6;
    private TextView sixText1;
    private TextView sixText2;
    private TextView sixText3;
    private TextView sixText4;
    private TextView sixText5;
    private TextView sixText6;
    private ImageView fiveLoveIcon1;
    private ImageView fiveLoveIcon2;
    private ImageView fiveLoveIcon3;
    private ImageView fiveLoveIcon4;
    private ImageView fiveLoveIcon5;
    private TextView fiveLoveText1;
    private TextView fiveLoveText2;
    private TextView fiveLoveText3;
    private TextView fiveLoveText4;
    private TextView fiveLoveText5;
    private ImageView fiveIcon1;
    private ImageView fiveIcon2;
    private ImageView fiveIcon3;
    private ImageView fiveIcon4;
    private ImageView fiveIcon5;
    private TextView fiveText1;
    private TextView fiveText2;
    private TextView fiveText3;
    private TextView fiveText4;
    private TextView fiveText5;
    private ImageView fiveTwoIcon1;
    private ImageView fiveTwoIcon2;
    private ImageView fiveTwoIcon3;
    private ImageView fiveTwoIcon4;
    private ImageView fiveTwoIcon5;
    private TextView fiveTwoText1;
    private TextView fiveTwoText2;
    private TextView fiveTwoText3;
    private TextView fiveTwoText4;
    private TextView fiveTwoText5;
    /**
     * Used only by category "a", where 1 to 4 selects one of four sets of three position labels
     * for both the header and the row titles. It stays 0 for every other category.
     */
    private int sectionIndex;
    /**
     * Card indexes drawn so far. drawCards fills it with exactly six entries, and it is never
     * cleared.
     */
    private List<Integer> usedCards = new ArrayList<Integer>();
    /**
     * Indexes taken from the intent. Besides choosing the spread, they index TarotLoader.entries
     * and TarotLoader.cards to fetch the position meanings and keyword texts, so they must be
     * valid for those lists.
     */
    private int readingType;
    private int readingKind;
    private String readingTitle;
    /**
     * These point at views inside the dialog layout most recently inflated by showCardDialog and
     * are overwritten by every fillDialogView call.
     */
    private ImageView showResultIcon;
    private TextView showResultTitle;
    private TextView showResultWei;
    private TextView showResultKeyword;
    private TextView showResultMean;
    private TextView showResultDesc;
    /**
     * The text scroll area inside the dialog, moved back to the top each time it is filled.
     */
    private ScrollView resultScrollView;
    /**
     * The page-level scroll view; shareScrollView captures it as the share image.
     */
    private ScrollView scrollView;
    private ImageView showDialogCancel;
    /**
     * Reused while it is showing; once it has been closed, the next showCardDialog call builds a
     * new one.
     */
    private AlertDialog dialog;

    /**
     * No presenter is used by this screen, so null is handed back to the base class.
     */
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // bindViews must run before setupReading, which writes to resTitle and listView; click
        // listeners are attached last, once the header icons exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);

        bindViews();
        setupReading();
        bindClickListeners();
    }

    /**
     * Looks up the fixed page views. setupReading, the click handlers and the share path all
     * depend on these fields being set.
     */
    private void bindViews() {
        resBack        = (RelativeLayout) findViewById(R.id.res_back);
        resTitle       = findViewById(R.id.res_title);
        listView       = findViewById(R.id.listview);
        shareContainer = findViewById(R.id.share_container);
        shareIcon      = findViewById(R.id.shareTextIcon);
        scrollView     = findViewById(R.id.scollView);
    }

    private void setupReading() {
        // Cards are drawn before any header exists, so all six slots already hold values when the
        // first tap arrives.
        drawCards();
        // Created before any header is added, because the adapter below wraps this same list and
        // fillResult appends to it later.
        resultItems = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            // The extras are unboxed straight to int, so the sender must put Integer values under
            // these keys.
            readingType  = (int) intent.getSerializableExtra("zr_type");
            readingKind  = (int) intent.getSerializableExtra("zr_re_kind");
            readingTitle = (String) intent.getSerializableExtra("zr_title");
        }

        // The title comes from the intent, not from the spread mapping below.
        resTitle.setText(readingTitle);

        // Maps the intent pair to a spread. Type 0 gives "a" with section 1, "c" or "e"; type 1
        // gives "b", "d" or "f"; type 2 always gives "a", with sectionIndex 2, 3 or 4 for kinds 0,
        // 1 and 2. For example, type 2 with kind 1 sets category "a" and sectionIndex 3, so the
        // header shows the R.string.money_second_* labels.
        switch (readingType) {
            case 0:
                if (readingKind == 0) {
                    sectionIndex = 1;
                    category = "a";
                    addFirstSanHeader("a");
                } else if (readingKind == 1) {
                    category = "c";
                    addSixHeader();
                }
                if (readingKind == 2) {
                    category = "e";
                    addFiveLoveHeader();
                }
                break;
            case 1:
                if (readingKind == 0) {
                    category = "b";
                    addFirstSanHeader("b");
                } else if (readingKind == 1) {
                    category = "d";
                    addFiveSuccessHeader();
                }
                if (readingKind == 2) {
                    category = "f";
                    addFiveWenHeader();
                }
                break;
            case 2:
                if (readingKind == 0) {
                    category = "a";
                    sectionIndex = 2;
                    addFirstSanHeader("a");
                } else if (readingKind == 1) {
                    category = "a";
                    sectionIndex = 3;
                    addFirstSanHeader("a");
                }
                if (readingKind == 2) {
                    category = "a";
                    sectionIndex = 4;
                    addFirstSanHeader("a");
                }
                break;
        }

        // The header is added above before the adapter is set, which older ListView versions
        // require for header views.
        adapter = new TarotResultAdapter(resultItems, this);
        listView.setAdapter(adapter);
    }

    // Each slot gets an orientation (0 upright, 1 reversed) and a card not drawn before.
    private void drawCards() {
        // Math.random() returns a value in [0, 1), so doubling and truncating gives only 0 or 1
        // with even odds.
        reversed0 = (int) (Math.random() * 2);
        cardIndex0 = drawUniqueCard();

        reversed1 = (int) (Math.random() * 2);
        cardIndex1 = drawUniqueCard();

        reversed2 = (int) (Math.random() * 2);
        cardIndex2 = drawUniqueCard();

        reversed3 = (int) (Math.random() * 2);
        cardIndex3 = drawUniqueCard();

        reversed4 = (int) (Math.random() * 2);
        cardIndex4 = drawUniqueCard();

        reversed5 = (int) (Math.random() * 2);
        cardIndex5 = drawUniqueCard();
    }

    /**
     * Returns a card index not returned before and records it. Retries are unbounded, but only six
     * of the 22 indexes are ever taken, so a free one always exists.
     */
    private int drawUniqueCard() {
        int candidate;
        do {
            // Multiplying by 22 and truncating gives 0 to 21. With usedCards holding 3 and 7, a
            // draw of 7 loops again, while a draw of 12 is kept.
            candidate = (int) (Math.random() * 22);
        } while (usedCards.contains(candidate));
        // Recording the pick here is what keeps the next call from returning the same card.
        usedCards.add(candidate);
        return candidate;
    }

    /**
     * Builds the three-card header shared by categories "a" and "b". The parameter shadows the
     * field of the same name, but setupReading always passes the same letter it has just stored.
     */
    public void addFirstSanHeader(String category) {
        headerView = View.inflate(this, R.layout.first_san, null);
        headerText1 = headerView.findViewById(R.id.first_text_1);
        headerText2 = headerView.findViewById(R.id.first_text_2);
        headerText3 = headerView.findViewById(R.id.first_text_3);
        headerIcon1 = headerView.findViewById(R.id.first_icon_1);
        headerIcon2 = headerView.findViewById(R.id.first_icon_2);
        headerIcon3 = headerView.findViewById(R.id.first_icon_3);
        // Category "a" takes its labels from sectionIndex, while "b" always uses the
        // R.string.recent set; any other letter leaves the layout's own texts.
        switch (category) {
            case "a":
                fillFirstSanTexts();
                break;
            case "b":
                headerText1.setText(getResources().getString(R.string.recent));
                headerText2.setText(getResources().getString(R.string.recent_1));
                headerText3.setText(getResources().getString(R.string.recent_2));
                break;
        }

        // All three icons route to onClick, where first_icon_1 to first_icon_3 map to positions 0
        // to 2 with the matching slots.
        headerIcon1.setOnClickListener(this);
        headerIcon2.setOnClickListener(this);
        headerIcon3.setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * Fills the three header labels from sectionIndex 1 to 4. The same resources appear in
     * getPositionLabel, so the header and the row titles always agree; any other sectionIndex
     * leaves the texts unchanged.
     */
    private void fillFirstSanTexts() {
        switch (sectionIndex) {
            case 1:
                headerText1.setText(getResources().getString(R.string.guoqu));
                headerText2.setText(getResources().getString(R.string.xianzai));
                headerText3.setText(getResources().getString(R.string.weilai));
                break;
            case 2:
                headerText1.setText(getResources().getString(R.string.money_first_1));
                headerText2.setText(getResources().getString(R.string.money_first_2));
                headerText3.setText(getResources().getString(R.string.money_first_3));
                break;
            case 3:
                headerText1.setText(getResources().getString(R.string.money_second_1));
                headerText2.setText(getResources().getString(R.string.money_second_2));
                headerText3.setText(getResources().getString(R.string.money_second_3));
                break;
            case 4:
                headerText1.setText(getResources().getString(R.string.money_third_1));
                headerText2.setText(getResources().getString(R.string.money_third_2));
                headerText3.setText(getResources().getString(R.string.money_third_3));
                break;
        }
    }

    /**
     * Builds the six-card header for category "c". Text k shows R.string.heart_k, and onClick
     * hands each icon a position whose row title in fillResult uses that same heart string.
     */
    public void addSixHeader() {
        headerView = View.inflate(this, R.layout.first_six, null);
        sixIcon1 = headerView.findViewById(R.id.six_icon_1);
        sixIcon2 = headerView.findViewById(R.id.six_icon_2);
        sixIcon3 = headerView.findViewById(R.id.six_icon_3);
        sixIcon4 = headerView.findViewById(R.id.six_icon_4);
        sixIcon5 = headerView.findViewById(R.id.six_icon_5);
        sixIcon6 = headerView.findViewById(R.id.six_icon_6);
        sixText1 = headerView.findViewById(R.id.six_text_1);
        sixText2 = headerView.findViewById(R.id.six_text_2);
        sixText3 = headerView.findViewById(R.id.six_text_3);
        sixText4 = headerView.findViewById(R.id.six_text_4);
        sixText5 = headerView.findViewById(R.id.six_text_5);
        sixText6 = headerView.findViewById(R.id.six_text_6);
        sixText1.setText(getResources().getString(R.string.heart_1));
        sixText2.setText(getResources().getString(R.string.heart_2));
        sixText3.setText(getResources().getString(R.string.heart_3));
        sixText4.setText(getResources().getString(R.string.heart_4));
        sixText5.setText(getResources().getString(R.string.heart_5));
        sixText6.setText(getResources().getString(R.string.heart_6));
        // Icons 3 and 5 are wired to positions 4 and 3 in onClick, not 2 and 4, so the ordering of
        // the resource names and the positions differ here.
        sixIcon1.setOnClickListener(this);
        sixIcon2.setOnClickListener(this);
        sixIcon3.setOnClickListener(this);
        sixIcon4.setOnClickListener(this);
        sixIcon5.setOnClickListener(this);
        sixIcon6.setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * Builds the five-card header for category "e", labelled R.string.hun_1 to hun_5. Icon k maps
     * to position k-1 and slot k-1, matching the hun titles in fillResult.
     */
    public void addFiveLoveHeader() {
        headerView = View.inflate(this, R.layout.five_love_2, null);
        fiveLoveIcon1 = headerView.findViewById(R.id.five_love_icon_1);
        fiveLoveIcon2 = headerView.findViewById(R.id.five_love_icon_2);
        fiveLoveIcon3 = headerView.findViewById(R.id.five_love_icon_3);
        fiveLoveIcon4 = headerView.findViewById(R.id.five_love_icon_4);
        fiveLoveIcon5 = headerView.findViewById(R.id.five_love_icon_5);
        fiveLoveText1 = headerView.findViewById(R.id.five_love_text_1);
        fiveLoveText2 = headerView.findViewById(R.id.five_love_text_2);
        fiveLoveText3 = headerView.findViewById(R.id.five_love_text_3);
        fiveLoveText4 = headerView.findViewById(R.id.five_love_text_4);
        fiveLoveText5 = headerView.findViewById(R.id.five_love_text_5);
        fiveLoveText1.setText(getResources().getString(R.string.hun_1));
        fiveLoveText2.setText(getResources().getString(R.string.hun_2));
        fiveLoveText3.setText(getResources().getString(R.string.hun_3));
        fiveLoveText4.setText(getResources().getString(R.string.hun_4));
        fiveLoveText5.setText(getResources().getString(R.string.hun_5));
        fiveLoveIcon1.setOnClickListener(this);
        fiveLoveIcon2.setOnClickListener(this);
        fiveLoveIcon3.setOnClickListener(this);
        fiveLoveIcon4.setOnClickListener(this);
        fiveLoveIcon5.setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * Builds the five-card header for category "d", labelled R.string.success_1 to success_5. Icon
     * k maps to position k-1 and slot k-1.
     */
    public void addFiveSuccessHeader() {
        headerView = View.inflate(this, R.layout.five_shi_1, null);
        fiveIcon1 = headerView.findViewById(R.id.five_icon_1);
        fiveIcon2 = headerView.findViewById(R.id.five_icon_2);
        fiveIcon3 = headerView.findViewById(R.id.five_icon_3);
        fiveIcon4 = headerView.findViewById(R.id.five_icon_4);
        fiveIcon5 = headerView.findViewById(R.id.five_icon_5);
        fiveText1 = headerView.findViewById(R.id.five_text_1);
        fiveText2 = headerView.findViewById(R.id.five_text_2);
        fiveText3 = headerView.findViewById(R.id.five_text_3);
        fiveText4 = headerView.findViewById(R.id.five_text_4);
        fiveText5 = headerView.findViewById(R.id.five_text_5);
        fiveText1.setText(getResources().getString(R.string.success_1));
        fiveText2.setText(getResources().getString(R.string.success_2));
        fiveText3.setText(getResources().getString(R.string.success_3));
        fiveText4.setText(getResources().getString(R.string.success_4));
        fiveText5.setText(getResources().getString(R.string.success_5));
        fiveIcon1.setOnClickListener(this);
        fiveIcon2.setOnClickListener(this);
        fiveIcon3.setOnClickListener(this);
        fiveIcon4.setOnClickListener(this);
        fiveIcon5.setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * Builds the five-card header for category "f", labelled R.string.wen_1 to wen_5. Icon k maps
     * to position k-1 and slot k-1.
     */
    public void addFiveWenHeader() {
        headerView = View.inflate(this, R.layout.five_shi_2, null);
        fiveTwoIcon1 = headerView.findViewById(R.id.five_two_icon_1);
        fiveTwoIcon2 = headerView.findViewById(R.id.five_two_icon_2);
        fiveTwoIcon3 = headerView.findViewById(R.id.five_two_icon_3);
        fiveTwoIcon4 = headerView.findViewById(R.id.five_two_icon_4);
        fiveTwoIcon5 = headerView.findViewById(R.id.five_two_icon_5);
        fiveTwoText1 = headerView.findViewById(R.id.five_two_text_1);
        fiveTwoText2 = headerView.findViewById(R.id.five_two_text_2);
        fiveTwoText3 = headerView.findViewById(R.id.five_two_text_3);
        fiveTwoText4 = headerView.findViewById(R.id.five_two_text_4);
        fiveTwoText5 = headerView.findViewById(R.id.five_two_text_5);
        fiveTwoText1.setText(getResources().getString(R.string.wen_1));
        fiveTwoText2.setText(getResources().getString(R.string.wen_2));
        fiveTwoText3.setText(getResources().getString(R.string.wen_3));
        fiveTwoText4.setText(getResources().getString(R.string.wen_4));
        fiveTwoText5.setText(getResources().getString(R.string.wen_5));
        fiveTwoIcon1.setOnClickListener(this);
        fiveTwoIcon2.setOnClickListener(this);
        fiveTwoIcon3.setOnClickListener(this);
        fiveTwoIcon4.setOnClickListener(this);
        fiveTwoIcon5.setOnClickListener(this);
        listView.addHeaderView(headerView);
    }

    /**
     * Only the page-level controls are wired here; header icons are wired when their header is
     * built, and the dialog close control when each dialog is filled.
     */
    private void bindClickListeners() {
        resBack.setOnClickListener(this);
        shareContainer.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // Opens the tarot screen with a left-side transition and closes this one, which
            // discards the drawn cards and the results.
            case R.id.res_back:
                ActivityNavigator.startIntentFromLeft(this, new Intent(this, TarotActivity.class));
                finish();
                break;

            case R.id.share_container:
                // Sharing stops early when AppSettings.requireProfile reports true or
                // DialogHelper.checkStoragePermission reports false.
                if (AppSettings.requireProfile(this)) return;
                if (!DialogHelper.checkStoragePermission(this)) return;
                // The back control is hidden before capture and made visible again by every share
                // callback except onStart.
                resBack.setVisibility(View.INVISIBLE);
                shareScrollView(scrollView, 200);
                break;

            // Three-card icons map straight through: icon k uses position k-1 together with slot
            // k-1's orientation and card.
            case R.id.first_icon_1:
                flipCard(headerIcon1, 0, reversed0, cardIndex0);
                break;

            case R.id.first_icon_2:
                flipCard(headerIcon2, 1, reversed1, cardIndex1);
                break;

            case R.id.first_icon_3:
                flipCard(headerIcon3, 2, reversed2, cardIndex2);
                break;

            // For the six-card spread, position and slot differ on two icons. six_icon_3 passes
            // position 4 with slot 3, and fillResult titles position 4 with R.string.heart_3, the
            // text under that icon. six_icon_5 passes position 3 with slot 4 and is titled
            // R.string.heart_5.
            case R.id.six_icon_1:
                flipCard(sixIcon1, 0, reversed0, cardIndex0);
                break;

            case R.id.six_icon_2:
                flipCard(sixIcon2, 2, reversed2, cardIndex2);
                break;

            case R.id.six_icon_3:
                flipCard(sixIcon3, 4, reversed3, cardIndex3);
                break;

            case R.id.six_icon_4:
                flipCard(sixIcon4, 1, reversed1, cardIndex1);
                break;

            case R.id.six_icon_5:
                flipCard(sixIcon5, 3, reversed4, cardIndex4);
                break;

            case R.id.six_icon_6:
                flipCard(sixIcon6, 5, reversed5, cardIndex5);
                break;

            case R.id.five_love_icon_3:
                flipCard(fiveLoveIcon3, 2, reversed2, cardIndex2);
                break;

            case R.id.five_love_icon_1:
                flipCard(fiveLoveIcon1, 0, reversed0, cardIndex0);
                break;

            case R.id.five_love_icon_5:
                flipCard(fiveLoveIcon5, 4, reversed4, cardIndex4);
                break;

            case R.id.five_love_icon_2:
                flipCard(fiveLoveIcon2, 1, reversed1, cardIndex1);
                break;

            case R.id.five_love_icon_4:
                flipCard(fiveLoveIcon4, 3, reversed3, cardIndex3);
                break;

            case R.id.five_icon_2:
                flipCard(fiveIcon2, 1, reversed1, cardIndex1);
                break;

            case R.id.five_icon_3:
                flipCard(fiveIcon3, 2, reversed2, cardIndex2);
                break;

            case R.id.five_icon_1:
                flipCard(fiveIcon1, 0, reversed0, cardIndex0);
                break;

            case R.id.five_icon_4:
                flipCard(fiveIcon4, 3, reversed3, cardIndex3);
                break;

            case R.id.five_icon_5:
                flipCard(fiveIcon5, 4, reversed4, cardIndex4);
                break;

            case R.id.five_two_icon_3:
                flipCard(fiveTwoIcon3, 2, reversed2, cardIndex2);
                break;

            case R.id.five_two_icon_1:
                flipCard(fiveTwoIcon1, 0, reversed0, cardIndex0);
                break;

            case R.id.five_two_icon_2:
                flipCard(fiveTwoIcon2, 1, reversed1, cardIndex1);
                break;

            case R.id.five_two_icon_4:
                flipCard(fiveTwoIcon4, 3, reversed3, cardIndex3);
                break;

            case R.id.five_two_icon_5:
                flipCard(fiveTwoIcon5, 4, reversed4, cardIndex4);
                break;

            // Closing through this control also reveals share once every position is filled.
            case R.id.show_dia_cancle:
                // Only acts when a dialog is actually showing, so a stray click on a dismissed
                // dialog's control changes nothing.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                    // With category "c", for example, the share control appears only once six rows
                    // exist.
                    if (allResultsShown()) {
                        shareContainer.setVisibility(View.VISIBLE);
                    }
                    // Refreshes the list after closing so the row added for this card is drawn.
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Captures the given scroll view, or the ll_share_image view when it is null, and shares the
     * bitmap to a fixed target. The icon shown first is part of what gets captured.
     */
    private void shareScrollView(final ScrollView shareView, long delay) {
        shareIcon.setVisibility(View.VISIBLE);
        // The capture waits for the delay, 200 ms from onClick, which gives the visibility changes
        // above a chance to be drawn into the bitmap.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (shareView != null) {
                    Log.e("admin", "rundasdasd: ");
                    bitmap = DialogHelper.captureScrollView(shareView);
                } else {
                    bitmap = DialogHelper.captureView(ResultActivity.this, R.id.ll_share_image);
                }
                // When capture yields no bitmap, nothing is shared and no callback runs.
                if (bitmap != null) {
                    ShareHelper.share(ResultActivity.this, SHARE_MEDIA.FACEBOOK, bitmap, new UMShareListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            // Only the icon is hidden when sharing starts; the back control
                            // returns on result, error or cancel.
                            shareIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onResult(SHARE_MEDIA share_media) {
                            resBack.setVisibility(View.VISIBLE);
                            shareIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                            resBack.setVisibility(View.VISIBLE);
                            shareIcon.setVisibility(View.GONE);
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media) {
                            resBack.setVisibility(View.VISIBLE);
                            shareIcon.setVisibility(View.GONE);
                        }
                    });
                }
            }
        }, delay);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the sharing library, which needs it to finish sharing flows that
        // returned through another activity.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Compares the row count with the spread size: 3 for "a" and "b", 6 for "c", 5 for "d", "e"
     * and "f". For example, category "e" with four rows gives false, and with five gives true. A
     * null list or any other letter gives false.
     */
    private boolean allResultsShown() {
        if (resultItems == null) return false;
        int count = resultItems.size();
        switch (category) {
            case "a":
            case "b":
                return count == 3;
            case "c":
                return count == 6;
            case "d":
            case "e":
            case "f":
                return count == 5;
        }
        return false;
    }

    /**
     * Every known category goes to fillResult in the same way, and an unrecognised one builds
     * nothing. currentItem is replaced on each call, and the list is told of a new entry however
     * the card's dialog is later closed.
     */
    public void buildResult(int position, int reversed, int cardIndex, String category) {
        currentItem = new CardSummaryBean();
        // The card is fetched by its drawn index, 0 to 21, from the loaded card links.
        CardBean card = TarotLoader.info.getLinks().get(cardIndex);
        switch (category) {
            case "a":
                fillResult(category, reversed, currentItem, card, position);
                break;
            case "b":
                fillResult(category, reversed, currentItem, card, position);
                break;
            case "c":
                fillResult(category, reversed, currentItem, card, position);
                break;
            case "d":
                fillResult(category, reversed, currentItem, card, position);
                break;
            case "f":
                fillResult(category, reversed, currentItem, card, position);
                break;
            case "e":
                fillResult(category, reversed, currentItem, card, position);
                break;
        }
        // Runs whether or not fillResult added a row, so repeated taps on a flipped card still
        // refresh the list.
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the title, summary and subtitle for one position and appends the row unless one with
     * the same subtitle exists. For category "d", position 1 and reversed 1, the title is
     * R.string.success_2, "：", the card name, two spaces, then R.string.wei_name_fan, and the
     * summary is R.string.guanjici, "：", then card.getBack().
     */
    public void fillResult(String category, int reversed, CardSummaryBean currentItem, CardBean card, int position) {
        // The meanings list for this reading must hold an entry for every position the spread
        // uses, up to index 5 for the six-card spread.
        List<String> meanings = TarotLoader.entries.get(readingType).getItems().get(readingKind).getMeanings();
        String meaning = meanings.get(position);
        // Besides being shown, this subtitle serves as the duplicate key checked by hasResult.
        String subtitle = getResources().getString(R.string.paiyi) + "：" + meaning;
        switch (position) {
            case 0:
                if (reversed == 0) {
                    if ("a".equals(category)) {
                        // Titles read label, full-width colon, card name, two spaces, then
                        // orientation. For category a, positions 0 to 2 take the label from
                        // getPositionLabel.
                        currentItem.setTitle(getPositionLabel(0) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("b".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.recent) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getFront());
                } else {
                    if ("a".equals(category)) {
                        currentItem.setTitle(getPositionLabel(0) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("b".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.recent) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getBack());
                }
                currentItem.setSubtitle(subtitle);
                currentItem.setFavorite(true);
                // A reopened card yields the same subtitle, so no second row is added. Two
                // positions whose meaning texts are identical would also share a subtitle, and
                // only the first of them would become a row.
                if (!hasResult(subtitle)) {
                    resultItems.add(currentItem);
                }
                break;

            case 1:
                if (reversed == 0) {
                    if ("a".equals(category)) {
                        currentItem.setTitle(getPositionLabel(1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("b".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.recent_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getFront());
                } else {
                    if ("a".equals(category)) {
                        currentItem.setTitle(getPositionLabel(1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("b".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.recent_1) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getBack());
                }
                currentItem.setSubtitle(subtitle);
                currentItem.setFavorite(true);
                if (!hasResult(subtitle)) {
                    resultItems.add(currentItem);
                }
                break;

            case 2:
                if (reversed == 0) {
                    if ("a".equals(category)) {
                        currentItem.setTitle(getPositionLabel(2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("b".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.recent_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getFront());
                } else {
                    if ("a".equals(category)) {
                        currentItem.setTitle(getPositionLabel(2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("b".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.recent_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_2) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getBack());
                }
                currentItem.setSubtitle(subtitle);
                currentItem.setFavorite(true);
                if (!hasResult(subtitle)) {
                    resultItems.add(currentItem);
                }
                break;

            // Only the five- and six-card categories reach positions 3 and 4, so "a" and "b" have
            // no branches here; any other category leaves the title unset.
            case 3:
                if (reversed == 0) {
                    if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getFront());
                } else {
                    if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_4) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getBack());
                }
                currentItem.setSubtitle(subtitle);
                currentItem.setFavorite(true);
                if (!hasResult(subtitle)) {
                    resultItems.add(currentItem);
                }
                break;

            case 4:
                if (reversed == 0) {
                    if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getFront());
                } else {
                    if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_3) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("d".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.success_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("f".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.wen_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    } else if ("e".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.hun_5) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getBack());
                }
                currentItem.setSubtitle(subtitle);
                currentItem.setFavorite(true);
                if (!hasResult(subtitle)) {
                    resultItems.add(currentItem);
                }
                break;

            // Position 5 exists only in the six-card spread, so only category "c" sets a title
            // here.
            case 5:
                if (reversed == 0) {
                    if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_6) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_zheng));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getFront());
                } else {
                    if ("c".equals(category)) {
                        currentItem.setTitle(getResources().getString(R.string.heart_6) + "：" + card.getName() + "  " + getResources().getString(R.string.wei_name_fan));
                    }
                    currentItem.setSummary(getResources().getString(R.string.guanjici) + "：" + card.getBack());
                }
                currentItem.setSubtitle(subtitle);
                currentItem.setFavorite(true);
                if (!hasResult(subtitle)) {
                    resultItems.add(currentItem);
                }
                break;
        }
    }

    /**
     * Returns the label for positions 0 to 2 from sectionIndex 1 to 4, matching fillFirstSanTexts.
     * A position above 2 or a sectionIndex outside 1 to 4 returns "", so category "a" rows would
     * then start with "：".
     */
    public String getPositionLabel(int position) {
        String label = "";
        switch (position) {
            case 0:
                switch (sectionIndex) {
                    case 1:
                        label = getResources().getString(R.string.guoqu);
                        break;
                    case 2:
                        label = getResources().getString(R.string.money_first_1);
                        break;
                    case 3:
                        label = getResources().getString(R.string.money_second_1);
                        break;
                    case 4:
                        label = getResources().getString(R.string.money_third_1);
                        break;
                }
                break;

            case 1:
                switch (sectionIndex) {
                    case 1:
                        label = getResources().getString(R.string.xianzai);
                        break;
                    case 2:
                        label = getResources().getString(R.string.money_first_2);
                        break;
                    case 3:
                        label = getResources().getString(R.string.money_second_2);
                        break;
                    case 4:
                        label = getResources().getString(R.string.money_third_2);
                        break;
                }
                break;

            case 2:
                switch (sectionIndex) {
                    case 1:
                        label = getResources().getString(R.string.weilai);
                        break;
                    case 2:
                        label = getResources().getString(R.string.money_first_3);
                        break;
                    case 3:
                        label = getResources().getString(R.string.money_second_3);
                        break;
                    case 4:
                        label = getResources().getString(R.string.money_third_3);
                        break;
                }
                break;
        }
        return label;
    }

    /**
     * Scans the rows linearly for an equal subtitle; a null list counts as having none. The
     * argument itself must not be null.
     */
    public boolean hasResult(String subtitle) {
        if (resultItems != null) {
            for (int i = 0; i < resultItems.size(); i++) {
                if (subtitle.equals(resultItems.get(i).getSubtitle())) {
                    return true;
                }
            }
        }
        return false;
    }

    // First tap turns the card with a two-step rotation; later taps only reopen its details.
    public void flipCard(final ImageView icon, final int position, final int reversed, final int cardIndex) {
        // Guards against a header field that was never bound, such as an icon from a layout that
        // was not inflated.
        if (icon == null) return;

        // An already-turned card skips the animation but still goes through the same dialog, image
        // and result steps.
        if (flippedCards.contains(position)) {
            showCardDialog(position, reversed, cardIndex);
            loadCardImage(icon, reversed, cardIndex);
            buildResult(position, reversed, cardIndex, category);
        } else {
            // The turn is split into two 500 ms halves, 0 to 90 degrees and 90 to 180 degrees, so
            // work can run at the midpoint, when the icon is edge-on.
            ObjectAnimator animIn = ObjectAnimator.ofFloat(icon, "rotationY", 0, 90);
            final ObjectAnimator animOut = ObjectAnimator.ofFloat(icon, "rotationY", 90, 180);
            animIn.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {}

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The second half starts and the face image is loaded while the icon is
                    // edge-on, so the swap is not seen.
                    animOut.setDuration(500).start();
                    showCardDialog(position, reversed, cardIndex);
                    loadCardImage(icon, reversed, cardIndex);
                    // The entry is added, and the list refreshed, after the dialog has opened.
                    buildResult(position, reversed, cardIndex, category);
                    // The position is marked only after the first half ends, so taps during those
                    // first 500 ms still take the animated path.
                    flippedCards.add(position);
                }

                @Override
                public void onAnimationCancel(Animator animation) {}

                @Override
                public void onAnimationRepeat(Animator animation) {}
            });
            animIn.setDuration(500).start();
        }
    }

    /**
     * Loads the card face into the icon, building the image address from cardIndex. Orientation 1
     * uses the rotated loader; any value other than 0 or 1 loads nothing.
     */
    private void loadCardImage(ImageView icon, int reversed, int cardIndex) {
        if (icon == null) return;
        switch (reversed) {
            case 0:
                ImageLoader.loadImage(icon, "https://cdn.cards.example/tarot_" + cardIndex + ".jpg");
                break;
            case 1:
                ImageLoader.loadRotated(this, "https://cdn.cards.example/tarot_" + cardIndex + ".jpg", icon);
                break;
        }
    }

    /**
     * Builds and shows the details dialog for one card. The content view is inflated and filled on
     * every call, but it is attached only when a new dialog has to be built.
     */
    private void showCardDialog(int position, int reversed, int cardIndex) {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.show_taro_view, null, false);
        fillDialogView(dialogView, reversed, cardIndex, position);
        // A dialog that is still showing is reused rather than stacked under a second one.
        if (dialog == null || !dialog.isShowing()) {
            dialog = new AlertDialog.Builder(this).setView(dialogView).create();
        }
        // Returning false leaves the back key unconsumed, so the dialog still handles it; the
        // listener only reveals sharing once every position has a row.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && allResultsShown()) {
                    shareContainer.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });
        // Shows the dialog only when it is not already visible, so a reused showing dialog is left
        // as it is.
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default handling, this opens the tarot screen with a left-side transition and
        // finishes this activity, as the back control does.
        super.onBackPressed();
        ActivityNavigator.startIntentFromLeft(this, new Intent(this, TarotActivity.class));
        finish();
    }

    /**
     * Fills one dialog view for a card at a position: name, position meaning, orientation label,
     * keyword, description text and image. The close control is wired to this activity, so onClick
     * handles the dismissal.
     */
    private void fillDialogView(View view, int reversed, int cardIndex, int position) {
        showResultIcon = view.findViewById(R.id.show_result_icon);
        showDialogCancel = view.findViewById(R.id.show_dia_cancle);
        showDialogCancel.setOnClickListener(this);
        showResultTitle = view.findViewById(R.id.show_result_title);
        showResultWei = view.findViewById(R.id.show_result_wei);
        showResultKeyword = view.findViewById(R.id.show_result_keyword);
        showResultMean = view.findViewById(R.id.show_result_mean);
        showResultDesc = view.findViewById(R.id.show_result_desc);
        resultScrollView = view.findViewById(R.id.textScrollView);

        // The title, keyword and image all come from the same drawn index used for the row in
        // fillResult.
        CardBean card = TarotLoader.info.getLinks().get(cardIndex);
        showResultTitle.setText(card.getName());
        List<String> meanings = TarotLoader.entries.get(readingType).getItems().get(readingKind).getMeanings();
        // Uses the same meanings list and position as fillResult, so the dialog and its row show
        // the same meaning.
        String meaning = meanings.get(position);
        showResultMean.setText(meaning);
        List<String> uprightTexts, reversedTexts;
        switch (reversed) {
            case 0:
                showResultWei.setText(getResources().getString(R.string.wei_name_zheng));
                showResultKeyword.setText(card.getFront());
                // Each card section holds its keyword texts by orientation: index 0 is shown for
                // upright, and index 1 in the reversed branch below.
                uprightTexts = TarotLoader.cards.get(readingType).getCards().get(readingKind).getSections().get(cardIndex).getKeywords();
                showResultDesc.setText(uprightTexts.get(0));
                ImageLoader.loadImage(showResultIcon, "https://cdn.cards.example/tarot_" + cardIndex + ".jpg");
                break;
            case 1:
                showResultWei.setText(getResources().getString(R.string.wei_name_fan));
                showResultKeyword.setText(card.getBack());
                reversedTexts = TarotLoader.cards.get(readingType).getCards().get(readingKind).getSections().get(cardIndex).getKeywords();
                showResultDesc.setText(reversedTexts.get(1));
                ImageLoader.loadRotated(this, "https://cdn.cards.example/tarot_" + cardIndex + ".jpg", showResultIcon);
                break;
        }
        // The text area is reset to the top with both an immediate and a smooth scroll, so a
        // dialog opens at the start of its text.
        resultScrollView.scrollTo(0, 0);
        resultScrollView.smoothScrollTo(0, 0);
    }
}
