/*
 * Looks up the first item of each personal-content section (recent history, favourite live radios,
 * favourite albums, favourite on-demand shows, purchased tracks, local albums and cached
 * playlists) by asking four injected services. Each "first" method takes a list from a service and
 * returns element 0, or null when that list is null or empty. The two playlist readers share the
 * playlists field and refresh it through fetchPlaylists before reading it, so callers need not
 * call fetchPlaylists first. The service fields are assigned by init_ in YourContentService_.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.localcontent.LocalContentService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton scope gives one shared instance. The four service fields below are filled only by the
 * init_ method of YourContentService_.
 */
@EBean(scope = Scope.Singleton)
public class YourContentService {

    private static final Logger logger = LoggerFactory.getLogger(YourContentService.class);

    @Bean
    MeService meService;
    @Bean
    FavouritesService favouritesService;
    @Bean
    LocalContentService localContentService;
    @Bean
    CacheablePlaylistsService cacheablePlaylistsService;

    /**
     * Holds the most recent list from cacheablePlaylistsService. It is null until fetchPlaylists
     * first runs and is overwritten on every call.
     */
    List<PlaylistCacheEntity> playlists;

    public HistoryRecentItem fetchFirstHistoryItem() {
        return meService.getHistoryRecentItem();
    }

    /**
     * For a LiveRadios list [a, b] this returns a; for null or [] it returns null.
     */
    public Favourite fetchFirstFavouriteRadioItem() {
        List<Favourite> favouriteRadios = favouritesService
                .getAllFavouritesByCategory(FavouriteCategoryGroup.LiveRadios);
        return favouriteRadios != null && favouriteRadios.size() > 0 ? favouriteRadios.get(0)
                : null;
    }

    /**
     * Same first-or-null rule as above, applied to the favourite albums list.
     */
    public FavouriteAlbum fetchFirstFavouriteAlbumtItem() {
        List<FavouriteAlbum> favouriteAlbums = favouritesService.getFavouriteAlbums();
        return favouriteAlbums != null && favouriteAlbums.size() > 0 ? favouriteAlbums.get(0)
                : null;
    }

    public Favourite fetchFirstFavouriteOnDemandShowItem() {
        List<Favourite> favouriteOnDemandShows = favouritesService
                .getAllFavouritesByCategory(FavouriteCategoryGroup.OnDemandShows);
        return favouriteOnDemandShows != null && favouriteOnDemandShows.size() > 0 ? favouriteOnDemandShows
                .get(0) : null;
    }

    public List<Track> fetchMyPurchases() {
        return meService.getPurchasedTracks();
    }

    /**
     * Goes through fetchMyPurchases, so each call reads the current list from meService.
     */
    public Track fetchFirstMyPurchase() {
        List<Track> myPurchases = this.fetchMyPurchases();
        return myPurchases != null && myPurchases.size() > 0 ? myPurchases.get(0) : null;
    }

    public Album fetchFirstOnThisDeviceAlbum() {
        List<Album> onThisDeviceAlbums = localContentService.getAllAlbums();
        return onThisDeviceAlbums != null && onThisDeviceAlbums.size() > 0 ? onThisDeviceAlbums
                .get(0) : null;
    }

    public void fetchPlaylists() {
        playlists = cacheablePlaylistsService.getPlaylists();
    }

    /**
     * Refreshes the shared field before reading it, so the result reflects the service's current
     * playlists.
     */
    public PlaylistCacheEntity fetchFirstPlaylist() {
        this.fetchPlaylists();
        return playlists != null && playlists.size() > 0 ? playlists.get(0) : null;
    }

    /**
     * Returns the image variant lists for the first playlist, or null when there are none.
     * fetchFirstPlaylist refreshes the field again before the image lookup.
     */
    public List<List<Image>> fetchFirstPlaylistCover() {
        this.fetchPlaylists();
        return playlists != null && playlists.size() > 0 ? cacheablePlaylistsService
                .getImageListVariantsForPlaylist(this.fetchFirstPlaylist()) : null;
    }

}
