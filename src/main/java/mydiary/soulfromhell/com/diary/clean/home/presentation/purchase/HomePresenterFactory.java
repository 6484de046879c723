/*
 * Dagger factory that builds a BillingPresenter from two use case providers and then runs member
 * injection on it. get delegates to createPresenter, so each get returns a newly constructed
 * presenter rather than a cached one.
 */
package mydiary.soulfromhell.com.diary.clean.home.presentation.purchase;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.GetAppInvitesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SendInvitesUseCase;

public final class HomePresenterFactory implements Factory<BillingPresenter> {
    private final MembersInjector<BillingPresenter> membersInjector;
    private final Provider<SendInvitesUseCase> sendInvitesUseCaseProvider;
    private final Provider<GetAppInvitesUseCase> getAppInvitesUseCaseProvider;

    public HomePresenterFactory(MembersInjector<BillingPresenter> membersInjector,
                                Provider<SendInvitesUseCase> sendInvitesUseCaseProvider, Provider<GetAppInvitesUseCase> getAppInvitesUseCaseProvider) {
        // The asserts check for null only when the JVM runs with assertions enabled. Otherwise a
        // null provider is stored here and fails only later, when get is called.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert sendInvitesUseCaseProvider != null;
        this.sendInvitesUseCaseProvider = sendInvitesUseCaseProvider;
        assert getAppInvitesUseCaseProvider != null;
        this.getAppInvitesUseCaseProvider = getAppInvitesUseCaseProvider;
    }

    @Override
    public BillingPresenter get() {
        return createPresenter();
    }

    /**
     * Use cases are taken from the providers at each call, and the new presenter is handed to injectMembers
     * together with membersInjector.
     */
    public BillingPresenter createPresenter() {
        return MembersInjectors.injectMembers(
                membersInjector,
                new BillingPresenter(
                        sendInvitesUseCaseProvider.get(), getAppInvitesUseCaseProvider.get()
                )
        );
    }

    /**
     * Static creation method that returns the Factory interface type, so callers reach the
     * presenter only through get.
     */
    public static Factory<BillingPresenter> create(MembersInjector<BillingPresenter> membersInjector, Provider<SendInvitesUseCase> sendInvitesUseCaseProvider, Provider<GetAppInvitesUseCase> getAppInvitesUseCaseProvider) {
        return new HomePresenterFactory(membersInjector, sendInvitesUseCaseProvider, getAppInvitesUseCaseProvider);
    }
}
