/*
 * Use case that saves a batch of invitation ids through the repository and emits the count the
 * repository returns. The nested Params type carries the ids.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.usecase

import mydiary.soulfromhell.com.diary.clean.base.UseCase
import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository
import rx.Observable

class SendInvitesUseCase(private val appInvitesRepository: AppInvitesRepository) : UseCase<Int, SendInvitesUseCase.Params>() {

    override fun buildObservable(params: Params?): Observable<Int> {
        // A null or empty request completes at once with no item, so the repository is never
        // called and subscribers get no count at all, not zero.
        if (params == null || params.invitationIds.isEmpty()) {
            return Observable.empty()
        } else {
            return appInvitesRepository.saveInvitationIds(params.invitationIds)
        }
    }

    data class Params(val invitationIds: List<String>)
}
