/*
 * Adds the Upgrades interface to the upgrade list, with its own native clone and its own
 * updateProperties.
 */
package com.galravex.flow.client.users.impl;

import com.galravex.flow.client.core.impl.ClientImpl;
import com.galravex.flow.client.users.Upgrades;

public class UpgradesImpl extends UpgradeListImpl implements Upgrades {

  public UpgradesImpl(long cObject, ClientImpl client) {
    super(cObject, client);
    
    // The superclass constructor has already dispatched to this override, so updateProperties runs
    // twice for each new object.
    updateProperties();
  }

  public native UpgradesImpl clone();

  protected native void updateProperties();

}
