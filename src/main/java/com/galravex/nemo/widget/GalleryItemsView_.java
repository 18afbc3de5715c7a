/*
 * Makes GalleryItemsView instances ready for use: construction sets the inflater and runs
 * injection, and the first onFinishInflate inflates the layout, binds the progress bar and runs
 * init.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.calnevia.purelounge.R;

public final class GalleryItemsView_ extends GalleryItemsView {
    private Context context_;
    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs again.
     */
    private boolean mAlreadyInflated_ = false;

    public GalleryItemsView_(Context context) {
        super(context);
        init_();
    }

    public GalleryItemsView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = this.getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        this.layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // Injection happens here, before any inflation.
        this.afterInject();
    }

    private void afterSetContentView_() {
        // The progress bar must be bound before init, because init refreshes the slots and sets
        // its visibility.
        this.progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        this.init();
    }

    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.wdgt_grid_gallery_view, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Creates a new instance and inflates its layout.
     */
    public static GalleryItemsView build(Context context) {
        GalleryItemsView_ instance = new GalleryItemsView_(context);
        // A view created in code is not inflated by anything else, so onFinishInflate is called
        // here to inflate and initialise it.
        instance.onFinishInflate();
        return instance;
    }

    /**
     * Creates a new instance with the given attributes and inflates its layout.
     */
    public static GalleryItemsView build(Context context, AttributeSet attrs) {
        GalleryItemsView_ instance = new GalleryItemsView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }
}
