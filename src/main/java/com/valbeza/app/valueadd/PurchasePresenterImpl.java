/*
 * Presents the purchase screen by pairing each Presenter call with one model call and turning the
 * result into View2 calls. Every UI-facing method first re-reads the view from getView into the
 * shared view field and shows loading, and each callback path hides it again. onDetach clears that
 * field. The callbacks of loadProducts and reportPurchase check it, so replies arriving after
 * detach touch no view.
 */
package com.valbeza.app.valueadd;

import com.valbeza.app.base.BasePresenter;
import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.PaypalOrder;
import com.valbeza.app.model.Purchased;

import java.util.List;

import org.json.JSONObject;

public class PurchasePresenterImpl extends BasePresenter<PurchaseContract.View2> implements PurchaseContract.Presenter {
    /**
     * Cached view shared by all pending callbacks. Each new call overwrites it, and it is null
     * after onDetach.
     */
    private PurchaseContract.View2 view;
    /**
     * Created directly here, so each presenter owns its own PurchaseModelImpl.
     */
    private PurchaseContract.Model model = new PurchaseModelImpl();

    @Override
    public void loadProducts() {
        view = getView();
        view.showLoading();
        model.fetchProductList(new ResultCallback<List<Purchased>, String>() {
            @Override
            public void onSuccess(List<Purchased> products) {
                if(view != null) {
                    view.showProducts(products);
                    view.hideLoading();
                }
            }

            @Override
            public void onFailure(String error) {
                if(view != null) {
                    view.hideLoading();
                    view.showToast(error);
                }
            }
        });
    }

    @Override
    public void reportPurchase(String transactionId, String token) {
        view = getView();
        view.showLoading();
        model.reportPurchase(transactionId, token, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                if(view != null) {
                    view.hideLoading();
                    // A recorded Google Play purchase ends in the same onDeleteSuccess as a
                    // successful createOrder.
                    view.onDeleteSuccess();
                }
            }

            @Override
            public void onFailure(String error) {
                if(view != null) {
                    view.showToast(error);
                    view.hideLoading();
                }
            }
        });
    }

    @Override
    public void createOrder(String productId, String payType, String orderNum) {
        view = getView();
        view.showLoading();
        model.submitOrder(productId, payType, orderNum, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                view.hideLoading();
                view.onDeleteSuccess();
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                view.showToast(error);
            }
        });
    }

    @Override
    public void queryPaymentStatus(String paymentId, int status) {
        // Only sends the status to the server. Both outcomes are ignored, and no loading indicator
        // is shown.
        model.queryOrderStatus(paymentId, status, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject orderInfo) {

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    @Override
    public void requestOrderNumber() {
        view = getView();
        view.showLoading();
        model.requestOrderNumber(new ResultCallback<PaypalOrder, String>() {
            @Override
            public void onSuccess(PaypalOrder paypalOrder) {
                view.hideLoading();
                // Hands the order number to the view, which starts the PayPal payment using the
                // product it stored before making this request.
                view.onOrderCreated(paypalOrder);
            }

            @Override
            public void onFailure(String error) {
                view.hideLoading();
                view.showToast(error);
            }
        });
    }

    @Override
    public void onDetach() {
        // Only drops the cached view. Requests already in flight still complete and reach their
        // callbacks.
        view = null;
    }
}
