/*
 * Wraps a request to set one tag's checked state in a use case. Callers build Params through its
 * builder, and buildObservable hands the tag and flag to TagCountRepository.updateTagChecked. It
 * returns the repository's observable of tag and flag pairs unchanged.
 */
package mydiary.soulfromhell.com.diary.clean.filter.domain.usecase;

import android.support.v4.util.Pair;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.filter.domain.TagCountRepository;
import mydiary.soulfromhell.com.diary.model.Tag;

import rx.Observable;

public class SetTagCheckedUseCase extends UseCase<Pair<Tag, Boolean>, SetTagCheckedUseCase.Params> {

  private final TagCountRepository repository;

  public SetTagCheckedUseCase(TagCountRepository repository) {
    this.repository = repository;
  }

  @Override
  public Observable<Pair<Tag, Boolean>> buildObservable(SetTagCheckedUseCase.Params params) {
    // Null params reject the call at once with a RuntimeException, before the repository is
    // touched.
    if (params == null) {
      throw new RuntimeException("Missing params");
    }
    return repository.updateTagChecked(params.tag, params.checked);
  }

  public static final class Params {

    private final Tag tag;

    private final boolean checked;

    /**
     * The constructor is private, so Params exist only through builder(tag, checked).build(),
     * which copies both values.
     */
    private Params(SetTagCheckedUseCase.Params.Builder builder) {
      this.tag = builder.tag;
      this.checked = builder.checked;
    }

    public static SetTagCheckedUseCase.Params.Builder builder(Tag tag, boolean checked) {
      return new SetTagCheckedUseCase.Params.Builder(tag, checked);
    }

    public static final class Builder {

      private final Tag tag;

      private final boolean checked;

      private Builder(Tag tag, boolean checked) {
        this.tag = tag;
        this.checked = checked;
      }

      public SetTagCheckedUseCase.Params build() {
        return new SetTagCheckedUseCase.Params(this);
      }
    }
  }
}
