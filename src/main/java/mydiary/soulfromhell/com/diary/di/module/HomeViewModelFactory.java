/*
 * Adapts HomeModule.provideHomeViewModel to Dagger's Factory interface. The three use-case
 * providers are kept, and each get() pulls one instance from each, passes them as the purchases,
 * purchase and SKU-details use cases, and null-checks the ViewModelProvider.Factory returned.
 */
package mydiary.soulfromhell.com.diary.di.module;

import android.arch.lifecycle.ViewModelProvider;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SkuDetailsUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchasesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.PurchaseUseCase;

public final class HomeViewModelFactory implements Factory<ViewModelProvider.Factory> {
    private final HomeModule module;
    private final Provider<PurchasesUseCase> useCaseProvider;
    private final Provider<PurchaseUseCase> gatewayProvider;
    private final Provider<SkuDetailsUseCase> routerProvider;

    /**
     * The asserts check for null only when assertions are enabled. Field names are used as they
     * stand: useCaseProvider holds PurchasesUseCase, gatewayProvider holds PurchaseUseCase and
     * routerProvider holds SkuDetailsUseCase.
     */
    public HomeViewModelFactory(HomeModule module, Provider<PurchasesUseCase> useCaseProvider, Provider<PurchaseUseCase> gatewayProvider, Provider<SkuDetailsUseCase> routerProvider) {
        assert (module != null);
        this.module = module;
        assert (useCaseProvider != null);
        this.useCaseProvider = useCaseProvider;
        assert (gatewayProvider != null);
        this.gatewayProvider = gatewayProvider;
        assert (routerProvider != null);
        this.routerProvider = routerProvider;
    }

    public static Factory<ViewModelProvider.Factory> create(HomeModule module, Provider<PurchasesUseCase> useCaseProvider, Provider<PurchaseUseCase> gatewayProvider, Provider<SkuDetailsUseCase> routerProvider) {
        return new HomeViewModelFactory(module, useCaseProvider, gatewayProvider, routerProvider);
    }

    @Override
    public ViewModelProvider.Factory get() {
        return provideHomeViewModel();
    }

    public ViewModelProvider.Factory provideHomeViewModel() {
        // Provider order matches the module's parameter order; a null result throws
        // NullPointerException with the message given.
        return Preconditions.checkNotNull(this.module.provideHomeViewModel(this.useCaseProvider.get(), this.gatewayProvider.get(), this.routerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }
}
