/*
 * Deletion is one Observable chain built on each call. Each flatMap stage takes the entry, runs
 * one repository call and maps that call's output back to the same entry for the next stage.
 * Because the stages are chained, a stage starts only when the one before it emits. An error
 * anywhere stops the chain and goes to the subscriber's onError, and the deletions already done
 * are not undone. Run it through UseCase.execute with Params made by
 * Params.builder(entry).build().
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.entry;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.data.repository.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.location.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.tags.repository.TagRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Location;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

import rx.Observable;
import rx.functions.Func1;

/**
 * Removes a stored diary entry and what hangs off it. In order, it deletes the weather record,
 * deletes the location, updates the entry's images, detaches its tags and finally deletes the
 * entry itself.
 */
public class DeleteDiaryEntryUseCase extends UseCase<DiaryEntry, DeleteDiaryEntryUseCase.Params> {


	/**
	 * The repositories are injected once and kept for the life of the use case; buildObservable
	 * only reads them.
	 */
	private final DiaryRepository diaryRepository;
	private final WeatherRepository weatherRepository;
	private final LocationRepository locationRepository;
	private final ImageRepository imageRepository;
	private final TagRepository tagRepository;

	/**
	 * No argument is checked here; a null repository fails only when its stage runs.
	 */
	public DeleteDiaryEntryUseCase(DiaryRepository diaryRepository,
			WeatherRepository weatherRepository,
			LocationRepository locationRepository,
			ImageRepository imageRepository,
			TagRepository tagRepository) {
		this.diaryRepository = diaryRepository;
		this.weatherRepository = weatherRepository;
		this.locationRepository = locationRepository;
		this.imageRepository = imageRepository;
		this.tagRepository = tagRepository;
	}

	/**
	 * Builds an {@link Observable} which will be used when executing the current {@link UseCase}.
	 */
	@Override
	public Observable<DiaryEntry> buildObservable(final Params params) {
		// Each stage maps its repository result back to the same entry object, so the next stage
		// always receives the entry. params must not be null, since params.entry is read without a
		// check.
		return Observable
				.just(params.entry)                        // 1. Get the diary entry
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {         // 2. Delete the weather info if any
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						// An entry without weather info skips the repository and passes through
						// unchanged.
						if (entry.getWeatherInfo() != null) {
							// Each WeatherInfo this emits becomes one entry downstream. If it
							// completes without emitting, the later stages and the entry deletion
							// do not run.
							return weatherRepository
									.deleteWeather(entry.getWeatherInfo())
									.map(new Func1<WeatherInfo, DiaryEntry>() {
										@Override
										public DiaryEntry call(WeatherInfo weatherInfo) {
											return entry;
										}
									});
						} else {
							return Observable.just(entry);
						}
					}
				})
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {         // 3. Delete the location info if any
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						// As with weather, a null location skips the repository call.
						if (entry.getCreatedAtLocation() != null) {
							// The same rule as for weather applies: the number of times delete
							// emits decides how many times the later stages run.
							return locationRepository
									.delete(entry.getCreatedAtLocation())
									.map(new Func1<Location, DiaryEntry>() {
										@Override
										public DiaryEntry call(Location location) {
											return entry;
										}
									});
						} else {
							return Observable.just(entry);
						}
					}
				})
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
					// first() takes only the first list that loadImages emits and then
					// unsubscribes, so a source that keeps emitting does not hold the chain open.
					// If the source completes with no list, first() raises NoSuchElementException.
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						// Images are looked up by entry id, so the entry must carry the id it was
						// stored under.
						return imageRepository
								.loadImages(entry.getId())
								.first()
								.flatMapIterable(new Func1<List<ImageItem>, Iterable<ImageItem>>() {
									@Override
									public Iterable<ImageItem> call(List<ImageItem> items) {
										return items;
									}
								})
								.flatMap(new Func1<ImageItem, Observable<ImageItem>>() {
									@Override
									public Observable<ImageItem> call(ImageItem image) {
										// Each image is removed with false. The updated images are
										// collected and then replaced by the entry for the next
										// stage.
										return imageRepository.removeImage(image, false);
									}
								})
								.toList()
								.map(new Func1<List<ImageItem>, DiaryEntry>() {
									// toList waits for every removeImage to complete. An empty
									// image list still yields one empty list, so an entry with no
									// images passes on. With 3 images, three removeImage calls run
									// and their results are gathered before the single entry is
									// emitted.
									@Override
									public DiaryEntry call(List<ImageItem> items) {
										return entry;
									}
								});
					}
				})
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						// Tags come from the repository rather than entry.getTags(), so every tag
						// stored for the entry is detached, even if the in-memory list differs.
						return tagRepository
								.getEntryTags(entry)
								.first()
								.flatMapIterable(new Func1<List<Tag>, Iterable<Tag>>() {
									@Override
									public Iterable<Tag> call(List<Tag> tags) {
										return tags;
									}
								})
								.flatMap(new Func1<Tag, Observable<Tag>>() {
									// flatMap subscribes to each detachTag as its tag arrives,
									// without waiting for the previous one to finish.
									@Override
									public Observable<Tag> call(Tag tag) {
										return tagRepository.detachTag(tag, entry);
									}
								})
								.toList()
								.map(new Func1<List<Tag>, DiaryEntry>() {
									// An entry with no stored tags gives an empty list here and
									// still continues to the deletion.
									@Override
									public DiaryEntry call(List<Tag> tags) {
										return entry;
									}
								});
					}
				})
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
					@Override
					public Observable<DiaryEntry> call(DiaryEntry entry) {
						// The deletion runs only after the weather, location, image and tag stages
						// have emitted. What this use case emits is whatever deleteEntry emits.
						return diaryRepository.deleteEntry(entry);
					}
				});
	}

	/**
	 * Neither the builder nor this constructor checks the entry for null. A null entry fails when
	 * the first stage dereferences it.
	 */
	public static final class Params {

		private final DiaryEntry entry;

		private Params(Builder builder) {
			this.entry = builder.entry;
		}

		/**
		 * The constructors are private, so builder(entry).build() is the only way to make Params.
		 */
		public static Builder builder(DiaryEntry entry) {
			return new Builder(entry);
		}

		public static final class Builder {

			private final DiaryEntry entry;

			private Builder(DiaryEntry entry) {
				this.entry = entry;
			}

			public Params build() {
				return new Params(this);
			}
		}

	}
}
