/*
 * Domain contract for reading the stored invitation ids and saving new ones with a count.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain.repository

import rx.Observable

interface AppInvitesRepository {
    fun getInvitationIds(): Observable<List<String>>

    fun saveInvitationIds(invitationIds: List<String>): Observable<Int>
}
