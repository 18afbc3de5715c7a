package com.galravex.nemo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.NemoPreferences;

import javax.inject.Inject;

/**
 * Remembers which exploration activity and page were shown last, so the app can open there on its
 * next start. The application context comes from the object graph.
 */
public class StartupActivityProvider {

    private static final int NO_PAGE_ID = -1;

    @Inject
    Context context;

    public StartupActivityProvider() {
        NemoApplication.objectGraph.inject(this);
    }

    public void saveLastActivityAndIndex(String activityClassName, int pageId) {
        getPreferences().edit()
                .putString(NemoPreferences.LAST_ACTIVITY_CLASS, activityClassName)
                .putInt(NemoPreferences.LAST_PAGE_INDEX, pageId)
                .commit();
    }

    /**
     * @return the class name saved last, or null if none was saved
     */
    public String getLastActivityClass() {
        return getPreferences().getString(NemoPreferences.LAST_ACTIVITY_CLASS, null);
    }

    /**
     * @return the page id saved last, or -1 if none was saved
     */
    public int restorePreviousPageIdFromSharedPrefs() {
        return getPreferences().getInt(NemoPreferences.LAST_PAGE_INDEX, NO_PAGE_ID);
    }

    /**
     * Forgets the saved activity and page, so the next start opens the default ones.
     */
    public void setDefaultActivityClassAndPageIndex() {
        getPreferences().edit()
                .remove(NemoPreferences.LAST_ACTIVITY_CLASS)
                .remove(NemoPreferences.LAST_PAGE_INDEX)
                .commit();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(NemoPreferences.PREFERENCES, Context.MODE_PRIVATE);
    }
}
