package mydiary.soulfromhell.com.diary.weather.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one item of the "weather" array: condition id, group, description and icon.
 */
public class WeatherCondition implements Parcelable {

  @Expose
  @SerializedName(value = "id")
  private int id;

  @Expose
  @SerializedName(value = "main")
  private String main;

  @Expose
  @SerializedName(value = "description")
  private String description;

  @Expose
  @SerializedName(value = "icon")
  private String icon;

  /**
   * Order id, main, description, icon must match writeToParcel.
   */
  protected WeatherCondition(Parcel in) {
    id = in.readInt();
    main = in.readString();
    description = in.readString();
    icon = in.readString();
  }

  public WeatherCondition() {
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(id);
    dest.writeString(main);
    dest.writeString(description);
    dest.writeString(icon);
  }

  public static final Parcelable.Creator<WeatherCondition> CREATOR = new Parcelable.Creator<WeatherCondition>() {
    @Override
    public WeatherCondition createFromParcel(Parcel source) {
      return new WeatherCondition(source);
    }

    @Override
    public WeatherCondition[] newArray(int size) {
      return new WeatherCondition[size];
    }
  };

  /**
   * @return Condition id, e.g. 800 for a clear sky.
   */
  public int getId() {
    return this.id;
  }

  /**
   * @return Group of the condition, e.g. "Clear" or "Rain".
   */
  public String getMain() {
    return this.main;
  }

  public String getDescription() {
    return this.description;
  }

  /**
   * @return Icon id, e.g. "01d".
   */
  public String getIcon() {
    return this.icon;
  }
}
