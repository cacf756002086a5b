/*
 * A presenter with an Object view type and nothing to undo on detach.
 */
package com.valbeza.app.self;

import com.valbeza.app.base.BasePresenter;

public class SelfPresenter extends BasePresenter<Object> {

    @Override
    public void onDetach() {

    }
}
