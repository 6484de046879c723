/*
 * Carries the main readings of a weather response: seven numbers that Gson maps from keys such as
 * "temp", "humidity" and "grnd_level". writeToParcel writes six floats and one int, with humidity
 * second, and the Parcel constructor reads them back in the same sequence. Moving a line in only
 * one of the two methods would shift every later value. Only temperature has a getter.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MainData implements Parcelable {

  @Expose
  @SerializedName(value = "temp")
  private float temperature;

  @Expose
  @SerializedName(value = "humidity")
  private int humidity;

  @Expose
  @SerializedName(value = "temp_min")
  private float tempMin;

  @Expose
  @SerializedName(value = "temp_max")
  private float tempMax;

  @Expose
  @SerializedName(value = "pressure")
  private float pressure;

  @Expose
  @SerializedName(value = "sea_level")
  private float seaLevel;

  @Expose
  @SerializedName(value = "grnd_level")
  private float groundLevel;

  protected MainData(Parcel in) {
    temperature = in.readFloat();
    humidity = in.readInt();
    tempMin = in.readFloat();
    tempMax = in.readFloat();
    pressure = in.readFloat();
    seaLevel = in.readFloat();
    groundLevel = in.readFloat();
  }

  public MainData() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(temperature);
    dest.writeInt(humidity);
    dest.writeFloat(tempMin);
    dest.writeFloat(tempMax);
    dest.writeFloat(pressure);
    dest.writeFloat(seaLevel);
    dest.writeFloat(groundLevel);
  }

  public static final Parcelable.Creator<MainData> CREATOR = new Parcelable.Creator<MainData>() {
    @Override
    public MainData createFromParcel(Parcel source) {
      return new MainData(source);
    }

    @Override
    public MainData[] newArray(int size) {
      return new MainData[size];
    }
  };

  /**
   * Returned as a primitive float, so it is 0 when the response has no "temp" key.
   */
  public float getTemperature() {
    return this.temperature;
  }
}
