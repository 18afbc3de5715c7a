/*
 * Adds a native clone returning EpisodesImpl on top of EpisodeListImpl. EpisodeListImpl's
 * constructor already invokes updateProperties, which dispatches to this override, so it runs
 * twice per construction.
 */
package com.galravex.flow.client.content.impl;

import com.galravex.flow.client.content.Episodes;
import com.galravex.flow.client.core.impl.ClientImpl;

public class EpisodesImpl extends EpisodeListImpl implements Episodes {

    public EpisodesImpl(long cObject, ClientImpl client) {
        super(cObject, client);
        updateProperties();
    }

    // Begin: Additionally generated code

    public native EpisodesImpl clone();

    // End: Additionally generated code

    protected native void updateProperties();

}
