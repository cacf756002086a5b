package com.valbeza.app.home;

import com.valbeza.app.base.ViewContract;

/**
 * A view contract with no methods of its own beyond ViewCallback.
 */
public interface MainContract {
    interface MainView extends ViewContract.ViewCallback {
        void finishForReal();
    }
}
