/*
 * Keeps the list of media items being played and the position of the current one, and works out
 * which item comes next or before, either in list order or in a shuffled order. Each setter stores
 * the caller's list, clamps or looks up the current index and, when shuffle is on, rebuilds a
 * shuffled list of item positions whose head is the current item. Next and previous moves are
 * first computed into an Indexes pair and then applied by setIndexes. Most public methods
 * synchronize on the queue object, so these fields are read and changed under that one lock.
 */
package com.galravex.nemo.services.nowplaying;

import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayingQueue {

    private static final Logger logger = LoggerFactory.getLogger(PlayingQueue.class);

    /**
     * Stays null until a list is first set; clear swaps in an empty list instead, so null alone
     * means nothing has been loaded yet.
     */
    private List<MediaItem> playedMediaItems = null;
    /**
     * Position of the current item in playedMediaItems, or -1 when there is no current item.
     */
    private int playedMediaItemIndex = -1;

    /**
     * Holds positions in playedMediaItems rather than items; it is null while shuffle is off.
     */
    private List<Integer> shuffleQueue;
    /**
     * Position within shuffleQueue of the current item, or -1 when there is none.
     */
    private int shuffleQueuePlayedItemIndex = -1;

    private boolean isShuffleOn = false;

    /**
     * Returns true for each item that removeMediaItems should drop.
     */
    public interface MediaItemSelector {
        public boolean select(MediaItem mediaItem);
    }

    public PlayingQueue(boolean isShuffleOn) {
        this.isShuffleOn = isShuffleOn;
    }

    /**
     * A null list is ignored and leaves the queue unchanged. An out-of-range index falls back to 0
     * (index 5 on a 3-item list plays item 0), and an empty list gives -1.
     */
    public synchronized void setMediaItemsToPlay(List<MediaItem> mediaItems, int mediaItemIndexToPlay) {
        if (mediaItems == null) {
            return;
        }

        this.playedMediaItems = mediaItems;
        this.playedMediaItemIndex = determineMediaItemIndexToPlay(mediaItemIndexToPlay);

        if (this.isShuffleOn) {
            recalculateShuffleQueue();
        }
    }

    /**
     * Takes effect only while no list has been set yet, so a restored queue never replaces one
     * that was already chosen; a null list is ignored.
     */
    public synchronized void loadPersistentPlayingQueueToPlay(List<MediaItem> mediaItems, int mediaItemIndexToPlay) {
        if (this.playedMediaItems == null && mediaItems != null) {
            this.playedMediaItems = mediaItems;
            this.playedMediaItemIndex = determineMediaItemIndexToPlay(mediaItemIndexToPlay);

            if (this.isShuffleOn) {
                recalculateShuffleQueue();
            }
        }
    }

    /**
     * The current index is found by hasSameWrappedObject; if the item is not in the list the index
     * becomes -1 and any shuffle order starts with no current item.
     */
    public synchronized void setMediaItemsToPlay(List<MediaItem> mediaItems, MediaItem mediaItemToPlay) {
        if (mediaItems == null) {
            return;
        }

        this.playedMediaItems = mediaItems;
        this.playedMediaItemIndex = findMediaItemOnMediaItemsList(mediaItemToPlay);

        if (this.isShuffleOn) {
            recalculateShuffleQueue();
        }
    }

    public synchronized void setMediaItemsToPlayShuffle(List<MediaItem> mediaItems) {
        if (mediaItems == null) {
            return;
        }

        this.playedMediaItems = mediaItems;
        // Clearing the index before shuffling makes every position part of the random order, with
        // no item pinned at its head.
        this.playedMediaItemIndex = -1;

        turnOnShuffleMode();
    }
    
    public synchronized void clear() {
        // Does nothing if no list was ever loaded; otherwise the queue stays loaded but empty.
        if (this.playedMediaItems != null) {
            this.playedMediaItems = new ArrayList<MediaItem>(0);
            this.playedMediaItemIndex = -1;

            if (this.isShuffleOn) {
                recalculateShuffleQueue();
            }
        }
    }

    /**
     * Returns how many items the selector removed, or 0 when the queue is null or empty.
     */
    public synchronized int removeMediaItems(MediaItemSelector mediaItemSelector) {
        int removed;

        if (this.playedMediaItems == null || this.playedMediaItems.isEmpty()) {
            removed = 0;
        } else {
            // The current item is captured before filtering (the first item if the index is out of
            // range) so it can be found again by identity in the new list; if it was removed
            // itself, the new index is -1.
            MediaItem playedMediaItem = determineMediaItemToPlay(this.playedMediaItems, this.playedMediaItemIndex);

            List<MediaItem> newPlayedMediaItems = new ArrayList<MediaItem>();
            for (MediaItem mediaItem : this.playedMediaItems) {
                if (!mediaItemSelector.select(mediaItem)) {
                    newPlayedMediaItems.add(mediaItem);
                }
            }

            // For example, 5 items with 2 selected keep 3, so 2 are reported; the list is
            // replaced, and any shuffle order rebuilt, only when something was actually removed.
            removed = playedMediaItems.size() - newPlayedMediaItems.size();
            if (removed != 0) {
                setMediaItemsToPlay(newPlayedMediaItems, playedMediaItem);
            }
        }

        return removed;
    }
    
    public synchronized List<MediaItem> getPlayedMediaItems() {
        // Hands back the stored list itself, or a new empty list when none has been loaded.
        return this.playedMediaItems != null ? this.playedMediaItems : new ArrayList<MediaItem>();
    }
    
    public synchronized MediaItem getCurrentlyPlayedMediaItem() {
        return getPlayedMediaItemByIndex(this.playedMediaItemIndex);
    }
    
    private MediaItem getPlayedMediaItemByIndex(int index) {
        return this.playedMediaItems != null && index >= 0 && index < this.playedMediaItems.size() ? 
               this.playedMediaItems.get(index) : null;
    }
    
    /**
     * Falls back to the first item when no current item is set, and to null only when the list is
     * null or empty.
     */
    public synchronized MediaItem getCurrentlyPlayedMediaItemOrFirst() {
        MediaItem mediaItem = getCurrentlyPlayedMediaItem();
        if (mediaItem == null) {
            if (!isMediaItemsEmpty()) {
                mediaItem = this.playedMediaItems.get(0);
            } else {
                mediaItem = null;
            }
        }
        return mediaItem;
    }

    public int getCurrentlyPlayedMediaItemIndex() {
        return this.playedMediaItemIndex;
    }
    
    /**
     * With shuffle off and no list, the queue counts as playing the last item. In shuffle mode the
     * position in the shuffle order is compared instead, so 4 entries at position 3 is last.
     */
    public synchronized boolean isPlayingLast() {
        boolean isPlayingLast = true;

        if (!this.isShuffleOn) {
            if (this.playedMediaItems != null) {
                isPlayingLast = this.playedMediaItemIndex >= (this.playedMediaItems.size() - 1);
            }
        } else {
            isPlayingLast = this.shuffleQueue == null || this.shuffleQueuePlayedItemIndex >= (this.shuffleQueue.size() - 1);
        }
        
        return isPlayingLast;
    }
    
    private int determineMediaItemIndexToPlay(int mediaItemIndexToPlay) {
        return determineMediaItemIndexToPlay(this.playedMediaItems, mediaItemIndexToPlay);
    }
    
    /**
     * Clamps an index to the list: null or empty gives -1, any out-of-range index gives 0, a valid
     * index is kept.
     */
    private static int determineMediaItemIndexToPlay(List<MediaItem> mediaItems , int mediaItemIndexToPlay) {
        if (mediaItems == null || mediaItems.isEmpty()) {
            mediaItemIndexToPlay = -1;
        } else {
            if (mediaItemIndexToPlay < 0 || mediaItemIndexToPlay >= mediaItems.size()) {
                mediaItemIndexToPlay = 0;
            }
        }
        return mediaItemIndexToPlay;
    }

    /**
     * Returns null only when the list is null or empty, since any other index is clamped to a
     * valid one.
     */
    private static MediaItem determineMediaItemToPlay(List<MediaItem> mediaItems , int mediaItemIndexToPlay) {
        int index = determineMediaItemIndexToPlay(mediaItems, mediaItemIndexToPlay);
        return index >= 0 ? mediaItems.get(index) : null;
    }
    
    public boolean isShuffleOn() {
        return this.isShuffleOn;
    }

    public synchronized void toggleShuffle() {
        if (this.isShuffleOn) {
            turnOffShuffleMode();
        } else {
            turnOnShuffleMode();
        }
    }

    /**
     * The order is rebuilt before the flag is set, using the current item index at that moment.
     */
    protected void turnOnShuffleMode() {
        recalculateShuffleQueue();
        this.isShuffleOn = true;
    }

    // The currently played item, if any, is kept at the head of the shuffled order.
    private void recalculateShuffleQueue() {
        // An empty order rather than null makes next and previous moves return -1 while shuffle
        // stays on.
        if (isMediaItemsEmpty()) {
            this.shuffleQueue = new ArrayList<Integer>(0);
            this.shuffleQueuePlayedItemIndex = -1;
        } else {
            this.shuffleQueue = new ArrayList<Integer>(this.playedMediaItems.size());
            // For example, 4 items with current index 2 shuffle positions 0, 1 and 3, say into
            // [3,0,1], then 2 is put in front to give [2,3,0,1] at position 0.
            for (int i = 0; i < this.playedMediaItems.size(); i++) {
                if (i != this.playedMediaItemIndex) {
                    this.shuffleQueue.add(i);
                }
            }
            Collections.shuffle(this.shuffleQueue);

            if (this.playedMediaItemIndex >= 0) {
                this.shuffleQueue.add(0, this.playedMediaItemIndex);
                this.shuffleQueuePlayedItemIndex = 0;
            } else {
                this.shuffleQueuePlayedItemIndex = -1;
            }

            logger.debug("Set shuffle order: [{}]  Current index: {}", 
                         listToString(this.shuffleQueue), this.shuffleQueuePlayedItemIndex);
        }
    }

    protected void turnOffShuffleMode() {
        this.isShuffleOn = false;
        this.shuffleQueue = null;
        this.shuffleQueuePlayedItemIndex = -1;

        logger.debug("Shuffle mode turned off");
    }
    
    /**
     * In shuffle mode this is the head of the shuffle order, which is the current item whenever
     * there is one; with shuffle off it is 0 even for an empty list.
     */
    public int getFirstMediaItemToPlayIndex() {
        if (isShuffleOn()) {
            return this.shuffleQueue != null && !this.shuffleQueue.isEmpty() ? this.shuffleQueue.get(0) : -1;
        }
        return 0;
    }

    public synchronized MediaItem getFirstMediaItemToPlay() {
        return getPlayedMediaItemByIndex(getFirstMediaItemToPlayIndex());
    }

    /**
     * The shuffle position is moved to the head only when a first item exists, keeping both
     * indexes pointing at the same item.
     */
    public synchronized void changeToFirstMediaItemToPlay() {
        this.playedMediaItemIndex = getFirstMediaItemToPlayIndex();
        if (this.isShuffleOn && this.playedMediaItemIndex >= 0) {
            this.shuffleQueuePlayedItemIndex = 0;
        }
    }
    
    public void resetCurrentlyPlayedMediaItem() {
        this.playedMediaItemIndex = -1;
    }
    
    /**
     * Returns the new current index after the move.
     */
    public synchronized int changeToNextMediaItemToPlay() {
        setIndexes(evaluateNextMediaItemToPlay());
        return this.playedMediaItemIndex;
    }
    
    private synchronized Indexes evaluateNextMediaItemToPlay() {
        Indexes indexes;
        
        if (!this.isShuffleOn) {
            int nextItemIndex = 0;

            if (!isMediaItemsEmpty()) {
                // Wraps around: from index 2 of 3 the next is 0, and from -1 it is 0; an empty
                // list also yields 0.
                nextItemIndex = (this.playedMediaItemIndex + 1) % this.playedMediaItems.size();
            }
            // A null shuffle position tells setIndexes to leave the shuffle position as it is.
            indexes = new Indexes(nextItemIndex, null);
        } else if (this.shuffleQueue == null || this.shuffleQueue.isEmpty()) {
            indexes = new Indexes(-1, -1);
        } else {
            // Wraps over the shuffle order in the same way, so the last position leads back to the
            // head.
            int shuffleQueueIndex = (this.shuffleQueuePlayedItemIndex + 1) % this.shuffleQueue.size();

            indexes = new Indexes(this.shuffleQueue.get(shuffleQueueIndex), shuffleQueueIndex);
        }
        
        return indexes;
    }
    
    public synchronized int changeToPrevMediaItemToPlay() {
        setIndexes(evaluatePrevMediaItemToPlay());
        return this.playedMediaItemIndex;
    }
    
    public synchronized Indexes evaluatePrevMediaItemToPlay() {
        Indexes indexes;
        
        if (!this.isShuffleOn) {
            int playedMediaItemListSize = 0;
            if (this.playedMediaItems != null) {
                playedMediaItemListSize = this.playedMediaItems.size();
            }
            // From index 0 or -1 this wraps to the last item, e.g. index 0 of 3 gives 2; an empty
            // or null list gives -1.
            indexes = new Indexes(this.playedMediaItemIndex > 0 ? (this.playedMediaItemIndex - 1) : (playedMediaItemListSize - 1), 
                    null);
        } else if (this.shuffleQueue == null || this.shuffleQueue.isEmpty()) {
            indexes = new Indexes(-1, -1);
        } else {
            // The same wrap over the shuffle order: position 0 or -1 leads to its last position.
            int i = this.shuffleQueuePlayedItemIndex > 0 ? (this.shuffleQueuePlayedItemIndex - 1) : (this.shuffleQueue.size() - 1);
            indexes = new Indexes(this.shuffleQueue.get(i), i);
        }
        
        return indexes;
    }
    
    /**
     * Returns -1 and leaves the current item unchanged when the item is not in the list.
     */
    public synchronized int changeCurrentlyPlayedMediaItem(MediaItem mediaItemToPlay) {
        int newIndex = findMediaItemOnMediaItemsList(mediaItemToPlay);
        if (newIndex >= 0) {
            this.playedMediaItemIndex = newIndex;
            if (isShuffleOn) {
                turnOffShuffleMode();
                // Rebuilding the order puts the newly chosen item at its head, so shuffled
                // playback continues from it.
                turnOnShuffleMode();
            }
            newIndex = this.playedMediaItemIndex;
        }
        return newIndex;
    }
    
    private void setIndexes(Indexes indexes) {
        playedMediaItemIndex = indexes.playedMediaItemIndex;
        // Only a non-null shuffle position is copied, so list-order moves do not disturb it.
        if (indexes.shuffleQueuePlayedItemIndex != null) {
            shuffleQueuePlayedItemIndex = indexes.shuffleQueuePlayedItemIndex;
        }
    }

    private int findMediaItemOnMediaItemsList(MediaItem mediaItem) {
        if (!isMediaItemsEmpty()) {
            for (int i = 0; i < this.playedMediaItems.size(); i++) {
                // Matching uses hasSameWrappedObject, and the first match wins.
                if (this.playedMediaItems.get(i).hasSameWrappedObject(mediaItem)) {
                    return i;
                }
            }
        }
        return -1;
    }
    
    public boolean isMediaItemsEmpty() {
        return this.playedMediaItems == null || this.playedMediaItems.size() == 0;
    }

    /**
     * Joins the positions with commas for the debug log, e.g. [2,3,0,1] becomes 2,3,0,1.
     */
    private String listToString(List<Integer> integers) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < integers.size(); i++) {
            if (i > 0) {
                sb.append(",");
            }
            sb.append(integers.get(i));
        }
        return sb.toString();
    }
    
    /**
     * Pairs a new item index with a new shuffle position; a null shuffle position means keep the
     * current one.
     */
    static class Indexes {
        int playedMediaItemIndex;
        Integer shuffleQueuePlayedItemIndex;
        
        Indexes(int playedMediaItemIndex, Integer shuffleQueuePlayedItemIndex) {
            this.playedMediaItemIndex = playedMediaItemIndex;
            this.shuffleQueuePlayedItemIndex = shuffleQueuePlayedItemIndex;
        }
    }

}
