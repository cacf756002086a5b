/*
 * Common view requests: loading on, loading off and a toast.
 */
package com.valbeza.app.base;

/**
 * What every presenter may ask of its view.
 */
public interface ViewContract {

    interface ViewCallback {
        void showLoading();

        void hideLoading();

        void showToast(String message);
    }
}
