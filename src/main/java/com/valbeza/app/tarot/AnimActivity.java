/*
 * Plays a one-shot animation for 3.6 seconds, then opens ResultActivity with the three extras it
 * received and finishes. onCreate binds the views, reads zr_type, zr_re_kind and zr_title, and
 * wires the back button. It then calls playAnimation, which starts the drawable and posts the
 * delayed hand-off on the handler field. The back button finishes early, and onDestroy clears the
 * pending hand-off.
 */
package com.valbeza.app.tarot;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.common.ActivityNavigator;

import java.util.Locale;

public class AnimActivity extends BasePresenterActivity implements View.OnClickListener {

    private RelativeLayout backButton;

    private TextView titleView;

    private ImageView iconView;
    //读取来自StartTarotActivity的参数
    private int type;

    private String title;

    private int kind;

    private AnimationDrawable animation;

    /**
     * Created on the main thread with the activity; it holds the only delayed task, which
     * onDestroy removes.
     */
    private Handler handler = new Handler();

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_anim);
        bindViews();
        readIntent();
        setListeners();
        playAnimation();
    }

    private void playAnimation() {
        String language = Locale.getDefault().getLanguage();
        // Chinese uses ani_dong and Korean ani_dong_h; Japanese and every other language use
        // ani_dong_r.
        switch (language) {
            case "zh":
                animation = (AnimationDrawable) getResources().getDrawable(R.drawable.ani_dong);
                break;
            case "ja":
                animation = (AnimationDrawable) getResources().getDrawable(R.drawable.ani_dong_r);
                break;
            case "ko":
                animation = (AnimationDrawable) getResources().getDrawable(R.drawable.ani_dong_h);
                break;
            default:
                animation = (AnimationDrawable) getResources().getDrawable(R.drawable.ani_dong_r);
                break;
        }
        // The frames play as the icon's background, and the drawable must be an animation-list for
        // the cast above to hold.
        iconView.setBackgroundDrawable(animation);
        animation.setOneShot(true);//只播放一次
        animation.start();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // The three extras pass through unchanged under the same keys, and finish()
                // removes this screen, so backing out of the result does not replay the animation.
                Intent it = new Intent(AnimActivity.this, ResultActivity.class);
                it.putExtra("zr_type", type);
                it.putExtra("zr_title", title);
                it.putExtra("zr_re_kind", kind);
                ActivityNavigator.startIntent(AnimActivity.this, it);
                finish();

            }
        }, 3600);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving during the animation must not open the result afterwards.
        handler.removeCallbacksAndMessages(null);
    }

    private void bindViews() {
        backButton = findViewById(R.id.ani_back);
        titleView = findViewById(R.id.ani_title);
        iconView = findViewById(R.id.ani_icon);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // Both ints are read as Serializable and unboxed, so the caller must supply zr_type
            // and zr_re_kind.
            type = (int) intent.getSerializableExtra("zr_type");
            kind = (int) intent.getSerializableExtra("zr_re_kind");
            title = (String) intent.getSerializableExtra("zr_title");
        }
        // Runs even when the intent is null, in which case the title shown is null.
        titleView.setText(title);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);

    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.ani_back:
                finish();
                break;

            default:
                break;

        }
    }


}
