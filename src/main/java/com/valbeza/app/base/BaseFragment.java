/*
 * Base for fragments hosted by a BasePresenterActivity. onAttach keeps the host as activity, and
 * onCreateView asks the subclass for its root view, then lets it bind widgets and load data, in
 * that order, before returning the view.
 */
package com.valbeza.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment of a BasePresenterActivity: builds its view with createView, then initViews and
 * initData run on it.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected BasePresenterActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host is not a BasePresenterActivity.
        activity = (BasePresenterActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = createView(inflater, container, savedInstanceState);
        // initViews runs before initData, so data loading can rely on widgets that are already
        // bound.
        initViews(view);
        initData();
        return view;
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initViews(View rootView);

    protected abstract void initData();

    @Override
    public void onClick(View v) {
    }
}
