package com.paypal.android.sdk.payments;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the PayPal SDK's configuration: environment and client id.
 */
public class PayPalConfiguration implements Parcelable {
    /**
     * Only production is defined; the SDK also has sandbox and no-network environments.
     */
    public static final String ENVIRONMENT_PRODUCTION = "live";

    private String environment;
    private String clientId;

    public PayPalConfiguration() {
    }

    public PayPalConfiguration environment(String environment) {
        this.environment = environment;
        return this;
    }

    public PayPalConfiguration clientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(environment);
        dest.writeString(clientId);
    }

    public static final Creator<PayPalConfiguration> CREATOR = new Creator<PayPalConfiguration>() {
        @Override
        public PayPalConfiguration createFromParcel(Parcel source) {
            return new PayPalConfiguration().environment(source.readString()).clientId(source.readString());
        }

        @Override
        public PayPalConfiguration[] newArray(int size) {
            return new PayPalConfiguration[size];
        }
    };
}
