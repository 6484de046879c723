/*
 * Contract for a store of invitation ids: read them as a stream, or save more and get a count
 * back.
 */
package mydiary.soulfromhell.com.diary.clean.home.data.source

import rx.Observable

interface AppInvitesDataSource {
    fun getInvitationIds(): Observable<List<String>>

    fun saveInvitationIds(invitationIds: List<String>): Observable<Int>
}
