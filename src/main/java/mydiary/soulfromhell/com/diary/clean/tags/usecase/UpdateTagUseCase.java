/*
 * Writes a changed tag back through the repository's updateTag and returns that observable. Params
 * wraps the single tag and is made only through its private Builder. The tag's id must already be
 * set, because the local data source uses it to select the row.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class UpdateTagUseCase extends UseCase<Tag, UpdateTagUseCase.Params> {

    private final TagRepository repository;

    public UpdateTagUseCase(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Tag> buildObservable(Params parameters) {
        // A null Params throws before anything reaches the repository.
        if (parameters == null) {
            throw new RuntimeException("Missing parameters");
        }
        return repository.updateTag(parameters.tag);
    }

    public static final class Params {

        private final Tag tag;

        private Params(Builder builder) {
            this.tag = builder.tag;
        }

        public static Builder builder(Tag tag) {
            return new Builder(tag);
        }

        public static final class Builder {

            private final Tag tag;

            private Builder(Tag tag) {
                this.tag = tag;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
