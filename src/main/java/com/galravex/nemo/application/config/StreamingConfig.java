/*
 * Holds streaming options: an optional provider that turns a Track and a Protocol reference into a
 * streaming URL string, and a switch limiting the GUI to streamable tracks. Both are set through
 * the nested Builder on one shared instance.
 */
package com.galravex.nemo.application.config;

import com.galravex.flow.client.content.Protocol;
import com.galravex.flow.client.flowsongs.Track;
import com.melsavia.util.Ref;

/**
 * Configuration of streaming.
 */
public class StreamingConfig {

    public interface StreamingURLProvider {

        String getStreamingURL(Track track, Ref<Protocol> contentProtocolReference);

    }

    /**
     * Null unless withStreamingURLProvider was called, so getStreamingURLProvider can return null.
     */
    private StreamingURLProvider streamingURLProvider;

    private boolean streamableOnly = true;

    private StreamingConfig() {
    }

    public StreamingURLProvider getStreamingURLProvider() {
        return streamingURLProvider;
    }

    public boolean isStreamableOnly() {
        return streamableOnly;
    }

    public static class Builder {

        /**
         * build() returns this instance itself, so later setter calls on the builder still change
         * it.
         */
        private StreamingConfig c = new StreamingConfig();

        /**
         * Sets custom {@link StreamingURLProvider} implementation
         */
        public Builder withStreamingURLProvider(StreamingURLProvider streamingURLProvider) {
            c.streamingURLProvider = streamingURLProvider;
            return this;
        }

        /**
         * Include into GUI only tracks which can be streamed.<br/><br/>
         * Default: {@code true}
         */
        public Builder withStreamableOnly(boolean streamableOnly) {
            c.streamableOnly = streamableOnly;
            return this;
        }

        public StreamingConfig build() {
            return c;
        }

    }

}
