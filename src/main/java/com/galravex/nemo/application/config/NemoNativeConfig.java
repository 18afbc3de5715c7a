/*
 * Holds one switch for the native library, set through the nested Builder; left untouched, it
 * reports the library as included.
 */
package com.galravex.nemo.application.config;

/**
 * Configuration of NemoNative library options.
 */
public class NemoNativeConfig {

    boolean isLibraryIncluded = true;

    private NemoNativeConfig() {
    }

    public boolean isLibraryIncluded() {
        return isLibraryIncluded;
    }

    public static class Builder {

        /**
         * build() returns this same object, so setter calls made after build() still change the
         * returned config.
         */
        NemoNativeConfig c = new NemoNativeConfig();

        /**
         * Set on/off the library. Default value - true.
         */
        public Builder withLibraryIncluded(boolean isNemoNativeIncluded) {
            c.isLibraryIncluded = isNemoNativeIncluded;
            return this;
        }

        public NemoNativeConfig build() {
            return c;
        }

    }

}
