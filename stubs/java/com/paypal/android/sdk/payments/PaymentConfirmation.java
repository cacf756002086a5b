package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the PayPal SDK's proof of a completed payment: the payment and its id.
 */
public class PaymentConfirmation implements Parcelable {
    private final String paymentId;
    private final PayPalPayment payment;

    public PaymentConfirmation(String paymentId, PayPalPayment payment) {
        this.paymentId = paymentId;
        this.payment = payment;
    }

    public JSONObject toJSONObject() {
        JSONObject json = new JSONObject();
        try {
            JSONObject response = new JSONObject();
            response.put("id", paymentId);
            // The state is always approved, and the JSON has only response and payment entries,
            // unlike the PayPal SDK, whose confirmation also carries client and response_type
            // entries.
            response.put("state", "approved");
            json.put("response", response);
            json.put("payment", payment.toJSONObject());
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
        dest.writeString(paymentId);
        dest.writeParcelable(payment, flags);
    }

    public static final Creator<PaymentConfirmation> CREATOR = new Creator<PaymentConfirmation>() {
        @Override
        public PaymentConfirmation createFromParcel(Parcel source) {
            return new PaymentConfirmation(source.readString(),
                    (PayPalPayment) source.readParcelable(PayPalPayment.class.getClassLoader()));
        }

        @Override
        public PaymentConfirmation[] newArray(int size) {
            return new PaymentConfirmation[size];
        }
    };
}
