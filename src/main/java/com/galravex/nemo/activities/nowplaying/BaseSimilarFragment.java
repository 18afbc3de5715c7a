/*
 * Base class for fragments that render something about the media item currently playing. update
 * reads the current item from NowPlayingService and passes its wrapped object, or null, to the
 * subclass's onUpdate. It does this only after onViewCreated has marked the fragment initialized.
 * onStart and onStop also report to the application-state monitor.
 */
package com.galravex.nemo.activities.nowplaying;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EFragment;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;

@EFragment
@Instrumented
public abstract class BaseSimilarFragment extends Fragment implements TraceFieldInterface {

    @Bean
    NowPlayingService nowPlayingService;

    Context appContext;

    /**
     * Stays false until the view exists, so update calls made earlier do nothing. onViewCreated
     * then performs the first update itself.
     */
    boolean isInitialized = false;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is kept rather than the activity itself.
        appContext = activity.getApplicationContext();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isInitialized = true;
        update();
    }

    public void update() {
        if (isInitialized()) {
            final MediaItem mediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
            // When nothing is playing, onUpdate receives null, so every subclass must handle null.
            onUpdate(mediaItem != null ? mediaItem.getWrappedObject() : null);
        }
    }

    abstract void onUpdate(Object wrappedObject);

    public final boolean isInitialized() {
        return isInitialized;
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

}
