/*
 * Implements the purchase model on top of ApiService, with each method calling one endpoint and
 * forwarding the outcome to the caller's ResultCallback. fetchProductList and requestOrderNumber
 * turn the JSON reply into Purchased and PaypalOrder objects. The other three pass the raw
 * JSONObject through, and every failure string is forwarded unchanged. The class holds no state,
 * so its calls can run in any order.
 */
package com.valbeza.app.valueadd;

import com.valbeza.app.base.ResultCallback;
import com.valbeza.app.model.PaypalOrder;
import com.valbeza.app.model.Purchased;
import com.valbeza.app.data.api.ApiService;
import com.valbeza.app.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PurchaseModelImpl implements PurchaseContract.Model {

    @Override
    public void fetchProductList(final ResultCallback<List<Purchased>, String> callback) {
        ApiService.getRemainingTime(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.error("sku", "datas: " + result.toString());
                // Each entry of the list array becomes one Purchased: type gives the id, detail
                // the name, origin_pay the pay type and money the amount. For example,
                // {"message":"m","list":[{"type":"a","detail":"b","origin_pay":"c","money":2.5}]}
                // yields one product with id a, name b, pay type c, amount 2.5 and message m.
                List<Purchased> products = new ArrayList<Purchased>();
                JSONArray array = result.optJSONArray("list");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject json = array.optJSONObject(i);
                    Purchased purchased = new Purchased();
                    purchased.setId(json.optString("type"));
                    purchased.setName(json.optString("detail"));
                    purchased.setPayType(json.optString("origin_pay"));
                    // optDouble yields NaN when money is missing or not numeric.
                    purchased.setAmount(json.optDouble("money"));
                    // The message is read from the top-level reply, not from the entry, so every
                    // product carries the same text. The activity displays it from the first
                    // product.
                    purchased.setMessage(result.optString("message"));
                    products.add(purchased);
                }
                callback.onSuccess(products);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void reportPurchase(String orderId, String token, final ResultCallback<JSONObject, String> callback) {
        ApiService.saveMembership(orderId, token, new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject result) {
                Logger.error("sku", "purchasedSuccess: " + result.toString());
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void queryOrderStatus(String paymentId, int status, ResultCallback<JSONObject, String> callback) {
        // The caller's own callback goes straight to ApiService, so the raw reply or error reaches
        // it unwrapped.
        ApiService.modifyOrderStatus(paymentId, status, callback);
    }

    @Override
    public void requestOrderNumber(final ResultCallback<PaypalOrder, String> callback) {
        ApiService.getOrders(new ResultCallback<JSONObject, String>() {
            @Override
            public void onSuccess(JSONObject orders) {
                PaypalOrder paypalOrder = new PaypalOrder();
                // optString gives an empty string when order_num is absent, so the caller still
                // receives a PaypalOrder in that case.
                paypalOrder.setOrderNum(orders.optString("order_num"));
                callback.onSuccess(paypalOrder);
            }

            @Override
            public void onFailure(String error) {
                callback.onFailure(error);
            }
        });
    }

    @Override
    public void submitOrder(String productId, String payType, String orderNum, ResultCallback<JSONObject, String> callback) {
        ApiService.paySuccess(productId, payType, orderNum, callback);
    }
}
