/*
 * Produces the repository's getEntryTags observable for the entry held in Params. Params is built
 * through Params.builder and Builder.build, and buildObservable only unwraps it. The local data
 * source first counts the entry's tags and returns an empty list when the count is zero.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Returns a list of tags associated with a {@link mydiary.soulfromhell.com.diary.model.DiaryEntry}.
 */
public class GetDiaryTagsUseCase extends UseCase<List<Tag>, GetDiaryTagsUseCase.Params> {

    private final TagRepository repository;

    public GetDiaryTagsUseCase(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<List<Tag>> buildObservable(Params parameters) {
        // A null Params throws at build time. A Params holding a null entry is passed on
        // unchecked.
        if (parameters == null) {
            throw new RuntimeException("Missing parameters");
        }
        // With the local data source this emits one list and completes, because both of its
        // queries are limited with first().
        return repository.getEntryTags(parameters.entry);
    }

    public static final class Params {

        private final DiaryEntry entry;

        private Params(Builder builder) {
            this.entry = builder.entry;
        }

        public static Builder builder(DiaryEntry entry) {
            return new Builder(entry);
        }

        public static final class Builder {

            private final DiaryEntry entry;

            private Builder(DiaryEntry entry) {
                this.entry = entry;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
