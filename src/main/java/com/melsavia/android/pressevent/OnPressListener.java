package com.melsavia.android.pressevent;

import android.view.View;

/**
 * Called with true when a press starts and false when it ends, so each true should be followed by
 * exactly one false for the same view.
 */
public interface OnPressListener {
    /**
     * @param pressedDown - true if view is being pressed, false otherwise
     */
    void onPress(View view, boolean pressedDown);
}
