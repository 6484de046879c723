/*
 * Holds wind speed, direction and gust as floats that Gson maps from the keys "speed", "deg" and
 * "gust". The Parcel constructor reads the three floats in the order writeToParcel writes them, so
 * the two methods must change together. Gust is stored and parcelled but has no getter.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WindCondition implements Parcelable {

  @Expose
  @SerializedName(value = "speed")
  private float speed;
  @Expose
  @SerializedName(value = "deg")
  private float degrees;
  /**
   * Stays 0 when the response has no "gust" key, since the field is a primitive.
   */
  @Expose
  @SerializedName(value = "gust")
  private float gust;

  protected WindCondition(Parcel in) {
    speed = in.readFloat();
    degrees = in.readFloat();
    gust = in.readFloat();
  }

  public WindCondition() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeFloat(speed);
    dest.writeFloat(degrees);
    dest.writeFloat(gust);
  }

  public static final Parcelable.Creator<WindCondition> CREATOR = new Parcelable.Creator<WindCondition>() {
    @Override
    public WindCondition createFromParcel(Parcel source) {
      return new WindCondition(source);
    }

    @Override
    public WindCondition[] newArray(int size) {
      return new WindCondition[size];
    }
  };

  /**
   * @return Wind speed.
   */
  public float getSpeed() {
    return this.speed;
  }

  /**
   * @return Wind direction, in degrees.
   */
  public float getDegrees() {
    return this.degrees;
  }
}
