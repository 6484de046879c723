/*
 * Presenter that holds a weak navigator reference and two use cases. It records sent invitation
 * ids through the send use case and forwards ad removal to the navigator. Each send first calls
 * unsubscribe on the use case, and detachView unsubscribes both use cases before the superclass
 * releases the view.
 */
package mydiary.soulfromhell.com.diary.clean.home.presentation.purchase;

import java.util.List;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.GetAppInvitesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.usecase.SendInvitesUseCase;
import mydiary.soulfromhell.com.diary.clean.home.presentation.HomeContract;

import rx.Subscriber;

public class BillingPresenter extends WeakViewRef<HomeContract.HomeNavigator> implements HomeContract.HomeView {

    private final SendInvitesUseCase sendInvitesUseCase;
    private final GetAppInvitesUseCase getAppInvitesUseCase;

    public BillingPresenter(SendInvitesUseCase sendInvitesUseCase, GetAppInvitesUseCase getAppInvitesUseCase) {
        this.sendInvitesUseCase = sendInvitesUseCase;
        this.getAppInvitesUseCase = getAppInvitesUseCase;
    }

    @Override
    public void detachView() {
        sendInvitesUseCase.unsubscribe();
        getAppInvitesUseCase.unsubscribe();
        super.detachView();
    }

    /**
     * Wraps the ids in SendInvitesUseCase.Params. The subscriber's only handling of the stored
     * count is to unsubscribe, and it does the same on error after printing the error and logging
     * it to the app tracker.
     */
    public void onInvitationsSent(List<String> ids) {
        sendInvitesUseCase.unsubscribe();
        sendInvitesUseCase.execute(new Subscriber<Integer>() {
            @Override
            public void onNext(Integer storedCount) {
                onInvitationsSaved(storedCount);
            }

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getTracker().logException(e);
                sendInvitesUseCase.unsubscribe();
            }

            public void onInvitationsSaved(Integer storedCount) {
                sendInvitesUseCase.unsubscribe();
            }
        }, new SendInvitesUseCase.Params(ids));
    }

    public void removeAds() {
        getView().navigate();
    }
}
