/*
 * Represents one playable track, backed by either a media store Track or a plain File, depending
 * on which constructor was used. The getters read from the Track when there is one, and otherwise
 * fall back to the file or to a null or -1 default. The static helpers turn these tracks into
 * MediaItems for playback.
 */
package com.galravex.nemo.datamodel.localcontent;

import com.galravex.nemo.services.nowplaying.mediaitem.FSAudioFileMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FSTrack {

    private Track mediaStoreTrack;
    private File audioFile;

    public FSTrack(Track mediaStoreTrack) {
        this.mediaStoreTrack = mediaStoreTrack;
    }

    public FSTrack(File audioFile) {
        this.audioFile = audioFile;
    }

    public Track getMediaStoreTrack() {
        return mediaStoreTrack;
    }

    public File getAudioFile() {
        return audioFile;
    }

    public boolean isMediaStoreTrack() {
        return mediaStoreTrack != null ? true : false;
    }

    public boolean isAudioFile() {
        return audioFile != null ? true : false;
    }

    /**
     * A file-only track uses the file name, extension included; if neither the Track nor the file
     * is set, this throws a NullPointerException.
     */
    public String getTitle() {
        return mediaStoreTrack != null ? mediaStoreTrack.getTitle() : audioFile.getName();
    }

    public String getArtistName() {
        return mediaStoreTrack != null ? mediaStoreTrack.getArtistName() : null;
    }

    public String getAlbumTitle() {
        return mediaStoreTrack != null ? mediaStoreTrack.getAlbumTitle() : null;
    }

    public String getFilePath() {
        // The path comes from the Track if there is one, then the file's absolute path, and null
        // if neither is set.
        return mediaStoreTrack != null ? mediaStoreTrack.getFilePath() : audioFile != null ? audioFile.getAbsolutePath() : null;
    }

    public String getAlbumKey() {
        return mediaStoreTrack != null ? mediaStoreTrack.getAlbumKey() : null;
    }

    public Long getDurationMs() {
        // Without a Track the result is -1, which marks a file-only track with no duration.
        return mediaStoreTrack != null ? mediaStoreTrack.getDurationMs().longValue() : -1L; 
    }

    /**
     * Builds one MediaItem per track, in input order, with the list sized to the input up front.
     */
    public static List<MediaItem> getMediaItemsList(List<FSTrack> fsTrackList) {
        List<MediaItem> mediaItems = new ArrayList<MediaItem>(fsTrackList.size());
        for (FSTrack fsTrack : fsTrackList) {
            mediaItems.add(createMediaItemFor(fsTrack));
        }
        return mediaItems;
    }

    public static MediaItem createMediaItemFor(FSTrack fsTrack) {
        // The choice rests only on isMediaStoreTrack, so every track without a Track, even one
        // whose file is null, gets an FSAudioFileMediaItem.
        MediaItem mediaItem = fsTrack.isMediaStoreTrack() ? new LCTrackMediaItem(fsTrack.getMediaStoreTrack()) :
            new FSAudioFileMediaItem(fsTrack.getAudioFile());
        return mediaItem; 
    }

}
