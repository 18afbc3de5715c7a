package com.galravex.nemo.util.layoutsizechangereactors;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.HashSet;
import java.util.Set;

/**
 * Tracks the container's height and passes each change to the registered reactors. It listens only
 * between onResume and onPause.
 */
public class LayoutSizeChangeReactor {

    private ViewTreeObserver viewTreeObserver;
    /**
     * A set, so adding the same reactor twice keeps one entry. The order in which reactors are
     * notified is unspecified.
     */
    private Set<SizeChangeReactor> sizeChangeReactors = new HashSet<SizeChangeReactor>();
    /**
     * Starts at 0, so the first layout pass with a non-zero height notifies every reactor.
     */
    private int containerHeight;
    private View container;

    /*
     * Listen for layout changes of the container and notify the reactors
     * when its height changed.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            // Global layout fires on every layout pass in the tree, so only a height difference
            // reaches the reactors. Width changes are ignored.
            if (container.getHeight() != containerHeight) {
                containerHeight = container.getHeight();
                for (SizeChangeReactor reactor : sizeChangeReactors) {
                    reactor.onSizeChange(containerHeight);
                }
            }
        }
    };

    /**
     * Create a size change reactor object that listen for the size changes of the given layout.<br>
     * Call the attached {@code SizeChangeReactor} objects when the size change.
     * 
     * @param container
     *            Layout that listen for its size change.
     */
    public LayoutSizeChangeReactor(View container) {
        this.container = container;
    }

    /**
     * Set the layout listener.
     */
    public void onResume() {
        setLayoutObserver();
    }

    /**
     * Remove layout listener.
     */
    public void onPause() {
        removeLayoutObserver();
    }

    /**
     * Remove all of the reactor objects.
     */
    public void clear() {
        sizeChangeReactors.clear();
    }

    /**
     * Add a size change reactor to the layout.
     * 
     * @param sizeChangeReactor
     *            Reactor that react to the layout size changes.
     */
    public LayoutSizeChangeReactor addSizeChangeReactor(SizeChangeReactor sizeChangeReactor) {
        sizeChangeReactors.add(sizeChangeReactor);
        return this;
    }

    /**
     * Remove a size change reactor from the layout.
     * 
     * @param sizeChangeReactor
     *            Reactor to be removed.
     * @return true if the reactor was attached.
     */
    public boolean removeSizeChangeReactor(SizeChangeReactor sizeChangeReactor) {
        return sizeChangeReactors.remove(sizeChangeReactor);
    }

    /*
     * Set a layout observer to listen for the layout size change event.
     */
    private void setLayoutObserver() {
        // The observer is fetched from the view each time because a view's ViewTreeObserver is not
        // guaranteed to stay the same.
        viewTreeObserver = container.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener);
    }

    /*
     * Remove layout observer from the layout.
     */
    @SuppressWarnings("deprecation")
    private void removeLayoutObserver() {
        viewTreeObserver = container.getViewTreeObserver();

        // removeOnGlobalLayoutListener exists only from API 16. Older releases offer only the
        // deprecated spelling.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener);
        } else {
            viewTreeObserver.removeGlobalOnLayoutListener(globalLayoutListener);
        }
    }
}
