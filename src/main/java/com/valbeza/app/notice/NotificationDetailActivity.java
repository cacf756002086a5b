/*
 * Shows one notice on its own screen, reading the intent's notify_time and notify_text extras. The
 * title is the lucky-notice label followed by the formatted time, and the body is the notice text.
 */
package com.valbeza.app.notice;

import android.os.Bundle;
import android.widget.TextView;

import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.Profile;

public class NotificationDetailActivity extends BasePresenterActivity {

    private TextView contentView;
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_detail);
        initView();
    }

    private void initView() {
        setTitle(getString(R.string.my_notify));
        contentView = (TextView) findViewById(R.id.tv_notify_text);
        titleView = (TextView) findViewById(R.id.tv_notify_title);
        String time = getIntent().getStringExtra("notify_time");
        // notify_time goes through Long.parseLong, so the extra must hold a decimal integer
        // string, or a NumberFormatException is thrown.
        titleView.setText(getString(R.string.my_notify_lucky) + " " + Profile.formatDateWithStyle(Long.parseLong(time), 2));
        contentView.setText(getIntent().getStringExtra("notify_text"));
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }
}
