/*
 * Builds EnrichDiaryEntryUseCase instances for Dagger's object graph. It holds one Provider per
 * repository plus a MembersInjector. Each get or createUseCase call asks every provider for a
 * repository and passes them to the constructor in the order diary, weather, location, image, tag.
 * It then runs member injection on the new object before returning it. create returns an instance
 * typed as Factory<EnrichDiaryEntryUseCase>.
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

public final class EnrichDiaryEntryUseCaseFactory implements Factory {
	private final MembersInjector<EnrichDiaryEntryUseCase> memberInjector;

	private final javax.inject.Provider<DiaryRepository> diaryRepositoryProvider;

	private final javax.inject.Provider<WeatherRepository> weatherRepositoryProvider;

	private final javax.inject.Provider<LocationRepository> locationRepositoryProvider;

	private final javax.inject.Provider<ImageRepository> imageRepositoryProvider;

	private final javax.inject.Provider<TagRepository> tagRepositoryProvider;

	public EnrichDiaryEntryUseCaseFactory(
			MembersInjector<EnrichDiaryEntryUseCase> memberInjector,
			javax.inject.Provider<DiaryRepository> diaryRepositoryProvider,
			javax.inject.Provider<WeatherRepository> weatherRepositoryProvider,
			javax.inject.Provider<LocationRepository> locationRepositoryProvider,
			javax.inject.Provider<ImageRepository> imageRepositoryProvider,
			javax.inject.Provider<TagRepository> tagRepositoryProvider) {
		// These null checks run only when the JVM has assertions enabled, for example with -ea.
		// Otherwise a null provider is stored and fails later, when createUseCase first calls it.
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

	@Override
	public Object get() {
		// Delegates to createUseCase, so each call yields a new use case instance rather than a
		// cached one.
		return createUseCase();
	}

	public EnrichDiaryEntryUseCase createUseCase() {
		// injectMembers applies the injector to the constructed instance and returns that
		// instance, so any injected fields or methods are filled after the constructor has run.
		return MembersInjectors.injectMembers(
				memberInjector,
				new EnrichDiaryEntryUseCase(
						diaryRepositoryProvider.get(),
						weatherRepositoryProvider.get(),
						locationRepositoryProvider.get(),
						imageRepositoryProvider.get(),
						tagRepositoryProvider.get()));
	}

	/**
	 * Only forwards to the constructor. The return type adds the generic parameter that the raw
	 * implements clause lacks.
	 */
	public static Factory<EnrichDiaryEntryUseCase> create(
			MembersInjector<EnrichDiaryEntryUseCase> memberInjector,
			javax.inject.Provider<DiaryRepository> diaryRepositoryProvider,
			javax.inject.Provider<WeatherRepository> weatherRepositoryProvider,
			javax.inject.Provider<LocationRepository> locationRepositoryProvider,
			javax.inject.Provider<ImageRepository> imageRepositoryProvider,
			javax.inject.Provider<TagRepository> tagRepositoryProvider) {
		return new EnrichDiaryEntryUseCaseFactory(
				memberInjector,
				diaryRepositoryProvider,
				weatherRepositoryProvider,
				locationRepositoryProvider,
				imageRepositoryProvider,
				tagRepositoryProvider);
	}
}
