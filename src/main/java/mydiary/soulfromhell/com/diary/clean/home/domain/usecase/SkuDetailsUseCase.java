package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import com.android.billingclient.api.SkuDetails;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import rx.e_2;

/**
 * Takes no parameters. The stream waits for a connected billing client before it queries the
 * single product.
 */
public class SkuDetailsUseCase extends UseCase<List<SkuDetails>, Void> {

    private final BillingSource billingSource;

    public SkuDetailsUseCase(BillingSource billingSource) {
        this.billingSource = billingSource;
    }

    @Override
    public e_2<List<SkuDetails>> execute(Void parameters) {
        return a.a.a.a.b_2.a(billingSource.getSkuDetails(), io.reactivex.a_2.LATEST);
    }
}
