/*
 * Wraps a string made by one of three static factories; the private constructor means every
 * instance comes from them, and the text never changes once built.
 */
package com.zheko.emoji.icons;

/**
 * One emoji, held as its text.
 */
public class Emojicon {

    private final String emoji;

    private Emojicon(String emoji) {
        this.emoji = emoji;
    }

    /**
     * The emoji of a Unicode code point, e.g. 0x1F600.
     */
    public static Emojicon fromCodePoint(int codePoint) {
        // Code points above 0xFFFF become a surrogate pair, so 0x1F600 gives a string of length 2;
        // an invalid code point throws IllegalArgumentException.
        return new Emojicon(new String(Character.toChars(codePoint)));
    }

    /**
     * The emoji of a single char, e.g. '\u270c'.
     */
    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch));
    }

    /**
     * The emoji whose text is the given string; null for null.
     */
    public static Emojicon fromString(String value) {
        return value == null ? null : new Emojicon(value);
    }

    public String getEmoji() {
        return emoji;
    }
}
