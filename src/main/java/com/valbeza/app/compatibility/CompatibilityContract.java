/*
 * Declares the three roles of the compatibility score screen: a model that computes a pair's score
 * and fetches detail records, a view that shows them, and a presenter that links the two through
 * ResultCallback.
 */
package com.valbeza.app.compatibility;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.LoveDetail;
import com.valbeza.app.model.Profile;
import com.valbeza.app.model.ScoreModel;

import java.util.List;

public interface CompatibilityContract {
    interface CompatibilityModel {
        /**
         * Reports a ScoreModel on success or an error text on failure.
         */
        void fetchScore(Profile profile1, ResultCallback<ScoreModel, String> callback);

        /**
         * The pair's aspect codes, summary, both names, score, partner id and both icons, passed
         * to the API unchanged.
         */
        void fetchRecords(String codeArray, String summaryText, String userName, String partnerName,
                          String score, String partnerId, String userIcon, String partnerIcon,
                          ResultCallback<List<LoveDetail>, String> callback);
    }

    interface ScoreView extends ViewContract.ViewCallback {
        void showScore(ScoreModel model);

        void showRecords(List<LoveDetail> records);
    }

    interface ScorePresenter {
        void loadScore(Profile profile);

        /**
         * Takes the same eight strings as fetchRecords and hands them on unchanged.
         */
        void loadRecords(String codeArray, String summaryText, String userName, String partnerName,
                         String score, String partnerId, String userIcon, String partnerIcon);
    }
}
