/*
 * Concrete subclass that inflates the your_content_playlist_item layout into itself and then looks
 * up each child by id into the parent's view fields. The build factories call onFinishInflate at
 * once, so a view created in code is complete on return. A view created from XML gets the same
 * work when the framework calls onFinishInflate.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

public final class YourContentPlaylistItem_
        extends YourContentPlaylistItem
{

    private Context context_;
    /**
     * Guards against a second inflation when onFinishInflate runs both from build and from the
     * framework.
     */
    private boolean mAlreadyInflated_ = false;

    public YourContentPlaylistItem_(Context context) {
        super(context);
        init_();
    }

    public YourContentPlaylistItem_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    private void init_() {
        context_ = getContext();
        if (context_ instanceof Activity) {
            Activity activity = ((Activity) context_);
        }
    }

    /**
     * Must run after inflate, because the children can only be found once the layout is attached
     * to this view. An id missing from the layout leaves its field null.
     */
    private void afterSetContentView_() {
        imageItem3 = ((SizeSelectingLoadingImageView) findViewById(R.id.imageItem3));
        title = ((TextView) findViewById(R.id.title));
        imageItem4 = ((SizeSelectingLoadingImageView) findViewById(R.id.imageItem4));
        coversGridLayout = ((RelativeLayout) findViewById(R.id.coversGridLayout));
        viewAllButton = ((TextView) findViewById(R.id.viewAllButton));
        imageItem2 = ((SizeSelectingLoadingImageView) findViewById(R.id.imageItem2));
        albumCoverBig = ((SizeSelectingLoadingImageView) findViewById(R.id.albumCoverBig));
        defaultImage = ((ImageView) findViewById(R.id.defaultImage));
        imageItem1 = ((SizeSelectingLoadingImageView) findViewById(R.id.imageItem1));
        imageShadowMask = ((ImageView) findViewById(R.id.imageShadowMask));
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and binds; every call still reaches the superclass.
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.your_content_playlist_item, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    /**
     * Creating the view with new alone would leave every child field null; these factories finish
     * the setup before returning it.
     */
    public static YourContentPlaylistItem build(Context context, AttributeSet attrs) {
        YourContentPlaylistItem_ instance = new YourContentPlaylistItem_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static YourContentPlaylistItem build(Context context) {
        YourContentPlaylistItem_ instance = new YourContentPlaylistItem_(context);
        instance.onFinishInflate();
        return instance;
    }

}
