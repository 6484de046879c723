/*
 * Use case that reads the sort order held by TagCountRepository and passes its Integer stream
 * through.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

import rx.Observable;

/**
 * Takes no input, so the Void argument is ignored and the repository's sort order stream is
 * returned unchanged.
 */
public class GetSortOrderUseCase extends UseCase<Integer, Void> {

  /**
   * Errors and any further emissions of the repository's stream reach the subscriber unchanged.
   */
  private final TagCountRepository repository;

  public GetSortOrderUseCase(TagCountRepository repository) {
    this.repository = repository;
  }

  @Override public Observable<Integer> buildObservable(Void aVoid) {
    return repository.getSortOrder();
  }
}
