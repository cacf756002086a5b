/*
 * Wraps the PayPal Android SDK around one shared production configuration handed to both the
 * PayPal service and the payment screen. The service is started and stopped around payments;
 * startPayment opens checkout with request code 1002, and the returned result goes to
 * handlePaymentResult. That method tells the purchase presenter either to create the order from
 * the confirmation or to record a failure or cancel status.
 */
package com.valbeza.app.payment;

import android.app.Activity;
import android.content.Intent;

import com.paypal.android.sdk.payments.PayPalConfiguration;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;
import com.valbeza.app.util.AppSettings;
import com.valbeza.app.util.Logger;
import com.valbeza.app.valueadd.PurchaseContract;

import java.math.BigDecimal;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPalHelper {


    /**
     * Shared by both intents so the service and the checkout screen use the same environment and
     * client id.
     */
    private static PayPalConfiguration payPalConfiguration = new PayPalConfiguration()
            .environment(PayPalConfiguration.ENVIRONMENT_PRODUCTION)
            .clientId("YOUR_PAYPAL_CLIENT_ID");



    /** 启动PayPal服务 **/
    public static void startPayPalService(Activity activity){
        Intent intent = new Intent(activity, PayPalService.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfiguration);
        activity.startService(intent);
    }


    /***退出service**/
    public static void stopPayPalService(Activity activity){
        activity.stopService(new Intent(activity, PayPalService.class));
    }

    /****开始支付***/
    public static void startPayment(Activity activity,double amount, String currencyCode,String payMethod,String orderNumber) {
        // A sale-intent payment; the double amount becomes a BigDecimal and payMethod fills the
        // SDK's short-description argument.
        PayPalPayment thingToBuy = new PayPalPayment(new BigDecimal(amount), currencyCode, payMethod, PayPalPayment.PAYMENT_INTENT_SALE);

        try {
            // The custom field carries userId, orderNum and country code to tie the payment to
            // this order; if building it fails, the payment still proceeds without it.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userId", AppSettings.getUserId());
            jsonObject.put("orderNum", orderNumber);
            jsonObject.put("country", Locale.getDefault().getCountry());
            thingToBuy.custom(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.debug("paymentExample", "payment "+thingToBuy.toJSONObject().toString());
        Intent intent = new Intent(activity, PaymentActivity.class);
        intent.putExtra(PayPalService.EXTRA_PAYPAL_CONFIGURATION, payPalConfiguration);
        intent.putExtra(PaymentActivity.EXTRA_PAYMENT, thingToBuy);
        // The result comes back to the activity's onActivityResult under request code 1002.
        activity.startActivityForResult(intent, 1002);
    }

    /****支付结果***/
    // pay status codes: 2 = failure, 3 = canceled
    public static void handlePaymentResult(PurchaseContract.Presenter presenter,String orderId,String productId, int resultCode, Intent data){
        // Only an OK result with a confirmation reaches createOrder, and the whole
        // confirmation JSON is sent as a string.
        if (resultCode == Activity.RESULT_OK) {
            PaymentConfirmation confirm = data.getParcelableExtra(PaymentActivity.EXTRA_RESULT_CONFIRMATION);
            // A null confirmation reports nothing to the presenter.
            if (confirm != null) {
                try {
                    Logger.debug("paymentExample", confirm.toJSONObject().toString(4));
                    presenter.createOrder(orderId,productId,confirm.toJSONObject().toString());
                } catch (JSONException e) {

                    presenter.queryPaymentStatus(orderId,2);
                    Logger.debug("paymentExample", "an extremely unlikely failure occurred: ", e);
                }
            }
        }
        else if (resultCode == Activity.RESULT_CANCELED) {
            presenter.queryPaymentStatus(orderId,3);
            Logger.debug("paymentExample", "The user canceled.");
        }
        else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
            // Result codes other than OK, canceled and this one report nothing.
            presenter.queryPaymentStatus(orderId,2);
            Logger.debug("paymentExample", "An invalid Payment or PayPalConfiguration was submitted. Please see the docs.");
        }
    }


}
