// Stand-in for RxPaparazzo's Size (com.miguelbcr.ui.rx_paparazzo2, not served here): the largest
// side, in pixels, that a picked image is scaled down to.
package com.miguelbcr.ui.rx_paparazzo2.entities.size;

public abstract class Size {
    public abstract int getMaxImageSize();
}
