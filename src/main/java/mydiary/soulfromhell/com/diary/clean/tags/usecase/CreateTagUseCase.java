/*
 * Creates a tag from a name and hands it to the repository's insertTag. The Tag object and its
 * creation date are made when buildObservable runs, so the date reflects build time, not
 * subscription time. Params holds only the name and is built through its private Builder.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Creates a new tag with the given name.
 */
public class CreateTagUseCase extends UseCase<Tag, CreateTagUseCase.Params> {

    private final TagRepository repository;

    public CreateTagUseCase(TagRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Tag> buildObservable(Params parameters) {
        // A null Params throws before any Tag is constructed.
        if (parameters == null) {
            throw new RuntimeException("Missing parameters");
        }

        Tag tag = new Tag(parameters.name);
        // Calendar.getInstance gives the current moment in the default time zone and locale.
        tag.setDateCreated(Calendar.getInstance());
        // The tag has no id yet; insertTag sets one when the insert succeeds.
        return repository.insertTag(tag);
    }

    public static final class Params {

        private final String name;

        private Params(Builder builder) {
            this.name = builder.name;
        }

        public static Builder builder(String name) {
            return new Builder(name);
        }

        public static final class Builder {

            private final String name;

            private Builder(String name) {
                this.name = name;
            }

            public Params build() {
                return new Params(this);
            }
        }
    }
}
