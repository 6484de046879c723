/*
 * Maps a current-weather JSON response through Gson onto a tree of model objects: timestamp, city,
 * sun times, main readings, wind, clouds, rain, snow and a list of conditions. Each nested object
 * is itself Parcelable, so writeToParcel flattens the whole tree into one Parcel and the Parcel
 * constructor rebuilds it, reading fields in exactly the order they were written. id and cityName
 * are carried through parcelling but have no getters.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CurrentWeather implements Parcelable {

  @Expose
  @SerializedName(value = "id")
  private long id;

  @Expose
  @SerializedName(value = "dt")
  private long timestamp;

  @Expose
  @SerializedName(value = "name")
  private String cityName;

  @Expose
  @SerializedName(value = "sys")
  private SysInfo sysInfo;

  @Expose
  @SerializedName(value = "main")
  private MainData mainData;

  @Expose
  @SerializedName(value = "wind")
  private WindCondition wind;

  @Expose
  @SerializedName(value = "clouds")
  private Clouds clouds;

  @Expose
  @SerializedName(value = "rain")
  private RainVolume rain;

  /**
   * Reuses RainVolume, so snow is also read from its "3h" key.
   */
  @Expose
  @SerializedName(value = "snow")
  private RainVolume snow;

  @Expose
  @SerializedName(value = "weather")
  private List<WeatherCondition> weatherConditions;


  /**
   * Mirror of writeToParcel; a new field has to go in at the same place in both methods.
   */
  protected CurrentWeather(Parcel in) {
    id = in.readLong();
    timestamp = in.readLong();
    cityName = in.readString();
    // readParcelable returns null where a null object was written, so any nested section can be
    // absent here, just as after a JSON response that lacks its key.
    sysInfo = in.readParcelable(SysInfo.class.getClassLoader());
    mainData = in.readParcelable(MainData.class.getClassLoader());
    wind = in.readParcelable(WindCondition.class.getClassLoader());
    clouds = in.readParcelable(Clouds.class.getClassLoader());
    rain = in.readParcelable(RainVolume.class.getClassLoader());
    snow = in.readParcelable(RainVolume.class.getClassLoader());
    // A leading flag byte tells whether the list was written
    if (in.readByte() == 0x01) {
      weatherConditions = new ArrayList<>();
      in.readList(weatherConditions, WeatherCondition.class.getClassLoader());
    } else {
      weatherConditions = null;
    }
  }

  public CurrentWeather() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(id);
    dest.writeLong(timestamp);
    dest.writeString(cityName);
    dest.writeParcelable(sysInfo, flags);
    dest.writeParcelable(mainData, flags);
    dest.writeParcelable(wind, flags);
    dest.writeParcelable(clouds, flags);
    dest.writeParcelable(rain, flags);
    dest.writeParcelable(snow, flags);
    // The flag byte lets a null list come back as null rather than as an empty list.
    if (weatherConditions == null) {
      dest.writeByte((byte) (0x00));
    } else {
      dest.writeByte((byte) (0x01));
      dest.writeList(weatherConditions);
    }
  }

  public static final Parcelable.Creator<CurrentWeather> CREATOR = new Parcelable.Creator<CurrentWeather>() {
    @Override
    public CurrentWeather createFromParcel(Parcel source) {
      return new CurrentWeather(source);
    }

    @Override
    public CurrentWeather[] newArray(int size) {
      return new CurrentWeather[size];
    }
  };

  public long getTimestamp() {
    return this.timestamp;
  }

  public SysInfo getSysInfo() {
    return this.sysInfo;
  }

  /**
   * @return Some information concerning the weather (temperature, pressure, humidity).
   */
  public MainData getMainData() {
    return this.mainData;
  }

  /**
   * @return Wind information.
   */
  public WindCondition getWind() {
    return this.wind;
  }

  /**
   * @return Cloudiness condition.
   */
  public Clouds getClouds() {
    return this.clouds;
  }

  /**
   * @return A set of weather conditions.
   */
  public List<WeatherCondition> getWeatherConditions() {
    return this.weatherConditions;
  }
}
