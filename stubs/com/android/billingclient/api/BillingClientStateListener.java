// Stand-in for Google Play Billing's BillingClientStateListener (early API shape): told when the
// connection to the billing service is set up (with its response code) or lost.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(int resultCode);

    void onBillingServiceDisconnected();
}
