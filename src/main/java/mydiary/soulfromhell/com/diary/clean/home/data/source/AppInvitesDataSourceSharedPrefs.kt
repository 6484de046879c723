/*
 * Keeps invitation ids in shared preferences as one ';'-joined string. Reads emit the split list
 * each time the stored string changes, through the reactive preference wrapper. A save reads the
 * current string once, splits it, merges it with the new ids as a set so duplicates drop, and
 * writes the joined set back. It then emits the size of the merged set. Both paths treat an empty
 * stored string as no ids.
 */
package mydiary.soulfromhell.com.diary.clean.home.data.source

import android.content.SharedPreferences
import com.f2prateek.rx.preferences.RxSharedPreferences
import rx.Observable
import rx.functions.Func1

class AppInvitesDataSourceSharedPrefs(private val prefs: SharedPreferences) : AppInvitesDataSource {

    private val rxPreferences = RxSharedPreferences.create(prefs)
    // Invitation ids are stored as one ';'-separated string
    private val invitedFriendsPrefs = rxPreferences.getString(Keys.PREF_INVITATION_IDS, "")

    object Keys {
        val PREF_INVITATION_IDS = "invitation_ids"
    }

    override fun getInvitationIds(): Observable<List<String>> {
        // An empty stored value gives an empty list, as in the save path.
        return invitedFriendsPrefs.asObservable().map(SplitIds)
    }

    private object SplitIds : Func1<String, List<String>> {
        override fun call(idsString: String): List<String> {
            return splitIds(idsString)
        }

        fun splitIds(idsString: String): List<String> {
            return if (idsString.isEmpty()) listOf() else idsString.split(";")
        }
    }

    override fun saveInvitationIds(invitationIds: List<String>): Observable<Int> {
        // fromCallable waits until subscription to read the preference, so nothing is read or
        // written unless the returned Observable is subscribed. Example: stored "a;b" and new [b,
        // c] give {a, b, c}, which is written as "a;b;c" and emits 3.
        return Observable.fromCallable { invitedFriendsPrefs.get()!! }
            .map(SplitIdsIfNotEmpty)
            .map(MergeInvitationIds(invitationIds))
            .doOnNext { set -> invitedFriendsPrefs.set(set?.joinToString(";")) }
            .map(CountInvitationIds)
    }

    private object SplitIdsIfNotEmpty : Func1<String, List<String>> {
        override fun call(idsString: String?): List<String> {
            return splitIdsIfNotEmpty(idsString)
        }

        fun splitIdsIfNotEmpty(idsString: String?): List<String> {
            return if (idsString.isNullOrEmpty()) listOf() else idsString.split(";")
        }
    }

    private class MergeInvitationIds(private val invitationIds: List<String>) : Func1<List<String>, Set<String>> {

        override fun call(storedIds: List<String>): Set<String> {
            return mergeInvitationIds(storedIds)
        }

        fun mergeInvitationIds(storedIds: List<String>): Set<String> {
            // union keeps the stored ids first, then the new ones in their order. When nothing is
            // stored, toSet still removes duplicates within the new list, so [x, x] is saved as
            // "x".
            return if (storedIds.isNotEmpty()) storedIds union invitationIds else invitationIds.toSet()
        }
    }

    private object CountInvitationIds : Func1<Set<String>, Int> {
        override fun call(ids: Set<String>): Int {
            return countInvitationIds(ids)
        }

        fun countInvitationIds(ids: Set<String>): Int {
            // This is the total number of ids now stored, not how many were newly added: with a, b
            // stored, saving [b] emits 2.
            return ids.size
        }
    }

}
