/*
 * Plain data holder for a reminder, mapped by Gson: title, note, due date and start time as
 * strings, plus a color kept as an int.
 */
package mydiary.soulfromhell.com.diary.model.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Reminder {
    @Expose
    @SerializedName("title")
    public String title;
    @Expose
    @SerializedName("note")
    public String note;
    @Expose
    @SerializedName("dueDate")
    public String dueDate;
    @Expose
    @SerializedName("startTime")
    public String startTime;
    @Expose
    @SerializedName("color")
    public int color;
}
