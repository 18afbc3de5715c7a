package com.galravex.nemo.application.config;

/**
 * Configuration of discover section {@link AbstractDiscoverScreen}.
 */
public class DiscoverConfig {

    /**
     * Immutable after construction. The documented default of true comes from the default
     * configuration passing true, not from this class.
     */
    private final boolean artistsIncludedInSuggestions;

    public DiscoverConfig(final boolean artistsIncludedInSuggestions) {
        this.artistsIncludedInSuggestions = artistsIncludedInSuggestions;
    }

    /**
     * Default behaviour of this config is: <code>true</code>.
     */
    public boolean isArtistsIncludedInSuggestions() {
        return artistsIncludedInSuggestions;
    }

}
