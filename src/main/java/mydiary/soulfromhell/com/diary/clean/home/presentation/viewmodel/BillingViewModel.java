/*
 * Lifecycle-scoped holder of billing state that exposes purchases, product details and a pro flag
 * to observers through LiveData. The LiveData objects are created lazily. The first getSkuDetails
 * call starts the product detail load. The first getProStatus call starts the purchase load, whose
 * callback publishes both the purchase list and the derived pro flag. Each use case result arrives
 * in an rx Subscriber, and errors are printed and sent to the application tracker. onCleared
 * unsubscribes every use case.
 */
package mydiary.soulfromhell.com.diary.clean.home.presentation.viewmodel;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchaseUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchasesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SkuDetailsUseCase;

public class BillingViewModel extends ViewModel {

    private PurchasesUseCase purchasesUseCase;
    private PurchaseUseCase purchaseUseCase;
    private SkuDetailsUseCase skuDetailsUseCase;

    private MutableLiveData<List<Purchase>> purchasesLiveData;
    private MutableLiveData<List<SkuDetails>> skuDetailsLiveData;
    private MutableLiveData<Boolean> proStatusLiveData;

    public BillingViewModel(PurchasesUseCase purchasesUseCase,
                            PurchaseUseCase purchaseUseCase,
                            SkuDetailsUseCase skuDetailsUseCase) {
        this.purchasesUseCase = purchasesUseCase;
        this.purchaseUseCase = purchaseUseCase;
        this.skuDetailsUseCase = skuDetailsUseCase;
    }

    @Override
    protected void onCleared() {
        // All three use cases are unsubscribed before super.onCleared() runs.
        purchasesUseCase.unsubscribe();
        purchaseUseCase.unsubscribe();
        skuDetailsUseCase.unsubscribe();
        super.onCleared();
    }

    /**
     * Runs the single-purchase use case with a fixed in-app product id and type. The sku it emits
     * goes to onSkuChecked, and errors go to the tracker.
     */
    public void checkProVersion() {
        purchaseUseCase.execute(new rx.Subscriber<String>() {
            @Override
            public void onNext(String pSku) {
                onSkuChecked(pSku);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(throwable);
            }

            public void onSkuChecked(String sku) {

            }
        }, PurchaseUseCase.Params.builder("com.darkdiary.pro_version", "inapp").build());
    }

    /**
     * The null check makes the load run only on the first call. Later calls return the same
     * LiveData with its last value, and a reload needs an explicit loadSkuDetails call.
     */
    public LiveData<List<SkuDetails>> getSkuDetails() {
        if (skuDetailsLiveData == null) {
            skuDetailsLiveData = new MutableLiveData<List<SkuDetails>>();
            loadSkuDetails();
        }
        return skuDetailsLiveData;
    }

    /**
     * Only the first call triggers loadPurchases. Later calls return the same pro-status LiveData
     * without reloading.
     */
    public LiveData<Boolean> getProStatus() {
        if (purchasesLiveData == null) {
            purchasesLiveData = new MutableLiveData<List<Purchase>>();
            loadPurchases();
        }
        if (proStatusLiveData == null) {
            proStatusLiveData = new MutableLiveData<Boolean>();
        }
        return proStatusLiveData;
    }

    /**
     * Calls unsubscribe before execute, so any earlier purchases subscription is cancelled before
     * the new one starts.
     */
    private void loadPurchases() {
        purchasesUseCase.unsubscribe();
        purchasesUseCase.execute(new rx.Subscriber<List<Purchase>>() {
            @Override
            public void onNext(List<Purchase> purchases) {
                onPurchasesLoaded(purchases);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(throwable);
            }

            public void onPurchasesLoaded(List<Purchase> purchases) {
                // setValue is used, so the use case must deliver onNext on the main thread, as
                // LiveData requires.
                purchasesLiveData.setValue(purchases);
                // The flag becomes true as soon as any purchase's sku matches the pro product id,
                // ignoring case. For example, skus A and the pro id give true, and an empty list
                // gives false.
                boolean proSuccess = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getSku().equalsIgnoreCase("com.darkdiary.pro_version")) {
                        proSuccess = true;
                        break;
                    }
                }
                proStatusLiveData.setValue(proSuccess);
            }
        });
    }

    /**
     * Public, so it can also be called directly to reload product details. Like loadPurchases, it
     * unsubscribes first and then publishes the list with setValue.
     */
    public void loadSkuDetails() {
        skuDetailsUseCase.unsubscribe();
        skuDetailsUseCase.execute(new rx.Subscriber<List<SkuDetails>>() {
            @Override
            public void onNext(List<SkuDetails> skuDetails) {
                onSkuDetailsLoaded(skuDetails);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                throwable.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(throwable);
            }

            public void onSkuDetailsLoaded(List<SkuDetails> skuDetails) {
                skuDetailsLiveData.setValue(skuDetails);
            }
        });
    }
}
