/*
 * Renders track rows showing an order number, title, optional album/artist line, duration or
 * status marker, content-type icon, offline-cache badge and context-menu button. A Configuration
 * fixed at construction decides which optional parts each row view has. createViewHolder hides the
 * parts that are turned off and leaves their holder fields null, and fillViewHolder skips every
 * null field. Track playability and type decide whether a row is enabled and whether its menu
 * button appears. Highlighting of the played item is delegated to the base class and switched on
 * or off by the configuration.
 */
package com.galravex.nemo.widget.tracklist;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.TrackType;
import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.UnplayableTracksHelperService;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.galravex.nemo.util.AnimationDrawableHelper;
import com.galravex.nemo.widget.contextmenu.track.TrackContextMenuHandler;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;

public class TracksListAdapter extends BaseTracksListAdapterWithHighlight<Track, TracksListAdapter.RowHolder> {

    final Context context;
    /**
     * Never null after construction, because a null argument is replaced by a default
     * Configuration.
     */
    final Configuration configuration;
    /**
     * May be null, and then every row's menu button is hidden.
     */
    private TrackContextMenuHandler trackContextMenuHandler;

    public TracksListAdapter(BaseNemoActivity activity, Configuration configuration) {
        this(activity, null, configuration, 0);
    }

    public TracksListAdapter(BaseNemoActivity activity, TrackContextMenuHandler trackContextMenuHandler) {
        this(activity, trackContextMenuHandler, Configuration.getNew(), 0);
    }

    public TracksListAdapter(BaseNemoActivity activity,
            TrackContextMenuHandler trackContextMenuHandler, Configuration configuration) {
        this(activity, trackContextMenuHandler, configuration, 0);
    }

    public TracksListAdapter(BaseNemoActivity activity,
            TrackContextMenuHandler trackContextMenuHandler,
            Configuration configuration,
            int minItems) {

        super(activity, R.layout.wdgt_tracks_double_line_list_item, minItems);
        // Must be set before the highlight flag is read on the next line, because a null argument
        // would otherwise fail there.
        this.configuration = (configuration == null ? Configuration.getNew() : configuration);
        super.setHighlightingActive(this.configuration.highlightPlayedItem);
        context = activity;
        this.trackContextMenuHandler = trackContextMenuHandler;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position, convertView, parent);
    }

    // --------------------------------------------------------------------------------
    // Value adapter implementation
    // --------------------------------------------------------------------------------
    static class RowHolder {
        /**
         * Fields for parts turned off in the configuration stay null, and fillViewHolder tests
         * each one before using it.
         */
        protected TextView trackOrderNoTextView;
        protected TextView trackTitleTextView;
        protected TextView trackDurationTextView;
        protected TextView trackAlbumAndArtistTextView;
        protected ImageView decoratorImageView;
        protected Button contextMenuButton;
        protected ImageView contentIndicator;
    }

    @Override
    protected RowHolder createViewHolder(View rowView) {

        RowHolder rowHolder = new RowHolder();
        rowHolder.trackOrderNoTextView = (TextView) rowView.findViewById(R.id.orderNoTextView);
        rowHolder.trackTitleTextView = (TextView) rowView.findViewById(R.id.trackTitleTextView);
        rowHolder.trackDurationTextView = (TextView) rowView.findViewById(R.id.trackDurationTextView);

        // The menu container is always looked up. The button and content indicator are captured
        // only when the menu is shown, so with the menu off the content indicator is never filled
        // either.
        View contextMenuLayout = rowView.findViewById(R.id.contextMenuLayout);

        if (configuration.showContextMenu) {
            rowHolder.contextMenuButton = (Button) rowView.findViewById(R.id.contextMenuButton);
            rowHolder.contentIndicator = (ImageView) rowView.findViewById(R.id.contentIndicator);
            contextMenuLayout.setVisibility(View.VISIBLE);
        }
        else {
            contextMenuLayout.setVisibility(View.GONE);
        }

        ImageView decoratorImageView = (ImageView) rowView.findViewById(R.id.listItemImageDecorator);
        // Without this flag the decorator is hidden for the life of the row view, and its holder
        // field stays null.
        if (configuration.showDecorator) {
            rowHolder.decoratorImageView = decoratorImageView;
        }
        else {
            decoratorImageView.setVisibility(View.GONE);
        }

        TextView trackAlbumAndArtistTextView = (TextView)rowView.findViewById(R.id.trackAlbumAndArtistTextView);
        // Either flag turns on the second line, and the title is then kept to a single line so
        // both fit.
        if (configuration.showAlbum || configuration.showArtist) {
            rowHolder.trackAlbumAndArtistTextView = trackAlbumAndArtistTextView;
            rowHolder.trackAlbumAndArtistTextView.setVisibility(View.VISIBLE);
            rowHolder.trackTitleTextView.setSingleLine();
        }
        else {
            trackAlbumAndArtistTextView.setVisibility(View.GONE);
        }

        // Visibility is set only here, when the row view is created, so it does not change per
        // track.
        View dragHandle = rowView.findViewById(R.id.drag_handle);
        dragHandle.setVisibility(configuration.showDragHandle ? View.VISIBLE : View.GONE);

        return rowHolder;
    }

    @Override
    protected void fillViewHolder(RowHolder viewHolder, Track track, View rowView, int position) {

        // The base class applies its highlight handling before the row text is set.
        super.fillViewHolder(viewHolder, track, rowView, position);

        viewHolder.trackOrderNoTextView.setText(getTrackOrderNo(track, position));
        // The minimum width follows the digit count of the total, so 1000 items gives at least 4
        // ems.
        viewHolder.trackOrderNoTextView.setMinEms(String.valueOf(getCount()).length());
        String trackTitle = getTrackTitleText(track);
        viewHolder.trackTitleTextView.setText(trackTitle);
        if (viewHolder.trackAlbumAndArtistTextView != null) {
            viewHolder.trackAlbumAndArtistTextView.setText(getTrackAlbumAndArtistText(track));
        }
        String trackDuration = getTrackDurationText(track);
        viewHolder.trackDurationTextView.setText(trackDuration);
        // Screen readers hear the localized duration label followed by the formatted time or
        // marker.
        viewHolder.trackDurationTextView.setContentDescription(context.getString(R.string.track_duration) + " " + trackDuration);

        if (viewHolder.contentIndicator != null) {
            // A resource id of 0 hides the indicator, and setting a background resource of 0 also
            // removes any icon left from an earlier track.
            Integer resId = getContentIndicatorDrawableResId(track);
            viewHolder.contentIndicator.setVisibility(resId != 0 ? View.VISIBLE : View.GONE);
            viewHolder.contentIndicator.setBackgroundResource(resId);
        }

        if (viewHolder.contextMenuButton != null) {
            // The menu is offered only for a non-null track that is audio or has no type, and only
            // when a handler exists. Video and other types hide the button.
            if(track != null && (!track.hasTrackType() || track.getTrackType().equals(TrackType.AUDIO))
                    && trackContextMenuHandler != null) {

                viewHolder.contextMenuButton.setVisibility(View.VISIBLE);
                trackContextMenuHandler.attachContextMenu(viewHolder.contextMenuButton, track);
            }
            else {
                viewHolder.contextMenuButton.setVisibility(View.GONE);
            }
        }

        // Only cached-entity tracks update the badge, and only when the decorator is enabled.
        // Other tracks leave the decorator view as it was.
        if (viewHolder.decoratorImageView != null && track instanceof TrackCacheEntity) {
            TrackCacheEntity cacheEntity = (TrackCacheEntity) track;
            OfflineCacheState cacheState = cacheEntity.getCacheState();

            // Any state other than none shows the badge mapped for that state. None stops any
            // running badge animation and hides the view.
            if (cacheState != OfflineCacheState.CACHE_STATE_NONE) {
                AnimationDrawableHelper.setAnimationImageResource(viewHolder.decoratorImageView, OfflineCacheState.cacheStateBadges.get(cacheState));
                viewHolder.decoratorImageView.setVisibility(View.VISIBLE);
            } else {
                AnimationDrawableHelper.stop(viewHolder.decoratorImageView);
                viewHolder.decoratorImageView.setVisibility(View.GONE);
            }
            viewHolder.decoratorImageView.setContentDescription(getContentDescForDecorator(track, cacheState));
        }
        // A row is enabled only for a playable track that is audio or untyped, so a playable video
        // row is still disabled.
        rowView.setEnabled(isRowViewEnabled(track));
        String trackDescription = context.getString(R.string.track) + String.format(": %s", trackTitle);
        rowView.setContentDescription(trackDescription);
    }

    private static String getTrackOrderNo(Track track, int position) {
        return track != null ? String.format("%d.", position + 1) : null;
    }

    private static String getTrackTitleText(Track track) {
        return track != null ? track.getName() : null;
    }

    /**
     * Returns "" for a null track or when both flags are off. With both on, album A and artist B
     * give "A • B"; with only artist on, the result is just "B".
     */
    private String getTrackAlbumAndArtistText(Track track) {

        String trackAlbumAndArtistText = "";
        if (track != null && (configuration.showAlbum || configuration.showArtist)) {
            if (configuration.showAlbum) {
                trackAlbumAndArtistText = track.getAlbum().getName();
            }
            if (configuration.showAlbum && configuration.showArtist) {
                trackAlbumAndArtistText += " \u2022 ";
            }
            if (configuration.showArtist) {
                trackAlbumAndArtistText += track.getArtist().getName();
            }
        }
        return trackAlbumAndArtistText;
    }

    private String getTrackDurationText(Track track) {
        if(track == null) {
            return null;
        }
        // The real duration is shown for a track in any cache state other than none, a track with
        // a streaming URL, or a video. Otherwise an unplayable track shows the unavailable marker
        // and a playable one shows the preview marker.
        if(track instanceof TrackCacheEntity &&
                ((TrackCacheEntity)track).getCacheState() != OfflineCacheState.CACHE_STATE_NONE ||
                track.hasStreamingUrl() ||
                (track.hasTrackType() && track.getTrackType() == TrackType.VIDEO)) {
            return FormatTimeUtil.formatTime(track.getDuration());
        }
        if (!UnplayableTracksHelperService.isTrackPlayable(track)) {
            return context.getString(R.string.unavailable_indicator);
        }
        return context.getString(R.string.preview_indicator);
    }

    private static boolean isRowViewEnabled(Track track) {
        return track != null && UnplayableTracksHelperService.isTrackPlayable(track) &&
                (!track.hasTrackType() || track.getTrackType().equals(TrackType.AUDIO));
    }

    /**
     * A null track gives 0, which the caller treats as "hide the indicator".
     */
    private static int getContentIndicatorDrawableResId(Track track) {
        if(track == null) {
            return 0;
        }
        TrackType trackType = track.getTrackType();
        int resId;
        // Audio gives 0, so it has no icon; video gives the video icon, and every other type gives
        // the pdf_content drawable.
        switch (trackType) {
            case VIDEO: resId = R.drawable.video_content; break;
            case AUDIO: resId = 0; break;
            default: resId = R.drawable.pdf_content;
        }
        return resId;
    }

    private String  getContentDescForDecorator(Track track, OfflineCacheState state) {
        int cachedContentId = getContentDescResIdForDecoratorState(state);
        // Joins the localized track word, the track name and the state text with single spaces.
        return getContext().getString(R.string.track) + " " + track.getName() + " " + getContext().getString(cachedContentId);
    }

    /**
     * Maps each cache state to its spoken text, and any state not listed falls back to the none
     * text.
     */
    private static int getContentDescResIdForDecoratorState(OfflineCacheState offlineCacheState) {
        int textId;
        switch(offlineCacheState) {
            case CACHE_STATE_NONE:
                textId = R.string.cache_state_none;
                break;
            case CACHE_STATE_SCHEDULED:
                textId = R.string.cache_state_scheduled;
                break;
            case CACHE_STATE_RUNNING:
                textId = R.string.cache_state_running;
                break;
            case CACHE_STATE_CACHED:
                textId = R.string.cache_state_cached;
                break;
            case CACHE_STATE_QUARANTINE:
                textId = R.string.cache_state_quarantine;
                break;
            default:
                textId = R.string.cache_state_none;
        }
        return textId;
    }

    // --------------------------------------------------------------------------------
    // Configuration.
    // --------------------------------------------------------------------------------
    public static class Configuration {

        /**
         * Defaults have the context menu and played-item highlight on and every other part off.
         * Each setter returns this so calls can be chained, as in
         * Configuration.getNew().setShowAlbumAndArtist().setShowDecorator().
         */
        boolean isEditable = false;
        boolean showDecorator = false;
        boolean showAlbum = false;
        boolean showArtist = false;
        boolean showContextMenu = true;
        boolean showDragHandle = false;
        boolean highlightPlayedItem = true;

        public static Configuration getNew() {
            return new Configuration();
        }

        public Configuration setEditable() {
            isEditable = true;
            return this;
        }

        public Configuration setShowAlbumAndArtist() {
            showAlbum = true;
            showArtist = true;
            return this;
        }

        public Configuration setShowDecorator() {
            showDecorator = true;
            return this;
        }

        public Configuration setHighlightPlayedItem(boolean val) {
            highlightPlayedItem = val;
            return this;
        }

        /**
         * Turns on only the artist and leaves showAlbum unchanged, so the second line shows just
         * the artist unless the album was also enabled.
         */
        public Configuration setShowArtist() {
            showArtist = true;
            return this;
        }

        public Configuration setShowContextMenu(boolean val) {
            showContextMenu = val;
            return this;
        }

        /**
         * Takes effect only for row views created after it is set, since createViewHolder reads it
         * once.
         */
        public Configuration setShowDragHandle() {
            showDragHandle = true;
            return this;
        }
    }
}
