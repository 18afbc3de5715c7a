/*
 * An ImageView that loads a URI through the application's shared Picasso instance, sized to the
 * view once layout has given it dimensions. A URI set before layout is only stored. onLayout with
 * changed bounds marks the size as known and calls the overridable afterViewSizeSet hook, which
 * loads it. The placeholder comes from the src attribute, or no_artwork, and covers loading,
 * errors and an empty URI.
 */
package com.galravex.nemo.widget.image;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.galravex.nemo.application.NemoApplication;
import com.calnevia.purelounge.R;
import com.squareup.picasso.RequestCreator;

import java.lang.reflect.Field;

public class LoadingImageView extends ImageView {
    /**
     * Set on the first layout with changed bounds and never cleared, so later URI changes load
     * immediately.
     */
    boolean isViewSizeSet = false;
    int placeHolderResourceId;
    /**
     * Stays false until setLoadingImageUri is called; until then loadImage does nothing and the
     * view keeps whatever drawable it already has.
     */
    boolean isImageFromUri = false;
    String imageUriString;

    public LoadingImageView(Context context) {
        super(context);
        placeHolderResourceId = R.drawable.no_artwork;
    }

    public LoadingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        placeHolderResourceId = getAttributeResourceId(attrs, "src", R.drawable.no_artwork);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Layout passes with unchanged bounds skip the reload; each size change issues a new
        // request at the new size.
        if (changed) {
            isViewSizeSet = true;
            afterViewSizeSet();
        }
    }

    protected void afterViewSizeSet() {
        loadImage();
    }

    private int getAttributeResourceId(AttributeSet attrs, String attributeName, int defaultResourceId) {
        int resourceId = defaultResourceId;
        if(attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); ++i) {
                String currentName = attrs.getAttributeName(i);
                // Only the attribute name is compared, not its namespace, and the first match
                // wins.
                if(currentName.equals(attributeName)) {
                    resourceId = attrs.getAttributeResourceValue(i, defaultResourceId);
                    break;
                }
            }
        }
        return resourceId;
    }

    /**
     * Sets ImageView placeholder resource id that will be shown when imageUrl is not set for ImageView
     * @param placeHolderResourceId - resource id for placeholder when not showing images from uri
     */
    public void setPlaceHolderResourceId(int placeHolderResourceId) {
        this.placeHolderResourceId = placeHolderResourceId;
        // Applied at once only when URI mode is currently showing the placeholder; otherwise the
        // new id takes effect on the next request.
        if(TextUtils.isEmpty(imageUriString) && isImageFromUri) {
            setImageResource(placeHolderResourceId);
        }
    }

    public void setLoadingImageUri(String imageUriString) {
        this.imageUriString = imageUriString;
        this.isImageFromUri = true;
        // Before layout the view's width and height are 0, so loading waits for onLayout to supply
        // real dimensions for the resize.
        if (isViewSizeSet) {
            loadImage();
        }
    }

    private void loadImage() {
        if (isImageFromUri) {
            if (!TextUtils.isEmpty(imageUriString)) {
                RequestCreator rc = NemoApplication.picasso.load(imageUriString)
                        .noFade()
                        .placeholder(placeHolderResourceId)
                        .error(placeHolderResourceId);

                // With adjustViewBounds the view sizes itself from the image, so the bitmap is not
                // resized to the current bounds.
                if (hasAdjustViewBoundsSet()) {
                    rc.into(this);
                } else if (getScaleType().equals(ImageView.ScaleType.CENTER_CROP)) {
                    rc.centerCrop().resize(getWidth(), getHeight()).into(this);
                } else {
                    rc.centerInside().resize(getWidth(), getHeight()).into(this);
                }
            } else {
                setImageResource(placeHolderResourceId);
            }
        }
    }

    boolean hasAdjustViewBoundsSet() {
        if (Build.VERSION.SDK_INT >= 16) {
            return getAdjustViewBounds();
        } else { // no getter before API 16, read the private field instead
            try {
                Field f = ImageView.class.getDeclaredField("mAdjustViewBounds");
                f.setAccessible(true);
                return f.getBoolean(this);
            } catch (Exception e) {
                return false;
            }
        }
    }
}
