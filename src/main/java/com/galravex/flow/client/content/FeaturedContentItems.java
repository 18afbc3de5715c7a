package com.galravex.flow.client.content;

/**
 * A cloneable list of FeaturedContentItem whose clone keeps the FeaturedContentItems type.
 */
public interface FeaturedContentItems extends java.util.List<FeaturedContentItem> {
public FeaturedContentItems clone();
}
