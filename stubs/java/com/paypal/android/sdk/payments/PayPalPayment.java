package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the PayPal SDK's payment request: amount, currency, description, intent, custom.
 */
public class PayPalPayment implements Parcelable {
    public static final String PAYMENT_INTENT_SALE = "sale";

    private final BigDecimal amount;
    private final String currencyCode;
    private final String shortDescription;
    private final String paymentIntent;
    private String custom;

    /**
     * Takes the values with no check; the SDK's class also has isProcessable to test them, and
     * setters for items, invoice number and more.
     */
    public PayPalPayment(BigDecimal amount, String currencyCode, String shortDescription, String paymentIntent) {
        this.amount = amount;
        this.currencyCode = currencyCode;
        this.shortDescription = shortDescription;
        this.paymentIntent = paymentIntent;
    }

    public PayPalPayment custom(String custom) {
        this.custom = custom;
        return this;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("amount", amount.toPlainString());
            json.put("currency_code", currencyCode);
            json.put("short_description", shortDescription);
            json.put("intent", paymentIntent);
            json.putOpt("custom", custom);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(amount.toPlainString());
        dest.writeString(currencyCode);
        dest.writeString(shortDescription);
        dest.writeString(paymentIntent);
        dest.writeString(custom);
    }

    public static final Creator<PayPalPayment> CREATOR = new Creator<PayPalPayment>() {
        @Override
        public PayPalPayment createFromParcel(Parcel source) {
            return new PayPalPayment(new BigDecimal(source.readString()), source.readString(), source.readString(),
                    source.readString()).custom(source.readString());
        }

        @Override
        public PayPalPayment[] newArray(int size) {
            return new PayPalPayment[size];
        }
    };
}
