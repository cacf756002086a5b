/*
 * Gives a fragment its own presenter, attached in onCreate and detached in onDestroy, while
 * loading and toast requests go to the host activity kept by BaseFragment.
 */
package com.valbeza.app.base;

import android.os.Bundle;

/**
 * BaseFragment with a presenter: providePresenter supplies it in onCreate, before the views are
 * made, and it is attached to this fragment until onDestroy. The view calls go to the activity.
 */
public abstract class BasePresenterFragment extends BaseFragment implements ViewContract.ViewCallback {
    protected BasePresenter presenter;

    protected abstract BasePresenter providePresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs after onAttach and before onCreateView, so the presenter exists when
        // initViews and initData run.
        presenter = providePresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
    }

    @Override
    public void onDestroy() {
        // Detached in onDestroy rather than onDestroyView, so the presenter outlives a recreated
        // view.
        super.onDestroy();
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void showLoading() {
        activity.showLoading();
    }

    @Override
    public void hideLoading() {
        activity.hideLoading();
    }

    @Override
    public void showToast(String message) {
        activity.showToast(message);
    }
}
