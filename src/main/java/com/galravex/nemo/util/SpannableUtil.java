package com.galravex.nemo.util;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

public class SpannableUtil {

    private static final String PLACEHOLDER = "%s";

    /**
     * Gives the string resource with the drawable shown in place of its %s placeholder, e.g. "Tap
     * %s on a playlist" with the download icon. A string without a placeholder is given as it is.
     */
    public static CharSequence spanIconToText(Context context, int stringResId, int drawableResId) {
        String text = context.getString(stringResId);
        SpannableString spannable = new SpannableString(text);
        int start = text.indexOf(PLACEHOLDER);
        if (start >= 0) {
            spannable.setSpan(new ImageSpan(context, drawableResId, ImageSpan.ALIGN_BOTTOM), start,
                    start + PLACEHOLDER.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
