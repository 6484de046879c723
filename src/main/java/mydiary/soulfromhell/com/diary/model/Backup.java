/*
 * Immutable value holder that describes one backup file. The constructor sets all four fields and
 * only getters follow, so an instance never changes after it is created.
 */
package mydiary.soulfromhell.com.diary.model;

/**
 * A backup file found on the storage.
 */
public class Backup {

    private final String name;
    private final String path;
    /**
     * Held as a long so that sizes above Integer.MAX_VALUE bytes still fit.
     */
    private final long size;
    private final long lastModified;

    /**
     * @param name         the file name without extension
     * @param path         the absolute path of the file
     * @param size         the file size in bytes
     * @param lastModified the modification time in milliseconds since the epoch
     */
    public Backup(String name, String path, long size, long lastModified) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.lastModified = lastModified;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }

    public long getLastModified() {
        return lastModified;
    }
}
