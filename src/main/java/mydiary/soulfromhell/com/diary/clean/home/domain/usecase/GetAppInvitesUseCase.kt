/*
 * Use case that takes no real parameters; its observable is the repository's stream of stored
 * invitation ids, passed on unchanged.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase

import mydiary.soulfromhell.com.diary.clean.base.UseCase
import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository
import rx.Observable

class GetAppInvitesUseCase(private val appInvitesRepository: AppInvitesRepository) : UseCase<List<String>, Unit>() {
    override fun buildObservable(params: Unit?): Observable<List<String>> {
        return appInvitesRepository.getInvitationIds()
    }
}
