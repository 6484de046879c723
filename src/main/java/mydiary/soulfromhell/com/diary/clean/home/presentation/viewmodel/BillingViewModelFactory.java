/*
 * ViewModelProvider factory that passes the same three billing use cases, stored at construction,
 * to every BillingViewModel it creates. create narrows the result of createViewModel to the
 * requested type with an unchecked cast. The class check inside createViewModel makes that cast
 * valid, because T must then be BillingViewModel or one of its supertypes.
 */
package mydiary.soulfromhell.com.diary.clean.home.presentation.viewmodel;

import android.arch.lifecycle.ViewModel;
import android.arch.lifecycle.ViewModelProvider;

import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchaseUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchasesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SkuDetailsUseCase;

public class BillingViewModelFactory implements ViewModelProvider.Factory {

    private PurchasesUseCase purchasesUseCase;
    private PurchaseUseCase purchaseUseCase;
    private SkuDetailsUseCase skuDetailsUseCase;

    public BillingViewModelFactory(PurchasesUseCase purchasesUseCase, PurchaseUseCase purchaseUseCase,
                                   SkuDetailsUseCase skuDetailsUseCase) {
        this.purchasesUseCase = purchasesUseCase;
        this.purchaseUseCase = purchaseUseCase;
        this.skuDetailsUseCase = skuDetailsUseCase;
    }

    @Override
    public <T extends ViewModel> T create(Class<T> modelClass) {
        //noinspection unchecked
        return (T) createViewModel(modelClass);
    }

    public BillingViewModel createViewModel(Class<?> modelClass) {
        // Accepts BillingViewModel or any supertype of it, such as ViewModel; any other class, including a
        // sibling subclass of ViewModel, throws IllegalArgumentException.
        if (!modelClass.isAssignableFrom(BillingViewModel.class)) {
            throw new IllegalArgumentException("Unknown ViewModel class");
        }
        // Every call builds a new view model. The ViewModelProvider, not this factory, keeps one
        // instance per owner.
        return new BillingViewModel(purchasesUseCase, purchaseUseCase, skuDetailsUseCase);
    }
}
