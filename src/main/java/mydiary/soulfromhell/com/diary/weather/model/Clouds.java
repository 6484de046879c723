/*
 * Holds one integer that Gson reads from the JSON key "all" and exposes as cloudiness. The
 * Parcelable code writes and reads just that int, so the object can travel inside a Bundle or an
 * Intent.
 */
package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Clouds implements Parcelable {

  @Expose
  @SerializedName(value = "all")
  private int cloudiness;

  protected Clouds(Parcel in) {
    cloudiness = in.readInt();
  }

  public Clouds() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(cloudiness);
  }

  public static final Parcelable.Creator<Clouds> CREATOR = new Parcelable.Creator<Clouds>() {
    @Override
    public Clouds createFromParcel(Parcel source) {
      return new Clouds(source);
    }

    @Override
    public Clouds[] newArray(int size) {
      return new Clouds[size];
    }
  };

  public int getCloudiness() {
    return this.cloudiness;
  }
}
