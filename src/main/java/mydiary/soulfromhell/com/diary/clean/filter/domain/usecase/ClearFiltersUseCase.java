/*
 * Use case that clears every active tag filter by handing back the Integer stream of
 * TagCountRepository.clearActiveFilters.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

import rx.Observable;

/**
 * Takes no input, so the Void argument is ignored and the repository's clear-filters stream is
 * returned unchanged.
 */
public class ClearFiltersUseCase extends UseCase<Integer, Void> {

  /**
   * The only state held. Every buildObservable call goes to this same repository.
   */
  private final TagCountRepository repository;

  public ClearFiltersUseCase(TagCountRepository repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Integer> buildObservable(Void aVoid) {
    return repository.clearActiveFilters();
  }
}
