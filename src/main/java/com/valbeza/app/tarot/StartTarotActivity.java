/*
 * Shows a titled start screen for one tarot reading and passes its inputs on to the animation.
 * onCreate reads zr_type, zr_re_kind and zr_title into fields. The start button forwards them to
 * AnimActivity under the same keys, and the back button finishes.
 */
package com.valbeza.app.tarot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.common.ActivityNavigator;

public class StartTarotActivity extends BasePresenterActivity implements View.OnClickListener {

    private RelativeLayout backButton;

    private TextView titleView;

    private TextView startButton;


    //读取传入的参数
    private int type;

    private String title;

    private int kind;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_tarot);
        bindViews();
        readIntent();
        setListeners();
    }

    private void bindViews() {
        backButton = findViewById(R.id.starTarot_back);
        titleView = findViewById(R.id.starTarot_title);

        startButton = findViewById(R.id.bt_xi);
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (null != intent) {
            // The casts unbox, so zr_type and zr_re_kind must be present as ints or reading them
            // throws.
            type = (int) intent.getSerializableExtra("zr_type");
            kind = (int) intent.getSerializableExtra("zr_re_kind");
            title = (String) intent.getSerializableExtra("zr_title");
        }
        // Runs even without an intent, leaving the title null.
        titleView.setText(title);
    }

    private void setListeners() {
        backButton.setOnClickListener(this);
        startButton.setOnClickListener(this);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {

            case R.id.starTarot_back:
                finish();
                break;
            case R.id.bt_xi:
                // This activity does not finish here, so leaving AnimActivity through its back
                // button returns to this screen.
                Intent intent = new Intent(StartTarotActivity.this, AnimActivity.class);
                intent.putExtra("zr_type", type);
                intent.putExtra("zr_title", title);
                intent.putExtra("zr_re_kind", kind);
                ActivityNavigator.startIntent(StartTarotActivity.this, intent);
                break;

            default:
                break;

        }
    }


}
