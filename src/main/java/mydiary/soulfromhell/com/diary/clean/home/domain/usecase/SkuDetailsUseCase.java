/*
 * Exposes BillingSource.getSkuDetails as an RxJava 1 Observable for the UseCase base class; it
 * takes no parameters.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import rx.Observable;

public class SkuDetailsUseCase extends UseCase<List<SkuDetails>, Void> {

    private final BillingSource billingSource;

    public SkuDetailsUseCase(BillingSource billingSource) {
        this.billingSource = billingSource;
    }

    @Override
    public Observable<List<SkuDetails>> buildObservable(Void parameters) {
        // LATEST keeps only the newest details list when the subscriber falls behind and drops
        // older ones.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(billingSource.getSkuDetails(),
                io.reactivex.BackpressureStrategy.LATEST);
    }
}
