/*
 * Turns a request to link a tag to a diary entry into the repository's attachTag observable.
 * Callers build Params through Params.builder and Builder.build, and buildObservable hands the
 * stored tag and entry to the repository, returning its observable unchanged. Params and Builder
 * have private constructors, so the builder is the only way to make them.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Attaches a tag to an existing DiaryEntry.
 */
public class AttachDiaryTagUseCase extends UseCase<Tag, AttachDiaryTagUseCase.Params> {

    private final TagRepository repository;

    public AttachDiaryTagUseCase(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Tag> buildObservable(Params parameters) {

        // A null Params throws at build time, before the repository is called.
        if (parameters == null) {
            throw new RuntimeException("Missing AttachDiaryTagUseCase.Params");
        }
        // The repository takes the tag first and the entry second, the reverse of the builder's
        // argument order.
        return repository.attachTag(parameters.tag, parameters.entry);
    }

    public static final class Params {

        private Tag tag;
        private DiaryEntry entry;

        /**
         * Copies both references from the builder; neither is checked for null here.
         */
        private Params(Builder builder) {
            this.tag = builder.tag;
            this.entry = builder.entry;
        }

        /**
         * Arguments are entry first, then tag, as for DetachDiaryTagUseCase.
         */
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
