/*
 * Exposes BillingSource.getPurchases as an RxJava 1 Observable for the UseCase base class; it
 * takes no parameters.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import rx.Observable;

public class PurchasesUseCase extends UseCase<List<Purchase>, Void> {

    private final BillingSource billingSource;

    public PurchasesUseCase(BillingSource billingSource) {
        this.billingSource = billingSource;
    }

    @Override
    public Observable<List<Purchase>> buildObservable(Void parameters) {
        // LATEST keeps only the newest merged purchase list when the subscriber falls behind and
        // drops older ones.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(billingSource.getPurchases(),
                io.reactivex.BackpressureStrategy.LATEST);
    }
}
