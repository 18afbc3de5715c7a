/*
 * An item selector whose items are MyDevice objects; each device's toString gives the text shown
 * and the dialog entry.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.galravex.nemo.services.onmydevices.MyDevice;

public class MyDeviceSelector extends ItemSelector<MyDevice>{

    public MyDeviceSelector(Context context) {
        super(context);
    }

    public MyDeviceSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyDeviceSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
