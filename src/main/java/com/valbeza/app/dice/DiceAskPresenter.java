/*
 * Passes the ask screen's send and load requests on to DiceAskRemoteSource and hands the results
 * back to the view. It captures the view when each request starts, and onDetach clears it, so
 * results that arrive after detaching are dropped.
 */
package com.valbeza.app.dice;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.AskModel;

import java.util.List;

import org.json.JSONObject;

public class DiceAskPresenter extends BasePresenter<DiceContract.AskView> implements DiceContract.AskPresenter {

    private DiceContract.AskSource source;
    private DiceContract.AskView view;

    public DiceAskPresenter(){
        source = new DiceAskRemoteSource();
    }

    @Override
    public void sendAsk(String text, String dataUrl) {
        // The view is taken at call time. A null here, or a null set later by onDetach, makes the
        // callback skip the view.
        view = getView();
        source.sendAsk(text, dataUrl, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                if(view != null){
                    view.onAskSaved();
                }
            }

            @Override
            public void onFailure(String errMsg) {
            }
        });

    }

    @Override
    public void loadAskList(int page) {
        view = getView();
        source.loadAskList(page, new ResultCallback<List<AskModel>, String>() {
            @Override
            public void onSuccess(List<AskModel> list) {
                if(view != null){
                    view.showDices(list);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if(view != null){
                    // A failed load stops the refresh spinner through hideLoading and shows the
                    // error text.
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
