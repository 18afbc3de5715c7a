package com.galravex.nemo.util;

/**
 * A text together with the color resource it is shown in.
 */
public class ColoredString {

    private final String text;
    private final int colorResId;

    public ColoredString(String text, int colorResId) {
        this.text = text;
        this.colorResId = colorResId;
    }

    public String getText() {
        return text;
    }

    public int getColorResId() {
        return colorResId;
    }
}
