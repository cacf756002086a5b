package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for Google Play's in-app billing service interface: the two calls the app makes.
 * asInterface gives null for a null binder, else the binder's own service (a BillingStandIn).
 */
public interface IInAppBillingService extends IInterface {

    Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) throws RemoteException;

    int consumePurchase(int apiVersion, String packageName, String purchaseToken) throws RemoteException;

    abstract class Stub extends Binder implements IInAppBillingService {
        private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A binder from another process gives null here, where the AIDL-generated Stub wraps it in
         * a Proxy; only a Stub living in this process is found.
         */
        public static IInAppBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IInAppBillingService ? (IInAppBillingService) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
