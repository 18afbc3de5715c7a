/*
 * Two no-argument callbacks an implementer receives for pause and resume.
 */
package com.melsavia.android.lifecycle;

public interface ActivityLifecycleCallbacks {
    abstract public void onPause();

    abstract public void onResume();
}
