/*
 * A concrete YourContentItem that inflates your_content_item into itself and binds the title,
 * button and image fields by id, so the base class setters have views to work on. build() is how
 * to create one in code.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

public final class YourContentItem_ extends YourContentItem {
    private Context context_;
    private boolean mAlreadyInflated_ = false;

    public YourContentItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public YourContentItem_(Context context) {
        super(context);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = (Activity) context_;
        }
    }

    private void afterSetContentView_() {
        title = (TextView) findViewById(R.id.title);
        viewAllButton = (TextView) findViewById(R.id.viewAllButton);
        defaultImage = (ImageView) findViewById(R.id.defaultImage);
        image = (SizeSelectingLoadingImageView) findViewById(R.id.image);
    }

    @Override
    public void onFinishInflate() {
        // The flag keeps the layout from being inflated twice when both the framework and build()
        // call this.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.your_content_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Views made in code never receive onFinishInflate from an inflater, so build calls it to
     * inflate and bind.
     */
    public static YourContentItem build(Context context, AttributeSet attrs) {
        YourContentItem_ instance = new YourContentItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static YourContentItem build(Context context) {
        YourContentItem_ instance = new YourContentItem_(context);
        instance.onFinishInflate();
        return instance;
    }
}
