/*
 * A fixed table the mood picker indexes into: position i answers legacy mood index i, so
 * reordering or removing an entry shifts every later mood.
 */
package com.zheko.emoji.icons;

/**
 * The moods the mood picker offers, in the order of the legacy app's 31 mood indices (0-30).
 */
public final class MoodIcons {

    /**
     * Fifteen rows of two code points fill indices 0 to 29. The last entry, index 30, is built
     * with fromChar because its character fits in one char, while the others lie above 0xFFFF and
     * need two.
     */
    public static final Emojicon[] DATA = {
            Emojicon.fromCodePoint(0x1F600), Emojicon.fromCodePoint(0x1F610),
            Emojicon.fromCodePoint(0x1F47D), Emojicon.fromCodePoint(0x1F495),
            Emojicon.fromCodePoint(0x1F624), Emojicon.fromCodePoint(0x1F61F),
            Emojicon.fromCodePoint(0x1F914), Emojicon.fromCodePoint(0x1F632),
            Emojicon.fromCodePoint(0x1F620), Emojicon.fromCodePoint(0x1F912),
            Emojicon.fromCodePoint(0x1F60F), Emojicon.fromCodePoint(0x1F611),
            Emojicon.fromCodePoint(0x1F62D), Emojicon.fromCodePoint(0x1F498),
            Emojicon.fromCodePoint(0x1F628), Emojicon.fromCodePoint(0x1F910),
            Emojicon.fromCodePoint(0x1F467), Emojicon.fromCodePoint(0x1F4B0),
            Emojicon.fromCodePoint(0x1F60B), Emojicon.fromCodePoint(0x1F606),
            Emojicon.fromCodePoint(0x1F642), Emojicon.fromCodePoint(0x1F494),
            Emojicon.fromCodePoint(0x1F608), Emojicon.fromCodePoint(0x1F619),
            Emojicon.fromCodePoint(0x1F622), Emojicon.fromCodePoint(0x1F913),
            Emojicon.fromCodePoint(0x1F633), Emojicon.fromCodePoint(0x1F62E),
            Emojicon.fromCodePoint(0x1F615), Emojicon.fromCodePoint(0x1F621),
            Emojicon.fromChar('\u270c')};

    private MoodIcons() {
    }
}
