/*
 * Loads one diary entry by its numeric id by delegating to DiaryRepository.getEntry. The id
 * travels in Params, which can only be built through its Builder.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.entry;

import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

public class GetDiaryEntryUseCase extends UseCase<DiaryEntry, GetDiaryEntryUseCase.Params> {

	private final DiaryRepository diaryRepository;

	public GetDiaryEntryUseCase(DiaryRepository diaryRepository) {
		this.diaryRepository = diaryRepository;
	}

	/**
	 * Builds an {@link Observable} which will be used when executing the current {@link UseCase}.
	 */
	@Override
	public Observable<DiaryEntry> buildObservable(Params params) {
		// Missing params throw synchronously while the Observable is being built, instead of
		// reaching a subscriber as an onError signal.
		if (params == null) {
			throw new RuntimeException("Missing parameters");
		}
		return diaryRepository.getEntry(params.id);
	}

	public static final class Params {
		private final long id;

		private Params(Builder builder) {
			this.id = builder.id;
		}

		/**
		 * Any long is accepted, including zero or negative values; no range check is made here.
		 */
		public static Builder builder(long id) {
			return new Builder(id);
		}


		public static final class Builder {
			private final long id;

			private Builder(long id) {
				this.id = id;
			}

			public Params build() {
				return new Params(this);
			}
		}
	}

}
