package com.galravex.flow.client.users;

import com.galravex.flow.client.core.Item;

/**
 * A key value item of a device's configuration.
 */
public interface Configuration extends Item {

    Configuration clone();
}
