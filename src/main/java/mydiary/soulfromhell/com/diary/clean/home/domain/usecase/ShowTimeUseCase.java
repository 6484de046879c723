/*
 * Passes through, unchanged, the repository's stream that says whether diary entry times are
 * shown; the Void parameter is ignored.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository;
import rx.Observable;

public class ShowTimeUseCase extends UseCase<Boolean, Void> {

    private final UserPrefsRepository userPrefsRepository;

    public ShowTimeUseCase(UserPrefsRepository userPrefsRepository) {
        this.userPrefsRepository = userPrefsRepository;
    }

    @Override public Observable<Boolean> buildObservable(Void parameters) {
        // Each build call returns whatever stream the repository hands back at that moment.
        return userPrefsRepository.getShowDiaryEntryTime();
    }
}
