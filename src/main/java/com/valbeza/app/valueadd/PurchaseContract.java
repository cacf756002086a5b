/*
 * Defines the three roles of the purchase screen. Presenter calls map onto Model calls, which
 * report back through ResultCallback with the success value first and an error string second. The
 * presenter then drives View2: loadProducts ends in showProducts, reportPurchase and createOrder
 * both end in onDeleteSuccess, and requestOrderNumber ends in onOrderCreated.
 */
package com.valbeza.app.valueadd;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.base.ViewContract;
import com.valbeza.app.model.PaypalOrder;
import com.valbeza.app.model.Purchased;

import java.util.List;

import org.json.JSONObject;

public interface PurchaseContract {
    interface Presenter {
        void loadProducts();

        void reportPurchase(String transactionId, String token);

        void queryPaymentStatus(String paymentId, int status);

        void createOrder(String productId, String payType, String orderNum);

        void requestOrderNumber();
    }

    interface Model {
        void fetchProductList(ResultCallback<List<Purchased>, String> callback);

        void reportPurchase(String orderId, String token, ResultCallback<JSONObject, String> callback);

        void queryOrderStatus(String orderNum, int status, ResultCallback<JSONObject, String> callback);

        void requestOrderNumber(ResultCallback<PaypalOrder, String> callback);

        void submitOrder(String productId, String payType, String orderNum, ResultCallback<JSONObject, String> callback);
    }

    interface View2 extends ViewContract.ViewCallback {
        void showProducts(List<Purchased> products);

        void onDeleteSuccess();

        /**
         * Receives the PaypalOrder that holds the order number issued by the server.
         */
        void onOrderCreated(PaypalOrder orderNum);
    }
}
