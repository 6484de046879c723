package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

/**
 * Builds a PurchaseUseCase around the billing source from billingSourceProvider.
 */
public final class PurchaseUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<PurchaseUseCase> useCaseProvider;
  private final javax.a.a_2<BillingSource> billingSourceProvider;

  @Override
  public Object b() {
    return get();
  }

  public PurchaseUseCase_Factory(
      dagger.a_2<PurchaseUseCase> useCaseProvider, javax.a.a_2<BillingSource> billingSourceProvider) {
    // These are checked only by assert, so a null provider passes when assertions are disabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert billingSourceProvider != null;
    this.billingSourceProvider = billingSourceProvider;
  }

  /**
   * Constructs a new PurchaseUseCase on every call; this class keeps no instance.
   */
  public PurchaseUseCase get() {
    return dagger.a.f.a(
        useCaseProvider, new PurchaseUseCase(billingSourceProvider.b()));
  }

  public static dagger.a.c<PurchaseUseCase> create(
      dagger.a_2<PurchaseUseCase> useCaseProvider, javax.a.a_2<BillingSource> billingSourceProvider) {
    return new PurchaseUseCase_Factory(useCaseProvider, billingSourceProvider);
  }
}
