/*
 * Specializes ItemSelector to Integer values, passing each of the three standard view constructors
 * straight to the parent without adding any behavior.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;

public class DecadeSelector extends ItemSelector<Integer> {

    public DecadeSelector(Context context) {
        super(context);
    }

    public DecadeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DecadeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
