/*
 * Use case that writes a new sort order. The caller wraps the state in Params through its builder,
 * and buildObservable passes that int to TagCountRepository.setSortOrder, returning the
 * repository's Integer stream.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

import rx.Observable;

/**
 * Sets the sort order to one numeric state code. TagsPresenter only ever passes 0 or 1.
 */
public class SetSortOrderUseCase extends UseCase<Integer, SetSortOrderUseCase.Params> {

  private final TagCountRepository repository;

  public SetSortOrderUseCase(TagCountRepository repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Integer> buildObservable(SetSortOrderUseCase.Params params) {
    // A null Params throws here, before any repository call is made.
    if (params == null) {
      // Thrown while the Observable is built, not emitted through onError, so it reaches whoever
      // calls buildObservable.
      throw new RuntimeException("Missing parameters");
    }
    return repository.setSortOrder(params.state);
  }

  /**
   * Both constructors are private, so builder(state).build() is the only way to make one, and
   * state cannot change afterwards.
   */
  public static final class Params {

    /**
     * A primitive int, so a built Params always carries a value. No range check is made here.
     */
    private final int state;

    private Params(SetSortOrderUseCase.Params.Builder builder) {
      this.state = builder.state;
    }

    public static SetSortOrderUseCase.Params.Builder builder(int state) {
      return new SetSortOrderUseCase.Params.Builder(state);
    }

    public static final class Builder {

      private final int state;

      /**
       * Stores the value given to builder(state). The builder has no setters, so build() yields
       * exactly that value.
       */
      private Builder(int state) {
        this.state = state;
      }

      public SetSortOrderUseCase.Params build() {
        return new SetSortOrderUseCase.Params(this);
      }
    }
  }
}
