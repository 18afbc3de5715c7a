/*
 * Gives each screen a shared shell: the base layout holds the now-playing panel and a content
 * frame into which the subclass layout is inflated. Resume and pause are passed to the panel and
 * then to each registered ActivityEventListener. On tablets it can play a single animation that
 * moves a cover image from its on-screen spot down into the info panel area.
 */
package com.galravex.nemo.activities.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.nowplaying.NowPlayingInfoPanel;
import com.calnevia.purelounge.R;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EActivity
public abstract class BaseNemoActivity extends AbstractNemoActivity {
    private static final Logger logger = LoggerFactory.getLogger(BaseNemoActivity.class);

    protected NowPlayingInfoPanel nowPlayingPanel;

    @Bean
    protected NowPlayingService nowPlayingService;

    /**
     * A set, so registering the same listener twice keeps one entry, and the order of calls is not
     * fixed. Listeners must not register or unregister from inside a callback, since changing a
     * HashSet while it is being iterated throws ConcurrentModificationException.
     */
    private Set<ActivityEventListener> eventListeners = new HashSet<ActivityEventListener>();

    private SizeSelectingLoadingImageView animatingCoverView;
    private boolean coverAnimationPlayed;

    /**
     * Add the activity to be listening for activity status events, like onResume(), onPause().
     * Registered activities MUST call un-registration method when target is not needed anymore.
     * 
     * @param activityListener the activity to be registered
     */
    public void registerEventsListener(ActivityEventListener activityListener) {
        eventListeners.add(activityListener);
    }

    /**
     * Remove from the activity to NOT be listening for activity status events anymore.
     * 
     * @param activityListener the activity to be un-registered
     */
    public void unregisterEventListener(ActivityEventListener activityListener) {
        eventListeners.remove(activityListener);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The base layout must contain this panel, because onResume and onPause call it without a
        // null check.
        nowPlayingPanel = (NowPlayingInfoPanel) findViewById(R.id.nowPlayingInfoPanel);

        if (getLayoutId()!=0) {
            FrameLayout content = (FrameLayout) findViewById(R.id.content);
            // With a layout id of 0 nothing is inflated and animatingCoverView stays null.
            layoutInflater.inflate(getLayoutId(), content, true); // getLayoutId() - subclass's layoutId
            
            animatingCoverView = (SizeSelectingLoadingImageView)findViewById(R.id.animatingCoverView);
        }
    }
    
    @SuppressLint("NewApi")
    public void startPlayAnimation(SizeSelectingLoadingImageView sourceImage) {
        // The flag allows at most one cover animation per activity instance, and only on tablets.
        if (!coverAnimationPlayed && getResources().getBoolean(R.bool.isTablet)) {
            // View.animate() and the setX, setScaleX and setAlpha family are not available before
            // HONEYCOMB_MR1, so older devices skip the animation.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                coverAnimationPlayed = true;

                // Calculate the offset between screen size and the actual content size
                ViewGroup rootView = (ViewGroup) findViewById(android.R.id.content);
                DisplayMetrics displaymetrics = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                // Space above the content root, such as the status bar and action bar. For
                // example, an 800 px display with a 700 px root gives an offset of 100.
                int topOffset = displaymetrics.heightPixels - rootView.getMeasuredHeight();

                // Source image location on screen
                int[] loc = new int[2];
                sourceImage.getLocationOnScreen(loc);
                // Turns screen coordinates into root coordinates. With that offset, a source at
                // screen y 300 starts at y 200.
                int y = loc[1] - topOffset;

                animatingCoverView.setX(loc[0]);
                animatingCoverView.setY(y);
                animatingCoverView.setVisibility(View.VISIBLE);
                animatingCoverView.setImageSizeVariants(sourceImage.getImageSizeVariants());
                animatingCoverView.setPivotX(0);
                // A pivot at the top-left keeps that corner fixed while scaling, so the x and y
                // targets below place the scaled image's corner.
                animatingCoverView.setPivotY(0);
                animatingCoverView.setScaleX(1f);
                animatingCoverView.setScaleY(1f);
                animatingCoverView.setAlpha(0f);

                int destSize = getResources().getDimensionPixelSize(R.dimen.info_panel_height);
                // Scales the source width down to the panel height. For example, a 384 px wide
                // cover and a 96 px panel height give 0.25.
                float scale = destSize / (float)sourceImage.getWidth();
                // Over 500 ms the copy fades in and moves to x 0 and y equal to the root height
                // minus the panel height, that is, the bottom-left of the content.
                animatingCoverView.animate().setInterpolator(new AccelerateDecelerateInterpolator())
                    .setDuration(500).scaleX(scale).scaleY(scale).alpha(1f).x(0f).y(rootView.getHeight()-destSize)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Only the temporary copy is hidden when the animation ends; the
                            // source image is never changed.
                            animatingCoverView.setVisibility(View.GONE);
                        }
                    });
            }
        }
    }

    /**
     * ID of layout for subclass's content. Not necessary, to cover case, when one activity doesn't need
     * content view. 
     * 
     * @return layout's resource id for subclass content
     */
    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Setting the base layout here runs the overridden setContentView, which also inflates the
        // subclass layout.
        setContentView(R.layout.base_nemo_activity);
        // Hardware volume keys adjust music volume on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override
    protected boolean hasHelpAction() {
        return true;
    }

    @Override
    protected boolean hasSettingsAction() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        nowPlayingPanel.onActivityResume();

        // The panel is notified before the registered listeners, both on resume and on pause.
        for (ActivityEventListener listener : eventListeners) {
            listener.onActivityResume();
        }
        
        // Logs the state of the shared image loader's cache on every resume.
        logger.debug("Picasso snapshot: " + NemoApplication.picasso.getSnapshot().toString());
    }

    @Override
    protected void onPause() {
        super.onPause();
        nowPlayingPanel.onActivityPause();

        for (ActivityEventListener listener : eventListeners) {
            listener.onActivityPause();
        }
    }
}
