package com.galravex.nemo.application.config;

/**
 * Configuration of special lists that shows similar artists and albums to currently streamed track
 */
public class SimilarConfig {

    /**
     * Both lists default to visible, so a Builder with no setters yields both true.
     */
    private boolean similarAlbumsVisible = true;

    private boolean similarArtistsVisible = true;

    private SimilarConfig() {
    }

    /**
     * Defines if "SIMILAR ALBUMS" list will be shown on Now Playing screen.
     * Default value - true
     */
    public boolean isSimilarAlbumsVisible() {
        return similarAlbumsVisible;
    }

    /**
     * Defines if "SIMILAR ARTISTS" list will be shown on Now Playing screen.
     * Default value - true
     */
    public boolean isSimilarArtistsVisible() {
        return similarArtistsVisible;
    }

    public static class Builder {

        /**
         * One shared instance: build() hands it out directly, so setters called after build()
         * change configs already returned.
         */
        private SimilarConfig c = new SimilarConfig();

        /**
         * Defines if "SIMILAR ALBUMS" list will be shown on Now Playing screen.
         * Default value - true
         */
        public Builder withSimilarAlbumsVisible(boolean similarAlbumsVisible) {
            c.similarAlbumsVisible = similarAlbumsVisible;
            return this;
        }

        /**
         * Defines if "SIMILAR ARTISTS" list will be shown on Now Playing screen.
         * Default value - true
         */
        public Builder withSimilarArtistsVisible(boolean similarArtistsVisible) {
            c.similarArtistsVisible = similarArtistsVisible;
            return this;
        }

        public SimilarConfig build() {
            return c;
        }

    }

}
