package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import com.android.billingclient.api.Purchase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import rx.e_2;

/**
 * Purchase lists come only after the billing client connects, and a purchase may appear twice in
 * one list.
 */
public class PurchasesUseCase extends UseCase<List<Purchase>, Void> {

    private final BillingSource billingSource;

    public PurchasesUseCase(BillingSource billingSource) {
        this.billingSource = billingSource;
    }

    @Override
    public e_2<List<Purchase>> execute(Void parameters) {
        return a.a.a.a.b_2.a(billingSource.getPurchases(), io.reactivex.a_2.LATEST);
    }
}
