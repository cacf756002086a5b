/*
 * Wraps every screen in one base layout. onCreate inflates it and keeps its title bar widgets and
 * content frame, and the overridden setContentView calls put the subclass layout into that frame
 * instead of replacing the window. The presenter is attached only after the layout exists and is
 * detached in onDestroy, where a showing loading dialog is also dismissed. The ViewCallback
 * methods use one lazily made loading dialog and short toasts.
 */
package com.valbeza.app.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valbeza.app.R;

/**
 * Screen with a presenter, a loading dialog and a title bar. createPresenter runs in onCreate
 * and its presenter (null allowed) is attached to this screen until onDestroy. The title bar
 * sits above the screen's own layout and stays hidden until a title or button is set.
 */
public abstract class BasePresenterActivity extends AppCompatActivity implements ViewContract.ViewCallback {
    protected BasePresenter presenter;
    private View titleBar;
    private TextView titleText;
    private View titleCenter;
    private TextView backButton;
    private TextView doneButton;
    private FrameLayout contentFrame;
    private Dialog loadingDialog;

    protected abstract BasePresenter createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(R.layout.base_activity, null);
        titleBar = root.findViewById(R.id.base_title_bar);
        titleText = (TextView) root.findViewById(R.id.base_title_text);
        titleCenter = root.findViewById(R.id.base_title_center);
        backButton = (TextView) root.findViewById(R.id.base_title_back);
        doneButton = (TextView) root.findViewById(R.id.base_title_done);
        contentFrame = (FrameLayout) root.findViewById(R.id.base_content);
        // Calls the superclass directly because this class's own setContentView methods only fill
        // contentFrame, so subclasses must call setContentView after super.onCreate, once
        // contentFrame is set.
        super.setContentView(root);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Created after the views exist, so the presenter may call back into this screen as soon
        // as it is attached.
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each setContentView replaces whatever the frame held, while the title bar outside the
        // frame stays.
        contentFrame.removeAllViews();
        LayoutInflater.from(this).inflate(layoutResID, contentFrame, true);
    }

    @Override
    public void setContentView(View view) {
        contentFrame.removeAllViews();
        contentFrame.addView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentFrame.removeAllViews();
        contentFrame.addView(view, params);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Also sets the activity's own title, then shows the bar; no method of this class hides
        // the bar again.
        super.setTitle(title);
        titleText.setText(title);
        titleBar.setVisibility(View.VISIBLE);
    }

    public void setPageTitle(String title) {
        setTitle(title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * 1 shows the back button of the title bar, 0 hides it.
     */
    public void setBackVisible(int visible) {
        // Any value other than 1 hides the button, and GONE also frees its space in the bar.
        backButton.setVisibility(visible == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The title and its arrow (header_iv_select) answer clicks while clickable is true.
     */
    public void setTitleClickListener(boolean clickable, View.OnClickListener listener) {
        titleBar.setVisibility(View.VISIBLE);
        // setOnClickListener makes a view clickable, so setClickable must come after it for false
        // to stick; with false the listener is also dropped.
        titleCenter.setOnClickListener(clickable ? listener : null);
        titleCenter.setClickable(clickable);
    }

    public void setDoneClickListener(View.OnClickListener listener) {
        setDoneText(getString(R.string.base_done), listener);
    }

    public void setDoneText(String text, View.OnClickListener listener) {
        titleBar.setVisibility(View.VISIBLE);
        doneButton.setText(text);
        doneButton.setOnClickListener(listener);
        doneButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoading() {
        // The dialog is made once and reused; it cannot be cancelled with back, so only
        // hideLoading, dismissDialog or onDestroy close it.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(R.layout.base_loading);
            loadingDialog.setCancelable(false);
        }
        // No dialog is shown on a window that is going away. Unlike dismissDialog, showLoading
        // must itself run on the main thread.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        dismissDialog();
    }

    /**
     * Hides the loading dialog. May be called from any thread.
     */
    public void dismissDialog() {
        // runOnUiThread runs at once on the main thread and otherwise posts, so isShowing is
        // always checked on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
