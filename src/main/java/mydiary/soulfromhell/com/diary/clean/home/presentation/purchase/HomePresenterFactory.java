package mydiary.soulfromhell.com.diary.clean.home.presentation.purchase;

import dagger.a.c;
import dagger.a.f;

import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.GetAppInvitesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SendInvitesUseCase;

/**
 * Builds a new BillingPresenter on every request; it never caches one.
 */
public final class HomePresenterFactory implements c<BillingPresenter> {
    private final dagger.a_2<BillingPresenter> membersInjector;
    private final javax.a.a_2<SendInvitesUseCase> sendInvitesUseCaseProvider;
    private final javax.a.a_2<GetAppInvitesUseCase> getAppInvitesUseCaseProvider;

    public HomePresenterFactory(dagger.a_2<BillingPresenter> membersInjector,
                                javax.a.a_2<SendInvitesUseCase> sendInvitesUseCaseProvider, javax.a.a_2<GetAppInvitesUseCase> getAppInvitesUseCaseProvider) {
        // Java assert only runs when assertions are enabled, so these null checks may be skipped
        // at runtime.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
        assert sendInvitesUseCaseProvider != null;
        this.sendInvitesUseCaseProvider = sendInvitesUseCaseProvider;
        assert getAppInvitesUseCaseProvider != null;
        this.getAppInvitesUseCaseProvider = getAppInvitesUseCaseProvider;
    }

    @Override
    public BillingPresenter b() {
        return createPresenter();
    }

    /**
     * Use cases are taken from the providers at each call, and the new presenter is handed to f.a
     * together with membersInjector.
     */
    public BillingPresenter createPresenter() {
        return f.a(
                membersInjector,
                new BillingPresenter(
                        sendInvitesUseCaseProvider.b(), getAppInvitesUseCaseProvider.b()
                )
        );
    }

    public static c<BillingPresenter> create(dagger.a_2<BillingPresenter> membersInjector, javax.a.a_2<SendInvitesUseCase> sendInvitesUseCaseProvider, javax.a.a_2<GetAppInvitesUseCase> getAppInvitesUseCaseProvider) {
        return new HomePresenterFactory(membersInjector, sendInvitesUseCaseProvider, getAppInvitesUseCaseProvider);
    }
}
