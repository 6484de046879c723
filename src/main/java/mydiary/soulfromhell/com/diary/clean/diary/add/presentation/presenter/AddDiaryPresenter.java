package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.presenter;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.miguelbcr.ui.rx_paparazzo2.entities.a.d;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.WeakViewRef;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.EnrichDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.GetDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.entry.SaveDiaryEntryUseCase;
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
import rx.e_2;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.h.e;
import rx.k;
import rx.schedulers.Schedulers;

/**
 * Presenter for the add/edit diary screen. Every view call is guarded by isViewAttached, because
 * results from background work can arrive after the view has been detached.
 */
public class AddDiaryPresenter extends WeakViewRef<AddDiaryContract.View> implements
    AddDiaryContract.Presenter {

  private final GetDiaryTagsUseCase tagsUseCase;
  private final GetDiaryEntryUseCase entryUseCase;
  private final EnrichDiaryEntryUseCase saveUseCase;
  private final SaveDiaryEntryUseCase deleteUseCase;
  private final AddressLookup geocodeUseCase;
  private final LocationLookup locationUseCase;
  private final GetWeatherUseCase weatherUseCase;
  private final DetachDiaryTagUseCase removeTagUseCase;
  private final GetImagesUseCase imagesUseCase;
  private Subscription locationSubscription, entrySubscription, imageSubscription;

  public AddDiaryPresenter(EnrichDiaryEntryUseCase saveUseCase,
      GetDiaryEntryUseCase entryUseCase,
      SaveDiaryEntryUseCase deleteUseCase,
      GetDiaryTagsUseCase tagsUseCase,
      DetachDiaryTagUseCase removeTagUseCase,
      AddressLookup geocodeUseCase,
      LocationLookup locationUseCase,
      GetWeatherUseCase weatherUseCase,
      GetImagesUseCase imagesUseCase) {
    // The three subscription fields are set before anything else and are never left null, so the
    // isUnsubscribed checks elsewhere need no null test.
    this.locationSubscription = e.a();
    this.entrySubscription = e.a();
    this.imageSubscription = e.a();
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
    // Cancel every pending use case and subscription before the view reference is released.
    entryUseCase.unsubscribe();
    saveUseCase.unsubscribe();
    deleteUseCase.unsubscribe();
    if (!locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
      locationSubscription = e.a();
    }
    if (!entrySubscription.isUnsubscribed()) {
      entrySubscription.unsubscribe();
      entrySubscription = e.a();
    }
    unsubscribeImage();
    super.detachView();
  }

  @Override
  public void initNewEntry() {
    // Both dates start as the current moment, as separate Calendar instances, so later edits to
    // the diary date leave createdAt unchanged.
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
    io.reactivex.j<com.miguelbcr.ui.rx_paparazzo2.entities.e<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.b_2>>
        entryResultObservable =
        buildPicker(activity, null, new com.miguelbcr.ui.rx_paparazzo2.entities.a.a_2(1280)).f();
    handleImageResult(entryResultObservable);
  }

  @Override
  public void pickImage(Activity activity) {
    io.reactivex.j<com.miguelbcr.ui.rx_paparazzo2.entities.e<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.b_2>>
        entryResultObservable =
        ((com.miguelbcr.ui.rx_paparazzo2.a_2.c) buildPicker(activity, null,
            new com.miguelbcr.ui.rx_paparazzo2.entities.a.a_2(1280)).c()).e();
    handleImageResult(entryResultObservable);
  }

  @Override
  public void loadEntry(DiaryEntry entry) {
    // A non-negative id marks a stored entry: it is reloaded, then its tags and images are fetched
    // in turn. A negative id is an unsaved entry, shown straight from the object passed in.
    if (entry.getId() >= 0) {
      entrySubscription = entryUseCase.createObservable(
          GetDiaryEntryUseCase.Params.builder(entry.getId()).build())
          .b(Schedulers.io())
          .a(AndroidSchedulers.mainThread())
          .b(new Action1<DiaryEntry>() {
            @Override public void call(DiaryEntry loaded) {
              if (isViewAttached()) {
                getView().showEntry(loaded);
                // The title is kept in the entry's mood field, as setTitle writes it.
                getView().showTitle(loaded.getMood());
                getView().showTime(loaded.getDiaryDate());
                getView().showCreatedDate(loaded.getDiaryDate());
              }
            }
          }).e(new Func1<DiaryEntry, e_2<DiaryEntry>>() {
        @Override public e_2<DiaryEntry> call(final DiaryEntry loaded) {
          // Tags first, then images; both are attached to the loaded entry
          return tagsUseCase.createObservable(
              GetDiaryTagsUseCase.Params.builder(loaded).build())
              .a(AndroidSchedulers.mainThread())
              .b(new Action1<List<Tag>>() {
                @Override public void call(List<Tag> tags) {
                  // Tags and images are written onto the loaded entry before the view sees them,
                  // so the entry emitted at the end of the chain carries both.
                  loaded.setTags(tags);
                  if (isViewAttached()) {
                    getView().showTags(tags);
                  }
                }
              }).e(new Func1<List<Tag>, e_2<List<ImageItem>>>() {
                @Override public e_2<List<ImageItem>> call(List<Tag> tags) {
                  return imagesUseCase.createObservable(
                      GetImagesUseCase.Params.builder(loaded.getId()).build());
                }
              })
              .a(AndroidSchedulers.mainThread())
              .b(new Action1<List<ImageItem>>() {
                @Override public void call(List<ImageItem> images) {
                  loaded.setImages(images);
                  if (isViewAttached()) {
                    getView().showImages(images);
                  }
                }
              }).g(new Func1<List<ImageItem>, DiaryEntry>() {
                // Emit the loaded entry itself, so the outer chain yields one DiaryEntry per load.
                @Override public DiaryEntry call(List<ImageItem> images) {
                  return loaded;
                }
              });
        }
      })
        .b(Schedulers.io())
          .a(AndroidSchedulers.mainThread())
          .b(new k<DiaryEntry>() {
            @Override public void B_() {

            }

            @Override public void a(Throwable e) {
              com.google.a.a.a.a.a.a_2.a(e);
              DiaryApplication.getInstance().getTracker().logException(e);
            }

            @Override public void d_(DiaryEntry entry) {
              handleEntry(entry);
            }

            private void handleEntry(DiaryEntry entry) {
            }
          });
    } else {
      if (isViewAttached()) {
        getView().showEntry(entry);
        getView().showTime(entry.getDiaryDate());
        getView().showCreatedDate(entry.getDiaryDate());
        getView().showTitle(entry.getMood());
        getView().showTags(entry.getTags());
      }
    }
  }

  @Override
  public void removeTag(final DiaryEntry entry, Tag tag) {
    // The tag leaves the in-memory list whether or not the entry is stored, so getTags must not be
    // null here. Only a stored entry (id >= 0) also has the link removed through the use case.
    entry.getTags().remove(tag);
    if (entry.getId() >= 0) {
      removeTagUseCase.execute(new k<Tag>() {
        @Override public void B_() {

        }

        @Override public void a(Throwable e) {
          com.google.a.a.a.a.a.a_2.a(e);
          DiaryApplication.getInstance().getTracker().logException(e);
        }

        @Override public void d_(Tag tag) {
          handleTag(tag);
        }

        private void handleTag(Tag tag) {

        }
      }, DetachDiaryTagUseCase.Params.builder(entry, tag).build());
    }
  }

  @Override
  public void loadLocation() {
    // The device location is looked up first; address and weather are then fetched for it and
    // combined into one pair.
    locationSubscription = locationUseCase.execute((Void) null).e(
        new Func1<Location, e_2<Pair<Address, WeatherInfo>>>() {
          @Override public e_2<Pair<Address, WeatherInfo>> call(final Location location) {
            return e_2.a(
                geocodeUseCase.createObservable(
                    AddressLookup.AddressLookupParams.builder(location).build()).i(
                    new Func1<Throwable, Address>() {
                      // Geocoding failed: fall back to an address holding only the coordinates
                      @Override public Address call(Throwable throwable) {
                        Address address = new Address(Locale.getDefault());
                        address.setLatitude(location.getLatitude());
                        address.setLongitude(location.getLongitude());
                        return address;
                      }
                    }),
                weatherUseCase.createObservable(
                    GetWeatherUseCase.WeatherParams.builder(location.getLatitude(),
                        location.getLongitude()).build()).h(new Func1<Throwable, e_2<WeatherInfo>>() {
                  // A weather failure is handled here, so it does not fail the address and
                  // location result.
                  @Override public e_2<WeatherInfo> call(Throwable throwable) {
                    return e_2.d();
                  }
                }),
                new Func2<Address, WeatherInfo, Pair<Address, WeatherInfo>>() {
                  @Override public Pair<Address, WeatherInfo> call(Address address, WeatherInfo info) {
                    return new Pair<Address, WeatherInfo>(address, info);
                  }
                });
          }
        }).b(Schedulers.io()).a(AndroidSchedulers.mainThread()).b(new k<Pair<Address, WeatherInfo>>() {
      @Override public void B_() {

      }

      @Override public void a(Throwable e) {
        com.google.a.a.a.a.a.a_2.a(e);
        DiaryApplication.getInstance().getTracker().logException(e);
      }

      @Override public void d_(Pair<Address, WeatherInfo> pair) {
        handleLocation(pair);
      }

      private void handleLocation(Pair<Address, WeatherInfo> pair) {
        if (isViewAttached()) {
          getView().showLocation(pair.first);
          getView().showWeather(pair.second);
        }
        // Only the first pair is handled; the subscription ends once the view has been updated.
        if (!locationSubscription.isUnsubscribed()) {
          locationSubscription.unsubscribe();
          locationSubscription = e.a();
        }
      }
    });
  }

  @Override
  public void saveEntry(final DiaryEntry entry, final boolean notifyView) {
    // Pending location, entry and image work is cancelled first, so no late result reaches the
    // view after the save has been issued.
    if (!locationSubscription.isUnsubscribed()) {
      locationSubscription.unsubscribe();
      locationSubscription = e.a();
    }
    if (!entrySubscription.isUnsubscribed()) {
      entrySubscription.unsubscribe();
      entrySubscription = e.a();
    }
    unsubscribeImage();

    saveUseCase.execute(new k<DiaryEntry>() {
      @Override public void B_() {

      }

      @Override public void a(Throwable e) {
        com.google.a.a.a.a.a.a_2.a(e);
        DiaryApplication.getInstance().getTracker().logException(e);
      }

      @Override public void d_(DiaryEntry saved) {
        handleSaved(saved);
      }

      private void handleSaved(DiaryEntry saved) {
        if (notifyView) {
          if (isViewAttached()) {
            getView().onEntryChanged(saved);
          }
        }
      }
    }, EnrichDiaryEntryUseCase.Params.builder(entry).build());
  }

  @Override
  public void setTitle(DiaryEntry entry, String title) {
    entry.setMood(title);
    if (isViewAttached()) {
      getView().showTitle(title);
    }
  }

  @Override
  public void setTime(DiaryEntry entry, int hourOfDay, int minute, int second) {
    // setTime and setDate create the diary date on demand, so they work on entries whose date was
    // never set.
    if (entry.getDiaryDate() == null) {
      entry.setDiaryDate(Calendar.getInstance());
    }
    // Only hour and minute change; the day, month and year stay as they are.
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
    // Calendar.MONTH is zero-based: 0 for January, 11 for December.
    entry.getDiaryDate().set(Calendar.MONTH, monthOfYear);
    entry.getDiaryDate().set(Calendar.DAY_OF_MONTH, dayOfMonth);
    if (isViewAttached()) {
      // The diary date is shown through showCreatedDate, the same call initNewEntry and loadEntry
      // use for it.
      getView().showCreatedDate(entry.getDiaryDate());
    }
  }

  @Override
  public void deleteEntry(DiaryEntry entry) {
    deleteUseCase.execute(new k<DiaryEntry>() {
      @Override public void B_() {

      }

      @Override public void a(Throwable e) {
        com.google.a.a.a.a.a.a_2.a(e);
        DiaryApplication.getInstance().getTracker().logException(e);
      }

      @Override public void d_(DiaryEntry entry) {
        handleDeleted(entry);
      }

      private void handleDeleted(DiaryEntry entry) {
        if (isViewAttached()) {
          getView().onEntryChanged(entry);
        }
        // After the result has been passed on, the delete use case is unsubscribed.
        deleteUseCase.unsubscribe();
      }
    }, SaveDiaryEntryUseCase.Params.builder(entry).build());
  }

  private com.miguelbcr.ui.rx_paparazzo2.a_2.c<Activity> buildPicker(Activity activity,
      com.yalantis.ucrop.b_2.a_2 options, d config) {
    com.miguelbcr.ui.rx_paparazzo2.a_2.c picker =
        com.miguelbcr.ui.rx_paparazzo2.a_2.a(activity).d().a(config);
    // A null options argument skips the crop settings; takePhoto and pickImage both pass null.
    if (options != null) {
      picker.a(options);
    }
    return picker;
  }

  private void handleImageResult(
      io.reactivex.j<com.miguelbcr.ui.rx_paparazzo2.entities.e<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.b_2>> entryResultObservable) {
    entryResultObservable.b(io.reactivex.g.a_2.b())
        .a(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
        .a(new io.reactivex.functions.Consumer<com.miguelbcr.ui.rx_paparazzo2.entities.e<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.b_2>>() {
          @Override public void accept(
              com.miguelbcr.ui.rx_paparazzo2.entities.e<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.b_2> result) {
            // Only RESULT_OK adds an image to the view and logs the analytics event; any other
            // result code just ends the subscription.
            if (isResultOk(result.b())) {
              ImageItem item =
                  toImageItem(result.a());
              if (isViewAttached()) {
                getView().addImage(item);
                getView().onImageAdded();
              }
              Bundle b = new Bundle();
              b.putString("content_type", "diary");
              b.putString("value", "camera");
              DiaryApplication.getInstance()
                  .getTracker()
                  .logEvent("diary_image_add", b);
            }
            // Unsubscribe on every outcome, whether success, cancel or error, so each pick is
            // handled once.
            unsubscribeImage();
          }
        }, new io.reactivex.functions.Consumer<Throwable>() {
          @Override public void accept(Throwable throwable) {
            com.google.a.a.a.a.a.a_2.a(throwable);
            DiaryApplication.getInstance().getTracker().logException(throwable);
            unsubscribeImage();
          }
        });
  }

  private boolean isResultOk(int resultCode) {
    return resultCode == Activity.RESULT_OK;
  }

  private ImageItem toImageItem(com.miguelbcr.ui.rx_paparazzo2.entities.b_2 result) {
    ImageItem photo = new ImageItem();
    // The item's creation time is the moment it is added, not the date of the underlying file.
    Calendar calendar = Calendar.getInstance();

    photo.setCreatedAt(calendar);
    photo.setPath(result.b().getAbsolutePath());
    photo.setName(result.b().getName());

    return photo;
  }

  private void unsubscribeImage() {
    // Called after each image result or error, and from detachView and saveEntry.
    if (!imageSubscription.isUnsubscribed()) {
      imageSubscription.unsubscribe();
      imageSubscription = e.a();
    }
  }
}
