/*
 * Receives pairing-info callbacks from PureStreamDevice. The handler body is empty, so a received
 * callback has no effect.
 */
package com.galravex.nemo.services.mansion;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PureStreamItemsCollection implements PureStreamDevice.PairingInfoReceivedListener {

    private static final Logger logger = LoggerFactory.getLogger(PureStreamItemsCollection.class);

    @Override
    public void onPairingInfoReceived(PureStreamDevice pureStreamDevice) {

    }
}
