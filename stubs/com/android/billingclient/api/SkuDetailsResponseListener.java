// Stand-in for Google Play Billing's SkuDetailsResponseListener (early API shape): receives the
// answer of BillingClient.querySkuDetailsAsync.
package com.android.billingclient.api;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(SkuDetails.SkuDetailsResult result);
}
