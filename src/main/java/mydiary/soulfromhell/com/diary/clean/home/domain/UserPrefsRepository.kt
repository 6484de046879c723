/*
 * Contract for reading the two diary-entry display preferences as Boolean streams.
 */
package mydiary.soulfromhell.com.diary.clean.home.domain

import rx.Observable

interface UserPrefsRepository {

    fun getShowDiaryEntryExcerpt(): Observable<Boolean>

    fun getShowDiaryEntryTime(): Observable<Boolean>
}
