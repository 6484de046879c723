/*
 * Creates a fresh PurchasesUseCase from the provided BillingSource on every get call and applies
 * members injection to it.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

public final class PurchasesUseCase_Factory implements dagger.internal.Factory<PurchasesUseCase> {
  private final dagger.MembersInjector<PurchasesUseCase> membersInjector;
  private final javax.inject.Provider<BillingSource> billingSourceProvider;

  public PurchasesUseCase_Factory(
      dagger.MembersInjector<PurchasesUseCase> membersInjector, javax.inject.Provider<BillingSource> billingSourceProvider) {
    // These asserts are the only null checks, so they run only when assertions are enabled.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert billingSourceProvider != null;
    this.billingSourceProvider = billingSourceProvider;
  }

  /**
   * A new use case comes from each call, and the BillingSource instance it gets depends on how the
   * provider is scoped.
   */
  public PurchasesUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new PurchasesUseCase(billingSourceProvider.get()));
  }

  /**
   * Gives the same result as calling the constructor with these arguments.
   */
  public static dagger.internal.Factory<PurchasesUseCase> create(
      dagger.MembersInjector<PurchasesUseCase> membersInjector, javax.inject.Provider<BillingSource> billingSourceProvider) {
    return new PurchasesUseCase_Factory(membersInjector, billingSourceProvider);
  }
}
