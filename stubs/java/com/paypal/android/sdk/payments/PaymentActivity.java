package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the PayPal SDK's payment screen. It returns at once through the caller's
 * onActivityResult: RESULT_CANCELED (nothing paid), RESULT_EXTRAS_INVALID without a payment, and
 * RESULT_OK with a PaymentConfirmation only after a test has called setPaid(true).
 */
public class PaymentActivity extends Activity {
    public static final String EXTRA_PAYMENT = "com.paypal.android.sdk.payments.PaymentActivity.EXTRA_PAYMENT";
    public static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";
    public static final int RESULT_EXTRAS_INVALID = 2;

    private static boolean paid;

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayPalPayment payment = getIntent().getParcelableExtra(EXTRA_PAYMENT);
        if (payment == null) {
            setResult(RESULT_EXTRAS_INVALID);
        } else if (paid) {
            Intent result = new Intent();
            result.putExtra(EXTRA_RESULT_CONFIRMATION, new PaymentConfirmation("PAY-" + UUID.randomUUID(), payment));
            setResult(RESULT_OK, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        // Closes at once without showing any screen, unlike the PayPal SDK, whose payment screen
        // lets the user log in and approve or cancel the payment.
        finish();
    }
}
