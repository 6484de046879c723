/*
 * Saves a new diary entry together with its related records as one RxJava chain. buildObservable
 * first saves any weather and location objects and copies their ids onto the entry, then saves the
 * entry, then attaches its tags and stores its images. Each stage receives the entry emitted by
 * the stage before it, so the order matters. The weather and location ids must be on the entry
 * before it is saved, and the images read their id from the entry that the save step returns.
 * Params is a one-field holder built through its Builder.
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
import rx.functions.Action1;
import rx.functions.Func1;

public class EnrichDiaryEntryUseCase extends UseCase<DiaryEntry, EnrichDiaryEntryUseCase.Params> {

	private final DiaryRepository diaryRepository;
	private final WeatherRepository weatherRepository;
	private final LocationRepository locationRepository;
	private final ImageRepository imageRepository;
	private final TagRepository tagRepository;

	public EnrichDiaryEntryUseCase(DiaryRepository diaryRepository,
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
		// Nothing is saved until the returned Observable is subscribed. Each flatMap stage emits
		// once per item its inner Observable emits, so if a repository call completes without
		// emitting, no entry reaches the later stages.
		return Observable
				.just(params.entry)                        // 1. Get the diary entry
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {         // 2. Enrich the weather info if any
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						// When weatherInfo is null the entry passes through unchanged and keeps
						// any weather id it already had.
						if (entry.getWeatherInfo() != null) {
							return weatherRepository
									.saveWeather(entry.getWeatherInfo())
									.doOnNext(new Action1<WeatherInfo>() {
										@Override
										public void call(WeatherInfo weatherInfo) {
											// The id is written onto the same entry object that
											// the save step later stores, which links the weather
											// record to the entry.
											entry.setWeatherId(weatherInfo.getId());
										}
									})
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
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {         // 3. Enrich the location info if any
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						if (entry.getCreatedAtLocation() != null) {
							return locationRepository
									.save(entry.getCreatedAtLocation())
									.doOnNext(new Action1<Location>() {
										@Override
										public void call(Location location) {
											// As with weather, the location id is set before the
											// entry save below so that it is stored with the
											// entry.
											entry.setCreatedAtLocationId(location.getId());
										}
									})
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
					@Override
					public Observable<DiaryEntry> call(DiaryEntry entry) {
						// This saves params.entry, the same object that went through the weather
						// and location stages and now carries their ids. The tag and image stages
						// use the entry that the repository emits, not this one.
						return diaryRepository.saveEntry(params.entry);
					}
				})
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {        // 4. Enrich the tags
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						// A null tag list skips tagging. An empty list still reaches
						// countEntryTags, because toList emits an empty list.
						if (entry.getTags() != null) {
							return Observable
									.from(entry.getTags())
									.flatMap(new Func1<Tag, Observable<Tag>>() {
										@Override
										public Observable<Tag> call(Tag tag) {
											// Tags are attached through flatMap, so the list
											// gathered by toList may not follow the entry's tag
											// order.
											return tagRepository.attachTag(tag, entry);
										}
									})
									.toList()
									.flatMap(new Func1<List<Tag>, Observable<Integer>>() {
										@Override
										public Observable<Integer> call(List<Tag> tags) {
											// The count is discarded below; this step only waits
											// for counting to finish before the entry moves on.
											return tagRepository.countEntryTags(tags, entry);
										}
									})
									.map(new Func1<Integer, DiaryEntry>() {
										@Override
										public DiaryEntry call(Integer integer) {
											return entry;
										}
									});
						} else {
							return Observable.just(entry);
						}
					}
				})
				.flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {    // 5. Enrich the images if any
					@Override
					public Observable<DiaryEntry> call(final DiaryEntry entry) {
						if (entry.getImages() != null) {
							return Observable
									.from(entry.getImages())
									.doOnNext(new Action1<ImageItem>() {
										@Override
										public void call(ImageItem imageItem) {
											// Each image gets the entry's id before it is stored,
											// so this relies on the saved entry carrying its id.
											imageItem.setDiaryEntryId(entry.getId());
										}
									})
									.flatMap(new Func1<ImageItem, Observable<ImageItem>>() {
										@Override
										public Observable<ImageItem> call(ImageItem imageItem) {
											return imageRepository.addImage(imageItem);
										}
									})
									.toList()
									.map(new Func1<List<ImageItem>, DiaryEntry>() {
										@Override
										public DiaryEntry call(List<ImageItem> integer) {
											return entry;
										}
									});
						} else {
							return Observable.just(entry);
						}
					}
				});
	}

	/**
	 * Wraps the single entry to enrich and can only be created through Builder. A null entry is
	 * accepted here and only surfaces as an error once the chain runs.
	 */
	public static final class Params {

		private final DiaryEntry entry;

		private Params(Builder builder) {
			this.entry = builder.entry;

		}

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
