/*
 * Holds the settings for the music section: visibility flags that default to true, nested configs
 * for sharing, favourites, playlists, artist pages and streaming, and the list of genre IDs.
 * Instances come only from the nested Builder. It writes each value into one instance and returns
 * that same instance from build(), so the object can still change while the builder is in use.
 * Nested configs stay null unless the builder sets them, while the genre array starts empty.
 */
package com.galravex.nemo.application.config;

import com.galravex.nemo.application.config.music.ArtistConfig;

/**
 * Configuration of all fragments of Music section.
 */
public class MusicConfig {

    private boolean visibleInBrowse = true;
    private boolean visibleInSearch = true;
    private boolean visibleInFavourites = true;
    private boolean browseByVisible = true;
    private boolean releaseYearTabVisible = true;

    private ShareConfig shareConfig;
    private FavouritesConfig favouritesConfig;
    private PlaylistsConfig playlistsConfig;
    private ArtistConfig artistConfig;
    private StreamingConfig streamingConfig;
    /**
     * Starts empty rather than null, so callers can loop over it even when no genres were set.
     */
    private String[] musicGenresIdArray = new String[0];

    private MusicConfig() {
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isVisibleInBrowse() {
        return this.visibleInBrowse;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isVisibleInSearch() {
        return this.visibleInSearch;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isVisibleInFavourites() {
        return this.visibleInFavourites;
    }

    /**
     * <code>true</code> by default.
     */
    public boolean isBrowseByVisible() {
        return this.browseByVisible;
    }

    /**
     * Has no doc of its own, but like the flags above it defaults to true.
     */
    public boolean isReleaseYearTabVisible() {
        return releaseYearTabVisible;
    }

    public ShareConfig getShareConfig() {
        return this.shareConfig;
    }

    public FavouritesConfig getFavouritesConfig() {
        return this.favouritesConfig;
    }

    public PlaylistsConfig getPlaylistsConfig() {
        return this.playlistsConfig;
    }

    public ArtistConfig getArtistConfig() {
        return artistConfig;
    }

    public StreamingConfig getStreamingConfig() {
        return streamingConfig;
    }

    /**
     * @return Array of IDs for getting genres.
     */
    public String[] getMusicGenresIdArray() {
        // Returns the stored array itself, so a caller that changes its elements changes this
        // config.
        return musicGenresIdArray;
    }

    public static class Builder {
        MusicConfig c = new MusicConfig();

        public Builder withVisibleInBrowse(boolean visibleInBrowse) {
            this.c.visibleInBrowse = visibleInBrowse;
            return this;
        }

        public Builder withVisibleInSearch(boolean visibleInSearch) {
            this.c.visibleInSearch = visibleInSearch;
            return this;
        }

        public Builder withVisibleInFavourites(boolean visibleInFavourites) {
            this.c.visibleInFavourites = visibleInFavourites;
            return this;
        }

        public Builder withBrowseByVisible(boolean browseByVisible) {
            this.c.browseByVisible = browseByVisible;
            return this;
        }

        public Builder withReleaseYearTabVisible(boolean releaseYearTabVisible) {
            this.c.releaseYearTabVisible = releaseYearTabVisible;
            return this;
        }

        public Builder withShareConfig(ShareConfig shareConfig) {
            this.c.shareConfig = shareConfig;
            return this;
        }

        public Builder withFavouritesConfig(FavouritesConfig favouritesConfig) {
            this.c.favouritesConfig = favouritesConfig;
            return this;
        }

        public Builder withPlaylistsConfig(PlaylistsConfig playlistsConfig) {
            this.c.playlistsConfig = playlistsConfig;
            return this;
        }

        public Builder withArtistConfig(ArtistConfig artistConfig) {
            this.c.artistConfig = artistConfig;
            return this;
        }

        public Builder withStreamingConfig(StreamingConfig streamingConfig) {
            this.c.streamingConfig = streamingConfig;
            return this;
        }

        /**
         * Stores the given array reference as is; passing null replaces the empty default with
         * null.
         */
        public Builder withMusicGenresIdArray(String[] musicGenresIdArray) {
            this.c.musicGenresIdArray = musicGenresIdArray;
            return this;
        }

        /**
         * Returns the one instance the builder holds; calling build() again gives the same object,
         * and later setter calls change it.
         */
        public MusicConfig build() {
            return this.c;
        }
    }

}
