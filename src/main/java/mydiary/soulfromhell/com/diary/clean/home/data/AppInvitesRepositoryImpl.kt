/*
 * Implements the invites repository by handing both calls straight to the injected data source, so
 * the id stream and the saved count come from that source without any caching or change here.
 */
package mydiary.soulfromhell.com.diary.clean.home.data

import mydiary.soulfromhell.com.diary.clean.home.data.source.AppInvitesDataSource
import mydiary.soulfromhell.com.diary.clean.home.domain.repository.AppInvitesRepository
import rx.Observable

class AppInvitesRepositoryImpl(private var appInvitesDataSource: AppInvitesDataSource) : AppInvitesRepository {

    override fun getInvitationIds(): Observable<List<String>> {
        return appInvitesDataSource.getInvitationIds()
    }

    override fun saveInvitationIds(invitationIds: List<String>): Observable<Int> {
        return appInvitesDataSource.saveInvitationIds(invitationIds)
    }

}
