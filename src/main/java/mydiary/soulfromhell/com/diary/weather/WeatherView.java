/*
 * Shows a temperature and a condition icon for a WeatherInfo inside a container view, and fades
 * the container in on each update. bindView must run first, because update uses the container and
 * child views it stores. update checks the weather preference, writes the formatted temperature,
 * picks a vector icon from the numeric condition id and the sunset time, then animates alpha from
 * 0 to 1. formatTemperature is static and reads the unit preference on every call.
 */
package mydiary.soulfromhell.com.diary.weather;

import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.soulfromhell.myvampdiary.R;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.repository.PreferenceHelper;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;
import mydiary.soulfromhell.com.diary.util.ViewUtils;

public class WeatherView {

  private ViewGroup container;
  private TextView temperatureView;
  private ImageView iconView;

  /**
   * Finds the temperature text and the icon under the given container; call before update.
   */
  public void bindView(ViewGroup container) {
    this.container = container;
    this.temperatureView = (TextView) this.container.findViewById(R.id.weather_temperature);
    this.iconView = (ImageView) this.container.findViewById(R.id.weather_icon);
  }

  public void update(WeatherInfo weatherInfo) {
    // INVISIBLE rather than GONE keeps the container's layout space while hidden, both for a null
    // info and when the preference is off.
    if (weatherInfo == null || !PreferenceHelper.isWeatherEnabled(DiaryApplication.getInstance())) {
      container.setVisibility(View.INVISIBLE);
    } else {
      // A missing temperature hides only the text; the icon and container are still shown.
      if (weatherInfo.getTemperature() != null) {
        this.temperatureView.setText(formatTemperature(weatherInfo.getTemperature()));
        this.temperatureView.setVisibility(View.VISIBLE);
      } else {
        this.temperatureView.setVisibility(View.INVISIBLE);
      }

      iconView.setImageDrawable(iconFor(weatherInfo));
      container.setVisibility(View.VISIBLE);

      // Reset to transparent so every visible update replays the fade, which starts after 300 ms
      // with a decelerating curve.
      container.setAlpha(0f);
      container.animate()
          .alpha(1.0f)
          .setStartDelay(300)
          .setInterpolator(new DecelerateInterpolator())
          .start();
    }
  }

  /**
   * Chooses by the hundreds range of the condition id, with a few ids given their own art. Returns
   * null when the id is null or falls outside every branch, e.g. 150, 450 or 901, and
   * setImageDrawable then shows no image.
   */
  private Drawable iconFor(WeatherInfo weatherInfo) {
    VectorDrawableCompat vectorDrawableCompat = null;

    if (weatherInfo.getConditionId() != null) {
      //200 to 299
      if (weatherInfo.getConditionId() >= 200 && weatherInfo.getConditionId() < 300) {
        // The day test here and in the 600, 800 and 801 cases only checks that the entry's date is
        // at or before sunset. E.g. 210 an hour before sunset gives the daylight icon, and after
        // sunset the shared 2xx icon.
        if (weatherInfo.getConditionId() == 210 && weatherInfo.getSunset().getTimeInMillis() >= weatherInfo.getDate().getTimeInMillis()) {//daylight
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_210d, null);
        } else {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_2xx, null);
        }
        //300 to 399
      } else if (weatherInfo.getConditionId() >= 300 && weatherInfo.getConditionId() < 400) {
        vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
            R.drawable.ic_weather_3xx, null);
        //500 to 599
      } else if (weatherInfo.getConditionId() >= 500 && weatherInfo.getConditionId() < 600) {
        // 500 and 501 share one icon, 502 to 504 another and 520 to 539 a third; any other 5xx id,
        // e.g. 511, reuses the 502 to 504 icon.
        if (weatherInfo.getConditionId() == 500 || weatherInfo.getConditionId() == 501) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_500_501, null);
        } else if (weatherInfo.getConditionId() >= 502 && weatherInfo.getConditionId() <= 504) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_502to504, null);
        } else if (weatherInfo.getConditionId() >= 520 && weatherInfo.getConditionId() < 540) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_52x_53x_313_314_321, null);
        } else {
          //others
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_502to504, null);
        }
        //600 to 699
      } else if (weatherInfo.getConditionId() >= 600 && weatherInfo.getConditionId() < 700) {
        if (weatherInfo.getConditionId() == 600 && weatherInfo.getSunset().getTimeInMillis() >= weatherInfo.getDate().getTimeInMillis()) {//daylight
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_600d, null);
        } else if ((weatherInfo.getConditionId() >= 620 && weatherInfo.getConditionId() < 630) || weatherInfo.getConditionId() == 602) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_62x_602, null);
        } else {//others
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_6xx, null);
        }
        //700 to 799
      } else if (weatherInfo.getConditionId() >= 700 && weatherInfo.getConditionId() < 800) {
        vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
            R.drawable.ic_weather_7xx, null);
        //800 to 899
      } else if (weatherInfo.getConditionId() >= 800 && weatherInfo.getConditionId() < 900) {
        //800 clear
        if (weatherInfo.getConditionId() == 800) {
          if (weatherInfo.getSunset().getTimeInMillis() >= weatherInfo.getDate().getTimeInMillis()) {//daytime
            vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
                R.drawable.ic_weather_800d, null);
          } else {//night
            vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
                R.drawable.ic_weather_800n, null);
          }
          //801 (A few clouds) 801 to 804 (Cloudy)
        } else if (weatherInfo.getConditionId() == 801 && (weatherInfo.getSunset().getTimeInMillis() >= weatherInfo.getDate().getTimeInMillis())) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_801d, null);
        } else {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_802to804, null);
        }
        //900 to 999
      } else if (weatherInfo.getConditionId() >= 900 && weatherInfo.getConditionId() < 1000) {
        // Only 905, 906 and 957 have icons in this range; other 9xx ids leave the result null.
        if (weatherInfo.getConditionId() == 905 || weatherInfo.getConditionId() == 957) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_905_957, null);
        } else if (weatherInfo.getConditionId() == 906) {
          vectorDrawableCompat = VectorDrawableCompat.create(DiaryApplication.getInstance().getResources(),
              R.drawable.ic_weather_906, null);
        }
      }
    }

    return vectorDrawableCompat;
  }

  /**
   * With the Fahrenheit preference on, the value goes through celsiusToFahrenheit; otherwise it
   * passes unchanged. Either way the number and the unit letter fill the temperature_value string
   * resource.
   */
  public static String formatTemperature(float temperature) {
    return PreferenceHelper.isFahrenheit(DiaryApplication.getInstance()) ? DiaryApplication.getInstance().getString(R.string.temperature_value,
        ViewUtils.celsiusToFahrenheit(temperature),
        "F") : DiaryApplication.getInstance().getString(R.string.temperature_value, temperature, "C");
  }

}
