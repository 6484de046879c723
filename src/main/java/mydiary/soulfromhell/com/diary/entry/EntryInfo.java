/*
 * Public mutable holder pairing a title with a count and an enabled flag.
 */
package mydiary.soulfromhell.com.diary.entry;

public class EntryInfo {
    public boolean enabled = false;
    public int count;
    public String title;

    public EntryInfo(boolean enabled, int count, String title) {
        this.enabled = enabled;
        this.count = count;
        this.title = title;
    }
}
