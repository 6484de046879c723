package mydiary.soulfromhell.com.diary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Backup archives. An archive is flat: every file sits at its root under its own name, so the
 * backup's .dr file and its images are side by side both in the archive and after restoring.
 */
public final class ZipUtils {

    private ZipUtils() {
    }

    /**
     * Zips the files into zipFile. A directory contributes the files inside it (and inside its
     * subdirectories), each at the root of the archive.
     */
    public static void zipFiles(List<File> files, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File file : files) {
                addFile(out, file);
            }
        } finally {
            out.close();
        }
    }

    private static void addFile(ZipOutputStream out, File file) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addFile(out, child);
                }
            }
            return;
        }
        out.putNextEntry(new ZipEntry(file.getName()));
        InputStream in = new FileInputStream(file);
        try {
            copy(in, out);
        } finally {
            in.close();
        }
        out.closeEntry();
    }

    /**
     * Extracts the files of the archive into targetDir, creating it when needed. Each file is
     * written under its own name directly in targetDir, whatever folder it has in the archive;
     * an existing file of that name is replaced.
     */
    public static void unzipFile(File zipFile, File targetDir) throws IOException {
        targetDir.mkdirs();
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    OutputStream out = new FileOutputStream(new File(targetDir, new File(entry.getName()).getName()));
                    try {
                        copy(in, out);
                    } finally {
                        out.close();
                    }
                }
                in.closeEntry();
            }
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
