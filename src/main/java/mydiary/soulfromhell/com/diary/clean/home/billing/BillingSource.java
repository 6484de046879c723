package mydiary.soulfromhell.com.diary.clean.home.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.j;

import java.util.List;

/**
 * Billing operations the use cases call, so they never use the billing client directly.
 */
public interface BillingSource {
    j<List<SkuDetails>> getSkuDetails();
    j<List<Purchase>> getPurchases();
    j<String> launchPurchase(String sku, String type);
}
