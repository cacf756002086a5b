/*
 * Keeps the view for subclasses; detachView clears it before calling onDetach, so getView inside
 * onDetach already returns null.
 */
package com.valbeza.app.base;

/**
 * Holds the view between attachView and detachView. getView returns null once detached.
 */
public abstract class BasePresenter<V> {
    private V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
        onDetach();
    }

    protected V getView() {
        return view;
    }

    public abstract void onDetach();
}
