/*
 * Shows an artist biography in a vertical layout that starts hidden, and lets the user animate the
 * text between a fixed collapsed height and its full measured height. The constructor fixes the
 * collapsed height and pulls the config from the object graph. setBioText then decides visibility
 * from that config and the device language. Clicks on either label go to expandOrCollapse, which
 * measures the text, swaps the labels and starts an ExpandAnimation that resizes the text view
 * frame by frame.
 */
package com.galravex.nemo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.nemo.activities.common.SystemUtils;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.music.ArtistConfig;

import java.lang.reflect.Method;
import java.util.Locale;

import javax.inject.Inject;

@EViewGroup(resName = "wdgt_artist_bio_view")
public class ArtistBioView extends LinearLayout {

    @Inject
    ArtistConfig artistConfig;

    @ViewById
    protected TextView showLess;

    @ViewById
    protected TextView showMore;

    @ViewById
    protected TextView biographyText;

    /**
     * Height in pixels of the collapsed biography text: 150 dip, converted once for the current
     * display.
     */
    private final int COLLAPSED_HEIGHT;

    @Click(resName = { "showMore", "showLess" })
    protected void toggleBiography(View view) {

        expandOrCollapse(biographyText);
    }

    public ArtistBioView(Context context, AttributeSet attrs) {
        super(context, attrs);

        COLLAPSED_HEIGHT = SystemUtils.convertDipsToPixels(context, 150);

        setVisibility(View.GONE);

        setOrientation(LinearLayout.VERTICAL);

        // Fills artistConfig from the object graph; setBioText reads it, so this must run before
        // any call there.
        NemoApplication.objectGraph.inject(this);
    }

    public void setBioText(String bio) {

        // A null or empty bio leaves visibility as it was, which stays GONE if it was never set
        // visible.
        if (!artistConfig.isBiographyVisibleForOthersThanEnglishUsers()
                && !Locale.getDefault().getLanguage().equals("en")) {
            setVisibility(View.GONE);
        } else if (bio != null && bio.length() > 0) {
            setVisibility(View.VISIBLE);
            biographyText.setText(bio);
        }
    }

    /**
     * Measure the given view height.
     * 
     * @param view text view to measure height.
     * @return Text view height, or -1 if the measuring failed
     */
    private static int measureViewHeight(View view) {

        int viewHeight = -1;

        try {
            // Calls the view's own onMeasure with the current width as an upper bound and
            // unlimited height, so the measured height is the full text height. getDeclaredMethod
            // looks only at the view's exact class, so a class that doesn't declare onMeasure
            // itself, or any other exception, leaves the result at -1.
            Method m = view.getClass().getDeclaredMethod("onMeasure", int.class, int.class);
            m.setAccessible(true);
            m.invoke(
                    view,
                    MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    );

            viewHeight = view.getMeasuredHeight();

        } catch (Exception e) {
        }

        return viewHeight;
    }

    private void expandOrCollapse(View v) {

        // Acts only when the view is at least the collapsed height; a shorter view gets no toggle.
        if (v.getHeight() >= COLLAPSED_HEIGHT) {

            int height = measureViewHeight(v);

            // A failed measure (-1) or short text is raised to the collapsed height, so an expand
            // never goes below it.
            if (height < COLLAPSED_HEIGHT) {
                height = COLLAPSED_HEIGHT;
            }

            final int startHeight = v.getHeight();
            // Given the guard above, expanding means the height equals the collapsed height
            // exactly. With a collapsed height of 300 px and a measured height of 800 px, it
            // animates from 300 to 800 and shows showLess; the next click starts at 800, returns
            // to 300 and shows showMore.
            final boolean expanding = startHeight <= COLLAPSED_HEIGHT;
            final int finishHeight = expanding ? height : COLLAPSED_HEIGHT;

            showMore.setVisibility(expanding ? View.GONE : View.VISIBLE);
            showLess.setVisibility(expanding ? View.VISIBLE : View.GONE);

            Animation a = new ExpandAnimation(v, startHeight, finishHeight);

            v.startAnimation(a);
        }
    }

    private static class ExpandAnimation extends Animation {

        private final View view;
        private final int startHeight;
        private final int finishHeight;

        public ExpandAnimation(View view, int startHeight, int finishHeight) {
            this.view = view;

            this.startHeight = startHeight;
            this.finishHeight = finishHeight;

            setDuration(250);
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Linear blend of the two heights; from 300 to 800 at interpolatedTime 0.5 the height
            // is 550.
            int newHeight = (int) ((finishHeight - startHeight) * interpolatedTime + startHeight);

            view.getLayoutParams().height = newHeight;

            view.requestLayout();
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);
        }

        @Override
        public boolean willChangeBounds() {
            // Tells the animation framework that the view's layout bounds change, not only its
            // drawing.
            return true;
        }
    }
}
