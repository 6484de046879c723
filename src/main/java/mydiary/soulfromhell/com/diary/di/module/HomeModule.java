/*
 * Wires the billing screen: MainActivity is rebound as Activity, that Activity feeds a
 * GooglePlayBilling exposed as BillingSource, and three purchase-related use cases build the
 * ViewModelProvider.Factory.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.app.Activity;
import android.arch.lifecycle.ViewModelProvider;

import dagger.Module;
import dagger.Provides;
import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;
import mydiary.soulfromhell.com.diary.clean.home.billing.GooglePlayBilling;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SkuDetailsUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchasesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchaseUseCase;
import mydiary.soulfromhell.com.diary.clean.home.presentation.viewmodel.BillingViewModelFactory;
import mydiary.soulfromhell.com.diary.ui.MainActivity;

/**
 * Dagger module providing the home view model factory, the current activity and the billing source.
 */
@Module
public class HomeModule {

    /**
     * Arguments go to BillingViewModelFactory in the order received; with no scope annotation a
     * new factory is built per request.
     */
    @Provides
    ViewModelProvider.Factory provideHomeViewModel(PurchasesUseCase useCase,
                                                   PurchaseUseCase gateway,
                                                   SkuDetailsUseCase router) {
        return new BillingViewModelFactory(useCase, gateway, router);
    }

    @Provides
    Activity provideActivity(MainActivity activity) {
        return activity;
    }

    /**
     * A new GooglePlayBilling tied to the injected Activity is built per request.
     */
    @Provides
    BillingSource provideRouter(Activity activity) {
        return new GooglePlayBilling(activity);
    }

}
