/*
 * Edits the user's name, prefilled from the profile's name. Done returns the text under "data"
 * with result code 1006 and closes; empty text shows a toast and keeps the screen open.
 */
package com.valbeza.app.addfile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.valbeza.app.R;
import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.BasePresenterActivity;
import com.valbeza.app.model.Profile;
import com.valbeza.common.ToastUtil;

/**
 * 补充用户名
 */

public class AddNameAcitiviy extends BasePresenterActivity {

    private EditText nameInput;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_name);
        initViews();
        initListeners();
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }


    private void initViews() {
        nameInput = (EditText) findViewById(R.id.et_add_name);
        setTitle(getResources().getString(R.string.add_name_title));
        // Requires the "profile" extra; the cursor is placed after the prefilled name.
        Profile profile = (Profile) getIntent().getSerializableExtra("profile");
        if (!TextUtils.isEmpty(profile.getName())) {
            nameInput.setText(profile.getName());
            nameInput.setSelection(profile.getName().length());
        }
    }

    private void initListeners() {
        setDoneClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                String name = nameInput.getText().toString();
                // Only zero-length text is refused; TextUtils.isEmpty checks length only, so a
                // name of spaces is returned.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.showMessage(AddNameAcitiviy.this,
                            getResources().getString(R.string.add_name_empty));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", name);
                    setResult(1006, intent);
                    finish();
                }
            }
        });
    }
}
