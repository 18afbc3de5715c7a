package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.viewpagerindicator.TitlePageIndicator;

/**
 * Title indicator of the play screen's pages, declared in its layout.
 */
public class NemoTitlePageIndicator extends TitlePageIndicator {

    public NemoTitlePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
