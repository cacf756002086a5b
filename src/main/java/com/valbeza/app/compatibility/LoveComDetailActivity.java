/*
 * Shows a compatibility result between the current user and the profile passed in the launching
 * intent: a list whose header holds a radar chart, both names and icons, a rising total score and
 * a share button. onCreate builds the views and asks the score presenter to load a score for that
 * profile. The showScore callback animates the header and requests detail records, and showRecords
 * hands them to the list adapter. The loaded ScoreModel is kept in a field and gates both the
 * share action and the result returned from finish.
 */
package com.valbeza.app.compatibility;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.model.LoveDetail;
import com.valbeza.app.model.Profile;
import com.valbeza.app.model.ScoreModel;
import com.valbeza.app.share.ShareHomeActivity;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Constants;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.weight.RadarChartView;
import com.valbeza.app.weight.RiseNumberTextView;
import com.valbeza.common.CircularRevealHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ScoreView, whose showScore and showRecords receive the score and the records that
 * this activity asks its presenter to load.
 */
public class LoveComDetailActivity extends BasePresenterActivity implements
        CompatibilityContract.ScoreView {

    private ListView listView;
    private DetailAdapter adapter;
    private Profile profile;
    /**
     * Null until showScore runs; while it is null, share clicks do nothing and finish sets no
     * result.
     */
    private ScoreModel score;
    /**
     * Assigned only inside createScorePresenter, and used by initData and showScore, so that call
     * must have happened before initViews runs.
     */
    private CompatibilityContract.ScorePresenter presenter;
    private View headerView;
    private RadarChartView radarChart;
    private TextView tvName1, tvName2, tvRelation;
    private ImageView ivIcon1, ivIcon2;
    private ImageView ivShare;
    private RiseNumberTextView rntvScore;
    private ImageView ivLove;


    @Override
    protected BasePresenter createPresenter() {
        // Delegates so that the instance returned here is the same one stored in presenter.
        return createScorePresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_love_detail);

        // Listeners are attached after initViews because ivShare is only looked up there;
        // attaching them first would dereference a null field.
        initViews();
        initListeners();
    }

    protected ScorePresenterImpl createScorePresenter() {
        return (ScorePresenterImpl) (presenter = new ScorePresenterImpl());
    }

    private void initViews() {
        setTitleText(getString(R.string.love_com_title));

        // Inflated without a parent because the ListView takes it as a header view rather than as
        // a child of this activity's layout.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_love_detail, null);
        radarChart = (RadarChartView) headerView.findViewById(R.id.rv_love_score);
        tvName1 = (TextView) headerView.findViewById(R.id.tv_header_name1);
        tvName2 = (TextView) headerView.findViewById(R.id.tv_header_name2);
        ivIcon1 = (ImageView) headerView.findViewById(R.id.iv_header_icon1);
        ivIcon2 = (ImageView) headerView.findViewById(R.id.iv_header_icon2);
        tvRelation = (TextView) headerView.findViewById(R.id.tv_header_love_relation);
        rntvScore = (RiseNumberTextView) headerView.findViewById(R.id.tv_header_number);
        ivShare = (ImageView) headerView.findViewById(R.id.iv_love_share);
        ivLove=(ImageView) headerView.findViewById(R.id.iv_love);

        // Picks the heart image by UI language; any language other than these four leaves the
        // view's existing image unchanged.
        switch (Locale.getDefault().getLanguage()) {
            case "zh":
                ivLove.setImageResource(R.drawable.hepan_tubiao_z);
                break;
            case "ja":
                ivLove.setImageResource(R.drawable.hepan_tubiao_r);
                break;
            case "ko":
                ivLove.setImageResource(R.drawable.hepan_tubiao_h);
                break;
            case "en":
                ivLove.setImageResource(R.drawable.hepan_tubiao);
        }


        listView = (ListView) findViewById(R.id.lv_love_detail);

        // The header is added before setAdapter because older platform versions reject
        // addHeaderView once an adapter is set.
        listView.addHeaderView(headerView);

        adapter = new DetailAdapter(this);
        listView.setAdapter(adapter);


        // Runs after the adapter exists, so records delivered to showRecords have a target.
        initData();

        CircularRevealHelper.startCircularReveal(ivShare);
    }

    private void initData() {
        // Null if the launching intent lacks the extra; the value is still passed to loadScore and
        // is dereferenced later in showScore and in the share click.
        profile = (Profile) getIntent().getSerializableExtra("profile");
        presenter.loadScore(profile);
    }

    private void initListeners() {
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);

                // Sharing is ignored until showScore has stored a score.
                if (score != null) {

                    // On API 23+ without storage permission this shows a dialog offering the
                    // settings screen and returns false, so the user must tap share again after
                    // granting it.
                    if (!DialogHelper.checkStoragePermission(LoveComDetailActivity.this)) {
                        return;
                    }

                    Intent intent = new Intent(LoveComDetailActivity.this, ShareHomeActivity.class);
                    intent.putExtra("type", "love");
                    intent.putExtra("love_data", radarChart.getAxis());
                    intent.putExtra("love_name", profile.getName());
                    // The icon sent comes from this activity's launching intent, the same one
                    // shown for the second person in the header, not the current user's.
                    intent.putExtra("love_icon", getIntent().getStringExtra("user_icon"));
                    intent.putExtra("love_score", score.getTotalScore());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void showScore(ScoreModel score) {
        this.score = score;
        animateRadar(score);
        // The current user goes on side 1 and the profile on side 2; the count-up uses the same
        // 3000 ms as the radar animation, so both finish together.
        tvName1.setText(AppSettings.getUserName());
        tvName2.setText(profile.getName());
        ImageLoader.loadTransformed(ivIcon1, AppSettings.getUserIcon());
        ImageLoader.loadWithPlaceholder(this, getIntent().getStringExtra("user_icon"), ivIcon2, R.drawable.icon_default_he);
        rntvScore.setRange(0, score.getTotalScore()).setDuration(3000).start();
        tvRelation.setText(getResources().getString(R.string.two_relation) + score.getRelationText());

        // Records are requested only once a score exists, because the call needs its code array,
        // summary text and total; the total is passed as a string.
        presenter.loadRecords(score.getCodeArray(), score.getSummaryText(),
                AppSettings.getUserName(), profile.getName(),
                score.getTotalScore() + "",
                profile.getId(),
                AppSettings.getUserIcon(),
                getIntent().getStringExtra("user_icon"));
    }

    @Override
    public void showRecords(List<LoveDetail> details) {
        adapter.setItems(details);
    }

    private void animateRadar(final ScoreModel score) {
        // Animates one shared progress value from 0 to 100 over 3000 ms, and on each frame every
        // axis shows the smaller of that progress and its own score.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 100);
        animator.setDuration(3000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A new map is built every frame, holding all six axes keyed by the first six
                // moodNames entries.
                Map<String, Float> viewData = new HashMap<>();

                // Truncated to an int, so a score of 60 from getQinmi() draws 45 at progress 45.7
                // and 60 at progress 80. A score above 100 ends at 100, since progress never
                // exceeds it.
                int percent = ((Float) animation.getAnimatedValue()).intValue();

                if (percent < score.getQinmi()) {
                    viewData.put(Constants.RelationTags.moodNames[0], (float) percent);
                } else {
                    viewData.put(Constants.RelationTags.moodNames[0], (float) score.getQinmi());
                }

                if (percent < score.getJiqing()) {
                    viewData.put(Constants.RelationTags.moodNames[1], (float) percent);
                } else {
                    viewData.put(Constants.RelationTags.moodNames[1], (float) score.getJiqing());
                }

                if (percent < score.getWanle()) {
                    viewData.put(Constants.RelationTags.moodNames[2], (float) percent);
                } else {
                    viewData.put(Constants.RelationTags.moodNames[2], (float) score.getWanle());
                }

                if (percent < score.getMoqi()) {
                    viewData.put(Constants.RelationTags.moodNames[3], (float) percent);
                } else {
                    viewData.put(Constants.RelationTags.moodNames[3], (float) score.getMoqi());
                }

                if (percent < score.getChengnuo()) {
                    viewData.put(Constants.RelationTags.moodNames[4], (float) percent);
                } else {
                    viewData.put(Constants.RelationTags.moodNames[4], (float) score.getChengnuo());
                }

                if (percent < score.getJiban()) {
                    viewData.put(Constants.RelationTags.moodNames[5], (float) percent);
                } else {
                    viewData.put(Constants.RelationTags.moodNames[5], (float) score.getJiban());
                }

                radarChart.setAxis(viewData);
            }
        });
        animator.start();
    }

    @Override
    public void finish() {
        // A result is set only once a score has loaded. It carries the total as a string and
        // echoes the launching intent's position, or -1 if none was given. It is set before
        // super.finish so that it reaches the caller.
        if (score != null) {
            Intent intent = new Intent();
            intent.putExtra("score", score.getTotalScore() + "");
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            setResult(1018, intent);
        }
        super.finish();
    }
}
