package com.galravex.flow.client.users;

import java.util.List;

/**
 * List of visible devices.
 */
public interface VisibleDevices extends List<VisibleDevice> {

    VisibleDevices clone();
}
