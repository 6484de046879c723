/*
 * Starts a purchase through BillingSource and adapts the RxJava 2 result into the RxJava 1
 * Observable that the UseCase base class returns. Callers pass the product id and type through
 * Params, which the builder creates.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import rx.Observable;

public class PurchaseUseCase extends UseCase<String, PurchaseUseCase.Params> {

    private final BillingSource billingSource;

    public PurchaseUseCase(BillingSource billingSource) {
        this.billingSource = billingSource;
    }

    @Override
    public Observable<String> buildObservable(Params parameters) {
        // BUFFER keeps every emitted value when the v1 subscriber requests slowly. The billing
        // flow begins only when this observable is subscribed.
        return hu.akarnokd.rxjava.interop.RxJavaInterop.toV1Observable(billingSource.launchPurchase(parameters.sku, parameters.type),
                io.reactivex.BackpressureStrategy.BUFFER);
    }

    /**
     * An immutable pair of product id and type, made only through builder(sku, type). Both fields
     * pass unchanged to launchPurchase, where the type is handed to the billing client as the
     * product type.
     */
    public static final class Params {

        final String sku;
        final String type;

        private Params(Builder builder) {
            this.sku = builder.sku;
            this.type = builder.type;
        }

        public static Builder builder(String sku, String type) {
            return new Builder(sku, type);
        }

        public static final class Builder {

            private final String sku;
            private final String type;

            private Builder(String sku, String type) {
                this.sku = sku;
                this.type = type;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
