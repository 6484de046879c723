package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

/**
 * Builds a PurchasesUseCase around the billing source from billingSourceProvider.
 */
public final class PurchasesUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<PurchasesUseCase> useCaseProvider;
  private final javax.a.a_2<BillingSource> billingSourceProvider;

  @Override
  public Object b() {
    return get();
  }

  public PurchasesUseCase_Factory(
      dagger.a_2<PurchasesUseCase> useCaseProvider, javax.a.a_2<BillingSource> billingSourceProvider) {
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
    return dagger.a.f.a(
        useCaseProvider, new PurchasesUseCase(billingSourceProvider.b()));
  }

  public static dagger.a.c<PurchasesUseCase> create(
      dagger.a_2<PurchasesUseCase> useCaseProvider, javax.a.a_2<BillingSource> billingSourceProvider) {
    return new PurchasesUseCase_Factory(useCaseProvider, billingSourceProvider);
  }
}
