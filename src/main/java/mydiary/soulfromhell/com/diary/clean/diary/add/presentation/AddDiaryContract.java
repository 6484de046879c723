/*
 * Defines the two sides of the add/edit diary screen. The view shows an entry's parts: date, time,
 * mood, tags, images, location and weather. The presenter changes a DiaryEntry that the caller
 * passes in, then pushes the new values back to the view.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation;

import android.app.Activity;
import android.location.Address;

import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.clean.base.MvpView;
import mydiary.soulfromhell.com.diary.clean.base.ViewRefHolder;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

public interface AddDiaryContract {

  interface View extends MvpView {

    void showEntry(DiaryEntry entry);

    void showCreatedDate(Calendar date);

    void showTags(List<Tag> tags);

    void showImages(List<ImageItem> images);

    void addImage(ImageItem item);

    void showLocation(Address address);

    void showWeather(WeatherInfo info);

    void showMood(String mood);

    void showTime(Calendar time);

    /**
     * The presenter calls this with the stored entry after a save requested with notifyView, and
     * with the deleted entry after a delete.
     */
    void onEntryChanged(DiaryEntry entry);

    void onImageAdded();
  }

  interface Presenter extends ViewRefHolder<View> {
    void initNewEntry();

    void takePhoto(Activity activity);

    void pickImage(Activity activity);

    void loadEntry(DiaryEntry entry);

    void removeTag(DiaryEntry entry, Tag tag);

    void loadLocation();

    /**
     * When notifyView is false the save still runs, but the view gets no onEntryChanged call.
     */
    void saveEntry(DiaryEntry entry, boolean notifyView);

    void setMood(DiaryEntry entry, String mood);

    void setTime(DiaryEntry entry, int hourOfDay, int minute, int second);

    void setDate(DiaryEntry entry, int year, int monthOfYear, int dayOfMonth);

    void deleteEntry(DiaryEntry entry);
  }
}
