package com.galravex.nemo.services.caches;

import android.os.Handler;
import android.os.Looper;

import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.ShowItem;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the parent show item of episodes, keyed by the episode's content item id. A parent that is
 * not cached is loaded through the ParentLoader and then kept.
 */
public class EpisodeParentCache {

  /**
   * Loads the parent of an episode that is not in the cache. May block; may return null.
   */
  public interface ParentLoader {
    ShowItem loadParentFor(Episode episode);
  }

  /**
   * Called on the main thread, with a null show item when no parent was found.
   */
  public interface ParentLoadedListener {
    void onParentLoaded(Episode episode, ShowItem showItem);
  }

  private final ParentLoader parentLoader;
  private final Map<String, ShowItem> episodeIdToParentMap = new HashMap<String, ShowItem>();
  private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

  public EpisodeParentCache(ParentLoader parentLoader) {
    this.parentLoader = parentLoader;
  }

  /**
   * Records showItem as the parent of every given episode.
   */
  public synchronized void put(List<Episode> episodes, ShowItem showItem) {
    for (Episode episode : episodes) {
      episodeIdToParentMap.put(episode.getContentItemID(), showItem);
    }
  }

  /**
   * Returns the cached parent, or loads it on the calling thread. A null result is not cached.
   */
  public ShowItem getParentForSynch(Episode episode) {
    String episodeId = episode.getContentItemID();
    synchronized (this) {
      ShowItem cached = episodeIdToParentMap.get(episodeId);
      if (cached != null) {
        return cached;
      }
    }
    ShowItem parent = parentLoader.loadParentFor(episode);
    if (parent != null) {
      synchronized (this) {
        episodeIdToParentMap.put(episodeId, parent);
      }
    }
    return parent;
  }

  /**
   * Looks the parent up in the background and reports it to the listener on the main thread.
   */
  public void getParentFor(final Episode episode, final ParentLoadedListener parentLoadedListener) {
    BackgroundExecutor.execute(new Runnable() {
      @Override
      public void run() {
        final ShowItem parent = getParentForSynch(episode);
        mainThreadHandler.post(new Runnable() {
          @Override
          public void run() {
            parentLoadedListener.onParentLoaded(episode, parent);
          }
        });
      }
    });
  }
}
