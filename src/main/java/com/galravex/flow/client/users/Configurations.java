package com.galravex.flow.client.users;

import java.util.List;

/**
 * List of device configuration items.
 */
public interface Configurations extends List<Configuration> {

    Configurations clone();
}
