/*
 * Wraps the Play Billing client in RxJava 2 streams. The constructor starts the connection and
 * pushes its state into connectedSubject. getSkuDetails and getPurchases each wait for the first
 * true on that subject before they query the client, so callers may subscribe before setup
 * finishes. Purchases that the client reports later through onPurchasesUpdated go into
 * purchasesSubject, and getPurchases combines that subject with a one-off queried list. The
 * Activity sits in a static field shared by every instance, so each construction replaces the one
 * used to launch a purchase flow.
 */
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

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.ReplaySubject;

import java.util.ArrayList;
import java.util.List;

public class GooglePlayBilling implements PurchasesUpdatedListener, BillingSource {

    private static final String TAG = "GooglePlayBilling";
    private final static String ITEM_SKU = "com.darkdiary.pro_version";

    /**
     * Accumulates each purchase that onPurchasesUpdated delivers with response code 0.
     */
    private final List<Purchase> purchases = new ArrayList<>();
    /**
     * Replays every list it has received to each new subscriber. The constructor seeds it with an
     * empty list, so the combineLatest in mergedPurchases can emit before any purchase update
     * arrives.
     */
    private ReplaySubject<List<Purchase>> purchasesSubject = ReplaySubject.create();
    /**
     * Starts at false and becomes true only when setup returns code 0; a disconnect sets it back
     * to false. As a BehaviorSubject, it hands a late subscriber the current state at once.
     */
    private BehaviorSubject<Boolean> connectedSubject = BehaviorSubject.createDefault(false);
    private boolean connected;
    /**
     * Holds the last setup response code, and stays -1 until onBillingSetupFinished runs.
     */
    private int billingResponseCode = -1;

    // Static: the view model keeps the first source past recreate(); the flow needs the live Activity.
    private static Activity activity;
    private BillingClient billingClient;

    public GooglePlayBilling(Activity activity) {
        GooglePlayBilling.activity = activity;
        purchasesSubject.onNext(new ArrayList<>(0));
        billingClient = new BillingClient.Builder(activity).setListener(this).build();
        // The connection is made asynchronously and the callbacks below run later, so the queries
        // wait on connectedSubject rather than on this call returning.
        billingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(int responseCode) {
                // Code 0 is the library's OK response; any other code leaves connectedSubject as
                // it was, so the gated queries keep waiting.
                if (responseCode == 0) {
                    connected = true;
                    connectedSubject.onNext(true);
                }
                billingResponseCode = responseCode;
            }

            @Override
            public void onBillingServiceDisconnected() {
                connected = false;
                connectedSubject.onNext(false);
            }
        });
    }

    @Override
    public Observable<List<SkuDetails>> getSkuDetails() {
        // Waits for the billing client to be connected before querying
        return connectedSubject.filter(new Predicate<Boolean>() {
            @Override
            public boolean test(Boolean enabled) throws Exception {
                return enabled;
            }
        }).firstElement().flatMapObservable(new Function<Boolean, ObservableSource<List<SkuDetails>>>() {
            @Override
            public ObservableSource<List<SkuDetails>> apply(Boolean enabled) throws Exception {
                return querySkuDetails();
            }
        });
    }

    /**
     * Asks the client for details of the single ITEM_SKU product as an in-app item, then emits the
     * returned list once and completes. Because create defers the body until subscription, each
     * subscriber sends its own request.
     */
    public Observable<List<SkuDetails>> querySkuDetails() {
        return Flowable.<List<SkuDetails>>create(emitter -> {
            SkuDetailsResponseListener listener = result -> {
                // Only a code-0 reply with a non-null list reaches the emitter.
                if (result.getResponseCode() == 0 && result.getSkuDetailsList() != null) {
                    emitter.onNext(result.getSkuDetailsList());
                    emitter.onComplete();
                }
            };

            List<String> skuList = new ArrayList<>();
            skuList.add(ITEM_SKU);
            billingClient.querySkuDetailsAsync("inapp", skuList, listener);
        }, BackpressureStrategy.LATEST).toObservable();
    }

    @Override
    public Observable<List<Purchase>> getPurchases() {
        // Uses the same connection gate as getSkuDetails, then switches to the merged stream of
        // queried purchases and purchase updates.
        return connectedSubject.filter((Predicate<Boolean>) enabled -> enabled).firstElement().flatMapObservable(enabled -> mergedPurchases());
    }

    private Observable<List<Purchase>> mergedPurchases() {
        // combineLatest emits only after both sources have a value, and then again on each new
        // update list. Example: queried [A] with the seeded empty list gives [A]; an update [B]
        // then gives [A, B]; a later update [C] gives [A, C], because each emission pairs the
        // latest value of each side instead of accumulating.
        return Observable.combineLatest(queryPurchases(), purchasesSubject, (queried, streamed) -> {
            List<Purchase> merged = new ArrayList<>(queried);
            merged.addAll(streamed);
            return merged;
        });
    }

    private Observable<List<Purchase>> queryPurchases() {
        return Flowable.<List<Purchase>>create(emitter -> {
            // This call to the client reads the owned in-app purchases synchronously, on whatever
            // thread subscribes.
            Purchase.PurchasesResult mResult = billingClient.queryPurchases("inapp");
            if (billingClient == null || mResult.getResponseCode() != 0) {
                Log.w(TAG, "Billing client was null or result code (" + mResult.getResponseCode()
                        + ") was bad - quitting");
                // A non-zero code ends the stream with an error. combineLatest passes that error
                // on, so getPurchases fails instead of emitting.
                emitter.onError(new Throwable("Billing client was null or result code ("
                        + mResult.getResponseCode() + ") was bad - quitting"));
                return;
            }

            emitter.onNext(mResult.getPurchasesList());
            emitter.onComplete();
        }, BackpressureStrategy.LATEST).toObservable();
    }

    @Override
    public Observable<String> launchPurchase(String sku, String type) {
        // Starts the billing flow on subscription. The flow's outcome reaches onPurchasesUpdated,
        // not this stream.
        return Flowable.<String>create(emitter -> launchBillingFlow(sku, type), BackpressureStrategy.BUFFER).toObservable();
    }

    private void launchBillingFlow(String sku, String type) {
        BillingFlowParams flowParams = new BillingFlowParams.Builder()
                .setSku(sku)
                .setType(type)
                .build();
        // Uses the static activity, which is the one passed to the most recently constructed
        // instance.
        billingClient.launchBillingFlow(activity, flowParams);
    }

    private void addPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> purchases) {

        // Code 0 pushes the new list into purchasesSubject, which feeds any active getPurchases
        // stream, and records each purchase. Code 1 (user cancelled) and every other code are only
        // logged.
        if (responseCode == 0) {
            if (purchases != null) {
                purchasesSubject.onNext(purchases);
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
