/*
 * Callback pair raised when a speaker pair is created or dissolved.
 */
package com.galravex.nemo.services.mansion;

public interface PairStatusChangeListener {
    void onPair(PureStreamPair pair);

    void onUnpair(PureStreamPair pair);
}
