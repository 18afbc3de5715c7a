/*
 * Wraps a ViewPager and its page indicators so that a short list of pages scrolls endlessly in
 * both directions. The adapter holds MULTIPLICATION_FACTOR back-to-back series of the page
 * definitions, and the pager starts in the middle series. When the selection reaches the second or
 * the second-to-last item, a listener jumps it without animation to the matching page in the other
 * half. A single delegate listener fans every pager event out to the indicators, to a fade for the
 * optional circle indicator, and to the loop tracker.
 */
package com.galravex.nemo.activities.common;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.animation.AlphaAnimation;

import com.galravex.nemo.widget.NemoCirclePageIndicator;
import com.calnevia.purelounge.R;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * This class provide capability of looping pages with unlimited forward/backward scrolling.
 * 
 */
public class PagerHandler {

    /**
     * Number of series in the adapter; 5 leaves two full series on each side of the middle one
     * where pages start.
     */
    public static final int MULTIPLICATION_FACTOR = 5;

    /**
     * Serves both as the divisor for the offscreen page limit and as the jump target when there
     * are two or fewer pages.
     */
    static final int DEFAULT_OFFSET = 2;

    private final boolean statePager;

    private ViewPager pager;

    private PagerAdapter pagerAdapter;

    private PageIndicator indicator;

    private NemoCirclePageIndicator circleIndicator;

    private int pageCount;

    /**
     * Total number of items in the adapter, pageCount times MULTIPLICATION_FACTOR; 3 pages give
     * 15.
     */
    private int fakePageCount;

    /**
     * Pager index of the first page of the middle (third) series, 2 * pageCount; 3 pages give 6.
     */
    private int middlePageFirstIndex;

    /**
     * Last index reported by onPageSelected; the loop listener compares it with the two jump
     * points.
     */
    private int selectedPage;

    OnPageChangeListenerDelegate pageChangeListenerDelegate = new OnPageChangeListenerDelegate();

    private FragmentActivity context;

    /**
     * Static, so one fade object is shared by every PagerHandler instance and every circle
     * indicator it runs on.
     */
    static AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
    static {
        animation.setDuration(300);
        animation.setFillAfter(true); // persist end state of animation

    }

    protected PagerHandler(FragmentActivity context, final int pagerViewId, final int indicatorViewId, final PageDef[] pageDefs, boolean statePager, int initialPage) {

        this.context = context;
        this.statePager = statePager;

        pager = (ViewPager) context.findViewById(pagerViewId);
        // Both adapters receive the array before repetition; the state adapter repeats it itself.
        pagerAdapter = statePager ? new BaseStatePagerAdapter(context, pageDefs) : new BasePagerAdapter(context, pageDefs);
        pager.setAdapter(pagerAdapter);

        indicator = (PageIndicator) context.findViewById(indicatorViewId);
        indicator.setViewPager(pager);

        // Listeners receive events in registration order: the page indicator first, the loop
        // tracker last.
        pageChangeListenerDelegate.registerListener(indicator);
        
        circleIndicator = (NemoCirclePageIndicator) context.findViewById(R.id.circleIndicator);
        if (circleIndicator != null) {
            circleIndicator.setViewPager(pager);
            pageChangeListenerDelegate.registerListener(circleIndicator);

            // this page change listener fade out circle indicator after each scroll
            pageChangeListenerDelegate.registerListener(new CircleIndicatorOnPageChangeListener());
        }

        pageChangeListenerDelegate.registerListener(new PagerIndicatorOnPageChangeListener());

        // Installed after the indicators are bound to the pager, so the delegate is the listener
        // the pager ends up with.
        pager.setOnPageChangeListener(pageChangeListenerDelegate);

        // set offset
        setOffscreenPageLimit(pageDefs.length / DEFAULT_OFFSET);

        // pageDefs.length is the count for one series; 3 pages with initialPage 1 select index 7.
        updatePagerLooping(pageDefs.length, initialPage);

    }

    public static PagerHandler getInstance(FragmentActivity activity, final int pagerViewId, final int indicatorViewId, final PageDef[] pageDefs) {
        return new PagerHandler(activity, pagerViewId, indicatorViewId, pageDefs, false, -1);
    }

    public static PagerHandler getInstance(FragmentActivity activity, final int pagerViewId, final int indicatorViewId, final PageDef[] pageDefs, boolean statePager) {
        return new PagerHandler(activity, pagerViewId, indicatorViewId, pageDefs, statePager, -1);
    }

    public static PagerHandler getInstance(FragmentActivity activity, final int pagerViewId, final int indicatorViewId, final PageDef[] pageDefs, boolean statePager, int initialPage) {
        return new PagerHandler(activity, pagerViewId, indicatorViewId, pageDefs, statePager, initialPage);
    }

    /**
     * Builds a new adapter instead of changing the old one, then binds the indicator and the
     * delegate to the pager again. pageToSet is an index within one series.
     */
    public void updatePageDefs(PageDef[] pageDefs, int pageToSet) {
        PagerAdapter adapter;
        if (statePager) {
            adapter = new BaseStatePagerAdapter(context, pageDefs);
        } else { 
            adapter = new BasePagerAdapter(context, pageDefs);
        }
        pager.setAdapter(adapter);

        indicator.setViewPager(pager);
        // Set again after indicator.setViewPager so the delegate remains the pager's listener.
        pager.setOnPageChangeListener(pageChangeListenerDelegate);

        adapter.notifyDataSetChanged();
        indicator.notifyDataSetChanged();

        updatePagerLooping(pageDefs.length, pageToSet);
    }

    /**
     * Its updating pages while keeping current position.
     */
    public void updatePageDefs(PageDef[] pageDefs) {
        // Passes the current page index within one series, so the same page is kept.
        int pageToSet = pageCount > 0 ? getCurrentPage() % pageCount : 0;
        updatePageDefs(pageDefs, pageToSet);
    }

    private void updatePagerLooping(int pageCount, int initialPage) {
        this.pageCount = pageCount;
        this.fakePageCount = MULTIPLICATION_FACTOR * pageCount;
        this.middlePageFirstIndex = 2 * pageCount; // start at first page of the middle series

        // Only a positive initialPage moves the start off middlePageFirstIndex, and it wraps
        // modulo pageCount; 3 pages with initialPage 4 give 6 + 4 % 3 = 7.
        this.selectedPage = initialPage > 0 ? middlePageFirstIndex + initialPage % pageCount : middlePageFirstIndex;

        pager.setCurrentItem(selectedPage);
    }

    public void setCurrentPage(int page) {
        // Moves the indicator, not the pager directly, and adds page to the middle start without
        // wrapping it; with 3 pages, page 1 targets index 7.
        indicator.setCurrentItem(page > 0 ? middlePageFirstIndex + page : middlePageFirstIndex);
    }

    /**
     * Raw pager index across all series; callers take it modulo the page count to get the index
     * within one series.
     */
    public int getCurrentPage() {
        return pager.getCurrentItem();
    }

    public void setEnabled(boolean enabled) {
        pager.setEnabled(enabled);
    }

    public void setOffscreenPageLimit(int pageLimit) {
        pager.setOffscreenPageLimit(pageLimit);
    }

    public ViewPager getViewPager() {
        return pager;
    }

    public PagerAdapter getViewPagerAdapter() {
        return pager.getAdapter();
    }

    /**
     * Page change listener that forwards every event to all registered listeners.
     */
    static class OnPageChangeListenerDelegate implements ViewPager.OnPageChangeListener {

        /**
         * ViewPager keeps only one OnPageChangeListener, so this list forwards each event to every
         * registered listener in order.
         */
        private List<ViewPager.OnPageChangeListener> registeredListeners = new ArrayList<ViewPager.OnPageChangeListener>();

        public void registerListener(ViewPager.OnPageChangeListener pageChangeListener) {
            registeredListeners.add(pageChangeListener);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            for (ViewPager.OnPageChangeListener listener : registeredListeners) {
                listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            for (ViewPager.OnPageChangeListener listener : registeredListeners) {
                listener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            for (ViewPager.OnPageChangeListener listener : registeredListeners) {
                listener.onPageScrollStateChanged(state);
            }
        }
    }

    private class CircleIndicatorOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any movement in pixels cancels a running fade and makes the indicator fully visible
            // again.
            if (positionOffsetPixels != 0) {
                animation.cancel();
                circleIndicator.setAlpha(1.0f);
            }
        }

        @Override
        public void onPageSelected(int position) {}

        @Override
        public void onPageScrollStateChanged(int state) {
            // When scrolling stops, the fade starts again, and fillAfter keeps the indicator
            // transparent until the next scroll.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                animation.cancel();
                circleIndicator.startAnimation(animation);
            }
        }
    }

    private class PagerIndicatorOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Index 1 and fakePageCount - 2 are the jump points; the check runs on SETTLING as
            // well as IDLE.
            if ((state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_SETTLING) && (selectedPage == 1 || selectedPage == fakePageCount - 2)) {
                evaluateNewSelectedPageIndexToScroll();
                // Passing false for smoothScroll jumps instantly, so the swap between matching
                // pages shows no animation.
                pager.setCurrentItem(selectedPage, false);
            }
        }

        private void evaluateNewSelectedPageIndexToScroll() {
            if (selectedPage == 1) {
                // From the second item it jumps to the matching page near the end: with 4 pages
                // (20 items), index 1 becomes 17, and both are page 1 of a series. With two or
                // fewer pages it uses fakePageCount - 3, so 2 pages give 7.
                selectedPage = pageCount > 2 ? (fakePageCount - pageCount) + 1 : fakePageCount - 3;
            } else if (selectedPage == fakePageCount - 2) {
                // From the second-to-last item it jumps to the matching page near the start: with
                // 4 pages, index 18 becomes 2, and both are page 2. With two or fewer pages it
                // uses DEFAULT_OFFSET, so 2 pages turn 8 into 2, both page 0.
                selectedPage = pageCount > 2 ? pageCount - 2 : DEFAULT_OFFSET;
            }
        }
    }
}
