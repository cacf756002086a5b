/*
 * Presenter that has no view type and nothing to release on detach.
 */
package com.valbeza.app.astro;

import com.valbeza.app.base.BasePresenter;

public class EmptyPresenter extends BasePresenter<Object> {
    @Override public void onDetach() {
    }
}
