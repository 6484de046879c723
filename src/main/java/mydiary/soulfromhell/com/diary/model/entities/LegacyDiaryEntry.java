/*
 * Gson data holder for one diary entry. Each field maps to the JSON key of the same name, and a
 * missing mood or weather key leaves that primitive int at 0.
 */
package mydiary.soulfromhell.com.diary.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LegacyDiaryEntry {

    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("entry")
    public String entry;
    @Expose
    @SerializedName("date")
    public String date;
    @Expose
    @SerializedName("time")
    public String time;
    @Expose
    @SerializedName("mood")
    public int mood;
    @Expose
    @SerializedName("weather")
    public int weather;

}
