package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Google Play's billing service and its purchase screen. The buy intent opens
 * PurchaseActivity, which returns at once: RESULT_CANCELED (nothing paid), or RESULT_OK with the
 * purchase data only after a test has called setPaid(true). A test binds it in place of the
 * Play service (under Robolectric: ShadowApplication.setComponentNameAndServiceForBindServiceForIntent).
 */
public class BillingStandIn extends IInAppBillingService.Stub {
    private static boolean paid;

    private final Context context;

    public BillingStandIn(Context context) {
        this.context = context;
    }

    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        Intent intent = new Intent(context, PurchaseActivity.class);
        intent.putExtra("sku", sku);
        intent.putExtra("developerPayload", developerPayload);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    @Override
    public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        // Always 0 (success) whatever the token, where Play answers an unknown token with an error
        // code.
        return 0;
    }

    public static class PurchaseActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Intent result = new Intent();
            if (paid) {
                JSONObject purchase = new JSONObject();
                try {
                    purchase.put("productId", getIntent().getStringExtra("sku"));
                    purchase.put("purchaseTime", System.currentTimeMillis());
                    purchase.put("purchaseToken", UUID.randomUUID().toString());
                    purchase.put("developerPayload", getIntent().getStringExtra("developerPayload"));
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                result.putExtra("RESPONSE_CODE", 0);
                result.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
                // Empty, where Play sends a signature of the purchase data; the data also lacks
                // Play's orderId, packageName and purchaseState fields.
                result.putExtra("INAPP_DATA_SIGNATURE", "");
                setResult(RESULT_OK, result);
            } else {
                result.putExtra("RESPONSE_CODE", 1);
                setResult(RESULT_CANCELED, result);
            }
            finish();
        }
    }
}
