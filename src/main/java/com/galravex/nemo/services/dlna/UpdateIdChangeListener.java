/*
 * Callbacks for a changed update ID of one container and for a changed system update ID.
 */
package com.galravex.nemo.services.dlna;

public interface UpdateIdChangeListener {
  void onContainerUpdateIdsChanged(String containerId);
  void onSystemUpdateIdChanged(long systemUpdateId);
}
