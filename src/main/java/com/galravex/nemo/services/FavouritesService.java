/*
 * Manages one user's favourites, both content items (live radios, pure sounds, on-demand shows)
 * and music favourites (artists, albums, tracks, playlists), through the collections reached from
 * userService.getUser(). A toggle reads the current state from a per-kind state cache, then adds
 * or removes through the user's favourite collections, writes the new state into that cache, and
 * notifies the registered listeners. Getters load the user's collections and narrow them in memory
 * by label name and genre name. Nearly every body runs inside an exceptionHandler wrapper (run,
 * runOrThrow or runList). The listener set is shared by all callers and guarded by its own lock.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.content.Favourites;
import com.galravex.flow.client.content.FavouritesHelper;
import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.core.Core;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.core.LabelHelper;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.flow.client.flowsongs.FavouriteAlbums;
import com.galravex.flow.client.flowsongs.FavouriteAlbumsHelper;
import com.galravex.flow.client.flowsongs.FavouriteArtist;
import com.galravex.flow.client.flowsongs.FavouriteArtists;
import com.galravex.flow.client.flowsongs.FavouriteArtistsHelper;
import com.galravex.flow.client.flowsongs.FavouritePlaylist;
import com.galravex.flow.client.flowsongs.FavouritePlaylists;
import com.galravex.flow.client.flowsongs.FavouritePlaylistsHelper;
import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.flow.client.flowsongs.FavouriteTracks;
import com.galravex.flow.client.flowsongs.FavouriteTracksHelper;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.services.caches.AlbumFavouriteStateCache;
import com.galravex.nemo.services.caches.ArtistFavouriteStateCache;
import com.galravex.nemo.services.caches.ContentItemFavouriteStateCache;
import com.galravex.nemo.services.caches.PlaylistFavouriteCacheState;
import com.galravex.nemo.services.caches.TrackFavouriteStateCache;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.PMListCopier;
import com.galravex.nemo.services.util.PMListCreator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope means one instance is injected everywhere, so the listener set and the injected
 * state caches are shared by every caller of this service.
 */
@EBean(scope = Scope.Singleton)
public class FavouritesService {

    /**
     * Callback for screens that show favourites. It fires after add and remove operations in this
     * class. The label-editing methods do not fire it.
     */
    public interface FavEventListener {

        void onFavouritesChanges();

    }

    /**
     * A HashSet, so registering the same listener twice keeps one entry. Every read and write
     * synchronizes on the set itself, which is the lock notifyEventListeners also uses.
     */
    final Set<FavEventListener> eventListeners = new HashSet<FavEventListener>();

    private static final Logger logger = LoggerFactory.getLogger( FavouritesService.class );

    @Bean
    OnDemandService onDemandService;

    @Bean
    LiveRadioService liveRadioService;

    @Bean
    PureSoundsService pureSoundsService;

    @Bean
    UserService userService;

    @Bean
    ExceptionHandler exceptionHandler;

    @Bean
    TrackFavouriteStateCache trackFavouriteStateCache;

    @Bean
    ContentItemFavouriteStateCache contentItemFavouriteStateCache;

    @Bean
    AlbumFavouriteStateCache albumFavouriteStateCache;

    @Bean
    ArtistFavouriteStateCache artistFavouriteStateCache;

    @Bean
    PlaylistFavouriteCacheState playlistFavouriteCacheState;

    /**
     * The method-level lock is on the service, but the inner lock on eventListeners is the one
     * that matters, because notifyEventListeners takes only that one.
     */
    public synchronized void registerEventsListener(FavEventListener l) {
        synchronized (eventListeners) {
            eventListeners.add(l);
        }
    }

    /**
     * Removing a listener that was never registered does nothing, since HashSet.remove just
     * returns false.
     */
    public synchronized void unregisterEventListener(FavEventListener l) {
        synchronized (eventListeners) {
            eventListeners.remove(l);
        }
    }

    /**
     * Runs on whatever thread made the change. Listeners are called outside the lock, so a
     * listener may register or unregister during its callback without a
     * ConcurrentModificationException. Each call has its own try, so an exception from one
     * listener is logged and the remaining listeners are still called.
     */
    protected void notifyEventListeners() {
        // Make a copy to keep the thread safe
        Collection<FavEventListener> eventListenersCopy;
        synchronized (eventListeners) {
            eventListenersCopy = new ArrayList<FavEventListener>(eventListeners);
        }
        for (FavEventListener fel : eventListenersCopy) {
            try {
                fel.onFavouritesChanges();
            } catch (Exception e) {
                logger.error("Exception thrown in one of listeners of onFavouritesChanges", e);
            }
        }
    }

    /**
     * Dispatches on the wrapped object's runtime type. Track is tested first, and Episode is
     * tested before the ContentItem branch, so an Episode never reaches toggleFavourite. An object
     * of any other type is silently ignored.
     */
    public void toggleFavouriteMediaItem(MediaItem mediaItem) throws Exception {
        Object obj = mediaItem.getWrappedObject();
        if (obj instanceof Track) {
            toggleFavouriteTrack((Track) obj);
        } else if (obj instanceof Episode) {
            // Episodes are not toggled here
        } else if (obj instanceof ContentItem) {
            toggleFavourite((ContentItem) obj);
        }
    }

    /**
     * Answers only from the state caches, with no server call. A wrapped object that is neither a
     * Track nor a ContentItem is reported as not favourite.
     */
    public boolean isMediaItemFavourite(MediaItem mediaItem) {
        Object obj = mediaItem.getWrappedObject();
        if (obj instanceof Track) {
            return trackFavouriteStateCache.getFavouriteState((Track) obj);
        } else if (obj instanceof ContentItem) {
            return contentItemFavouriteStateCache.getFavouriteState((ContentItem) obj);
        } else {
            return false;
        }
    }

    /**
     * The decision comes from the artist cache, not the server. Locking on the Artist instance
     * makes two toggles on the same object run one after the other, so both cannot see "not
     * favourite" and add twice. Two distinct Artist objects for the same artist are not serialized
     * by this lock.
     */
    public void toggleFavouriteArtist(final Artist artist)
            throws Exception {
        exceptionHandler.runOrThrow(new ReturningRunnable<Void>() {

            @Override
            public Void run() throws Exception {
                synchronized (artist) {
                    if (isArtistFavourite(artist)) {
                        removeFavouriteArtist(artist);
                    } else {
                        addFavouriteArtist(artist);
                    }
                    return null;
                }
            }
        });
    }

    /**
     * Cache lookup only. Whether the cache has been filled for this artist depends on the earlier
     * add and remove calls made through this class.
     */
    public boolean isArtistFavourite(final Artist artist) {
        return artistFavouriteStateCache.getFavouriteState(artist);
    };

    /**
     * Builds a separate FavouriteArtists collection from the default client, holding one new item
     * with the artist's merchant artist ID, and passes that whole collection to doAdd on the
     * user's list. The cache is set and listeners are notified only after doAdd returns, so a
     * failing doAdd leaves both untouched.
     */
    public void addFavouriteArtist(final Artist artist) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouriteArtists favArtists = userService.getUser().getMusicFavourites()
                        .getFavouriteArtists();
                FavouriteArtists newFavs = FavouriteArtistsHelper.newFavouriteArtists(Core
                        .getDefaultClient());
                FavouriteArtist newFav = newFavs.newItem();
                newFav.setMerchantArtistID(artist.getMerchantArtistID());
                favArtists.doAdd(newFavs);
                artistFavouriteStateCache.addFavouriteState(artist, true);
                notifyEventListeners();
            }
        });
    }

    /**
     * Looks for the user's favourite whose merchant artist ID equals the artist's, removes it,
     * marks the cache false and notifies. The loop breaks at the first match, so only one entry is
     * removed and iteration does not continue after the removal. If nothing matches, neither the
     * cache nor the listeners are touched.
     */
    public void removeFavouriteArtist(final Artist artist)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouriteArtists favArtists = userService.getUser().getMusicFavourites()
                        .getFavouriteArtists();
                // The user's artist list is passed to ListGetter.getElements before it is
                // iterated, as the other getters in this class also do.
                ListGetter.getElements(favArtists);
                for (FavouriteArtist fa : favArtists) {
                    if (fa.getMerchantArtistID().equals(artist.getMerchantArtistID())) {
                        fa.remove();
                        artistFavouriteStateCache.addFavouriteState(artist, false);
                        notifyEventListeners();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Removes each given favourite directly, with no lookup by ID. Unlike removeFavouriteArtist,
     * this does not write artistFavouriteStateCache. Listeners are notified once, even for an
     * empty list.
     */
    public void removeFavouriteArtists(final List<FavouriteArtist> artists) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                for (FavouriteArtist fa : artists) {
                    fa.remove();
                }
                notifyEventListeners();
            }
        });
    }

    /**
     * Same pattern as addFavouriteArtist, but an album favourite is keyed by two values, merchant
     * ID and merchant album ID, and both are copied into the new item.
     */
    public void addFavouriteAlbum(final Album album) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouriteAlbums favAlbums = userService.getUser().getMusicFavourites()
                        .getFavouriteAlbums();
                FavouriteAlbums newFavs = FavouriteAlbumsHelper.newFavouriteAlbums(Core
                        .getDefaultClient());
                FavouriteAlbum newFav = newFavs.newItem();
                newFav.setMerchantID(album.getMerchantID());
                newFav.setMerchantAlbumID(album.getMerchantAlbumID());
                favAlbums.doAdd(newFavs);
                albumFavouriteStateCache.addFavouriteState(album, true);
                notifyEventListeners();
            }
        });
    }

    /**
     * Same pattern as toggleFavouriteArtist, serialized on the Album instance and decided by
     * albumFavouriteStateCache. The returned null is only the value the generic wrapper needs.
     */
    public void toggleFavouriteAlbum(final Album album) throws Exception {
        exceptionHandler.runOrThrow(new ReturningRunnable<Album>() {

            @Override
            public Album run() throws Exception {
                synchronized (album) {
                    if (isAlbumFavourite(album)) {
                        removeFavouriteAlbum(album);
                    } else {
                        addFavouriteAlbum(album);
                    }
                    return null;
                }
            }
        });
    }

    public boolean isAlbumFavourite(final Album album) {
        return albumFavouriteStateCache.getFavouriteState(album);
    };

    /**
     * A favourite matches only when both the merchant ID and the merchant album ID are equal. Only
     * the first match is removed, and only a match updates the cache and notifies listeners.
     */
    public void removeFavouriteAlbum(final Album album)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouriteAlbums favAlbums = userService.getUser().getMusicFavourites()
                        .getFavouriteAlbums();
                for (FavouriteAlbum fa : favAlbums) {
                    if (fa.getMerchantID().equals(album.getMerchantID())
                            && fa.getMerchantAlbumID().equals(album.getMerchantAlbumID())) {
                        fa.remove();
                        albumFavouriteStateCache.addFavouriteState(album, false);
                        notifyEventListeners();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Bulk removal of already-loaded favourite albums. The album state cache is not written, and
     * listeners are notified once after the loop.
     */
    public void removeFavouriteAlbums(final List<FavouriteAlbum> albums) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                for (FavouriteAlbum fa : albums) {
                    fa.remove();
                }
                notifyEventListeners();
            }
        });
    }

    /**
     * Adds one label to each given album without dropping its existing ones. A single Label named
     * label is shared by every item. Each fav is updated with a new item carrying its merchant
     * album ID and the labels in order: new label first, then the old ones. For example, labels
     * [Rock] plus "Road" become [Road, Rock]. Names are not compared, so adding "Rock" to [Rock]
     * gives [Rock, Rock]. Failures go to exceptionHandler.run, and listeners are not notified.
     */
    public void addAlbumLabel(final List<FavouriteAlbum> favs, final String label){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                // The collection is fetched here but its value is not kept.
                userService.getUser().getMusicFavourites()
                        .getFavouriteAlbums();
                FavouriteAlbums newFavs = FavouriteAlbumsHelper.newFavouriteAlbums(Core.getDefaultClient());
                Label newLabel = LabelHelper.newLabel(Core.getDefaultClient());
                newLabel.setName(label);
                for( FavouriteAlbum fav : favs ){
                    FavouriteAlbum newFav = newFavs.newItem();
                    newFav.setMerchantAlbumID(fav.getMerchantAlbumID());
                    newFav.getLabels().add(newLabel);
                    newFav.getLabels().addAll(fav.getLabels());
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Replaces each album's labels with exactly the given list, in the given order. An empty
     * labels list updates every fav with no labels. Only the merchant album ID is copied into the
     * update item, not the merchant ID.
     */
    public void setAlbumLabels(final List<FavouriteAlbum> favs, final List<Label> labels){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getMusicFavourites()
                        .getFavouriteAlbums();
                FavouriteAlbums newFavs = FavouriteAlbumsHelper.newFavouriteAlbums(Core.getDefaultClient());
                for( FavouriteAlbum fav : favs ){
                    FavouriteAlbum newFav = newFavs.newItem();
                    newFav.setMerchantAlbumID(fav.getMerchantAlbumID());
                    for(Label label : labels){
                        newFav.getLabels().add(label);
                    }
                    fav.update(newFav);
                }
            }
        });

    }

    /**
     * Uses exceptionHandler.run rather than runOrThrow, so this method declares no checked
     * exception, unlike the artist, album and playlist toggles. The add and remove paths reuse the
     * list-based methods with a one-element list.
     */
    public void toggleFavouriteTrack(final Track track) {
        exceptionHandler.run(new ReturningRunnable<Void>() {

            @Override
            public Void run() throws Exception {
                synchronized (track) {
                    if (isTrackFavourite(track)) {
                        removeFavouriteTrack(track);
                    } else {
                        addFavouriteTrack(track);
                    }
                    return null;
                }
            }
        });
    }

    public boolean isTrackFavourite(final Track track) {
        return trackFavouriteStateCache.getFavouriteState(track);
    }

    /**
     * Wraps the track in a one-element immutable list so the duplicate check in addFavouriteTracks
     * applies.
     */
    private void addFavouriteTrack(Track track) throws Exception {
        addFavouriteTracks(Collections.singletonList(track));
    }

    /**
     * One-element list, so removeFavouriteTracks compares this single track against every
     * favourite.
     */
    private void removeFavouriteTrack(Track track) throws Exception {
        removeFavouriteTracks(Collections.singletonList(track));
    }

    /**
     * Skips input tracks whose merchant track ID is already among the favourites. The ID set is
     * not updated inside the loop, so a track repeated in the input is added once per repeat. For
     * example, with existing favourites {A} and input [A, B, B], two new items for B are created.
     * doAdd is called even when no new item was created.
     */
    public void addFavouriteTracks(final List<? extends Track> tracks)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouriteTracks favTracks = userService.getUser().getMusicFavourites()
                        .getFavouriteTracks();
                // It's needed to know already added tracks. I want avoid double
                // track adding
                Set<String> favTracksIdsSet = getSetOfTracksIds(favTracks);

                FavouriteTracks newFavs = FavouriteTracksHelper.newFavouriteTracks(Core
                        .getDefaultClient());
                for (Track track : tracks) {
                    // Only the merchant track ID is checked here, while removal matches on
                    // merchant ID as well.
                    if (!favTracksIdsSet.contains(track.getMerchantTrackID())) {
                        FavouriteTrack newFav = newFavs.newItem();
                        newFav.setMerchantID(track.getMerchantID());
                        newFav.setMerchantTrackID(track.getMerchantTrackID());
                    }
                }
                // The whole batch goes to the server in one doAdd call, not one call per track.
                favTracks.doAdd(newFavs);
                // Mark the new favourites in the cache directly
                trackFavouriteStateCache.addFavouriteState(newFavs, true);
                notifyEventListeners();

            }
        });
    }

    /**
     * Collects merchant track IDs into a HashSet, so duplicates collapse and each lookup is
     * constant time. FavouriteTracks is passed in here as a list of Track subtypes.
     */
    private Set<String> getSetOfTracksIds(List<? extends Track> tracks) {
        Set<String> tracksIdsSet = new HashSet<String>();
        for (Track track : tracks) {
            tracksIdsSet.add(track.getMerchantTrackID());
        }
        return tracksIdsSet;
    }

    /**
     * A favourite is removed only when both its merchant ID and its merchant track ID equal those
     * of some input track. The nested loop costs favourites × inputs comparisons. Listeners are
     * notified once, after all removals.
     */
    public void removeFavouriteTracks(final List<? extends Track> tracksToRemove)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouriteTracks favTracks = userService.getUser().getMusicFavourites()
                        .getFavouriteTracks();

                // Collect the matches first, removing them modifies favTracks.
                List<FavouriteTrack> tracksToCallDoRemove = PMListCreator.newArrayList(tracksToRemove);
                // This loop only collects matches. Removal happens in the next loop, after
                // iteration over favTracks has finished.
                for (FavouriteTrack ft : favTracks) {
                    for (Track track : tracksToRemove) {
                        if (ft.getMerchantID().equals(track.getMerchantID())
                                && ft.getMerchantTrackID().equals(track.getMerchantTrackID())) {
                            tracksToCallDoRemove.add(ft);
                        }
                    }
                }

                // Each entry is removed and then marked false in the cache one by one. If a remove
                // throws, the entries already processed stay removed and marked.
                for (FavouriteTrack ft : tracksToCallDoRemove) {
                    ft.remove();
                    // Mark the removed favourite in the cache directly
                    trackFavouriteStateCache.addFavouriteState(ft, false);
                }
                notifyEventListeners();

            }
        });
    }

    /**
     * Serialized on the ContentItem instance. Favourite state is read from the cache, the item is
     * added or removed, and the item is then looked up again so the caller gets server-side fields
     * such as the favourite flag. If the wrapper yields null, the original item is returned
     * instead, so callers never receive null from this method.
     */
    public ContentItem toggleFavourite(final ContentItem contentItem)
            throws Exception {
            ContentItem refreshedContentItem = exceptionHandler.runOrThrow( new ReturningRunnable<ContentItem>() {

                @Override
                public ContentItem run() throws Exception {
                    synchronized (contentItem) {
                        if (isContentItemFavourite(contentItem)) {
                            removeFavourite(contentItem);
                        } else {
                            addFavourite(contentItem);
                        }
                        return fetchAgainContentItem(contentItem);
                    }
                }
            });
            if(refreshedContentItem == null)
                refreshedContentItem = contentItem; // in case of some error
            return refreshedContentItem;
    }

    /**
     * Picks the lookup service from the content type. LIVERADIOS goes to
     * liveRadioService.getRadioById and PURESOUNDS to pureSoundsService.getSoundById. Every other
     * type, for example LISTENAGAINS or PODCASTS, goes to onDemandService.getShowById together
     * with the type.
     */
    private ContentItem fetchAgainContentItem(ContentItem sourceContentItem) {
        ContentItem refreshedContentItem;
        String id = sourceContentItem.getContentItemID();
        ContentType ct = sourceContentItem.getContentType();
        refreshedContentItem =
                (ct.equals(ContentType.LIVERADIOS)) ? liveRadioService.getRadioById(id)
                        : (ct.equals(ContentType.PURESOUNDS)) ? pureSoundsService.getSoundById(id)
                                : onDemandService.getShowById(sourceContentItem.getContentType(), id);
        return refreshedContentItem;
    }

    /**
     * Creates one Favourite carrying only the content item ID in a separate collection and adds it
     * to the user's favourites root with doAdd. The flag on the passed object is set before doAdd,
     * so it is already true even if doAdd throws. The cache is written and listeners are notified
     * only after doAdd succeeds.
     */
    public void addFavourite(final ContentItem contentItem)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                contentItem.setIsFavourite(true); // Set optimistically
                UserFavourites favRoot = userService.getUser().getFavourites();
                Favourites newFavs = FavouritesHelper.newFavourites(Core.getDefaultClient());
                Favourite newFav = newFavs.newItem();
                newFav.setContentItemID(contentItem.getContentItemID());

                favRoot.doAdd(newFavs);
                // Set state without refreshing contentItem
                contentItemFavouriteStateCache.addFavouriteState(contentItem, true);
                notifyEventListeners();
            }
        });
    }

    /**
     * Cache lookup only. toggleFavourite relies on it to choose between add and remove.
     */
    public boolean isContentItemFavourite(final ContentItem contentItem) {
        return contentItemFavouriteStateCache.getFavouriteState(contentItem);
    };

    /**
     * Each Favourite is handled as a ContentItem by removeFavouriteInternal. Each item checks its
     * own state and notifies separately, so removing N favourites can fire up to N notifications.
     * The first failure stops the loop.
     */
    public void removeFavourites(final List<Favourite> contentItems)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                for (Favourite ci : contentItems) {
                    removeFavouriteInternal(ci);
                }
            }
        });
    }

    /**
     * Delegates to removeFavouriteInternal inside runOrThrow, so failures reach the caller.
     */
    public void removeFavourite(final ContentItem contentItem)
            throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                removeFavouriteInternal(contentItem);
            }
        });
    }

    /**
     * Removes based on the server's current state rather than the cache. The item is looked up
     * again, and nothing happens if the fresh copy is not favourite. A fresh copy that is itself a
     * Favourite removes itself; any other item calls removeFromFavourites. The cache is then
     * written for the fresh object, not the one passed in.
     */
    private void removeFavouriteInternal(ContentItem contentItem) {
        ContentItem refreshedContentItem = fetchAgainContentItem(contentItem);
        logger.debug("Content item with id={} refreshed", refreshedContentItem.getContentItemID());
        if (!refreshedContentItem.getIsFavourite()) {
            logger.debug("Content item is already not favourite. Ignoring removing.");
        } else {
            if ((refreshedContentItem instanceof Favourite)) {
                ((Favourite) refreshedContentItem).remove();
            } else {
                refreshedContentItem.removeFromFavourites();
            }
            // Set state without refreshing contentItem
            contentItemFavouriteStateCache.addFavouriteState(refreshedContentItem, false);
            notifyEventListeners();
        }
    }

    /**
     * Returns the user's album collection itself after ListGetter.getElements, not a separate
     * list. What a caller receives on failure is decided by exceptionHandler.runList.
     */
    public List<FavouriteAlbum> getFavouriteAlbums() {
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteAlbum>>() {

            @Override
            public List<FavouriteAlbum> run() throws Exception {
                FavouriteAlbums albums = userService.getUser().getMusicFavourites()
                        .getFavouriteAlbums();
                ListGetter.getElements(albums);
                return albums;
            }
        });
    }

    /**
     * Filters are applied in order, label then genre, and a null argument skips that filter. With
     * both null, the unfiltered collection from getFavouriteAlbums is returned.
     */
    public List<FavouriteAlbum> getFavouriteAlbumsByLabelAndGenre(Label label, MusicGenre genre) {
        List<FavouriteAlbum> albums = getFavouriteAlbums();
        if( label != null ){
            albums = filterAlbumsByLabel(albums, label);
        }
        if( genre != null ){
            albums = filterAlbumsByGenre(albums, genre);
        }
        return albums;
    }

    /**
     * An album matches when any of its labels has a name equal to the filter's name. String.equals
     * is case-sensitive. The break adds each album at most once, even if two of its labels match.
     * The result is a new LinkedList in input order.
     */
    private List<FavouriteAlbum> filterAlbumsByLabel(final List<FavouriteAlbum> albums, final Label filterLabel){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteAlbum>>() {

            @Override
            public List<FavouriteAlbum> run() throws Exception {
                List<FavouriteAlbum> matchedAlbums = new LinkedList<FavouriteAlbum>();
                for(FavouriteAlbum album : albums){
                    for(Label albumLabel : album.getLabels()){
                        if(albumLabel.getName().equals(filterLabel.getName())){
                            matchedAlbums.add(album);
                            break;
                        }
                    }
                }
                return matchedAlbums;
            }
        });
    }

    /**
     * Same matching as the label filter, but over the album's genres and their names. An album
     * with no genres never matches.
     */
    private List<FavouriteAlbum> filterAlbumsByGenre(final List<FavouriteAlbum> albums, final MusicGenre filterGenre){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteAlbum>>() {

            @Override
            public List<FavouriteAlbum> run() throws Exception {
                List<FavouriteAlbum> matchedAlbums = new LinkedList<FavouriteAlbum>();
                for(FavouriteAlbum album : albums){
                    for(MusicGenre albumGenre : album.getGenres()){
                        if(albumGenre.getName().equals(filterGenre.getName())){
                            matchedAlbums.add(album);
                            break;
                        }
                    }
                }
                return matchedAlbums;
            }
        });
    }

    /**
     * Returns the user's artist collection itself after ListGetter.getElements, as
     * getFavouriteAlbums does for albums.
     */
    public List<FavouriteArtist> getFavouriteArtists(){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteArtist>>() {

            @Override
            public List<FavouriteArtist> run() throws Exception {
                FavouriteArtists artists = userService.getUser().getMusicFavourites()
                        .getFavouriteArtists();
                ListGetter.getElements(artists);
                return artists;
            }
        });
    }

    /**
     * Label filter first, then genre filter. A null argument skips that step, and both null
     * returns the full collection.
     */
    public List<FavouriteArtist> getFavouriteArtistsByLabelAndGenre(Label label, MusicGenre genre) {
        List<FavouriteArtist> artists = getFavouriteArtists();
        if( label != null ){
            artists = filterArtistsByLabel(artists, label);
        }
        if( genre != null ){
            artists = filterArtistsByGenre(artists, genre);
        }
        return artists;
    }

    /**
     * Keeps artists that have at least one label whose name equals the filter's name, each at most
     * once and in input order.
     */
    private List<FavouriteArtist> filterArtistsByLabel(final List<FavouriteArtist> artists, final Label filterLabel){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteArtist>>() {

            @Override
            public List<FavouriteArtist> run() throws Exception {
                List<FavouriteArtist> matchedArtists = new LinkedList<FavouriteArtist>();
                for(FavouriteArtist artist : artists){
                    for(Label artistLabel : artist.getLabels()){
                        if(artistLabel.getName().equals(filterLabel.getName())){
                            matchedArtists.add(artist);
                            break;
                        }
                    }
                }
                return matchedArtists;
            }
        });
    }

    /**
     * Keeps artists that have at least one genre whose name equals the filter genre's name.
     */
    private List<FavouriteArtist> filterArtistsByGenre(final List<FavouriteArtist> artists, final MusicGenre filterGenre){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteArtist>>() {

            @Override
            public List<FavouriteArtist> run() throws Exception {
                List<FavouriteArtist> matchedArtists = new LinkedList<FavouriteArtist>();
                for(FavouriteArtist artist : artists){
                    for(MusicGenre artistGenre : artist.getGenres()){
                        if(artistGenre.getName().equals(filterGenre.getName())){
                            matchedArtists.add(artist);
                            break;
                        }
                    }
                }
                return matchedArtists;
            }
        });
    }

    /**
     * The list from PMListCopier.copy is what gets both returned and passed to
     * updateFavouriteState. This way the track state cache matches what the server returned before
     * any isTrackFavourite call made after this one.
     */
    public List<FavouriteTrack> getFavouriteTracks() {
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteTrack>>() {

            @Override
            public List<FavouriteTrack> run() throws Exception {
                List<FavouriteTrack> tracks = userService.getUser().getMusicFavourites()
                        .getFavouriteTracks();
                tracks = PMListCopier.copy(tracks);
                trackFavouriteStateCache.updateFavouriteState(tracks);
                return tracks;
            }
        });
    }

    /**
     * With no filter, the list goes through PMListCopier.copy. With any filter, the filter methods
     * already return new LinkedLists. Either way the cache is updated from the list actually
     * returned. A filtered call therefore refreshes state only for the matching tracks.
     */
    public List<FavouriteTrack> getFavouriteTracksByLabelAndGenre(final Label label, final MusicGenre genre) {
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteTrack>>() {

            @Override
            public List<FavouriteTrack> run() throws Exception {
                List<FavouriteTrack> tracks = userService.getUser().getMusicFavourites()
                        .getFavouriteTracks();
                if (label==null && genre==null) {
                    tracks = PMListCopier.copy(tracks);
                } else {
                    if (label != null) {
                        tracks = filterTracksByLabel(tracks, label);
                    }
                    if (genre != null) {
                        tracks = filterTracksByGenre(tracks, genre);
                    }
                }
                trackFavouriteStateCache.updateFavouriteState(tracks);
                return tracks;
            }
        });
    }

    /**
     * A track matches when any of its labels has a name equal to the filter's name. Each track is
     * added at most once.
     */
    private List<FavouriteTrack> filterTracksByLabel(final List<FavouriteTrack> tracks, final Label filterLabel){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteTrack>>() {

            @Override
            public List<FavouriteTrack> run() throws Exception {
                List<FavouriteTrack> matchedTracks = new LinkedList<FavouriteTrack>();
                for(FavouriteTrack track : tracks){
                    for(Label trackLabel : track.getLabels()){
                        if(trackLabel.getName().equals(filterLabel.getName())){
                            matchedTracks.add(track);
                            break;
                        }
                    }
                }
                return matchedTracks;
            }
        });
    }

    /**
     * A track has no genres of its own here, so its album's genres are checked instead. Each track
     * is added at most once.
     */
    private List<FavouriteTrack> filterTracksByGenre(final List<FavouriteTrack> tracks, final MusicGenre filterGenre){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouriteTrack>>() {

            @Override
            public List<FavouriteTrack> run() throws Exception {
                List<FavouriteTrack> matchedTracks = new LinkedList<FavouriteTrack>();
                for(FavouriteTrack track : tracks){
                    for(MusicGenre trackGenre : track.getAlbum().getGenres()){
                        if(trackGenre.getName().equals(filterGenre.getName())){
                            matchedTracks.add(track);
                            break;
                        }
                    }
                }
                return matchedTracks;
            }
        });
    }

    /**
     * Returns an empty list when no user is logged in. OnDemandShows joins two content types,
     * LISTENAGAINS first and then PODCASTS. LiveRadios and PureSounds each map to a single type.
     * Any other group leaves the list empty.
     */
    public List<Favourite> getAllFavouritesByCategory(final FavouriteCategoryGroup favouriteCategoryGroup) {
        return exceptionHandler.runList(new ReturningRunnable<List<Favourite>>() {

            @Override
            public List<Favourite> run() throws Exception {
                List<Favourite> favourites = new ArrayList<Favourite>();
                if (userService.isLoggedIn()) {
                    UserFavourites allFavourites = userService.getUser().getFavourites();

                    if (favouriteCategoryGroup == FavouriteCategoryGroup.OnDemandShows) {
                        favourites.addAll(getAllFavouritesByContentType(allFavourites,
                                ContentType.LISTENAGAINS));
                        favourites.addAll(getAllFavouritesByContentType(allFavourites,
                                ContentType.PODCASTS));
                    } else if (favouriteCategoryGroup == FavouriteCategoryGroup.LiveRadios) {
                        // Assigning replaces the empty list with the new list returned by
                        // getAllFavouritesByContentType, which is also an ArrayList.
                        favourites = getAllFavouritesByContentType(allFavourites,
                                ContentType.LIVERADIOS);
                    } else if (favouriteCategoryGroup == FavouriteCategoryGroup.PureSounds) {
                        favourites = getAllFavouritesByContentType(allFavourites,
                                ContentType.PURESOUNDS);
                    }
                    ListGetter.getElements(favourites);
                }
                return favourites;
            }
        });
    }

    /**
     * Compares content types by reference with ==. It keeps the source order, and it returns a new
     * ArrayList that callers may append to.
     */
    private List<Favourite> getAllFavouritesByContentType(final UserFavourites allFavourites,
            final ContentType contentType) {
        return exceptionHandler.runList(new ReturningRunnable<List<Favourite>>() {

            @Override
            public List<Favourite> run() throws Exception {
                List<Favourite> favourites = new ArrayList<Favourite>();
                for (Favourite favourite : allFavourites) {
                    if (favourite.getContentType() == contentType) {
                        favourites.add(favourite);
                    }
                }
                return favourites;
            }
        });
    }

    /**
     * Unlike getAllFavouritesByCategory, the label filter runs on the favourites root through
     * filterByLabel before the split by content type. The genre filter runs afterwards in memory.
     * When no user is logged in the list is empty, and the genre filter then also returns an empty
     * list.
     */
    public List<Favourite> getFavouritesByLabelAndGenre(final FavouriteCategoryGroup favouriteCategoryGroup, final Label label, final CategoryItem genre){
        return exceptionHandler.runList( new ReturningRunnable<List<Favourite>>() {

            @Override
            public List<Favourite> run() throws Exception {
                List<Favourite> favourites = new ArrayList<Favourite>();
                if (userService.isLoggedIn()) {
                    UserFavourites allFavourites = userService.getUser().getFavourites();
                    if (label != null ){
                        allFavourites = allFavourites.filterByLabel(label);
                    }

                    if (favouriteCategoryGroup == FavouriteCategoryGroup.OnDemandShows) {
                        // The first type's result becomes the list, and PODCASTS entries are
                        // appended after the LISTENAGAINS ones.
                        favourites = getAllFavouritesByContentType(allFavourites,
                                ContentType.LISTENAGAINS);
                        favourites.addAll(getAllFavouritesByContentType(allFavourites,
                                ContentType.PODCASTS));
                    } else if (favouriteCategoryGroup == FavouriteCategoryGroup.LiveRadios) {
                        favourites = getAllFavouritesByContentType(allFavourites,
                                ContentType.LIVERADIOS);
                    } else if (favouriteCategoryGroup == FavouriteCategoryGroup.PureSounds) {
                        favourites = getAllFavouritesByContentType(allFavourites,
                                ContentType.PURESOUNDS);
                    }
                    ListGetter.getElements(favourites);
                }
                if (genre != null ){
                    // Runs after the category split, so only favourites of the chosen group are
                    // checked against the genre.
                    favourites = filterFavouritesByGenre(favourites, genre);
                }
                return favourites;
            }
        });
    }

    /**
     * Compares each favourite's genre names with the name of a CategoryItem, not a Genre object. A
     * favourite matches on its first equal name and is added once.
     */
    private List<Favourite> filterFavouritesByGenre(final List<Favourite> favourites, final CategoryItem filterGenre){
        return exceptionHandler.runList( new ReturningRunnable<List<Favourite>>() {

            @Override
            public List<Favourite> run() throws Exception {
                List<Favourite> matchedFavs = new LinkedList<Favourite>();
                for(Favourite fav : favourites){
                    for(Genre favGenre : fav.getGenres()){
                        if(favGenre.getName().equals(filterGenre.getName())){
                            matchedFavs.add(fav);
                            break;
                        }
                    }
                }
                return matchedFavs;
            }
        });
    }

    /**
     * Returns the labels defined on the user's favourites root after ListGetter.getElements. The
     * empty ArrayList created first is always replaced by the root's list.
     */
    public List<Label> getLabels() {
        return exceptionHandler.runList(new ReturningRunnable<List<Label>>() {

            @Override
            public List<Label> run() throws Exception {
                List<Label> labels = new ArrayList<Label>();
                UserFavourites userFavouritesRoot = userService.getUser().getFavourites();
                labels = userFavouritesRoot.getLabels();
                ListGetter.getElements(labels);
                return labels;
            }
        });
    }

    /**
     * Content-item counterpart of addAlbumLabel. Each update item carries only the content item
     * ID, with the new label first and then the favourite's existing labels. One Label object is
     * shared by all favourites in the call, and listeners are not notified.
     */
    public void addLabel(final List<Favourite> favs, final String label){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getFavourites();
                Favourites newFavs = FavouritesHelper.newFavourites(Core.getDefaultClient());
                Label newLabel = LabelHelper.newLabel(Core.getDefaultClient());
                newLabel.setName(label);
                for( Favourite fav : favs ){
                    Favourite newFav = newFavs.newItem();
                    newFav.setContentItemID(fav.getContentItemID());
                    newFav.getLabels().add(newLabel);
                    newFav.getLabels().addAll(fav.getLabels());
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Replaces each favourite's labels with exactly the given list. An empty list clears them. The
     * same Label objects are put into every update item.
     */
    public void setLabels(final List<Favourite> favs, final List<Label> labels){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getFavourites();
                Favourites newFavs = FavouritesHelper.newFavourites(Core.getDefaultClient());
                for( Favourite fav : favs ){
                    Favourite newFav = newFavs.newItem();
                    newFav.setContentItemID(fav.getContentItemID());
                    for(Label label : labels){
                        newFav.getLabels().add(label);
                    }
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Loads the labels of a single favourite through ListGetter.getElements and returns that
     * favourite's own label list.
     */
    public List<Label> getLabels(final Favourite favourite) {
        return exceptionHandler.runList(new ReturningRunnable<List<Label>>() {

            @Override
            public List<Label> run() throws Exception {
                List<Label> labels = favourite.getLabels();
                ListGetter.getElements(labels);
                return labels;
            }
        });
    }

    /**
     * Artist counterpart of addAlbumLabel. Each update item is keyed by merchant artist ID, with
     * the new label first and then the existing ones.
     */
    public void addArtistLabel(final List<FavouriteArtist> favs, final String label){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getMusicFavourites()
                        .getFavouriteArtists();
                FavouriteArtists newFavs = FavouriteArtistsHelper.newFavouriteArtists(Core.getDefaultClient());
                Label newLabel = LabelHelper.newLabel(Core.getDefaultClient());
                newLabel.setName(label);
                for( FavouriteArtist fav : favs ){
                    FavouriteArtist newFav = newFavs.newItem();
                    newFav.setMerchantArtistID(fav.getMerchantArtistID());
                    newFav.getLabels().add(newLabel);
                    newFav.getLabels().addAll(fav.getLabels());
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Replaces each artist favourite's labels with exactly the given list. The update item carries
     * only the merchant artist ID and those labels.
     */
    public void setArtistLabels(final List<FavouriteArtist> favs, final List<Label> labels){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getMusicFavourites()
                        .getFavouriteArtists();
                FavouriteArtists newFavs = FavouriteArtistsHelper.newFavouriteArtists(Core.getDefaultClient());
                for( FavouriteArtist fav : favs ){
                    FavouriteArtist newFav = newFavs.newItem();
                    newFav.setMerchantArtistID(fav.getMerchantArtistID());
                    for(Label label : labels){
                        newFav.getLabels().add(label);
                    }
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Track favourites need both the merchant track ID and the merchant ID, so both are copied
     * into each update item before the labels: new label first, then the existing ones.
     */
    public void addTrackLabel(final List<FavouriteTrack> favs, final String labelName){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getMusicFavourites()
                        .getFavouriteTracks();
                FavouriteTracks newFavs = FavouriteTracksHelper.newFavouriteTracks(Core.getDefaultClient());
                Label newLabel = LabelHelper.newLabel(Core.getDefaultClient());
                newLabel.setName(labelName);
                for( FavouriteTrack fav : favs ){
                    FavouriteTrack newFav = newFavs.newItem();
                    newFav.setMerchantTrackID(fav.getMerchantTrackID());
                    newFav.setMerchantID(fav.getMerchantID());
                    newFav.getLabels().add(newLabel);
                    newFav.getLabels().addAll(fav.getLabels());
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Replaces each track favourite's labels with the given list, keyed by merchant track ID and
     * merchant ID, as addTrackLabel is.
     */
    public void setTrackLabels(final List<FavouriteTrack> favs, final List<Label> labels){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                userService.getUser().getMusicFavourites()
                        .getFavouriteTracks();
                FavouriteTracks newFavs = FavouriteTracksHelper.newFavouriteTracks(Core.getDefaultClient());
                for( FavouriteTrack fav : favs ){
                    FavouriteTrack newFav = newFavs.newItem();
                    newFav.setMerchantTrackID(fav.getMerchantTrackID());
                    newFav.setMerchantID(fav.getMerchantID());
                    for(Label label : labels){
                        newFav.getLabels().add(label);
                    }
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Reached only through toggleFavouritePlaylist. It uses exceptionHandler.run, so a failure
     * here does not propagate out of the toggle. The favourite is keyed by playlist ID alone, and
     * the cache and listeners change only after doAdd returns.
     */
    private void addFavouritePlaylist(final Playlist playlist){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                FavouritePlaylists favRoot = userService.getUser().getMusicFavourites().getFavouritePlaylists();
                FavouritePlaylists newFavs = FavouritePlaylistsHelper.newFavouritePlaylists(Core.getDefaultClient());

                FavouritePlaylist newFav = newFavs.newItem();
                newFav.setPlaylistID(playlist.getPlaylistID());

                favRoot.doAdd(newFavs);
                playlistFavouriteCacheState.addFavouriteState(playlist, true);
                notifyEventListeners();
            }
        });
    }
    /**
     * Removes the first user playlist favourite whose playlist ID equals the given one. Only a
     * match updates the cache and notifies.
     */
    private void removeFavouritePlaylist(final Playlist playlist) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                FavouritePlaylists favouritePlaylists = userService.getUser().getMusicFavourites().getFavouritePlaylists();
                for (FavouritePlaylist fp : favouritePlaylists){
                    if (fp.getPlaylistID().equals(playlist.getPlaylistID())){
                        fp.remove();
                        playlistFavouriteCacheState.addFavouriteState(playlist,false);
                        notifyEventListeners();
                        break;
                    }
                }
            }
        });
    }

    /**
     * Serialized on the Playlist instance. The choice between add and remove comes from
     * playlistFavouriteCacheState.
     */
    public void toggleFavouritePlaylist(final Playlist playlist) throws Exception {
        exceptionHandler.runOrThrow(new ReturningRunnable<Playlist>() {
            @Override
            public Playlist run() throws Exception {
                synchronized (playlist) {
                    if (isPlaylistFavourite(playlist)) {
                        removeFavouritePlaylist(playlist);
                    } else {
                        addFavouritePlaylist(playlist);
                    }
                    return null;
                }
            }
        });
    }

    /**
     * Cache lookup only.
     */
    public boolean isPlaylistFavourite(final Playlist playlist){
        return playlistFavouriteCacheState.getFavouriteState(playlist);
    }

    /**
     * Unlike the other label adders, this does not fetch the user's collection first. Each update
     * item holds the playlist ID, the new label, and then the existing labels.
     */
    public void addPlaylistLabel(final List<FavouritePlaylist> favs, final String label){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                FavouritePlaylists favouritePlaylists = FavouritePlaylistsHelper.newFavouritePlaylists(Core.getDefaultClient());
                Label newLabel = LabelHelper.newLabel(Core.getDefaultClient());
                newLabel.setName(label);
                for( FavouritePlaylist fav : favs ){
                    FavouritePlaylist newFav = favouritePlaylists.newItem();
                    newFav.setPlaylistID(fav.getPlaylistID());
                    newFav.getLabels().add(newLabel);
                    newFav.getLabels().addAll(fav.getLabels());
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Replaces each playlist favourite's labels with exactly the given list, keyed by playlist ID.
     * An empty list clears them.
     */
    public void setPlaylistLabel(final List<FavouritePlaylist> favs, final List<Label> labels){
        exceptionHandler.run(new Runnable() {

            @Override
            public void run() {
                FavouritePlaylists newFavs = FavouritePlaylistsHelper.newFavouritePlaylists(Core.getDefaultClient());
                for(FavouritePlaylist fav : favs){
                    FavouritePlaylist newFav = newFavs.newItem();
                    newFav.setPlaylistID(fav.getPlaylistID());
                    for (Label label : labels){
                        newFav.getLabels().add(label);
                    }
                    fav.update(newFav);
                }
            }
        });
    }

    /**
     * Removes the given playlist favourites directly, without writing playlistFavouriteCacheState,
     * and notifies listeners once after the loop.
     */
    public void removeFavouritePlaylists(final List<FavouritePlaylist> playlists) throws Exception {
        exceptionHandler.runOrThrow(new Runnable() {

            @Override
            public void run() {
                for (FavouritePlaylist fp : playlists) {
                    fp.remove();
                }
                notifyEventListeners();
            }
        });
    }

    /**
     * A null label returns every favourite playlist. Otherwise only playlists that have a label
     * with the same name are returned.
     */
    public List<FavouritePlaylist> getFavouritePlaylistByLabel(Label label){
        List<FavouritePlaylist> playlists = getFavouritePlaylists();
        if (label != null){
            playlists = filterPlaylistsByLabel(playlists, label);
        }
        return playlists;
    }

    /**
     * Returns the user's playlist collection itself after ListGetter.getElements.
     */
    private List<FavouritePlaylist> getFavouritePlaylists(){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouritePlaylist>>() {
            @Override
            public List<FavouritePlaylist> run() throws Exception {
                FavouritePlaylists playlists = userService.getUser().getMusicFavourites().getFavouritePlaylists();
                ListGetter.getElements(playlists);
                return playlists;
            }
        });
    }

    /**
     * Name-based match, as for albums and artists. Each playlist is added at most once, in input
     * order, to a new LinkedList.
     */
    private List<FavouritePlaylist> filterPlaylistsByLabel(final List<FavouritePlaylist> playlists, final Label filterLabel){
        return exceptionHandler.runList(new ReturningRunnable<List<FavouritePlaylist>>() {

            @Override
            public List<FavouritePlaylist> run() throws Exception {
                List<FavouritePlaylist> matchedPlaylists= new LinkedList<FavouritePlaylist>();
                for(FavouritePlaylist playlist : playlists){
                    for(Label playlistLabel : playlist.getLabels()){
                        if(playlistLabel.getName().equals(filterLabel.getName())){
                            matchedPlaylists.add(playlist);
                            break;
                        }
                    }
                }
                return matchedPlaylists;
            }
        });
    }

}
