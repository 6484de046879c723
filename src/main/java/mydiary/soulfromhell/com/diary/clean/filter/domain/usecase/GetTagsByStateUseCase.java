package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;

import rx.Observable;

/**
 * Returns the count for one numeric state code. TagsPresenter only ever passes 0 or 1.
 */
public class GetTagsByStateUseCase extends UseCase<Integer, GetTagsByStateUseCase.Params> {

  private final TagCountRepository repository;

  public GetTagsByStateUseCase(TagCountRepository repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Integer> buildObservable(GetTagsByStateUseCase.Params params) {
    // A null Params throws here, before any repository call is made.
    if (params == null) {
      throw new RuntimeException("Missing parameters");
    }
    return repository.setSortOrder(params.state);
  }

  /**
   * Both constructors are private, so builder(state).build() is the only way to make one, and
   * state cannot change afterwards.
   */
  public static final class Params {

    private final int state;

    private Params(GetTagsByStateUseCase.Params.Builder builder) {
      this.state = builder.state;
    }

    public static GetTagsByStateUseCase.Params.Builder builder(int state) {
      return new GetTagsByStateUseCase.Params.Builder(state);
    }

    public static final class Builder {

      private final int state;

      private Builder(int state) {
        this.state = state;
      }

      public GetTagsByStateUseCase.Params build() {
        return new GetTagsByStateUseCase.Params(this);
      }
    }
  }
}
