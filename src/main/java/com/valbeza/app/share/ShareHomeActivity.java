/*
 * Fills a share card with the user's data, posts it to Facebook, then closes itself. onCreate
 * picks one of four layouts from the "type" extra, and a matching show method fills it from intent
 * extras, the cached profile or the static dice list. Each show method ends by scheduling
 * shareToFacebook. That method captures either the ll_share_image view or a whole scroll view as a
 * bitmap and hands it to ShareHelper. onResume closes the screen once the user returns from
 * sharing, and onActivityResult forwards results to UMShareAPI.
 */
package com.valbeza.app.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.data.image.ImageLoader;
import com.valbeza.app.dice.DiceDetailActivity;
import com.valbeza.app.model.DiceDetail;
import com.valbeza.app.model.LuckyValue;
import com.valbeza.app.model.Profile;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.DialogHelper;
import com.valbeza.app.util.Logger;
import com.valbeza.app.weight.RadarChartView;
import com.valbeza.common.AstroData;
import com.valbeza.share.ShareHelper;
import com.valbeza.view.DiceView;
import com.valbeza.view.astro.AstroView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareHomeActivity extends BasePresenterActivity {

    /**
     * Set once in onCreate; "home", "chart", "dice" or "love" selects a layout, and any other
     * value leaves the activity with no content and no share scheduled.
     */
    private String shareType;
    private boolean resumed = false;
    /**
     * Assigned only in showDice, where the share captures this scroll view instead of
     * ll_share_image.
     */
    private ScrollView scrollView;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; the screen only reads extras and local settings.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        shareType = getIntent().getStringExtra("type");
        // TextUtils.equals accepts null, so a missing "type" extra simply matches no branch.
        if (TextUtils.equals(shareType, "home")) {
            setContentView(R.layout.activity_share_home);
            showHome();
        } else if (TextUtils.equals(shareType, "chart")) {
            setContentView(R.layout.activity_share_chart);
            showChart();
        } else if (TextUtils.equals(shareType, "dice")) {
            setContentView(R.layout.activity_share_dice);
            showDice();
        } else if (TextUtils.equals(shareType, "love")) {
            setContentView(R.layout.activity_share_love);
            showLove();
        }
    }

    /**
     * 将自己的信息显示
     */
    private void loadSelfInfo() {
        TextView tv_self_birth = findViewById(R.id.tv_self_birth);
        TextView tv_self_name = findViewById(R.id.tv_self_name);
        ImageView iv_self_icon = findViewById(R.id.tv_self_icon);
        // Views are null-checked because loadSelfInfo serves several layouts; the icon is loaded
        // only when a user icon URL is stored.
        if (!TextUtils.isEmpty(AppSettings.getUserIcon()) && iv_self_icon != null) {
            ImageLoader.loadTransformed(iv_self_icon, AppSettings.getUserIcon());
        }
        if (tv_self_name != null) {
            tv_self_name.setText(AppSettings.getUserName());
        }
        // Birth date and sun sign come from the cached home profile; with no cache those views
        // keep their layout defaults.
        Profile profile = Profile.loadHomeInfoCache();
        if (profile != null) {
            if (tv_self_birth != null) {
                tv_self_birth.setText(Profile.formatDateWithStyle(
                        profile.getBirthTime(), 3));
            }
            // Not null-checked, so any layout that calls loadSelfInfo must contain tv_self_astro
            // whenever a profile is cached.
            TextView tv_self_astro = findViewById(R.id.tv_self_astro);
            // The zodiac letter is shown as a glyph of the astro typeface, so the typeface is set
            // before the text.
            tv_self_astro.setTypeface(AstroData.getTypeface(this));
            tv_self_astro.setText(AppSettings.getZodiacLetter(profile.getSun()));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows onCreate; any later one means the user came back from the share
        // screen, so the activity closes.
        if (resumed) {
            finish();
        }
        resumed = true;
    }

    /**
     * 显示首页的信息
     */
    private void showHome() {
        loadSelfInfo();
        // The caller must pass a LuckyValue under "lucky"; its fields are read without a null
        // check.
        LuckyValue luckyValue = (LuckyValue) getIntent().getSerializableExtra("lucky");
        TextView tv_user_lucky = findViewById(R.id.tv_user_lucky);
        TextView tv_user_number = findViewById(R.id.tv_user_number);
        TextView tv_user_color = findViewById(R.id.tv_user_color);
        ImageView iv_user_food = findViewById(R.id.iv_user_food);

        // Appending "" turns the number into text; setText(int) would treat it as a string
        // resource id.
        tv_user_number.setText(luckyValue.getLuckNum() + "");
        tv_user_lucky.setText(luckyValue.getLuckContent());
        // The colour swatch's background must be a GradientDrawable so its fill can be recoloured
        // from the lucky colour code.
        GradientDrawable drawable = (GradientDrawable) tv_user_color.getBackground();
        drawable.setColor(AppSettings.getLuckColor(this, luckyValue.getLuckColor()));

        iv_user_food.setImageResource(AppSettings.getFruitIcon(luckyValue.getLuckFood()));
        // null means the ll_share_image view is captured, 200 ms after this call.
        shareToFacebook(null, 200);
    }

    /**
     * 显示星盘的信息
     */
    private void showChart() {
        loadSelfInfo();
        AstroView av_astro_show = findViewById(R.id.av_astro_show);
        // chart_data must be a JSON string; if parsing fails the error is only printed and no
        // share is scheduled.
        String chart_data = getIntent().getStringExtra("chart_data");
        try {
            JSONObject object = new JSONObject(chart_data);
            av_astro_show.setAstroData(object);
            // The share waits for the chart's onShow callback rather than a fixed delay, which is
            // why it passes 0 ms.
            av_astro_show.setOnAstroShow(new AstroView.AstroShowListener() {
                @Override
                public void onShow() {
                    shareToFacebook(null, 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示骰子的信息
     */
    private void showDice() {
        loadSelfInfo();
        scrollView = findViewById(R.id.sv_dice_share);

        TextView tv_dice_planet = findViewById(R.id.tv_dice_planet);
        TextView tv_dice_planet_detail = findViewById(R.id.tv_dice_planet_detail);
        TextView tv_dice_house = findViewById(R.id.tv_dice_house);
        TextView tv_dice_house_detail = findViewById(R.id.tv_dice_house_detail);
        TextView tv_dice_sign = findViewById(R.id.tv_dice_sign);
        TextView tv_dice_sign_detail = findViewById(R.id.tv_dice_sign_detail);
        DiceView dice_view = findViewById(R.id.dv_dice_detail);

        String diceUrl = getIntent().getStringExtra("dice_url");
        dice_view.setDataUrl(diceUrl);

        // Reads the static DiceDetailActivity.dices; when set, it must hold at least three
        // entries, used in order for planet, house and sign.
        if (DiceDetailActivity.dices != null) {
            List<DiceDetail> dices = DiceDetailActivity.dices;
            tv_dice_planet.setText(dices.get(0).getTitle());
            tv_dice_planet_detail.setText(dices.get(0).getContent());
            tv_dice_house.setText(dices.get(1).getTitle());
            tv_dice_house_detail.setText(dices.get(1).getContent());
            tv_dice_sign.setText(dices.get(2).getTitle());
            tv_dice_sign_detail.setText(dices.get(2).getContent());
        }

        // Passing the scroll view makes the capture go through DialogHelper.captureScrollView
        // instead of captureView.
        shareToFacebook(scrollView, 200);
    }

    private void showLove() {
        RadarChartView rv_lover_chart = findViewById(R.id.rv_love_score);
        TextView tv_header_name1 = findViewById(R.id.tv_header_name1);
        TextView tv_header_name2 = findViewById(R.id.tv_header_name2);
        ImageView iv_header_icon1 = findViewById(R.id.iv_header_icon1);
        ImageView iv_header_icon2 = findViewById(R.id.iv_header_icon2);
        TextView tv_header_number = findViewById(R.id.tv_header_number);
        // love_data must be a serialized HashMap; it is handed unchecked to the radar chart as its
        // axes.
        rv_lover_chart.setAxis((HashMap) getIntent().getSerializableExtra("love_data"));
        tv_header_name1.setText(AppSettings.getUserName());
        tv_header_name2.setText(getIntent().getStringExtra("love_name"));
        ImageLoader.loadTransformed(iv_header_icon1, AppSettings.getUserIcon());
        ImageLoader.loadTransformed(iv_header_icon2, getIntent().getStringExtra("love_icon"));
        // A missing love_score shows 0; the "" turns the int into text for the same reason as in
        // showHome.
        tv_header_number.setText(getIntent().getIntExtra("love_score", 0) + "");

        shareToFacebook(null, 200);
    }

    /**
     * 分享到facebook
     *
     * @param scrollView 分享的范围
     * @param time       延迟分享的时间
     */
    private void shareToFacebook(final ScrollView scrollView, long time) {
        Logger.debug("facebookId", "facebook: " + AppSettings.isFacebookBound());
        // new Handler() binds to the calling thread's looper, so the capture and share run on the
        // main thread once time ms have passed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap;
                if (scrollView != null) {
                    bitmap = DialogHelper.captureScrollView(scrollView);
                } else {
                    // Without a scroll view the capture targets ll_share_image, which every layout
                    // using this path must contain.
                    bitmap = DialogHelper.captureView(ShareHomeActivity.this, R.id.ll_share_image);
                }
                // No share is attempted when the capture yields no bitmap.
                if (bitmap != null) {
                    ShareHelper.share(ShareHomeActivity.this,
                            SHARE_MEDIA.FACEBOOK,
                            bitmap,
                            null);
                }
            }
        }, time);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("facebook", "requestC" + requestCode + "  " + resultCode);
        // Every result goes to UMShareAPI, which needs it for the share flow started in
        // shareToFacebook.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish() to drop the closing transition, so the screen disappears
        // without animation.
        overridePendingTransition(0, 0);
    }
}
