/*
 * Drives the add/edit diary screen by running injected use cases and pushing their results to a
 * view, and every view call is guarded by isViewAttached. A stored entry (id >= 0) is loaded as a
 * chain: the entry first, then its tags, then its images, each stage attached to the loaded object
 * and shown on the main thread. An unsaved entry is shown from memory. Location lookup zips
 * geocoding and weather, with fallbacks so a single pair still arrives when either side fails.
 * Photo capture and gallery picks run on RxJava 2 through RxPaparazzo and are bridged into an
 * RxJava 1 Subscription. The location, entry and image subscriptions are cancelled and reset to
 * empty by detachView and saveEntry.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.presenter;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.miguelbcr.ui.rx_paparazzo2.entities.size.Size;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.GetDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryContract;
import mydiary.soulfromhell.com.diary.clean.images.save.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.AddressLookup;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LocationLookup;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.DetachDiaryTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.usecase.GetDiaryTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class AddDiaryPresenter extends WeakViewRef<AddDiaryContract.View> implements
    AddDiaryContract.Presenter {

  private final GetDiaryTagsUseCase tagsUseCase;
  private final GetDiaryEntryUseCase entryUseCase;
  private final EnrichDiaryEntryUseCase saveUseCase;
  private final DeleteDiaryEntryUseCase deleteUseCase;
  private final AddressLookup geocodeUseCase;
  private final LocationLookup locationUseCase;
  private final GetWeatherUseCase weatherUseCase;
  private final DetachDiaryTagUseCase removeTagUseCase;
  private final GetImagesUseCase imagesUseCase;
  /**
   * Pending work that can be cancelled. Each field starts as Subscriptions.empty() and is set back
   * to an empty one after unsubscribing, so it is never null.
   */
  private Subscription locationSubscription, entrySubscription, imageSubscription;

  public AddDiaryPresenter(EnrichDiaryEntryUseCase saveUseCase,
      GetDiaryEntryUseCase entryUseCase,
      DeleteDiaryEntryUseCase deleteUseCase,
      GetDiaryTagsUseCase tagsUseCase,
      DetachDiaryTagUseCase removeTagUseCase,
      AddressLookup geocodeUseCase,
      LocationLookup locationUseCase,
      GetWeatherUseCase weatherUseCase,
      GetImagesUseCase imagesUseCase) {
    // Empty subscriptions let detachView, saveEntry and unsubscribeImage run their isUnsubscribed
    // checks before any load or pick has started.
    this.locationSubscription = Subscriptions.empty();
    this.entrySubscription = Subscriptions.empty();
    this.imageSubscription = Subscriptions.empty();
    this.saveUseCase = saveUseCase;
    this.entryUseCase = entryUseCase;
    this.deleteUseCase = deleteUseCase;
    this.tagsUseCase = tagsUseCase;
    this.removeTagUseCase = removeTagUseCase;
    this.geocodeUseCase = geocodeUseCase;
    this.locationUseCase = locationUseCase;
    this.weatherUseCase = weatherUseCase;
    this.imagesUseCase = imagesUseCase;
  }

  @Override
  public void detachView() {
    entryUseCase.unsubscribe();
    saveUseCase.unsubscribe();
    deleteUseCase.unsubscribe();
    if (!locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
      locationSubscription = Subscriptions.empty();
    }
    if (!entrySubscription.isUnsubscribed()) {
      entrySubscription.unsubscribe();
      entrySubscription = Subscriptions.empty();
    }
    unsubscribeImage();
    super.detachView();
  }

  @Override
  public void initNewEntry() {
    // A new entry gets both its diary date and its created-at set to now. The view's created-date
    // display is fed the diary date, here and in loadEntry and setDate.
    DiaryEntry entry = new DiaryEntry();
    entry.setDiaryDate(Calendar.getInstance());
    entry.setCreatedAt(Calendar.getInstance());
    if (isViewAttached()) {
      getView().showEntry(entry);
      getView().showTime(entry.getDiaryDate());
      getView().showCreatedDate(entry.getDiaryDate());
    }
  }

  @Override
  public void takePhoto(Activity activity) {
    io.reactivex.Observable<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData>>
        pickResult =
        buildPicker(activity, null, new com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize(1280)).usingCamera();
    handleImageResult(pickResult);
  }

  @Override
  public void pickImage(Activity activity) {
    io.reactivex.Observable<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData>>
        pickResult =
        ((com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Activity>) buildPicker(activity, null,
            new com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize(1280)).useDocumentPicker()).usingGallery();
    handleImageResult(pickResult);
  }

  @Override
  public void loadEntry(DiaryEntry entry) {
    // An id of 0 or more means a stored entry that must be fetched. A negative id means an entry
    // that exists only in memory.
    if (entry.getId() >= 0) {
      // Fetches the entry on the io scheduler and shows it on the main thread, then fetches tags
      // and then images. Because the tags and images are set on the same loaded object, the final
      // emission is the fully filled entry. onNext does nothing further with it.
      entrySubscription = entryUseCase.createObservable(
          GetDiaryEntryUseCase.Params.builder(entry.getId()).build())
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext(new Action1<DiaryEntry>() {
            @Override public void call(DiaryEntry loaded) {
              if (isViewAttached()) {
                getView().showEntry(loaded);
                getView().showMood(loaded.getMood());
                getView().showTime(loaded.getDiaryDate());
                getView().showCreatedDate(loaded.getDiaryDate());
              }
            }
          }).flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
        // Runs once for each entry the fetch emits, so one tags request and one images request
        // follow every loaded entry.
        @Override public Observable<DiaryEntry> call(final DiaryEntry loaded) {
          // Tags first, then images; both are attached to the loaded entry
          return tagsUseCase.createObservable(
              GetDiaryTagsUseCase.Params.builder(loaded).build())
              .observeOn(AndroidSchedulers.mainThread())
              .doOnNext(new Action1<List<Tag>>() {
                @Override public void call(List<Tag> tags) {
                  loaded.setTags(tags);
                  if (isViewAttached()) {
                    getView().showTags(tags);
                  }
                }
              }).flatMap(new Func1<List<Tag>, Observable<List<ImageItem>>>() {
                // Starts the images request only after tags have been emitted, keyed by the loaded
                // entry's id.
                @Override public Observable<List<ImageItem>> call(List<Tag> tags) {
                  return imagesUseCase.createObservable(
                      GetImagesUseCase.Params.create(loaded.getId()).build());
                }
              })
              .observeOn(AndroidSchedulers.mainThread())
              .doOnNext(new Action1<List<ImageItem>>() {
                @Override public void call(List<ImageItem> images) {
                  // The observeOn just above keeps setImages and showImages on the main thread,
                  // whatever thread the images use case emits on.
                  loaded.setImages(images);
                  if (isViewAttached()) {
                    getView().showImages(images);
                  }
                }
              }).map(new Func1<List<ImageItem>, DiaryEntry>() {
                // Drops the image list and re-emits the loaded entry, so the outer chain stays
                // typed as DiaryEntry.
                @Override public DiaryEntry call(List<ImageItem> images) {
                  return loaded;
                }
              });
        }
      })
        .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(new Subscriber<DiaryEntry>() {
            @Override public void onCompleted() {

            }

            // A failure at any stage is only logged. The view keeps whatever earlier stages
            // already showed.
            @Override public void onError(Throwable e) {
              e.printStackTrace();
              DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override public void onNext(DiaryEntry entry) {
              handleEntry(entry);
            }

            private void handleEntry(DiaryEntry entry) {
            }
          });
    } else {
      // An unsaved entry is shown straight from its fields, without starting any use case. Images
      // are not pushed here.
      if (isViewAttached()) {
        getView().showEntry(entry);
        getView().showTime(entry.getDiaryDate());
        getView().showCreatedDate(entry.getDiaryDate());
        getView().showMood(entry.getMood());
        getView().showTags(entry.getTags());
      }
    }
  }

  @Override
  public void removeTag(final DiaryEntry entry, Tag tag) {
    // The tag always leaves the in-memory list. Only a stored entry also has the tag detached in
    // storage, and that result is ignored.
    entry.getTags().remove(tag);
    if (entry.getId() >= 0) {
      removeTagUseCase.execute(new Subscriber<Tag>() {
        @Override public void onCompleted() {

        }

        @Override public void onError(Throwable e) {
          e.printStackTrace();
          DiaryApplication.getInstance().getTracker().logException(e);
        }

        @Override public void onNext(Tag tag) {
          handleTag(tag);
        }

        private void handleTag(Tag tag) {

        }
      }, DetachDiaryTagUseCase.Params.builder(entry, tag).build());
    }
  }

  @Override
  public void loadLocation() {
    // Gets the device location, then resolves an address and the weather for it. The result is
    // delivered on the main thread as a Pair of address and weather.
    locationSubscription = locationUseCase.createObservable(null).flatMap(
        new Func1<Location, Observable<Pair<Address, WeatherInfo>>>() {
          @Override public Observable<Pair<Address, WeatherInfo>> call(final Location location) {
            // zip pairs the first address with the first weather value. Both sides are made to
            // emit even on failure. For example, if geocoding finds nothing and the weather
            // request fails, the pair is a coordinates-only address with null weather.
            return Observable.zip(
                geocodeUseCase.createObservable(
                    AddressLookup.AddressLookupParams.builder(location).build())
                    .switchIfEmpty(Observable.<Address>error(new NoSuchElementException())).onErrorReturn(
                    new Func1<Throwable, Address>() {
                      // Geocoding failed or found no address: fall back to an address holding only the coordinates
                      @Override public Address call(Throwable throwable) {
                        Address address = new Address(Locale.getDefault());
                        address.setLatitude(location.getLatitude());
                        address.setLongitude(location.getLongitude());
                        return address;
                      }
                    }),
                weatherUseCase.createObservable(
                    GetWeatherUseCase.WeatherParams.builder(location.getLatitude(),
                        location.getLongitude()).build()).onErrorResumeNext(new Func1<Throwable, Observable<WeatherInfo>>() {
                  @Override public Observable<WeatherInfo> call(Throwable throwable) {
                    // A weather failure becomes a null value, which showWeather then receives as
                    // is.
                    return Observable.just(null);
                  }
                }),
                new Func2<Address, WeatherInfo, Pair<Address, WeatherInfo>>() {
                  @Override public Pair<Address, WeatherInfo> call(Address address, WeatherInfo info) {
                    return new Pair<Address, WeatherInfo>(address, info);
                  }
                });
          }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Pair<Address, WeatherInfo>>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        DiaryApplication.getInstance().getTracker().logException(e);
      }

      @Override public void onNext(Pair<Address, WeatherInfo> pair) {
        handleLocation(pair);
      }

      // After the first pair is delivered, the subscription is cancelled and reset. As a result,
      // one loadLocation call updates the view at most once.
      private void handleLocation(Pair<Address, WeatherInfo> pair) {
        if (isViewAttached()) {
          getView().showLocation(pair.first);
          getView().showWeather(pair.second);
        }
        if (!locationSubscription.isUnsubscribed()) {
          locationSubscription.unsubscribe();
          locationSubscription = Subscriptions.empty();
        }
      }
    });
  }

  @Override
  public void saveEntry(final DiaryEntry entry, final boolean notifyView) {
    if (!locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
      locationSubscription = Subscriptions.empty();
    }
    if (!entrySubscription.isUnsubscribed()) {
      entrySubscription.unsubscribe();
      entrySubscription = Subscriptions.empty();
    }
    unsubscribeImage();

    saveUseCase.execute(new Subscriber<DiaryEntry>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        DiaryApplication.getInstance().getTracker().logException(e);
      }

      @Override public void onNext(DiaryEntry saved) {
        handleSaved(saved);
      }

      private void handleSaved(DiaryEntry saved) {
        // The saved entry reaches the view only when the caller asked for it and a view is
        // attached.
        if (notifyView) {
          if (isViewAttached()) {
            getView().onEntryChanged(saved);
          }
        }
      }
    }, EnrichDiaryEntryUseCase.Params.builder(entry).build());
  }

  @Override
  public void setMood(DiaryEntry entry, String mood) {
    entry.setMood(mood);
    if (isViewAttached()) {
      getView().showMood(mood);
    }
  }

  @Override
  public void setTime(DiaryEntry entry, int hourOfDay, int minute, int second) {
    // A missing diary date falls back to now before fields are overwritten. For example, setting
    // 14:30 on a null date gives today at 14:30.
    if (entry.getDiaryDate() == null) {
      entry.setDiaryDate(Calendar.getInstance());
    }
    entry.getDiaryDate().set(Calendar.HOUR_OF_DAY, hourOfDay);
    entry.getDiaryDate().set(Calendar.MINUTE, minute);
    if (isViewAttached()) {
      getView().showTime(entry.getDiaryDate());
    }
  }

  @Override
  public void setDate(DiaryEntry entry, int year, int monthOfYear, int dayOfMonth) {
    if (entry.getDiaryDate() == null) {
      entry.setDiaryDate(Calendar.getInstance());
    }
    entry.getDiaryDate().set(Calendar.YEAR, year);
    // Calendar.MONTH is zero-based, so monthOfYear must already be in that form, for example 0 for
    // January.
    entry.getDiaryDate().set(Calendar.MONTH, monthOfYear);
    entry.getDiaryDate().set(Calendar.DAY_OF_MONTH, dayOfMonth);
    if (isViewAttached()) {
      getView().showCreatedDate(entry.getDiaryDate());
    }
  }

  @Override
  public void deleteEntry(DiaryEntry entry) {
    deleteUseCase.execute(new Subscriber<DiaryEntry>() {
      @Override public void onCompleted() {

      }

      @Override public void onError(Throwable e) {
        e.printStackTrace();
        DiaryApplication.getInstance().getTracker().logException(e);
      }

      @Override public void onNext(DiaryEntry entry) {
        handleDeleted(entry);
      }

      private void handleDeleted(DiaryEntry entry) {
        if (isViewAttached()) {
          getView().onEntryChanged(entry);
        }
        deleteUseCase.unsubscribe();
      }
    }, DeleteDiaryEntryUseCase.Params.builder(entry).build());
  }

  /**
   * Builds a single-selection picker that writes to internal storage with the given size limit.
   * Cropping is added only when options is non-null, and both callers pass null.
   */
  private com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Activity> buildPicker(Activity activity,
      com.yalantis.ucrop.UCrop.Options options, Size config) {
    com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.SingleSelectionBuilder<Activity> picker =
        com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.single(activity).useInternalStorage().size(config);
    if (options != null) {
      picker.crop(options);
    }
    return picker;
  }

  private void handleImageResult(
      io.reactivex.Observable<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData>> pickResult) {
    // Kept as imageSubscription, so unsubscribeImage (from detachView and saveEntry) can cancel a
    // pick whose result has not arrived yet.
    final io.reactivex.disposables.Disposable pick = pickResult.subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .subscribe(new io.reactivex.functions.Consumer<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData>>() {
          @Override public void accept(
              com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData> result) {
            // Only RESULT_OK produces an ImageItem. Any other result code just releases the
            // subscription.
            if (isResultOk(result.resultCode())) {
              ImageItem item =
                  toImageItem(result.data());
              if (isViewAttached()) {
                getView().addImage(item);
                getView().onImageAdded();
              }
              // An analytics event is sent after each successful pick, even when no view is
              // attached to receive the image.
              Bundle b = new Bundle();
              b.putString("content_type", "diary");
              b.putString("value", "camera");
              DiaryApplication.getInstance()
                  .getTracker()
                  .logEvent("diary_image_add", b);
            }
            // Releases the subscription after the first result, because a pick yields one
            // response.
            unsubscribeImage();
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            throwable.printStackTrace();
            DiaryApplication.getInstance().getTracker().logException(throwable);
            unsubscribeImage();
          }
        });
    // Wraps the RxJava 2 Disposable in an RxJava 1 Subscription so it can live in
    // imageSubscription next to the other fields.
    imageSubscription = Subscriptions.create(new Action0() {
      @Override public void call() {
        pick.dispose();
      }
    });
  }

  private boolean isResultOk(int resultCode) {
    return resultCode == Activity.RESULT_OK;
  }

  /**
   * Builds the image record from the picked file: added-date set to now, plus the file's absolute
   * path and name.
   */
  private ImageItem toImageItem(com.miguelbcr.ui.rx_paparazzo2.entities.FileData result) {
    ImageItem photo = new ImageItem();
    Calendar calendar = Calendar.getInstance();

    photo.setDateAdded(calendar);
    photo.setPath(result.getFile().getAbsolutePath());
    photo.setFileName(result.getFile().getName());

    return photo;
  }

  /**
   * Can be called more than once: after the first cancel the field holds a fresh empty
   * subscription.
   */
  private void unsubscribeImage() {
    if (!imageSubscription.isUnsubscribed()) {
      imageSubscription.unsubscribe();
      imageSubscription = Subscriptions.empty();
    }
  }
}
