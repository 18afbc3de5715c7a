package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.calnevia.purelounge.R;

/**
 * Subclass that injects the layout inflater and the progress bar and then runs init(); build()
 * creates it from code.
 */
public final class GridGalleryView_ extends GridGalleryView {

    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public GridGalleryView_(Context context) {
        super(context);
        init_();
    }

    public GridGalleryView_(Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
        // Set in the constructor because init() inflates the titles with it.
        layoutInflater = ((LayoutInflater) context_.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
    }

    private void afterSetContentView_() {
        // Bound before init(), because its update() sets this bar's visibility.
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        init();
    }

    @Override
    public void onFinishInflate() {
        // Guard so the layout is inflated and init() runs only once, whether onFinishInflate comes
        // from XML inflation or from build().
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.wdgt_grid_gallery_view, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    public static GridGalleryView build(Context context) {
        GridGalleryView_ mGridGalleryView_ = new GridGalleryView_(context);
        mGridGalleryView_.onFinishInflate();
        return mGridGalleryView_;
    }

    /**
     * A utility method which can be used to create the View in Java code. When
     * doing this, even though the View is created, its children are not, so you
     * can use this builder to simulate this.
     */
    public static GridGalleryView build(Context context, AttributeSet attrs) {
        GridGalleryView_ mGridGalleryView_ = new GridGalleryView_(context, attrs);
        mGridGalleryView_.onFinishInflate();
        return mGridGalleryView_;
    }
}
