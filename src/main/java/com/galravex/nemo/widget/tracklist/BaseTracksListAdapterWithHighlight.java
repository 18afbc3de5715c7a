/*
 * Base for track list adapters that highlights the row of the item the now-playing service reports
 * as current. It subscribes to the service and to the activity's lifecycle when constructed. On
 * resume it refreshes the list and re-subscribes; on pause it unsubscribes. Each track change
 * refreshes the list so rows are rebound. Subclasses call super.fillViewHolder to get the
 * highlight, and can override isItemCurrentlyPlaying when the playing item wraps a different
 * object than the row item.
 */
package com.galravex.nemo.widget.tracklist;

import android.graphics.PorterDuff;
import android.os.Build;
import android.view.View;

import com.galravex.nemo.activities.common.ActivityEventListener;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.nowplaying.NowPlayingEventsListener;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.melsavia.android.widget.list.BaseLoadingListAdapter;
import com.calnevia.purelounge.R;

/**
 * Base tracks list adapter, which highlights the currently played track.
 */
public abstract class BaseTracksListAdapterWithHighlight<T, V> extends BaseLoadingListAdapter<T, V>
        implements NowPlayingEventsListener, ActivityEventListener {
    private final NowPlayingService nowPlayingService = NowPlayingService_.getInstance_(context);
    /**
     * When false, fillViewHolder neither sets the activated state nor changes the color filter.
     */
    private boolean isHighlightingActive = true;

    protected BaseTracksListAdapterWithHighlight(BaseNemoActivity activity, int rowResourceId, int minNoOfItems) {
        super(activity, rowResourceId, minNoOfItems);

        nowPlayingService.registerEventsListener(this);
        activity.registerEventsListener(this);
    }

    protected BaseTracksListAdapterWithHighlight(BaseNemoActivity activity, int rowResourceId) {
        this(activity, rowResourceId, 0);
    }

    public void setHighlightingActive(boolean highlightingActive) {
        isHighlightingActive = highlightingActive;
    }

    // Refresh the list if track changes
    @Override
    public void onPlayedMediaItemChanged() {
        // Rebinding the rows moves the highlight to the new track.
        notifyDataSetChanged();
    }

    @Override
    public void onPlayOrPause() {
        // do nothing
    }

    @Override
    public void onMediaPlayerChanged() {
        // do nothing
    }

    @Override
    public void onActivityResume() {
        notifyDataSetChanged();
        // Pause removes the listener, so resume must add it back. The refresh first catches track
        // changes made while paused.
        nowPlayingService.registerEventsListener(this);
    }

    @Override
    public void onActivityPause() {
        nowPlayingService.unregisterEventsListener(this);
    }

    @Override
    protected void fillViewHolder(V viewHolder, T rowItem, View rowView, int position) {
        if(isHighlightingActive)
            highlightRowIfNowPlaying(rowItem, rowView);
    }

    protected void highlightRowIfNowPlaying(T item, View rowView) {
        boolean isPlayingNow = false;

        MediaItem mediaItem = nowPlayingService.getCurrentlyPlayedMediaItem();
        if(mediaItem != null) {
            if(isItemCurrentlyPlaying(item, mediaItem)) {
                isPlayingNow = true;
            }
        }

        // On Honeycomb and later, the row's activated state drives the look. Older versions tint
        // the background with a multiply filter and clear it for rows that are not playing, so
        // recycled rows lose a stale tint.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            rowView.setActivated(isPlayingNow);
        else {
            if(isPlayingNow)
                rowView.getBackground().setColorFilter(context.getResources().getColor(R.color.blue_checked), PorterDuff.Mode.MULTIPLY);
            else
                rowView.getBackground().setColorFilter(null);
        }
    }

    /**
     * By default a row matches when the media item wraps the row item itself.
     */
    protected boolean isItemCurrentlyPlaying(T item, MediaItem mediaItem) {
        return mediaItem.hasSameWrappedObject(item);
    }
}
