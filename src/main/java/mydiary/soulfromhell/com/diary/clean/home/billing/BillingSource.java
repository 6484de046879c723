/*
 * Declares the three reactive billing operations that the use cases consume: product details,
 * owned purchases, and starting a purchase for a product id and type.
 */
package mydiary.soulfromhell.com.diary.clean.home.billing;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import io.reactivex.Observable;

import java.util.List;

public interface BillingSource {
    Observable<List<SkuDetails>> getSkuDetails();
    Observable<List<Purchase>> getPurchases();
    Observable<String> launchPurchase(String sku, String type);
}
