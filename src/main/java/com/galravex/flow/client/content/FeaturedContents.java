package com.galravex.flow.client.content;

/**
 * A cloneable list of FeaturedContent whose clone keeps the FeaturedContents type.
 */
public interface FeaturedContents extends java.util.List<FeaturedContent> {
public FeaturedContents clone();
}
