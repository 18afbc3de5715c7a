/*
 * A cloneable list of Protocol, while ContentItem and Episode expose protocols as a plain
 * List<Protocol>.
 */
package com.galravex.flow.client.content;

public interface ProtocolInfo extends java.util.List<Protocol> {
public ProtocolInfo clone();
}
