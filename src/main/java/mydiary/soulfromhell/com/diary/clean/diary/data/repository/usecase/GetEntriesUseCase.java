/*
 * Wraps the repository's getEntries query as a use case with no input. The shown presenter uses it
 * when the tag list is null or empty.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

public class GetEntriesUseCase extends UseCase<List<DiaryEntry>, Void> {

    private final DiaryRepository repository;

    public GetEntriesUseCase(DiaryRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<List<DiaryEntry>> buildObservable(Void aVoid) {
        return repository.getEntries();
    }
}
