package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

/**
 * Builds a PurchasesUseCase around the billing source from billingSourceProvider.
 */
public final class PurchasesUseCase_Factory implements dagger.internal.Factory<PurchasesUseCase> {
  private final dagger.MembersInjector<PurchasesUseCase> useCaseProvider;
  private final javax.inject.Provider<BillingSource> billingSourceProvider;

  public PurchasesUseCase_Factory(
      dagger.MembersInjector<PurchasesUseCase> useCaseProvider, javax.inject.Provider<BillingSource> billingSourceProvider) {
    // These are checked only by assert, so a null provider passes when assertions are disabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert billingSourceProvider != null;
    this.billingSourceProvider = billingSourceProvider;
  }

  /**
   * Constructs a new PurchasesUseCase on every call; this class keeps no instance.
   */
  public PurchasesUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        useCaseProvider, new PurchasesUseCase(billingSourceProvider.get()));
  }

  public static dagger.internal.Factory<PurchasesUseCase> create(
      dagger.MembersInjector<PurchasesUseCase> useCaseProvider, javax.inject.Provider<BillingSource> billingSourceProvider) {
    return new PurchasesUseCase_Factory(useCaseProvider, billingSourceProvider);
  }
}
