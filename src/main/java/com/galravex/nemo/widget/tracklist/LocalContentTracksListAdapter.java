/*
 * Two-line rows for local tracks. The mapper can leave out the album name, the artist name, or
 * both.
 */
package com.galravex.nemo.widget.tracklist;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.datamodel.localcontent.Track;

public class LocalContentTracksListAdapter extends DoubleLineTracksListAdapter<Track> {

    public LocalContentTracksListAdapter(BaseNemoActivity activity, Configuration<Track> configuration) {
        this(activity, configuration, 0);
    }

    public LocalContentTracksListAdapter(BaseNemoActivity activity, Configuration<Track> configuration, int minItems) {
        super(activity, configuration, new LocalContentTrackDataMapper(), minItems);
    }

    public LocalContentTracksListAdapter(BaseNemoActivity activity, Configuration<Track> configuration, LocalContentTrackDataMapper trackDataMapper, int minItems) {
        super(activity, configuration, trackDataMapper, minItems);
    }

    public static class LocalContentTrackDataMapper implements TrackDataMapper<Track> {
        final boolean isAlbumNameVisible;
        final boolean isArtistNameVisible;

        /**
         * By default both names are shown.
         */
        public LocalContentTrackDataMapper() {
            this(true, true);
        }


        public LocalContentTrackDataMapper(boolean isAlbumNameVisible, boolean isArtistNameVisible) {
            this.isAlbumNameVisible = isAlbumNameVisible;
            this.isArtistNameVisible = isArtistNameVisible;
        }

        @Override
        public void fillTrackRowData(TrackRowData trackRowData, Track track) {
            trackRowData.title = track.getTitle();

            // Example: artist "A" and album "B" give "A • B"; only the album gives "B"; only the
            // artist gives "A"; neither gives an empty string. A hidden name counts as null, the
            // same as a missing one.
            String albumName = isAlbumNameVisible?track.getAlbumTitle():null;
            String artistName = isArtistNameVisible?track.getArtistName():null;
            trackRowData.albumAndArtist = (artistName!=null?artistName:"");
            if(albumName != null && artistName != null)
                trackRowData.albumAndArtist += " \u2022 ";
            if(albumName != null)
                trackRowData.albumAndArtist += albumName;

            trackRowData.durationMs = track.getDurationMs();
        }
    }
}
