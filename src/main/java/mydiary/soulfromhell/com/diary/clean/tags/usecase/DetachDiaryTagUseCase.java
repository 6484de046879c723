/*
 * Turns a request to unlink a tag from a diary entry into the repository's detachTag observable.
 * Params stores the entry and the tag and can only be built through Params.builder, which takes
 * the entry first. buildObservable reorders them to the tag-then-entry order the repository
 * expects.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Detaches a tag from a {@link DiaryEntry}
 */
public class DetachDiaryTagUseCase extends UseCase<Tag, DetachDiaryTagUseCase.Params> {

    private final TagRepository repository;

    public DetachDiaryTagUseCase(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Tag> buildObservable(Params parameters) {
        // A null Params throws before the repository is called.
        if (parameters == null) {
            throw new RuntimeException("Missing DetachDiaryTagUseCase.Params");
        }
        // The arguments are swapped relative to Params.builder: tag first, then entry.
        return repository.detachTag(parameters.tag, parameters.entry);
    }

    public static final class Params {

        private final DiaryEntry entry;
        private final Tag tag;

        /**
         * Copies both references from the builder; neither is validated here.
         */
        private Params(Builder builder) {
            this.entry = builder.entry;
            this.tag = builder.tag;
        }

        public static Builder builder(DiaryEntry entry, Tag tag) {
            return new Builder(entry, tag);
        }

        public static final class Builder {

            private final DiaryEntry entry;
            private final Tag tag;

            private Builder(DiaryEntry entry, Tag tag) {
                this.entry = entry;
                this.tag = tag;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
