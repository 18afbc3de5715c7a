/*
 * Holds whether playlist editing is allowed and an optional callback that decides, given an
 * Android Context, if the playlists tab is visible; both are set through the nested Builder.
 */
package com.galravex.nemo.application.config;

import android.content.Context;

public class PlaylistsConfig {

    /**
     * Defaults to true; only withPlaylistsEditingEnabled changes it.
     */
    private boolean playlistsEditingEnabled = true;

    /**
     * Null unless withPlaylistsVisibilityEvaluator was called, so getPlaylistsVisibilityEvaluator
     * can return null.
     */
    private PlaylistsVisibilityEvaluator playlistsVisibilityEvaluator;

    public interface PlaylistsVisibilityEvaluator {

        boolean isPlaylistsTabVisible(Context context);

    }

    private PlaylistsConfig() {
    }

    public boolean isPlaylistsEditingEnabled() {
        return playlistsEditingEnabled;
    }

    public PlaylistsVisibilityEvaluator getPlaylistsVisibilityEvaluator() {
        return playlistsVisibilityEvaluator;
    }

    public static class Builder {

        private PlaylistsConfig c = new PlaylistsConfig();

        public Builder withPlaylistsEditingEnabled(boolean playlistsEditingEnabled) {
            c.playlistsEditingEnabled = playlistsEditingEnabled;
            return this;
        }

        public Builder withPlaylistsVisibilityEvaluator(PlaylistsVisibilityEvaluator visibilityEvaluator) {
            c.playlistsVisibilityEvaluator = visibilityEvaluator;
            return this;
        }

        public PlaylistsConfig build() {
            return c;
        }

    }

}
