/*
 * Lets the user pick male or female and returns the choice as the localized gender string with
 * result code 1008. The screen starts on male unless the profile's gender equals the female
 * string. Tapping a row updates the mark and returns at once, while the done button returns
 * whatever is shown.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.Profile;

public class AddGenderActivity extends BasePresenterActivity implements View.OnClickListener {

    private TextView maleLabel;
    private TextView femaleLabel;
    private ImageView femaleCheck;
    private ImageView maleCheck;
    private RelativeLayout femaleRow;
    private RelativeLayout maleRow;

    /**
     * Defaults to male; selectMale and selectFemale keep it in step with the labels and check
     * marks, and returnGender reads only this flag.
     */
    private boolean isMale = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_gender);
        initViews();
        initListeners();
    }

    private void initViews() {

        maleLabel = (TextView) findViewById(R.id.tv_add_male);
        femaleLabel = (TextView) findViewById(R.id.tv_add_female);
        femaleCheck = (ImageView) findViewById(R.id.iv_add_female);
        maleCheck = (ImageView) findViewById(R.id.iv_add_male);
        femaleRow = (RelativeLayout) findViewById(R.id.rl_add_female);
        maleRow = (RelativeLayout) findViewById(R.id.rl_add_male);

        Profile profile = (Profile) getIntent().getSerializableExtra("profile");
        // Requires the "profile" extra. The match is against the string in the current language,
        // so any other stored value shows male.
        if (TextUtils.equals(profile.getGender(), getString(R.string.add_gender_female))) {
            selectFemale();
        }
        setTitle(getResources().getString(R.string.add_gender_title));
    }

    private void initListeners() {
        maleRow.setOnClickListener(this);
        femaleRow.setOnClickListener(this);
        setDoneClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                returnGender();
            }
        });
    }

    private void returnGender() {
        Intent intent = new Intent();
        // The caller receives display text in the current language, not a code.
        if (isMale) {
            intent.putExtra("data",
                    getResources().getString(R.string.add_gender_male));
        } else {
            intent.putExtra("data",
                    getResources().getString(R.string.add_gender_female));
        }
        setResult(1008, intent);
        finish();
    }
    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            // A row tap updates the views and returns immediately, so done is only needed to
            // confirm the starting choice.
            case R.id.rl_add_male:
                selectMale();
                returnGender();
                break;
            case R.id.rl_add_female:
                selectFemale();
                returnGender();
                break;
        }
    }

    /**
     * Greys the male label, hides its mark and shows the female one; selectMale below is the
     * mirror image.
     */
    private void selectFemale() {
        maleLabel.setTextColor(getResources().getColor(R.color.miss_888888));
        femaleLabel.setTextColor(getResources().getColor(R.color.black));
        maleCheck.setVisibility(View.GONE);
        femaleCheck.setVisibility(View.VISIBLE);
        isMale = false;
    }

    private void selectMale() {
        maleLabel.setTextColor(getResources().getColor(R.color.black));
        femaleLabel.setTextColor(getResources().getColor(R.color.miss_888888));
        maleCheck.setVisibility(View.VISIBLE);
        femaleCheck.setVisibility(View.GONE);
        isMale = true;
    }
}
