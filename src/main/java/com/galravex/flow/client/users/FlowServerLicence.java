/*
 * Wraps the server key string returned by Device.getFlowServerLicenceKey.
 */
package com.galravex.flow.client.users;

public interface  FlowServerLicence {

    FlowServerLicence clone();

    String getFlowServerKey();

    boolean hasFlowServerKey();
}
