/*
 * Builds a new PurchaseUseCase from the provided BillingSource on each get call, then runs members
 * injection on it before returning it.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.home.billing.BillingSource;

public final class PurchaseUseCase_Factory implements dagger.internal.Factory<PurchaseUseCase> {
  private final dagger.MembersInjector<PurchaseUseCase> membersInjector;
  private final javax.inject.Provider<BillingSource> billingSourceProvider;

  public PurchaseUseCase_Factory(
      dagger.MembersInjector<PurchaseUseCase> membersInjector, javax.inject.Provider<BillingSource> billingSourceProvider) {
    // The arguments are checked only by assert, so a null passes unnoticed when assertions are
    // off.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert billingSourceProvider != null;
    this.billingSourceProvider = billingSourceProvider;
  }

  /**
   * Each call asks the provider for a BillingSource, so the scope of that binding decides whether
   * use cases share one billing client.
   */
  public PurchaseUseCase get() {
    return dagger.internal.MembersInjectors.injectMembers(
        membersInjector, new PurchaseUseCase(billingSourceProvider.get()));
  }

  /**
   * Gives the same result as calling the constructor with these arguments.
   */
  public static dagger.internal.Factory<PurchaseUseCase> create(
      dagger.MembersInjector<PurchaseUseCase> membersInjector, javax.inject.Provider<BillingSource> billingSourceProvider) {
    return new PurchaseUseCase_Factory(membersInjector, billingSourceProvider);
  }
}
