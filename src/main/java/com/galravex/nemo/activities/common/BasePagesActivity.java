package com.galravex.nemo.activities.common;

import android.os.Bundle;

import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.Extra;
import com.galravex.nemo.util.StartupActivityProvider;
import com.calnevia.purelounge.R;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Shows a ViewPager of pages from determinePageDefsToShow(), remembering the last viewed page id
 * per activity class.
 */
@EActivity
public abstract class BasePagesActivity extends BaseNemoActivity {

    public static final String INITIAL_PAGE = "INITIAL_PAGE";
    public static final String ARG = "ARG";

    /**
     * holds index at start, defaults to -1 which means no value specified
     */
    @Extra(INITIAL_PAGE)
    protected int initialPage = -1;

    /**
     * Arguments to pass to new instance of activity.
     */
    @Extra(ARG)
    protected Serializable arg = null;

    protected PageDef[] currentPageDefs;
    protected PagerHandler pagerHandler;

    /**
     * Static, so it outlives single instances for the life of the process. It is keyed by simple
     * class name, so activity classes sharing a simple name share one entry.
     */
    private static Map<String, Integer> lastViewedPageIdForActivityMap = new HashMap<String, Integer>();

    StartupActivityProvider startupActivityProvider = new StartupActivityProvider();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the first onResume, so the first updateTabsIfNeeded compares against the
        // definitions built here.
        initPager();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause so that a new instance of the same activity class reopens on this
        // page.
        saveCurrentPageId(getCurrentPageId());
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateTabsIfNeeded();
    }

    private void initPager() {
        currentPageDefs = determinePageDefsToShow();

        // The extra wins over the saved value when it is 0 or more. Either way it is looked up as
        // a page id, not an index, and an unknown id falls back to index 0.
        int initialPageIndex = getPageIndexOrDefault(initialPage >= 0 ? initialPage : restorePreviousPageId());

        pagerHandler = PagerHandler.getInstance(this, R.id.pager, R.id.indicator, currentPageDefs, true, initialPageIndex);
        // The pager is disabled while the API service reports it is unavailable.
        pagerHandler.setEnabled(apiService.isAvailable());
    }

    /**
     * 
     * @return sequence of pages definitions for this activity
     */
    protected abstract PageDef[] determinePageDefsToShow();

    /**
     * 
     * @param pageId Identifies page on given PageDef.
     * @return index of specified page in currentPageDefs, -1 if no such page found
     */
    private int getPageIndex(int pageId) {
        return PageDef.findPageDefIndexById(currentPageDefs, pageId);
    }

    /**
     * 
     * @param pageId Identifies page on given PageDef.
     * @return index of specified page in currentPageDefs, 0 if no such page found
     */
    protected int getPageIndexOrDefault(int pageId) {
        int index = getPageIndex(pageId);
        if (index < 0)
            index = 0;
        return index;
    }

    /**
     * Saves a selected page id.
     */
    protected void saveCurrentPageId(int currentPageId) {
        // The in-memory map is checked first on restore. The provider's copy is used only when the
        // map has no entry.
        lastViewedPageIdForActivityMap.put(getClass().getSimpleName(), currentPageId);
        startupActivityProvider.saveLastActivityAndIndex(getClass().getName(), currentPageId);
    }

    /**
     * Restores a selected page id.
     */
    protected int restorePreviousPageId() {
        Integer pageId = lastViewedPageIdForActivityMap.get(getClass().getSimpleName());
        return pageId != null ? pageId : startupActivityProvider.restorePreviousPageIdFromSharedPrefs();
    }

    protected int getCurrentPageId() {
        // no pages defined: avoid the modulo by zero below
        if (currentPageDefs.length == 0) {
            return -1;
        }

        // Pager positions run over the multiplied page list, so they are reduced to a base index.
        // For example, with 3 pages, position 8 gives index 2.
        int currentPageIndex = pagerHandler.getCurrentPage() % currentPageDefs.length;
        return currentPageDefs[currentPageIndex].id;
    }

    protected void updateTabsIfNeeded() {
        PageDef[] newPageDefs = determinePageDefsToShow();
        // PageDefs are compared by reference, so the pager is rebuilt only if a subclass returns a
        // different instance or order.
        if (!areArraysEqual(currentPageDefs, newPageDefs)) {
            // Read before currentPageDefs is replaced, because the modulo must use the old page
            // count.
            int pageId = getCurrentPageId();

            currentPageDefs = newPageDefs;

            // will return index where actual page werent changed (stays in that same place)
            // or 0 when currently selected page will disappear from pageDefs
            int pageIndex = getPageIndexOrDefault(pageId);

            pagerHandler.updatePageDefs(currentPageDefs, pageIndex);
        }
    }

    /**
     * @return true if both arrays contain the same items
     */
    private static boolean areArraysEqual(PageDef[] array1, PageDef[] array2) {
        if (array1.length != array2.length)
            return false;
        for (int i = 0; i < array1.length; i++)
            if (array1[i] != array2[i])
                return false;
        return true;
    }
}
