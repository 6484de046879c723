package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

/**
 * Builds a SkuDetailsUseCase around the billing source from billingSourceProvider.
 */
public final class SkuDetailsUseCase_Factory implements dagger.a.c {
  private final dagger.a_2<SkuDetailsUseCase> useCaseProvider;
  private final javax.a.a_2<BillingSource> billingSourceProvider;

  @Override
  public Object b() {
    return get();
  }

  public SkuDetailsUseCase_Factory(
      dagger.a_2<SkuDetailsUseCase> useCaseProvider, javax.a.a_2<BillingSource> billingSourceProvider) {
    // Both providers are checked only by assert, so the checks run only when assertions are
    // enabled.
    assert useCaseProvider != null;
    this.useCaseProvider = useCaseProvider;
    assert billingSourceProvider != null;
    this.billingSourceProvider = billingSourceProvider;
  }

  /**
   * Constructs a new SkuDetailsUseCase on every call; this class keeps no instance.
   */
  public SkuDetailsUseCase get() {
    return dagger.a.f.a(
        useCaseProvider, new SkuDetailsUseCase(billingSourceProvider.b()));
  }

  public static dagger.a.c<SkuDetailsUseCase> create(
      dagger.a_2<SkuDetailsUseCase> useCaseProvider, javax.a.a_2<BillingSource> billingSourceProvider) {
    return new SkuDetailsUseCase_Factory(useCaseProvider, billingSourceProvider);
  }
}
