package com.galravex.nemo.application.config;

/**
 * Configuration of Featured section see {@link FeaturedContentFragment}.
 */
public class FeaturedConfig {

    /**
     * Fixed at construction; the default configuration passes true, which the getter's
     * documentation calls the default.
     */
    private final boolean featuredAvailable;

    public FeaturedConfig(boolean featuredAvailable) {
        this.featuredAvailable = featuredAvailable;
    }

    /**
     * Default behaviour of this config is: <code>true</code>.
     */
    public boolean isFeaturedAvailable() {
        return featuredAvailable;
    }

}
