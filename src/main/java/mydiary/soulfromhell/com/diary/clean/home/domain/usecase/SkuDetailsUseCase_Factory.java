/*
 * Creates a fresh SkuDetailsUseCase from the provided BillingSource on every get call and applies
 * members injection to it.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

public final class SkuDetailsUseCase_Factory implements dagger.internal.Factory<SkuDetailsUseCase> {
  private final dagger.MembersInjector<SkuDetailsUseCase> membersInjector;
  private final javax.inject.Provider<BillingSource> billingSourceProvider;

  public SkuDetailsUseCase_Factory(
      dagger.MembersInjector<SkuDetailsUseCase> membersInjector, javax.inject.Provider<BillingSource> billingSourceProvider) {
    // Both arguments are checked only by assert, so the checks run only when assertions are
    // enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert billingSourceProvider != null;
    this.billingSourceProvider = billingSourceProvider;
  }

  /**
   * The provider is asked again on every call, so whether use cases share one billing source
   * depends on that binding's scope.
   */
  public SkuDetailsUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new SkuDetailsUseCase(billingSourceProvider.get()));
  }

  /**
   * Gives the same result as calling the constructor with these arguments.
   */
  public static dagger.internal.Factory<SkuDetailsUseCase> create(
      dagger.MembersInjector<SkuDetailsUseCase> membersInjector, javax.inject.Provider<BillingSource> billingSourceProvider) {
    return new SkuDetailsUseCase_Factory(membersInjector, billingSourceProvider);
  }
}
