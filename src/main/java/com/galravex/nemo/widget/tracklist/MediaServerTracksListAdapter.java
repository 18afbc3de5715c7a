/*
 * Adapts media-server audio items to the shared double-line track rows. It hands a mapper to the
 * base adapter, and the mapper turns each item into a title, an artist/album line and a duration.
 */
package com.galravex.nemo.widget.tracklist;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.dlna.ArtistSelector;
import com.galravex.nemo.services.dlna.BestMusicTrackResourceSelector;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDRes;

public class MediaServerTracksListAdapter extends DoubleLineTracksListAdapter<CDAudioItem> {

    public MediaServerTracksListAdapter(BaseNemoActivity activity,
            Configuration<CDAudioItem> configuration) {

        // The minimum item count defaults to zero.
        this(activity, configuration, 0);
    }

    public MediaServerTracksListAdapter(BaseNemoActivity activity,
            Configuration<CDAudioItem> configuration,
            int minItems) {

        super(activity, configuration, new MediaServerTrackDataMapper(),
                minItems);
    }

    // --------------------------------------------------------------------------------
    // Track data mapper.
    // --------------------------------------------------------------------------------
    private static class MediaServerTrackDataMapper implements
            TrackDataMapper<CDAudioItem> {

        @Override
        public void fillTrackRowData(TrackRowData trackRowData,
                CDAudioItem trackData) {

            // A null item resets every field, so nothing from an earlier fill of the same
            // TrackRowData is left behind.
            if (trackData == null) {
                trackRowData.title = null;
                trackRowData.albumAndArtist = null;
                trackRowData.durationMs = 0;
                return;
            }
            trackRowData.title = trackData.getTitle();
            String album = trackData.getAlbum();
            String artist = ArtistSelector.getArtistName(trackData);

            // Builds "artist • album". Artist A with album B gives "A • B", a single present name
            // is shown alone, and with neither the line is an empty string.
            trackRowData.albumAndArtist =
                    (artist != null) ? artist : "";
            if (album != null && artist != null)
                trackRowData.albumAndArtist += " \u2022 ";
            if (album != null)
                trackRowData.albumAndArtist += album;

            // The duration comes from whichever resource the selector picks; if it picks none, the
            // duration is 0.
            CDRes res = BestMusicTrackResourceSelector
                    .selectBestResource(trackData);
            trackRowData.durationMs = (res != null) ? res.getDurationMs() : 0;
        }
    }
}
