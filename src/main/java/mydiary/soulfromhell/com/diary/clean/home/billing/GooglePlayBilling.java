package mydiary.soulfromhell.com.diary.clean.home.billing;

import android.app.Activity;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import io.reactivex.c.f;
import io.reactivex.c.h;
import io.reactivex.c_2;
import io.reactivex.h.c;
import io.reactivex.j;
import io.reactivex.m;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps the billing client and is also its purchase listener, so results of a launched flow arrive
 * in onPurchasesUpdated.
 */
public class GooglePlayBilling implements PurchasesUpdatedListener, BillingSource {

    private static final String TAG = "GooglePlayBilling";
    /**
     * The only product whose details are queried; purchases are queried by type, not by this id.
     */
    private final static String ITEM_SKU = "com.darkdiary.pro_version";

    private final List<Purchase> purchases = new ArrayList<>();
    private c<List<Purchase>> purchasesSubject = c.f();
    /**
     * Set to true only after a setup that returns 0, and set back to false on disconnect.
     */
    private io.reactivex.h.a_2<Boolean> connectedSubject = io.reactivex.h.a_2.b(false);
    private boolean connected;
    /**
     * Stays -1 until setup finishes, then holds the last setup code, whether it succeeded or not.
     */
    private int billingResponseCode = -1;

    private Activity activity;
    private BillingClient billingClient;

    /**
     * The Activity builds the client and is later passed to launchBillingFlow. The connection
     * starts here and nothing in this class ends it.
     */
    public GooglePlayBilling(Activity activity) {
        this.activity = activity;
        purchasesSubject.a_(new ArrayList<>(0));
        billingClient = new BillingClient.Builder(activity).setListener(this).build();
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Only code 0 marks the client connected. Any other code leaves connected false
                // but is still recorded below.
                if (responseCode == 0) {
                    connected = true;
                    connectedSubject.a_(true);
                }
                billingResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect clears the flag, and nothing here starts the connection again.
                connected = false;
                connectedSubject.a_(false);
            }
        });
    }

    @Override
    public j<List<SkuDetails>> getSkuDetails() {
        // Waits for the billing client to be connected before querying
        return connectedSubject.a(new h<Boolean>() {
            @Override
            public boolean a(Boolean enabled) throws Exception {
                return enabled;
            }
        }).c().a(new f<Boolean, m<List<SkuDetails>>>() {
            @Override
            public m<List<SkuDetails>> a(Boolean enabled) throws Exception {
                // The flag is not read here. Only true values reach this point, because the
                // predicate above returns its input.
                return querySkuDetails();
            }
        });
    }

    public j<List<SkuDetails>> querySkuDetails() {
        return c_2.a(emitter -> {
            SkuDetailsResponseListener listener = result -> {
                // On a non-zero code or a null list, the listener calls nothing on the emitter.
                if (result.getResponseCode() == 0 && result.getSkuDetailsList() != null) {
                    emitter.a(result.getSkuDetailsList());
                    emitter.l_();
                }
            };

            // The list holds only ITEM_SKU, so at most that one product's details come back.
            List<String> skuList = new ArrayList<>();
            skuList.add(ITEM_SKU);
            billingClient.querySkuDetailsAsync("inapp", skuList, listener);
        }, io.reactivex.a_2.LATEST).e();
    }

    @Override
    public j<List<Purchase>> getPurchases() {
        // Same connection gate as getSkuDetails, written as a lambda.
        return connectedSubject.a((h<Boolean>) enabled -> enabled).c().a(enabled -> mergedPurchases());
    }

    private j<List<Purchase>> mergedPurchases() {
        // Queried purchases come first and streamed ones are appended with no de-duplication. For
        // example, one owned purchase that is also streamed gives a list of two.
        return j.a(queryPurchases(), purchasesSubject, (queried, streamed) -> {
            List<Purchase> merged = new ArrayList<>(queried);
            merged.addAll(streamed);
            return merged;
        });
    }

    private j<List<Purchase>> queryPurchases() {
        return c_2.a(emitter -> {
            // Uses the synchronous query for "inapp" items inside the emitter lambda. A non-zero
            // code ends with an error and no list.
            Purchase.PurchasesResult mResult = billingClient.queryPurchases("inapp");
            if (billingClient == null || mResult.getResponseCode() != 0) {
                Log.w(TAG, "Billing client was null or result code (" + mResult.getResponseCode()
                        + ") was bad - quitting");
                emitter.a(new Throwable("Billing client was null or result code ("
                        + mResult.getResponseCode() + ") was bad - quitting"));
                return;
            }

            // On code 0 the list is passed on as returned, with no null check.
            emitter.a(mResult.getPurchasesList());
            emitter.l_();
        }, io.reactivex.a_2.LATEST).e();
    }

    @Override
    public j<String> launchPurchase(String sku, String type) {
        // The emitter parameter is unused; the lambda only starts the flow.
        return c_2.a(emitter -> launchBillingFlow(sku, type), io.reactivex.a_2.BUFFER).e();
    }

    private void launchBillingFlow(String sku, String type) {
        // sku and type are passed through unchanged. The type should match the item type, for
        // example "inapp" as used in the queries.
        BillingFlowParams flowParams = new BillingFlowParams.Builder()
                .setSku(sku)
                .setType(type)
                .build();
        billingClient.launchBillingFlow(activity, flowParams);
    }

    /**
     * Appends without checking for duplicates.
     */
    private void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        // 0 is success and 1 is the user cancelling, as the log says. Every other code is only
        // logged.
        if (responseCode == 0) {
            // A success that arrives with a null list is ignored.
            if (purchases != null) {
                purchasesSubject.a_(purchases);
                for (Purchase purchase : purchases) {
                    addPurchase(purchase);
                }
            }
        } else if (responseCode == 1) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + responseCode);
        }
    }
}
