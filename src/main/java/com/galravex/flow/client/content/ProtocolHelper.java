/*
 * Creates a Protocol through a native static method, given the client.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Client;

public class ProtocolHelper {
public native static Protocol newProtocol(final Client client);
}
