package com.calnevia.upnp.service;

/**
 * Exception thrown when wrapper service creation takes place for an instance
 * of a UPnPDevice that does not have the appropriate service
 */
public class ServiceNotPresentException extends Exception {
  /**
   * Checked exception, so callers of service constructors must handle it.
   */
  public ServiceNotPresentException( String message ) {
    super( message );
  }
}
