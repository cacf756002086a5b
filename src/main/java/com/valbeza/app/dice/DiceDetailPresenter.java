/*
 * Loads the details of a "dice:"-prefixed value through DiceDetailSource. Loading is shown while
 * the request runs and hidden on success and on failure. The view captured at the start is cleared
 * by onDetach, so late results are ignored.
 */
package com.valbeza.app.dice;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.DiceDetail;

import java.util.List;

public class DiceDetailPresenter extends BasePresenter<DiceDetailContract.DetailView>{
    private DiceDetailSource source;
    private DiceDetailContract.DetailView view;

    public DiceDetailPresenter() {
        source = new DiceDetailSource();
    }
    public void loadDetails(String dataUrl) {
        view = getView();
        // Must be called while a view is attached, since getView's result is used here without a
        // null check.
        view.showLoading();
        source.loadDetails(dataUrl, new ResultCallback<List<DiceDetail>, String>() {
            @Override
            public void onSuccess(List<DiceDetail> result) {
                if (view != null) {
                    // The details are filled in before loading is hidden.
                    view.showDetails(result);
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(errMsg);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        view = null;
    }
}
