// Stand-in for the ChipView library's Chip (com.plumillonforge.android:ChipView, not served here):
// one item shown as a chip.
package com.plumillonforge.android.chipview;

public interface Chip {
    String getText();
}
