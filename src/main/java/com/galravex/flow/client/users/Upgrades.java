/*
 * List of Upgrade items whose clone is narrowed to return Upgrades.
 */
package com.galravex.flow.client.users;

import java.util.List;

/**
 * List of upgrades.
 */
public interface Upgrades extends List<Upgrade> {

    Upgrades clone();
}
