/*
 * Shows cover art either as one large image or as a mosaic of four tiles, chosen by how many
 * covers the caller supplies. Both entry points, size-variant lists or plain URIs, apply the same
 * count rule and route to the single, mosaic or empty setter. Two XML flags, read in the
 * constructor, decide in afterViews whether the play icon shows and whether the press recognizer
 * watches the inner layout, tinting the shadow mask while pressed.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.core.Image;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.calnevia.purelounge.R;

import java.util.List;

@EViewGroup(resName = "wdgt_covers_grid")
public class CoversGrid extends RelativeLayout implements OnPressListener {
    /**
     * Entry count at which the mosaic replaces the single cover; entries past the fourth are never
     * used.
     */
    public static final int MAX_COVERS = 4;
    /**
     * Reports press and release on the inner layout back to onPress, but only if the
     * isOnTouchListener attribute was set.
     */
    final PressRecognizer pressRecognizer = new PressRecognizer(this);
    private boolean isImagePlayVisible = false;
    private boolean isOnTouchListener = false;
    @ViewById
    RelativeLayout coversGridLayout;
    @ViewById
    SizeSelectingLoadingImageView singleCover;
    @ViewById
    SizeSelectingLoadingImageView cover1;
    @ViewById
    SizeSelectingLoadingImageView cover2;
    @ViewById
    SizeSelectingLoadingImageView cover3;
    @ViewById
    SizeSelectingLoadingImageView cover4;
    @ViewById
    ImageView imageDecorator;
    @ViewById
    ImageView imageShadowMask;
    @ViewById
    ImageView imagePlay;

    public CoversGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both flags are kept because afterViews reads them later, once the layout exists; each is
        // false when its attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoversGrid);
        if (a != null) {
            isImagePlayVisible = a.getBoolean(R.styleable.CoversGrid_isImagePlay, false);
            isOnTouchListener = a.getBoolean(R.styleable.CoversGrid_isOnTouchListener, false);

            a.recycle();
        }
    }

    @AfterViews
    void afterViews() {
        imagePlay.setVisibility(isImagePlayVisible ? View.VISIBLE : View.GONE);
        if (isOnTouchListener) {
            coversGridLayout.setOnTouchListener(pressRecognizer);
        }
    }

    public ImageView getImageDecorator() {
        return imageDecorator;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Clicks are taken by the inner layout rather than this view, so a listener set here fires
        // for taps on the cover area.
        coversGridLayout.setOnClickListener(l);
    }

    public void setCoversSizeVariants(List<List<Image>> coversSizeVariants) {
        // A null list throws here. Zero entries show nothing, 1 to 3 show only the first one
        // large, and 4 or more fill the mosaic; for example 3 lists show entry 0 alone, while 6
        // fill the tiles from entries 0 to 3.
        if (coversSizeVariants.size() == 0) {
            setNoCovers();
        } else if (coversSizeVariants.size() < MAX_COVERS) {
            setSingleCoverSizeVariants(coversSizeVariants.get(0));
        } else {
            setCoversMosaicSizeVariants(coversSizeVariants);
        }
    }

    public void setCoversImageUris(List<String> coversImageUris) {
        if (coversImageUris.size() == 0) {
            setNoCovers();
        } else if (coversImageUris.size() < MAX_COVERS) {
            setSingleCoverImageUri(coversImageUris.get(0));
        } else {
            setCoversMosaicImageUris(coversImageUris);
        }
    }

    public void setPlaceHolderResourceId(int resourceId) {
        // Set on all five image views so the placeholder is the same whichever layout is showing.
        singleCover.setPlaceHolderResourceId(resourceId);
        cover1.setPlaceHolderResourceId(resourceId);
        cover2.setPlaceHolderResourceId(resourceId);
        cover3.setPlaceHolderResourceId(resourceId);
        cover4.setPlaceHolderResourceId(resourceId);
    }

    public void setSingleCoverSizeVariants(List<Image> imageSizeVariants) {
        singleCover.setImageSizeVariants(imageSizeVariants);
        singleCover.setVisibility(VISIBLE);
    }

    private void setSingleCoverImageUri(String loadingImageUri) {
        singleCover.setLoadingImageUri(loadingImageUri);
        singleCover.setVisibility(VISIBLE);
    }

    private void setCoversMosaicSizeVariants(List<List<Image>> coversSizeVariants) {
        // The calling branch guarantees at least four entries, so indices 0 to 3 are in range.
        cover1.setImageSizeVariants(coversSizeVariants.get(0));
        cover2.setImageSizeVariants(coversSizeVariants.get(1));
        cover3.setImageSizeVariants(coversSizeVariants.get(2));
        cover4.setImageSizeVariants(coversSizeVariants.get(3));

        singleCover.setVisibility(GONE);
    }

    private void setCoversMosaicImageUris(List<String> coversImageUris) {
        cover1.setLoadingImageUri(coversImageUris.get(0));
        cover2.setLoadingImageUri(coversImageUris.get(1));
        cover3.setLoadingImageUri(coversImageUris.get(2));
        cover4.setLoadingImageUri(coversImageUris.get(3));

        singleCover.setLoadingImageUri(null);
        singleCover.setVisibility(GONE);
    }

    private void setNoCovers() {
        cover1.setLoadingImageUri(null);
        cover2.setLoadingImageUri(null);
        cover3.setLoadingImageUri(null);
        cover4.setLoadingImageUri(null);

        singleCover.setLoadingImageUri(null);
        singleCover.setVisibility(VISIBLE);
    }

    @Override
    public void onPress(View view, boolean isPressed) {
        // Shading applies only when the pressed view is a ViewGroup, which holds for the inner
        // layout the recognizer is attached to; the tint goes on the shadow mask image, not on the
        // pressed view itself.
        ViewGroup vg = getViewGroupToShade(view);

        if (vg != null) {
            if (isPressed)
                imageShadowMask.setBackgroundColor(view.getResources().getColor(R.color.press_image_shade_your_content));
            else
                imageShadowMask.setBackgroundColor(view.getResources().getColor(R.color.transparent));
        }
    }

    private ViewGroup getViewGroupToShade(View view) {
        if (view instanceof ViewGroup)
            return (ViewGroup) view;
        else
            return null;
    }
}
