/*
 * Holds one float that Gson reads from the JSON key "3h"; CurrentWeather uses this type for both
 * its rain and its snow sections. Parcelling writes and reads only that float, and no getter
 * exposes it.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RainVolume implements Parcelable {

  @Expose
  @SerializedName(value = "3h")
  private float volume3h;

  protected RainVolume(Parcel in) {
    volume3h = in.readFloat();
  }

  public RainVolume() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(volume3h);
  }

  public static final Parcelable.Creator<RainVolume> CREATOR = new Parcelable.Creator<RainVolume>() {
    @Override
    public RainVolume createFromParcel(Parcel source) {
      return new RainVolume(source);
    }

    @Override
    public RainVolume[] newArray(int size) {
      return new RainVolume[size];
    }
  };
}
