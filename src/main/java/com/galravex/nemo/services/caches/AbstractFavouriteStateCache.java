/*
 * Stores per-item favourite flags keyed by item ID. Subclasses supply both the ID and the item's
 * own flag for T. A lookup returns the stored flag when there is one and otherwise asks the item.
 * Updating from items overwrites only IDs that are already stored, so an entry appears only
 * through an explicit add. Every direct access to the map happens inside a method synchronized on
 * this instance.
 */
package com.galravex.nemo.services.caches;

import java.util.HashMap;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class keeps a cached copy of the favourite state of items (such as tracks).
 * A cached state takes precedence over the state reported by the item itself.
 * Updating from items only touches entries that are already in the cache.
 * 
 */

public abstract class AbstractFavouriteStateCache<T> {

  private static final Logger logger = LoggerFactory.getLogger(AbstractFavouriteStateCache.class); 
  
  /**
   * Key is the subclass-derived item ID. A key is present once added and is not removed by any
   * shown method.
   */
  HashMap<String, Boolean> itemIdToFavouriteStateMap = new HashMap<String, Boolean>();
  
  protected abstract String getItemId(T item);
  protected abstract boolean getIsItemFavourite(T item);
  
  protected synchronized void addFavouriteState(String itemId, boolean newState){
    itemIdToFavouriteStateMap.put(itemId, newState);
    logger.debug("addFavouriteState({}, {})",itemId, newState);
  }
  
  public void addFavouriteState(T item, boolean newState){
    addFavouriteState(getItemId(item), newState);
    logger.debug("Cache state: " + cacheToString());

  }

  public void addFavouriteState(List<? extends T> items, boolean newState){
    for(T item: items) {
      addFavouriteState(item, newState);
    }
    logger.debug("Cache state: " + cacheToString());
  }

  /**
   * Refreshes an existing entry from the item's current flag. An item that was never added stays
   * absent, so getFavouriteState keeps reading it from the item. Example: after
   * addFavouriteState(x, true), if x now reports false, the entry becomes false.
   */
  public synchronized void updateFavouriteState(T item){
    if(itemIdToFavouriteStateMap.containsKey(getItemId(item))){
      itemIdToFavouriteStateMap.put(getItemId(item), getIsItemFavourite(item));
    }
  }

  public void updateFavouriteState(List<? extends T> items){
    
    for(T item: items) {
      updateFavouriteState(item);
    }

    logger.debug("UpdateTs:\nCache state: " + cacheToString());
  }
  
  /**
   * The stored flag wins. A null Boolean means no entry, so a stored false still overrides an item
   * reporting true.
   */
  public synchronized boolean getFavouriteState(T item){
    
    Boolean cachedState = itemIdToFavouriteStateMap.get(getItemId(item));
    return cachedState != null ? cachedState: getIsItemFavourite(item);
  }

  synchronized String cacheToString(){
    
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    for(String key: itemIdToFavouriteStateMap.keySet()){
      sb.append("(").append(key).append("->").append(itemIdToFavouriteStateMap.get(key)).append(") ");
    }
    sb.append("]");
    return sb.toString();
  }

}
