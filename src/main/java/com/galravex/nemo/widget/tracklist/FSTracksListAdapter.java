/*
 * Two-line rows for file-system tracks. The mapper fills the album-and-artist line only for
 * media-store tracks. Playing-track matching compares the media item with the media-store track or
 * the audio file that the FSTrack holds.
 */
package com.galravex.nemo.widget.tracklist;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

public class FSTracksListAdapter extends DoubleLineTracksListAdapter<FSTrack> {
    public FSTracksListAdapter(BaseNemoActivity activity, Configuration<FSTrack> configuration) {
        this(activity, configuration, 0);
    }

    public FSTracksListAdapter(BaseNemoActivity activity, Configuration<FSTrack> configuration, int minItems) {
        super(activity, configuration, new FSContentTrackDataMapper(), minItems);
    }

    @Override
    protected boolean isItemCurrentlyPlaying(FSTrack item, MediaItem mediaItem) {
        boolean isPlayingNow;

        // The playing media item wraps the underlying object, not the FSTrack, so the comparison
        // uses whichever object this track holds.
        if(item.isMediaStoreTrack()) {
            isPlayingNow = mediaItem.hasSameWrappedObject(item.getMediaStoreTrack());
        }
        else {
            isPlayingNow = mediaItem.hasSameWrappedObject(item.getAudioFile());
        }

        return isPlayingNow;
    }

    private static class FSContentTrackDataMapper implements TrackDataMapper<FSTrack> {
        @Override
        public void fillTrackRowData(TrackRowData trackRowData, FSTrack track) {
            trackRowData.title = track.getTitle();
            // Other tracks keep albumAndArtist null, so the second line is empty if shown.
            if(track.isMediaStoreTrack())
                trackRowData.albumAndArtist = track.getAlbumTitle() + " \u2022 " + track.getArtistName();
            trackRowData.durationMs = track.getDurationMs();
        }
    }
}
