// Stand-in for Google Play Billing's BillingClient (the early API shape that GooglePlayBilling
// calls). There is no Play Store here: the client connects, lists every asked in-app SKU at one
// price, reports no purchases, and every purchase flow ends as cancelled by the user. Only a test's
// own call to the *ForTest methods can make it report a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class BillingClient {
    private static final int OK = 0;
    private static final int USER_CANCELED = 1;
    private static final int SERVICE_DISCONNECTED = -1;
    /** What this store asks for any in-app item, shown in the device's currency. */
    private static final double LIST_PRICE = 1.99;

    // Changed only by the *ForTest methods below; no key, setting or start sets them.
    private static final List<String> ownedSkus = new ArrayList<>();
    private static boolean buyInNextFlow;

    private final PurchasesUpdatedListener listener;
    // Answers arrive on the main thread, as the billing service's do.
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile boolean connected;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Always ends setup with OK and never calls onBillingServiceDisconnected, whereas Play
     * Billing's client binds to the Play Store service and can fail setup or report a lost
     * connection.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        mainHandler.post(() -> {
            connected = true;
            stateListener.onBillingSetupFinished(OK);
        });
    }

    /**
     * skuType is not read here or in queryPurchases, so subscription queries get the same answers
     * as in-app ones; Play Billing answers each type separately.
     */
    public void querySkuDetailsAsync(String skuType, List<String> skuList,
                                     SkuDetailsResponseListener responseListener) {
        mainHandler.post(() -> {
            if (!connected) {
                responseListener.onSkuDetailsResponse(
                        new SkuDetails.SkuDetailsResult(SERVICE_DISCONNECTED, null));
                return;
            }
            String price = NumberFormat.getCurrencyInstance().format(LIST_PRICE);
            List<SkuDetails> details = new ArrayList<>();
            for (String sku : skuList) {
                details.add(new SkuDetails(sku, price));
            }
            responseListener.onSkuDetailsResponse(new SkuDetails.SkuDetailsResult(OK, details));
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        if (!connected) {
            return new Purchase.PurchasesResult(SERVICE_DISCONNECTED, null);
        }
        List<Purchase> purchases = new ArrayList<>();
        synchronized (ownedSkus) {
            for (String sku : ownedSkus) {
                purchases.add(new Purchase(sku));
            }
        }
        return new Purchase.PurchasesResult(OK, purchases);
    }

    /**
     * The activity is not used and no purchase screen opens; the result is posted straight to the
     * listener.
     */
    public int launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!connected) {
            return SERVICE_DISCONNECTED;
        }
        mainHandler.post(() -> {
            boolean buys;
            synchronized (ownedSkus) {
                buys = buyInNextFlow;
                buyInNextFlow = false;
                if (buys) {
                    ownedSkus.add(params.getSku());
                }
            }
            if (buys) {
                List<Purchase> bought = new ArrayList<>();
                bought.add(new Purchase(params.getSku()));
                listener.onPurchasesUpdated(OK, bought);
            } else {
                listener.onPurchasesUpdated(USER_CANCELED, null);
            }
        });
        return OK;
    }

    /** For tests only: the account already owns sku, so queryPurchases lists a purchase of it. */
    public static void addOwnedPurchaseForTest(String sku) {
        synchronized (ownedSkus) {
            ownedSkus.add(sku);
        }
    }

    /** For tests only: the next purchase flow ends with the user buying its SKU (owned from then on). */
    public static void buyInNextPurchaseFlowForTest() {
        synchronized (ownedSkus) {
            buyInNextFlow = true;
        }
    }

    /** For tests only: back to an account that owns nothing and cancels every purchase flow. */
    public static void resetForTest() {
        synchronized (ownedSkus) {
            ownedSkus.clear();
            buyInNextFlow = false;
        }
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        public Builder(Context context) {
            // No billing service is bound here, so the context is not kept.
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }
}
