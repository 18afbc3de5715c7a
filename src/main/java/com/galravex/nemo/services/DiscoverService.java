/*
 * Gathers the data behind a discover screen: a small cached list of featured entries, pages of new
 * albums and shows, shuffled "suggested for you" mixes, and the typed items inside one featured
 * entry. Nearly every public method wraps its work in a ReturningRunnable passed to
 * exceptionHandler, so the API calls run inside that handler rather than directly in the caller.
 * Featured entries come through nemoFeaturedContentListCache, which afterInject asks for on a
 * background thread; lookups by ID read that cache, while lookups by title query the API again.
 * Suggestions branch on login state, and the logged-in path tops itself up from the anonymous path
 * when it is short.
 */
package com.galravex.nemo.services;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.flow.client.content.ContentItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.content.FeaturedContentItem;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.users.User;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.DiscoverConfig;
import com.galravex.nemo.datamodel.discover.recommended.featured.NemoFeaturedContent;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.services.util.ListGetter;
import com.galravex.nemo.services.util.ListUtil;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class DiscoverService {

    /**
     * Upper bound on how many featured entries the cache keeps; getFeaturedContentById can only
     * find an entry among this many.
     */
    public static final int NO_OF_FEATURED_ELEMENTS = 4;
    /**
     * Caps each suggestion source (recommended albums, top albums, top shows, top live radios) at
     * ten items before the sources are mixed.
     */
    private static final int NO_OF_SUGGESTED_FOR_YOU_ELEMENTS = 10;

    private static final Logger logger = LoggerFactory.getLogger(DiscoverService.class);

    /**
     * The loadValue override supplies the cached value: the API's featured list, cut by
     * ListUtil.getMaxNElements to NO_OF_FEATURED_ELEMENTS and wrapped by
     * NemoFeaturedContent.createList. It reads apiService only when it is called, so it does not
     * need the bean fields to be set when this field is initialised.
     */
    BaseSimpleCache<List<NemoFeaturedContent>> nemoFeaturedContentListCache = new BaseSimpleCache<List<NemoFeaturedContent>>() {

        @Override
        protected List<NemoFeaturedContent> loadValue() {

            List<FeaturedContent> firstFourFeaturedContent = ListUtil.getMaxNElements(apiService
                .getApi().getFeaturedContent(), NO_OF_FEATURED_ELEMENTS);
            return NemoFeaturedContent.createList(firstFourFeaturedContent);
        }
    };

    @Bean
    APIService apiService;
    @Bean
    UserService userService;
    @Bean
    PureMusicService pureMusicService;
    @Bean
    MusicService musicService;
    @Bean
    ExceptionHandler exceptionHandler;
    @Inject
    DiscoverConfig discoverConfig;

    @AfterInject
    void afterInject() {

        // Fills discoverConfig from the application's object graph; this has to happen before
        // anything reads discoverConfig, which both suggestion builders do.
        NemoApplication.objectGraph.inject(this);

        // Starts the featured fetch right after wiring, so the entries may be ready before a
        // screen asks for them.
        initFeaturedContents();
    }

    public void initFeaturedContents() {
        // Runs the lookup on BackgroundExecutor and drops the returned list; the only effect
        // wanted is that the cache is asked for its value off the calling thread.
        BackgroundExecutor.execute(new Runnable() {

            @Override
            public void run() {
                getNemoFeaturedContents();

            }
        });
    }

    public List<NemoFeaturedContent> getNemoFeaturedContents() {
        // Reads from nemoFeaturedContentListCache rather than from the API directly.
        return exceptionHandler.runList(new ReturningRunnable<List<NemoFeaturedContent>>() {

            @Override
            public List<NemoFeaturedContent> run() throws Exception {
                return nemoFeaturedContentListCache.getValue();
            }
        });
    }

    /**
     * Tells whether the featured contents are loaded and not empty
     */
    public boolean areFeaturedAvailable() {
        // The && short-circuits, so getValue is only reached once isLoaded reports true; a loaded
        // but empty list still counts as unavailable.
        return nemoFeaturedContentListCache.isLoaded() && !nemoFeaturedContentListCache.getValue().isEmpty();
    }

    /**
     * get the featured content whose title equals the featured title
     * 
     * @param featuredTitle
     */
    public FeaturedContent getFeaturedContentByTitle(final String featuredTitle) {
        return exceptionHandler.run(new ReturningRunnable<FeaturedContent>() {

            @Override
            public FeaturedContent run() throws Exception {
                // Queries the API afresh instead of using the cache, so entries beyond the first
                // NO_OF_FEATURED_ELEMENTS can still be found by title.
                List<FeaturedContent> featuredContents = apiService.getApi().getFeaturedContent();
                FeaturedContent featuredContent = null;
                // Linear scan: the first entry whose title matches exactly wins, and null is
                // returned when none does.
                for(FeaturedContent fc : featuredContents) {
                    if(fc.getTitle().equals(featuredTitle)) {
                        featuredContent = fc;
                        break;
                    }
                }
                return featuredContent;
            }
        });
    }

    public List<Object> getSuggestedForYouItems(final int numOfItems, final long seed) {
        return exceptionHandler.run(new ReturningRunnable<List<Object>>() {

            @Override
            public List<Object> run() throws Exception {
                // Login state chooses the source, personal recommendations for a logged-in user
                // and popular catalogue items otherwise; both get the same numOfItems and seed.
                if(userService.isLoggedIn()) {
                    return getSuggestedItemsForLoggedInUser(numOfItems, seed);
                } else {
                    return getSuggestedItemsForNotLoggedInUser(numOfItems, seed);
                }
            }
        });
    }

    public List<Album> getNewAlbums(final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<Album>>() {

            @Override
            public List<Album> run() throws Exception {
                List<Album> albums = musicService.getMusicCatalogue().getNewReleases();
                return ListUtil.getPageFromList(albums, pageNo);
            }
        });
    }

    public List<ShowItem> getNewShows(final int pageNo) {

        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() throws Exception {
                OndemandItems showItems = apiService.getContent().getOndemands();
                // The order lives in what sortBy returns, so the result is reassigned before
                // paging; sorting by added date is what puts new shows in the page.
                showItems = showItems.sortBy(ContentSortOrder.ADDEDDATE);
                return ListUtil.getPageFromList(showItems, pageNo);
            }
        });
    }

    public List<Album> getNewAlbumsForChart(final int pageNo) {
        return exceptionHandler.runList(new ReturningRunnable<List<Album>>() {

            @Override
            public List<Album> run() throws Exception {
                // Produces the same page as getNewAlbums for the same pageNo.
                List<Album> pageOfAlbums = ListUtil.getPageFromList(musicService.getMusicCatalogue()
                    .getNewReleases(), pageNo);
                return pageOfAlbums;
            }
        });
    }

    public List<ShowItem> getNewShowsForChart(final int pageNo) {

        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() throws Exception {
                OndemandItems showItems = apiService.getContent().getOndemands();
                // Same steps as getNewShows: ondemands sorted by added date, then one page.
                showItems = showItems.sortBy(ContentSortOrder.ADDEDDATE);
                return ListUtil.getPageFromList(showItems, pageNo);
            }
        });
    }

    /**
     * Mixes recommended artists, albums and content items for the current user into one shuffled
     * Object list; callers must check each element's type.
     */
    private List<Object> getSuggestedItemsForLoggedInUser(final int numOfItems, final long seed) {
        return exceptionHandler.runList(new ReturningRunnable<List<Object>>() {

            @Override
            public List<Object> run() throws Exception {

                logger.debug("getSuggestedItemsForLoggedInUser()");

                User user = userService.getUser();

                List<Album> firstTenAlbums = new ArrayList<Album>();
                List<Artist> artistsFromTenAlbums = new ArrayList<Artist>();
                // Albums and artists join only when pure music is supported; otherwise both lists
                // stay empty and only content items are mixed.
                if(pureMusicService.isPureMusicSupported()) {
                    List<Album> recommendedAlbums = user.getRecommendedReleases();
                    // A null recommendation list leaves albums and artists empty instead of
                    // failing.
                    if(recommendedAlbums != null) {
                        firstTenAlbums = ListUtil.getMaxNElements(recommendedAlbums,
                            NO_OF_SUGGESTED_FOR_YOU_ELEMENTS);

                        // Artists are drawn only from the kept albums, so there are at most ten,
                        // and fewer when albums share an artist.
                        if(discoverConfig.isArtistsIncludedInSuggestions()) {
                            artistsFromTenAlbums = getUniqueArtistsFromAlbums(firstTenAlbums);
                        }
                    }
                }

                List<ContentItem> recommendedContentItems = user.getRecommendedContent();

                // Keeps at most the first 20 recommended content items; for example 35 items
                // become the first 20, while 12 items all stay.
                recommendedContentItems = recommendedContentItems.subList(0,
                    Math.min(recommendedContentItems.size(), 20));

                List<Object> items = new LinkedList<Object>();
                items.addAll(artistsFromTenAlbums);
                items.addAll(firstTenAlbums);
                items.addAll(recommendedContentItems);

                // A Random seeded with the caller's value makes the shuffle repeatable: the same
                // seed over the same input list gives the same order.
                Collections.shuffle(items, new Random(seed));
                // Only the shortfall is requested from the anonymous builder, with the same seed;
                // for example numOfItems 15 and 9 items asks for 6 more. The fillers are appended
                // after the shuffle, so they sit at the end.
                if(items.size() < numOfItems) {
                    items.addAll(getSuggestedItemsForNotLoggedInUser(numOfItems - items.size(), seed));
                }

                ListGetter.getElements(items, numOfItems);

                // The merged list goes through ListUtil.getMaxNElements with numOfItems before it
                // is returned.
                return ListUtil.getMaxNElements(items, numOfItems);
            }
        });

    }

    /**
     * Turns albums into their artists, one per merchant artist ID.
     */
    private List<Artist> getUniqueArtistsFromAlbums(List<Album> albums) {

        // artists are deduplicated by their merchant artist ID

        HashMap<String, Artist> artistsIdMap = new HashMap<String, Artist>();
        // Example: albums whose artists have IDs "a", "b", "a" yield two artists, and for "a" the
        // Artist from the later album is kept, because put overwrites the earlier value.
        for(Album album : albums) {
            artistsIdMap.put(album.getArtist().getMerchantArtistID(), album.getArtist());
        }

        List<Artist> artists = new ArrayList<Artist>(artistsIdMap.size());
        // HashMap values come out in no defined order, so the artist order does not follow the
        // album order.
        for(Artist artist : artistsIdMap.values()) {
            artists.add(artist);
        }

        return artists;

    }

    /**
     * Builds the popular-catalogue mix of top albums, their artists, top shows and top live
     * radios, shuffled with the given seed.
     */
    private List<Object> getSuggestedItemsForNotLoggedInUser(final int numOfItems, final long seed) {
        return exceptionHandler.runList(new ReturningRunnable<List<Object>>() {

            @Override
            public List<Object> run() throws Exception {

                logger.debug("getSuggestedItemsForNotLoggedInUser()");

                List<Album> firstTenAlbums = new ArrayList<Album>();
                List<Artist> artistsFromTenAlbums = new ArrayList<Artist>();
                if(pureMusicService.isPureMusicSupported()) {

                    firstTenAlbums = getTopAlbums();

                    logger.debug("Got top albums. Size: {}", firstTenAlbums.size());

                    if(discoverConfig.isArtistsIncludedInSuggestions()) {
                        artistsFromTenAlbums = getUniqueArtistsFromAlbums(firstTenAlbums);
                    }

                    logger.debug("Got artists for top albums. Size: {}", artistsFromTenAlbums.size());
                }

                // Shows and live radios are included whether or not pure music is supported.
                List<ShowItem> topOndemandItems = getTopTenOnDemandItems();

                logger.debug("Got top ondemands. Size: {}", topOndemandItems.size());

                List<LiveRadioItem> topLiveRadioItems = getTopTenLiveRadioItems();

                logger.debug("Got top radioItems. Size: {}", topLiveRadioItems.size());

                List<Object> items = new LinkedList<Object>();
                items.addAll(firstTenAlbums);
                items.addAll(artistsFromTenAlbums);
                items.addAll(topOndemandItems);
                items.addAll(topLiveRadioItems);

                // Same seeded shuffle as the logged-in path, but with no top-up, so the result can
                // hold fewer than numOfItems when the sources together are smaller.
                Collections.shuffle(items, new Random(seed));

                ListGetter.getElements(items, numOfItems);

                return ListUtil.getMaxNElements(items, numOfItems);
            }
        });

    }

    private List<LiveRadioItem> getTopTenLiveRadioItems() {
        return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {

            @Override
            public List<LiveRadioItem> run() throws Exception {
                com.galravex.flow.client.content.LiveRadioItems liveRadioItems = apiService.getContent()
                    .getLiveRadios();
                String countryCode = userService.getCountry();
                // An empty country code falls back to the global popularity order; any other code
                // sorts by popularity within that country.
                if(countryCode.isEmpty()) {
                    liveRadioItems = liveRadioItems.sortBy(ContentSortOrder.POPULARITY);
                } else {
                    liveRadioItems = liveRadioItems.sortByPopularityInCountry(countryCode);
                }

                ListGetter.getElements(liveRadioItems, 10);

                // Keeps at most NO_OF_SUGGESTED_FOR_YOU_ELEMENTS of the sorted radios.
                return ListUtil.getMaxNElements(liveRadioItems, NO_OF_SUGGESTED_FOR_YOU_ELEMENTS);
            }
        });

    }

    private List<Album> getTopAlbums() {
        return exceptionHandler.runList(new ReturningRunnable<List<Album>>() {

            @Override
            public List<Album> run() throws Exception {
                // Top albums from the music catalogue, kept to at most
                // NO_OF_SUGGESTED_FOR_YOU_ELEMENTS.
                List<Album> albums = musicService.getMusicCatalogue().getTopAlbums();

                ListGetter.getElements(albums, 10);
                return ListUtil.getMaxNElements(albums, NO_OF_SUGGESTED_FOR_YOU_ELEMENTS);
            }
        });

    }

    private List<ShowItem> getTopTenOnDemandItems() {

        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() throws Exception {

                OndemandItems ondemandItems = apiService.getContent().getOndemands();

                String countryCode = userService.getCountry();
                // Same country rule as for live radios: empty code means global popularity.
                if(countryCode.isEmpty()) {
                    ondemandItems = ondemandItems.sortBy(ContentSortOrder.POPULARITY);
                } else {
                    ondemandItems = ondemandItems.sortByPopularityInCountry(countryCode);
                }

                ListGetter.getElements(ondemandItems, 10);

                return ListUtil.getMaxNElements(ondemandItems, NO_OF_SUGGESTED_FOR_YOU_ELEMENTS);
            }
        });

    }

    public List<Album> getFeaturedContentAlbums(final FeaturedContent featuredContent) {
        return exceptionHandler.runList(new ReturningRunnable<List<Album>>() {

            @Override
            public List<Album> run() throws Exception {
                // Keeps only the items that carry album details, in the entry's order; unlike
                // getFeaturedContentItems, this does not check pure music support.
                List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                List<Album> albums = new ArrayList<Album>();

                for(FeaturedContentItem featuredContentItem : featuredContentItems) {
                    if(featuredContentItem.hasAlbumDetails()) {
                        albums.add(featuredContentItem.getAlbumDetails());
                    }
                }
                return albums;
            }
        });
    }

    public List<Artist> getFeaturedContentArtists(final FeaturedContent featuredContent) {
        return exceptionHandler.runList(new ReturningRunnable<List<Artist>>() {

            @Override
            public List<Artist> run() throws Exception {
                // Same filtering as for albums, but for artist details, again with no pure music
                // check.
                List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                List<Artist> artists = new ArrayList<Artist>();

                for(FeaturedContentItem featuredContentItem : featuredContentItems) {
                    if(featuredContentItem.hasArtistDetails()) {
                        artists.add(featuredContentItem.getArtistDetails());
                    }
                }
                return artists;
            }
        });
    }

    /**
     * Gets Featured Content according to its type.
     * 
     * @param featuredContent
     */
    public List<Object> getFeaturedContentItems(final FeaturedContent featuredContent) {

        return exceptionHandler.runList(new ReturningRunnable<List<Object>>() {

            @Override
            public List<Object> run() throws Exception {
                List<Object> objects = new ArrayList<Object>();
                // A featured entry either holds a single item and no item list, or a list of
                // items; each branch handles one of these shapes.
                if(!featuredContent.hasItems()) {

                    // The else-if chain adds exactly one item, tested in the order album, artist,
                    // live radio, show, episode, track; album, artist and track count only when
                    // pure music is supported. For example, an album entry with pure music off
                    // falls through to the later tests, and if none match the list stays empty.
                    if(featuredContent.hasItemAsAlbum() && pureMusicService.isPureMusicSupported()) {
                        objects.add(featuredContent.getItemAsAlbum());
                    } else if(featuredContent.hasItemAsArtist() && pureMusicService.isPureMusicSupported()) {
                        objects.add(featuredContent.getItemAsArtist());
                    } else if(featuredContent.hasItemAsLiveRadioItem()) {
                        objects.add(featuredContent.getItemAsLiveRadioItem());
                    } else if(featuredContent.hasItemAsShowItem()) {
                        objects.add(featuredContent.getItemAsShowItem());
                    } else if(featuredContent.hasItemAsEpisode()) {
                        objects.add(featuredContent.getItemAsEpisode());
                    } else if(featuredContent.hasItemAsTrack() && pureMusicService.isPureMusicSupported()) {
                        objects.add(featuredContent.getItemAsTrack());
                    }

                } else {

                    List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                    // The list branch tests show first, then album, artist, live radio, track and
                    // episode, an order unlike the single-item chain; this matters only when an
                    // item reports more than one kind.
                    for(FeaturedContentItem featuredContentItem : featuredContentItems) {

                        // The try sits inside the loop, so an item that throws is logged at debug
                        // level and skipped while the remaining items are still added.
                        try {
                            if(featuredContentItem.hasShowItemDetails()) {

                                objects.add(featuredContentItem.getShowItemDetails());

                            } else if(featuredContentItem.hasAlbumDetails()
                                && pureMusicService.isPureMusicSupported()) {

                                objects.add(featuredContentItem.getAlbumDetails());

                            } else if(featuredContentItem.hasArtistDetails()
                                && pureMusicService.isPureMusicSupported()) {

                                objects.add(featuredContentItem.getArtistDetails());

                            } else if(featuredContentItem.hasLiveRadioItemDetails()) {

                                objects.add(featuredContentItem.getLiveRadioItemDetails());

                            } else if(featuredContentItem.hasTrackDetails()
                                && pureMusicService.isPureMusicSupported()) {

                                objects.add(featuredContentItem.getTrackDetails());

                            } else if(featuredContentItem.hasEpisodeDetails()) {

                                objects.add(featuredContentItem.getEpisodeDetails());

                            }
                        } catch(Exception e) {
                            logger.debug("Failed to get featured content ", e);
                        }
                    }
                }

                return objects;
            }
        });
    }

    public List<ShowItem> getFeaturedContentShows(final FeaturedContent featuredContent) {
        return exceptionHandler.runList(new ReturningRunnable<List<ShowItem>>() {

            @Override
            public List<ShowItem> run() throws Exception {
                // Collects only the items with show details, in the entry's order.
                List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                List<ShowItem> showItems = new ArrayList<ShowItem>();

                for(FeaturedContentItem featuredContentItem : featuredContentItems) {
                    if(featuredContentItem.hasShowItemDetails()) {
                        showItems.add(featuredContentItem.getShowItemDetails());
                    }
                }
                return showItems;
            }
        });

    }

    public List<LiveRadioItem> getFeaturedContentLiveRadios(final FeaturedContent featuredContent) {
        return exceptionHandler.runList(new ReturningRunnable<List<LiveRadioItem>>() {

            @Override
            public List<LiveRadioItem> run() throws Exception {
                List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                List<LiveRadioItem> liveRadioItems = new ArrayList<LiveRadioItem>();

                for(FeaturedContentItem featuredContentItem : featuredContentItems) {
                    if(featuredContentItem.hasLiveRadioItemDetails()) {
                        liveRadioItems.add(featuredContentItem.getLiveRadioItemDetails());
                    }
                }
                return liveRadioItems;
            }
        });

    }

    public List<Episode> getFeaturedContentEpisodes(final FeaturedContent featuredContent) {
        return exceptionHandler.runList(new ReturningRunnable<List<Episode>>() {

            @Override
            public List<Episode> run() throws Exception {
                List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                List<Episode> episodes = new ArrayList<Episode>();

                for(FeaturedContentItem featuredContentItem : featuredContentItems) {
                    if(featuredContentItem.hasEpisodeDetails()) {
                        episodes.add(featuredContentItem.getEpisodeDetails());
                    }
                }
                return episodes;
            }
        });

    }

    public List<Track> getFeaturedContentTracks(final FeaturedContent featuredContent) {
        return exceptionHandler.runList(new ReturningRunnable<List<Track>>() {

            @Override
            public List<Track> run() throws Exception {
                List<FeaturedContentItem> featuredContentItems = featuredContent.getItems();

                List<Track> tracks = new ArrayList<Track>();

                for(FeaturedContentItem featuredContentItem : featuredContentItems) {
                    if(featuredContentItem.hasTrackDetails()) {
                        tracks.add(featuredContentItem.getTrackDetails());
                    }
                }
                return tracks;
            }
        });

    }

    public FeaturedContent getFeaturedContentById(final String nemoFeaturedContentID) {
        return exceptionHandler.run(new ReturningRunnable<FeaturedContent>() {

            @Override
            public FeaturedContent run() throws Exception {
                // Searches only the cached featured list, so only IDs within the first
                // NO_OF_FEATURED_ELEMENTS entries can match; returns the unwrapped
                // FeaturedContent, or null when there is no match.
                for(NemoFeaturedContent nemoFeaturedContent : nemoFeaturedContentListCache.getValue()) {
                    if(nemoFeaturedContent.getId().equals(nemoFeaturedContentID)) {
                        return nemoFeaturedContent.getFeaturedContent();
                    }
                }
                return null;
            }
        });
    }

}
