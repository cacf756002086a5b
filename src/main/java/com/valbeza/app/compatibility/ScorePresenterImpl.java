/*
 * Drives the compatibility score screen: loadScore and loadRecords take the current view, show the
 * loading indicator, ask ScoreModelImpl for data and, when the answer comes, hide the indicator
 * and show either the data or the error as a toast. onDetach clears the stored view and each
 * callback checks it for null, so answers that arrive after detaching are dropped.
 */
package com.valbeza.app.compatibility;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.LoveDetail;
import com.valbeza.app.model.Profile;
import com.valbeza.app.model.ScoreModel;

import java.util.List;

public class ScorePresenterImpl extends BasePresenter<CompatibilityContract.ScoreView> implements CompatibilityContract.ScorePresenter {
    /**
     * Refreshed by each load call and cleared by onDetach.
     */
    private CompatibilityContract.ScoreView view;
    private CompatibilityContract.CompatibilityModel model = new ScoreModelImpl();

    @Override
    public void loadRecords(String codeArray, String summaryText, String userName, String partnerName,
                            String score, String partnerId, String userIcon, String partnerIcon) {
        // getView must return an attached view, as showLoading is called on it unchecked.
        view = getView();
        view.showLoading();
        model.fetchRecords(codeArray, summaryText, userName, partnerName, score, partnerId, userIcon, partnerIcon, new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleRecords((List) content);
            }

            public void handleRecords(List<LoveDetail> records) {
                if (view != null) {
                    view.hideLoading();
                    view.showRecords(records);
                }
            }

            public void handleError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void loadScore(Profile profile) {
        view = getView();
        view.showLoading();
        // fetchScore computes the score and calls back before it returns, so hideLoading runs
        // straight after showLoading within this same call.
        model.fetchScore(profile, new ResultCallback() {

            @Override
            public void onFailure(Object content) {
                handleError((String) content);
            }

            @Override
            public void onSuccess(Object content) {
                handleScore((ScoreModel) content);
            }

            public void handleScore(ScoreModel model) {
                if (view != null) {
                    view.hideLoading();
                    view.showScore(model);
                }
            }

            public void handleError(String error) {
                if (view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void onDetach() {
        view = null;
    }

}
