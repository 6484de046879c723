// Stand-in for Google Play Billing's PurchasesUpdatedListener (early API shape): receives the result
// of a purchase flow (0 = OK with the new purchases, 1 = cancelled by the user).
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);
}
