package com.galravex.nemo.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

/**
 * Sets a text view's text from a string resource whose %s placeholder is filled with a text shown
 * in its own color.
 */
public class ColoredTextView {

    private static final String PLACEHOLDER = "%s";

    private final TextView textView;

    public ColoredTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * E.g. "Connecting your speaker to %s" with "HomeWiFi" in the SSID color. A null text counts
     * as empty.
     */
    public void setColoredText(int formatResId, ColoredString coloredString) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getContext().getString(formatResId));
        int start = builder.toString().indexOf(PLACEHOLDER);
        if (start >= 0) {
            String text = coloredString.getText() != null ? coloredString.getText() : "";
            builder.replace(start, start + PLACEHOLDER.length(), text);
            int color = textView.getResources().getColor(coloredString.getColorResId());
            builder.setSpan(new ForegroundColorSpan(color), start, start + text.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);
    }
}
