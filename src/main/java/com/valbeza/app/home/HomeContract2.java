package com.valbeza.app.home;

import com.valbeza.app.base.ViewContract;

/**
 * A view contract with no methods of its own beyond ViewCallback.
 */
public interface HomeContract2 {
    interface View2 extends ViewContract.ViewCallback {
        void onDeleteSuccess();
    }
}
