/*
 * Gives the two diary-entry display flags as Boolean streams by forwarding each getter to the
 * matching stream of the preference source, without storing or changing values.
 */
package mydiary.soulfromhell.com.diary.clean.home.data

import mydiary.soulfromhell.com.diary.clean.home.data.source.PreferenceSource
import mydiary.soulfromhell.com.diary.clean.home.domain.UserPrefsRepository
import rx.Observable

class UserPrefsRepositoryImpl(private var preferenceSource: PreferenceSource): UserPrefsRepository {

    override fun getShowDiaryEntryExcerpt(): Observable<Boolean> {
        return preferenceSource.excerptStream()
    }

    override fun getShowDiaryEntryTime(): Observable<Boolean> {
        return preferenceSource.timeStream()
    }

}
