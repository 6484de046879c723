// Stand-in for RxPaparazzo's FileData (com.miguelbcr.ui.rx_paparazzo2, not served here): the image
// file that was written into the app's images folder.
package com.miguelbcr.ui.rx_paparazzo2.entities;

import java.io.File;

public class FileData {
    private final File file;
    private final String mimeType;

    public FileData(File file, String mimeType) {
        this.file = file;
        this.mimeType = mimeType;
    }

    public File getFile() {
        return file;
    }

    public String getFilename() {
        return file.getName();
    }

    public String getMimeType() {
        return mimeType;
    }
}
