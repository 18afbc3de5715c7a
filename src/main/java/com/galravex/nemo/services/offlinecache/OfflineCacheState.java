package com.galravex.nemo.services.offlinecache;

import com.calnevia.purelounge.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Current cached state of the track
 */
public enum OfflineCacheState {
    /**
     * track is not cached
     */
    CACHE_STATE_NONE,
    /**
     * track is scheduled for caching
     */
    CACHE_STATE_SCHEDULED,
    /**
     * track is currently downloading from server
     */
    CACHE_STATE_RUNNING,
    /**
     * track is on local media store
     */
    CACHE_STATE_CACHED,
    /**
     * download task is paused
     */
    CACHE_STATE_QUARANTINE;

    /**
     * Badge drawable for each state. NONE maps to 0 instead of a drawable id. QUARANTINE reuses
     * the scheduled badge, so a paused track looks like a scheduled one.
     */
    public static Map<OfflineCacheState, Integer> cacheStateBadges = new HashMap<OfflineCacheState, Integer>();

    static {
        cacheStateBadges.put(CACHE_STATE_NONE, 0);
        cacheStateBadges.put(CACHE_STATE_SCHEDULED, R.drawable.badge_cache_scheduled);
        cacheStateBadges.put(CACHE_STATE_RUNNING, R.drawable.badge_cache_running);
        cacheStateBadges.put(CACHE_STATE_CACHED, R.drawable.badge_cache_cached);
        cacheStateBadges.put(CACHE_STATE_QUARANTINE, R.drawable.badge_cache_scheduled);
    }

    /**
     * Description string for each state. QUARANTINE uses the "paused" text.
     */
    public static Map<OfflineCacheState, Integer> cacheStateDescs = new HashMap<OfflineCacheState, Integer>();

    static {
        cacheStateDescs.put(CACHE_STATE_NONE, R.string.desc_cache_none);
        cacheStateDescs.put(CACHE_STATE_SCHEDULED, R.string.desc_cache_scheduled);
        cacheStateDescs.put(CACHE_STATE_RUNNING, R.string.desc_cache_running);
        cacheStateDescs.put(CACHE_STATE_CACHED, R.string.desc_cache_cached);
        cacheStateDescs.put(CACHE_STATE_QUARANTINE, R.string.desc_cache_paused);
    }

    /**
     * Listed in declaration order, so values[i] has ordinal i. Keep this array in step when
     * constants are added or reordered.
     */
    public static OfflineCacheState[] values = {
            OfflineCacheState.CACHE_STATE_NONE,
            OfflineCacheState.CACHE_STATE_SCHEDULED, OfflineCacheState.CACHE_STATE_RUNNING,
            OfflineCacheState.CACHE_STATE_CACHED, OfflineCacheState.CACHE_STATE_QUARANTINE
    };

    /**
     * The text form depends on declaration order: CACHE_STATE_CACHED prints "3". Reordering the
     * constants changes every string produced here.
     */
    @Override
    public String toString() {
        // the state is represented by its ordinal number
        return Integer.toString(ordinal());
    }
}
