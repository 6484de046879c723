/*
 * Dagger factory for GetDiaryEntryUseCase. On each get or createUseCase call it fetches a
 * DiaryRepository from its provider, constructs a new use case with it and applies member
 * injection before returning it.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.entry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;

public final class GetDiaryEntryUseCaseFactory implements Factory {
	private final MembersInjector<GetDiaryEntryUseCase> memberInjector;

	private final javax.inject.Provider<DiaryRepository> diaryRepositoryProvider;

	public GetDiaryEntryUseCaseFactory(
			MembersInjector<GetDiaryEntryUseCase> memberInjector,
			javax.inject.Provider<DiaryRepository> diaryRepositoryProvider) {
		// These assertions are checked only when enabled in the JVM; without that, nulls are
		// accepted here.
		assert memberInjector != null;
		this.memberInjector = memberInjector;
		assert diaryRepositoryProvider != null;
		this.diaryRepositoryProvider = diaryRepositoryProvider;
	}

	@Override
	public Object get() {
		return createUseCase();
	}

	public GetDiaryEntryUseCase createUseCase() {
		return MembersInjectors.injectMembers(
				memberInjector,
				new GetDiaryEntryUseCase(diaryRepositoryProvider.get()));
	}

	public static Factory<GetDiaryEntryUseCase> create(
			MembersInjector<GetDiaryEntryUseCase> memberInjector,
			javax.inject.Provider<DiaryRepository> diaryRepositoryProvider) {
		// Returns the factory typed as Factory<GetDiaryEntryUseCase> for callers that need the
		// generic type.
		return new GetDiaryEntryUseCaseFactory(memberInjector, diaryRepositoryProvider);
	}
}
