// Stand-in for RxPaparazzo's CustomMaxSize (com.miguelbcr.ui.rx_paparazzo2, not served here): a
// picked image whose longer side exceeds the given number of pixels is scaled down to it.
package com.miguelbcr.ui.rx_paparazzo2.entities.size;

public class CustomMaxSize extends Size {
    private final int maxImageSize;

    public CustomMaxSize(int maxImageSize) {
        this.maxImageSize = maxImageSize;
    }

    @Override
    public int getMaxImageSize() {
        return maxImageSize;
    }
}
