/*
 * Ties the ask screen, its presenter and its remote source together. The view receives pages of
 * rows and save confirmations, the presenter takes requests, and the source does the network work.
 * The source reports through ResultCallback, with error text as a String.
 */
package com.valbeza.app.dice;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.AskModel;

import java.util.List;

import org.json.JSONObject;

public interface DiceContract {

    interface AskView extends ViewContract.ViewCallback {
        void showDices(List<AskModel> list);

        void onAskSaved();
    }

    interface AskPresenter {
        void sendAsk(String text, String dataUrl);

        void loadAskList(int page);
    }

    interface AskSource {
        void sendAsk(String text, String dataUrl, ResultCallback<JSONObject, String> callback);

        /**
         * Pages are counted from 0; DiceAskActivity asks for page 0 first.
         */
        void loadAskList(int page, ResultCallback<List<AskModel>, String> callback);
    }
}
