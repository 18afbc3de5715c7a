package com.galravex.nemo.util;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows drawables that may be frame animations (e.g. the offline cache badges) and runs them.
 */
public class AnimationDrawableHelper {

    /**
     * Sets the image resource of the view. If it is an animation, it is started once the view has
     * been attached, since starting it earlier has no effect.
     */
    public static void setAnimationImageResource(final ImageView imageView, int resId) {
        imageView.setImageResource(resId);
        final Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            imageView.post(new Runnable() {
                @Override
                public void run() {
                    ((AnimationDrawable) drawable).start();
                }
            });
        }
    }

    /**
     * Stops the animation the view shows, if any.
     */
    public static void stop(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            ((AnimationDrawable) drawable).stop();
        }
    }
}
