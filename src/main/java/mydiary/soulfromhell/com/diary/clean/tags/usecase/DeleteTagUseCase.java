/*
 * Removes a tag through the repository's deleteTag and returns that observable. Params carries the
 * single tag and is made only through Params.builder and Builder.build. No repository call happens
 * until buildObservable runs.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Deletes a tag from the db.
 */
public class DeleteTagUseCase extends UseCase<Tag, DeleteTagUseCase.Params> {

    private final TagRepository repository;

    public DeleteTagUseCase(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Tag> buildObservable(Params parameters) {
        // A null Params throws immediately, before the repository is called.
        if (parameters == null) {
            throw new RuntimeException("Missing parameters");
        }
        // The tag is passed as given; the local data source deletes by its id alone.
        return repository.deleteTag(parameters.tag);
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
