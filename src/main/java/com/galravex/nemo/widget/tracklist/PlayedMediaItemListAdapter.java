/*
 * Fills double-line rows for a list of now-playing media items, showing each row's 1-based
 * position, title, duration or preview marker, and artist name. Each row asks the now-playing
 * service whether its item is playable and sets the row's enabled state from the answer. If a
 * context-menu handler was supplied, it is attached to every row's button. Track and episode items
 * also get a spoken content description built from their type and title.
 */
package com.galravex.nemo.widget.tracklist;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.contextmenu.mediaitem.MediaItemContextMenuHandler;
import com.melsavia.android.widget.list.MinItemsListAdapter;
import com.melsavia.util.FormatTimeUtil;
import com.calnevia.purelounge.R;

public class PlayedMediaItemListAdapter extends MinItemsListAdapter<MediaItem, PlayedMediaItemListAdapter.RowHolder> {

    final Context context;
    private final NowPlayingService nowPlayingService;
    /**
     * This is null when the two-argument constructor is used, and then no context menu is attached
     * to any row.
     */
    private MediaItemContextMenuHandler mediaItemContextMenuHandler;

    public PlayedMediaItemListAdapter(Context context, NowPlayingService nowPlayingService) {
        this(context, nowPlayingService, null);
    }

    public PlayedMediaItemListAdapter(Context context, NowPlayingService nowPlayingService, MediaItemContextMenuHandler mediaItemContextMenuHandler) {
        // Passes 1 as the minimum item count to the base adapter.
        super(context, R.layout.wdgt_tracks_double_line_list_item, 1);

        this.context = context;
        this.nowPlayingService = nowPlayingService;
        this.mediaItemContextMenuHandler = mediaItemContextMenuHandler;
    }

    @Override
    protected RowHolder createViewHolder(View rowView) {

        RowHolder rowHolder = new RowHolder();
        rowHolder.trackOrderNoTextView = (TextView) rowView.findViewById(R.id.orderNoTextView);
        rowHolder.trackTitleTextView = (TextView) rowView.findViewById(R.id.trackTitleTextView);
        rowHolder.trackDurationTextView = (TextView) rowView.findViewById(R.id.trackDurationTextView);
        rowHolder.trackAlbumAndArtistTextView = (TextView) rowView.findViewById(R.id.trackAlbumAndArtistTextView);
        rowHolder.contextMenuButton = (Button) rowView.findViewById(R.id.contextMenuButton);

        return rowHolder;
    }

    @Override
    protected void fillViewHolder(RowHolder viewHolder, MediaItem mediaItem, View rowView, int position) {

        String trackOrderNo = null;
        String trackTitleText = null;
        String trackDurationText = null;
        String trackAlbumAndArtistText = null;

        // This runs before the null check, so a null item is also passed to the service, and its
        // answer decides whether the empty row is enabled.
        boolean isPlayable = nowPlayingService.isMediaItemPlayable(mediaItem);
        rowView.setEnabled(isPlayable);

        if (mediaItem != null) {
            // Position is zero-based, so the first row shows "1.".
            trackOrderNo = String.format("%d.", position + 1);
            trackTitleText = mediaItem.getTitle();
            if (mediaItem.isPreview()) {
                trackDurationText = context.getString(R.string.preview_indicator);
            }
            else {
                // Durations are in milliseconds, and integer division drops the remainder before
                // formatting: 185999 ms becomes 185 seconds.
                trackDurationText = FormatTimeUtil.formatTime(mediaItem.getDurationInMs() / 1000);
            }
            trackAlbumAndArtistText = mediaItem.getArtistName();
        }

        viewHolder.trackOrderNoTextView.setText(trackOrderNo);
        // The order-number column is sized by the digit count of the total, so 120 items gives a
        // minimum of 3 ems and the numbers line up across rows.
        viewHolder.trackOrderNoTextView.setMinEms(String.valueOf(getCount()).length());
        viewHolder.trackTitleTextView.setText(trackTitleText);

        // When there is an artist line, the title is kept to one line. Without it the second line
        // is hidden and the title may wrap onto two lines.
        if (trackAlbumAndArtistText != null) {
            viewHolder.trackAlbumAndArtistTextView.setVisibility(View.VISIBLE);
            viewHolder.trackAlbumAndArtistTextView.setText(trackAlbumAndArtistText);
            viewHolder.trackTitleTextView.setSingleLine();
        }
        else {
            viewHolder.trackAlbumAndArtistTextView.setVisibility(View.GONE);
            viewHolder.trackTitleTextView.setSingleLine(false);
            viewHolder.trackTitleTextView.setMaxLines(2);
        }

        viewHolder.trackDurationTextView.setText(trackDurationText);

        // Without a handler the button is left as the layout defines it.
        if(mediaItemContextMenuHandler != null) {
            mediaItemContextMenuHandler.attachContextMenu(viewHolder.contextMenuButton, mediaItem);
        }
        // Only these item types set a content description. Any other type, or a null item, leaves
        // whatever description the row view already has.
        String itemType = null;
        if (mediaItem instanceof LCTrackMediaItem ||
                mediaItem instanceof PMTrackMediaItem ||
                mediaItem instanceof PMTrackCacheEntityMediaItem
        ) {
            itemType = context.getString(R.string.track);
        }
        else if (mediaItem instanceof ODEpisodeMediaItem) {
            itemType = context.getString(R.string.episode);
        }

        if (itemType != null) {
            // For a track titled X, the description is the localized track word followed by ": X".
            String itemTypeDesc = String.format(": %s", mediaItem.getTitle());
            rowView.setContentDescription(itemType + itemTypeDesc);
        }
    }

    static class RowHolder {
        protected TextView trackOrderNoTextView;
        protected TextView trackTitleTextView;
        protected TextView trackDurationTextView;
        protected TextView trackAlbumAndArtistTextView;
        protected Button contextMenuButton;
    }
}
