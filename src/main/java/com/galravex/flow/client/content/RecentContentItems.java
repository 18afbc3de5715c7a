/*
 * A cloneable list of RecentContentItem whose clone keeps the RecentContentItems type.
 */
package com.galravex.flow.client.content;

public interface RecentContentItems extends java.util.List<RecentContentItem> {
public RecentContentItems clone();
}
