/*
 * Subclass that does at runtime what the annotations on CoversGrid declare: on the first
 * onFinishInflate it inflates the covers-grid layout into itself, binds each annotated field to
 * the view with the matching id, and then runs afterViews. The static build method serves code
 * that creates the view directly, where no layout inflater would call onFinishInflate.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.calnevia.purelounge.R;

@SuppressWarnings("unused")
public final class CoversGrid_
extends CoversGrid
{

    private boolean mAlreadyInflated_ = false;

    private Context context_;

    public CoversGrid_(Context context, AttributeSet attrs) {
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
     * Inflates the layout only once, even if onFinishInflate() is called again.
     */
    @Override
    public void onFinishInflate() {
        if (!mAlreadyInflated_) {
            mAlreadyInflated_ = true;
            inflate(getContext(), R.layout.wdgt_covers_grid, this);
            afterSetContentView_();
        }
        super.onFinishInflate();
    }

    private void afterSetContentView_() {
        // Every field must be bound before afterViews runs, since that method uses imagePlay and
        // coversGridLayout.
        cover2 = ((SizeSelectingLoadingImageView) findViewById(R.id.cover2));
        coversGridLayout = ((RelativeLayout) findViewById(R.id.coversGridLayout));
        imageDecorator = ((ImageView) findViewById(R.id.imageDecorator));
        imageShadowMask = ((ImageView) findViewById(R.id.imageShadowMask));
        imagePlay = ((ImageView) findViewById(R.id.imagePlay));
        cover4 = ((SizeSelectingLoadingImageView) findViewById(R.id.cover4));
        cover1 = ((SizeSelectingLoadingImageView) findViewById(R.id.cover1));
        cover3 = ((SizeSelectingLoadingImageView) findViewById(R.id.cover3));
        singleCover = ((SizeSelectingLoadingImageView) findViewById(R.id.singleCover));
        afterViews();
    }

    public static CoversGrid build(Context context, AttributeSet attrs) {
        CoversGrid_ instance = new CoversGrid_(context, attrs);
        // Called by hand because no inflater invokes it for views built in code.
        instance.onFinishInflate();
        return instance;
    }

}
