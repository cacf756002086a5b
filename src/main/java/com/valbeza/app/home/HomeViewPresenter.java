/*
 * A presenter for the main view whose only behaviour is clearing its view reference on detach.
 */
package com.valbeza.app.home;

import com.valbeza.app.base.BasePresenter;

public class HomeViewPresenter extends BasePresenter<MainContract.MainView> {

    private MainContract.MainView view;


    @Override
    public void onDetach() {
        view = null;
    }
}
