/*
 * A ContentItem that can be cloned, updated from another Favourite, and removed.
 */
package com.galravex.flow.client.content;

public interface Favourite extends ContentItem {
public Favourite clone();
public void update(Favourite favourite);
public void remove();
public void removeFavourite();
}
