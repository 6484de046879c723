/*
 * Dagger factory for DeleteDiaryEntryUseCase. It holds one Provider per repository plus a
 * MembersInjector. Each createUseCase call asks every provider for a value, passes the values to
 * the use case constructor in its parameter order, and then lets the injector fill any injected
 * members before returning the instance. create() and the public constructor build the same
 * factory, and get() is what the Factory interface calls.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.entry;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;

/**
 * Dagger factory that builds a new DeleteDiaryEntryUseCase on every get(). Each repository is pulled
 * from its provider at that moment, and the members injector then runs on the new instance.
 */
public final class DeleteDiaryEntryUseCaseFactory implements Factory {
	/**
	 * Runs on every new use case after construction; MembersInjectors.injectMembers returns the
	 * same instance it was given.
	 */
	private final MembersInjector<DeleteDiaryEntryUseCase> memberInjector;

	/**
	 * Providers, not instances, are stored, so each repository is resolved when a use case is
	 * built rather than when the factory is.
	 */
	private final javax.inject.Provider<DiaryRepository> diaryRepositoryProvider;

	private final javax.inject.Provider<WeatherRepository> weatherRepositoryProvider;

	private final javax.inject.Provider<LocationRepository> locationRepositoryProvider;

	private final javax.inject.Provider<ImageRepository> imageRepositoryProvider;

	private final javax.inject.Provider<TagRepository> tagRepositoryProvider;

	public DeleteDiaryEntryUseCaseFactory(
			MembersInjector<DeleteDiaryEntryUseCase> memberInjector,
			javax.inject.Provider<DiaryRepository> diaryRepositoryProvider,
			javax.inject.Provider<WeatherRepository> weatherRepositoryProvider,
			javax.inject.Provider<LocationRepository> locationRepositoryProvider,
			javax.inject.Provider<ImageRepository> imageRepositoryProvider,
			javax.inject.Provider<TagRepository> tagRepositoryProvider) {
		// These asserts run only when assertions are enabled. Otherwise a null argument is stored
		// and fails at the first createUseCase call.
		assert memberInjector != null;
		this.memberInjector = memberInjector;
		assert diaryRepositoryProvider != null;
		this.diaryRepositoryProvider = diaryRepositoryProvider;
		assert weatherRepositoryProvider != null;
		this.weatherRepositoryProvider = weatherRepositoryProvider;
		assert locationRepositoryProvider != null;
		this.locationRepositoryProvider = locationRepositoryProvider;
		assert imageRepositoryProvider != null;
		this.imageRepositoryProvider = imageRepositoryProvider;
		assert tagRepositoryProvider != null;
		this.tagRepositoryProvider = tagRepositoryProvider;
	}

	/**
	 * Nothing is cached in this class, so two get() calls never return the same object.
	 */
	@Override
	public Object get() {
		// Returns Object because the raw Factory interface is implemented here. create() exposes
		// the typed Factory<DeleteDiaryEntryUseCase>.
		return createUseCase();
	}

	/**
	 * The argument order must match DeleteDiaryEntryUseCase's constructor: diary, weather,
	 * location, image, tag. All five parameters have distinct types, so swapping two of them would
	 * not compile.
	 */
	public DeleteDiaryEntryUseCase createUseCase() {
		// The providers are asked on every call, so whether use cases share repository instances
		// depends on how the providers are bound.
		return MembersInjectors.injectMembers(
				memberInjector,
				new DeleteDiaryEntryUseCase(
						diaryRepositoryProvider.get(),
						weatherRepositoryProvider.get(),
						locationRepositoryProvider.get(),
						imageRepositoryProvider.get(),
						tagRepositoryProvider.get()));
	}

	/**
	 * Static entry point that takes the same arguments as the constructor, with the same non-null
	 * expectations.
	 */
	public static Factory<DeleteDiaryEntryUseCase> create(
			MembersInjector<DeleteDiaryEntryUseCase> memberInjector,
			javax.inject.Provider<DiaryRepository> diaryRepositoryProvider,
			javax.inject.Provider<WeatherRepository> weatherRepositoryProvider,
			javax.inject.Provider<LocationRepository> locationRepositoryProvider,
			javax.inject.Provider<ImageRepository> imageRepositoryProvider,
			javax.inject.Provider<TagRepository> tagRepositoryProvider) {
		return new DeleteDiaryEntryUseCaseFactory(
				memberInjector,
				diaryRepositoryProvider,
				weatherRepositoryProvider,
				locationRepositoryProvider,
				imageRepositoryProvider,
				tagRepositoryProvider);
	}
}
