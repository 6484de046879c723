/*
 * Holds the country string and the sunrise and sunset numbers that Gson reads from the "sys"
 * object of a response. writeToParcel and the Parcel constructor handle them in the same order:
 * country, then sunrise, then sunset. Only the two times have getters.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SysInfo implements Parcelable {

  @Expose
  @SerializedName(value = "country")
  private String country;
  @Expose
  @SerializedName(value = "sunrise")
  private long sunrise;
  /**
   * Kept as the raw long received; no unit conversion happens here.
   */
  @Expose
  @SerializedName(value = "sunset")
  private long sunset;

  protected SysInfo(Parcel in) {
    country = in.readString();
    sunrise = in.readLong();
    sunset = in.readLong();
  }

  public SysInfo() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(country);
    dest.writeLong(sunrise);
    dest.writeLong(sunset);
  }

  public static final Parcelable.Creator<SysInfo> CREATOR = new Parcelable.Creator<SysInfo>() {
    @Override
    public SysInfo createFromParcel(Parcel source) {
      return new SysInfo(source);
    }

    @Override
    public SysInfo[] newArray(int size) {
      return new SysInfo[size];
    }
  };

  /**
   * @return Sunset time.
   */
  public long getSunset() {
    return this.sunset;
  }

  /**
   * @return Sunrise time.
   */
  public long getSunrise() {
    return this.sunrise;
  }
}
