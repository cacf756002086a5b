/*
 * Main screen view: the common ViewCallback requests plus finishForReal, for the presenter.
 */
package com.valbeza.app.home;

import com.valbeza.app.base.ViewContract;

/**
 * The main screen's view contract: ViewCallback plus finishForReal.
 */
public interface MainContract {
    interface MainView extends ViewContract.ViewCallback {
        void finishForReal();
    }
}
