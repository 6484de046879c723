/*
 * Exposes the tag repository's sorted tag list as a use case that takes no input.
 */
package mydiary.soulfromhell.com.diary.clean.diary.data.repository.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class GetTagsUseCase extends UseCase<List<Tag>, Void> {

    private final TagRepository tagRepository;

    public GetTagsUseCase(TagRepository tagRepository) {
        this.tagRepository = tagRepository;
    }

    @Override
    public Observable<List<Tag>> buildObservable(Void aVoid) {
        return tagRepository.getAllTagsSorted();
    }
}
