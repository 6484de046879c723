/*
 * Returns the repository's getAllTags observable directly; the Void parameter means any argument,
 * including null, is ignored.
 */
package mydiary.soulfromhell.com.diary.clean.tags.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

/**
 * Returns a list of all tags.
 */
public class GetAllTagsUseCase extends UseCase<List<Tag>, Void> {

    private final TagRepository repository;

    public GetAllTagsUseCase(TagRepository repository) {
        this.repository = repository;
    }


    @Override
    public Observable<List<Tag>> buildObservable(Void parameters) {
        return repository.getAllTags();
    }
}
