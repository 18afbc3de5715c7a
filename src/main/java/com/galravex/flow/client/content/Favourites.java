/*
 * A cloneable list of Favourite that can take in another Favourites through doAdd and split itself
 * by content kind into sub-lists of the same type. It can also list its labels and create an entry
 * with newItem. Each sub-list has a has-method.
 */
package com.galravex.flow.client.content;

import com.galravex.flow.client.core.Label;

import java.util.List;

public interface Favourites extends java.util.List<Favourite> {
public Favourites clone();
public void doAdd(Favourites toAdd);
public Favourites getLiveRadios();
public boolean hasLiveRadios();
public Favourites getListenAgains();
public boolean hasListenAgains();
public Favourites getOndemands();
public boolean hasOndemands();
public Favourites getPodcasts();
public boolean hasPodcasts();
public Favourites getPureSounds();
public boolean hasPureSounds();
public List<Label> getLabels();
public boolean hasLabels();
public Favourite newItem();
}
