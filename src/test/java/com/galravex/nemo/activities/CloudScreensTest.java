/*
 * Robolectric tests that open the app's browsing screens the way the app does and check what they
 * show and what a tap on an item does. Each test sets the cloud's answers first. Music comes from
 * a catalogue swapped in through proxies around the API client. Content and featured lists go into
 * TestCloud's static fields, and favourites come with a signed-in user. Setup starts the launcher
 * activity, installs TestCloud and clears MusicService's caches, and teardown undoes this. A test
 * usually calls a screen's static start, opens the intent that was recorded, then asserts on the
 * texts shown, on the next started intent or on NowPlayingService's queue.
 */
package com.galravex.nemo.activities;

import static com.galravex.nemo.activities.Screens.await;
import static com.galravex.nemo.activities.Screens.shown;
import static com.galravex.nemo.activities.Screens.tap;
import static com.galravex.nemo.activities.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calnevia.purelounge.R;
import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.content.FeaturedContentItem;
import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.content.mock.FavouriteImpl;
import com.galravex.flow.client.content.mock.FeaturedContentImpl;
import com.galravex.flow.client.content.mock.FeaturedContentItemImpl;
import com.galravex.flow.client.content.mock.GenreImpl;
import com.galravex.flow.client.content.mock.LiveRadioItemsImpl;
import com.galravex.flow.client.content.mock.ShowItemImpl;
import com.galravex.flow.client.content.mock.UserFavouritesImpl;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.ResourceRemovedException;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.ArtistTracks;
import com.galravex.flow.client.flowsongs.FavouriteAlbums;
import com.galravex.flow.client.flowsongs.FavouriteArtists;
import com.galravex.flow.client.flowsongs.FavouriteMusic;
import com.galravex.flow.client.flowsongs.FavouriteTracks;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.flowsongs.MusicCatalogueGenres;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.mock.AlbumImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistTracksImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteAlbumImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteAlbumsImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteArtistImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteArtistsImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteMusicImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteTrackImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteTracksImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueGenresImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueImpl;
import com.galravex.flow.client.flowsongs.mock.MusicGenreImpl;
import com.galravex.flow.client.users.mock.UserImpl;
import com.galravex.nemo.activities.album.AlbumActivity_;
import com.galravex.nemo.activities.album.AlbumViewAllSimilarsActivity;
import com.galravex.nemo.activities.artist.ArtistActivity;
import com.galravex.nemo.activities.artist.ArtistActivity_;
import com.galravex.nemo.activities.artist.ArtistViewAllActivity_;
import com.galravex.nemo.activities.favourites.FavouriteAlbumsListActivity;
import com.galravex.nemo.activities.favourites.FavouriteArtistsListActivity;
import com.galravex.nemo.activities.favourites.FavouriteTracksListActivity;
import com.galravex.nemo.activities.favourites.FavouritesListByCategoryActivity;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryActivity_;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity_;
import com.galravex.nemo.activities.liveradio.viewall.LiveRadioViewAllActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity_;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity_;
import com.galravex.nemo.activities.puremusicviewall.GenreActivity;
import com.galravex.nemo.activities.puremusicviewall.GenreActivity_;
import com.galravex.nemo.activities.puremusicviewall.PureMusicViewAllActivity;
import com.galravex.nemo.activities.puresounds.AllGenresActivity;
import com.galravex.nemo.activities.puresounds.SoundsListByGenreActivity_;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.activities.recommended.featured.FeaturedDetailsActivity;
import com.galravex.nemo.datamodel.common.ImageSimpleImpl;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.CloudData;
import com.galravex.nemo.services.DiscoverService_;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.widget.GridWithLoadingView;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.image.LoadingImageView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubs.start.StartApp;

/**
 * The cloud's browsing screens that lead on from the main areas (an artist, an album's similars,
 * favourites, radio and music view-alls, pure sounds, featured content), opened the way the app
 * opens them, showing what the cloud answers and doing what a tap on their items does.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    /**
     * Launcher activity made in setup. It is the context for every service singleton, and it is
     * the activity whose next started intent is read after a screen's static start method runs.
     */
    private Activity start;

    @Before
    public void startTheApp() throws Exception {
        // The launcher must exist before TestCloud.install, because install is given this
        // activity.
        start = StartApp.startLauncherActivity();
        TestCloud.install(start);
        // Clears MusicService's caches so no catalogue or genres loaded at startup or in an
        // earlier test are reused.
        forgetMusic();
    }

    @After
    public void putTheCloudBack() throws Exception {
        // Reverses setup: the cloud is reset and the music caches are emptied again, so nothing a
        // test set carries into the next one.
        TestCloud.reset(start);
        forgetMusic();
        AppState.leaveAsFound();
    }

    @Test
    public void anArtistShowsItsTopTracksAndAlbumsAndPlaysTheTopTrackTapped() throws Exception {
        // Both top tracks sit on album a1. The assertions below expect them to show as "Track t1"
        // and "Track t2".
        final Artist miles = artist("ar1", "Miles Davis", Arrays.asList(TestCloud.track("t1", "a1", null),
                TestCloud.track("t2", "a1", null)), album("a1", "Kind of Blue"));
        // Only "ar1" finds the artist. Any other id gets null.
        cloudMusic(new Catalogue() {
            @Override public Artist getArtist(String id) { return "ar1".equals(id) ? miles : null; }
        });

        // The static start only records an intent on the launcher, and open below brings that
        // activity up.
        ArtistActivity.start(start, miles);
        Activity artist = open(shadowOf(start).getNextStartedActivity());

        List<String> texts = StartApp.shownTexts(artist.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Miles Davis") && texts.contains("Track t2")
                && texts.contains("Kind of Blue"));
        // Tapping the second top track must queue the whole top-tracks list in order, make the
        // tapped track current and open the now-playing screen from the artist screen.
        tap(artist.findViewById(R.id.topTracksView), "Track t2");
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(start);
        assertEquals(Arrays.asList("Track t1", "Track t2"), titles(nowPlaying.getPlayedMediaItems()));
        assertEquals("Track t2", nowPlaying.getCurrentlyPlayedMediaItem().getTitle());
        assertEquals(NowPlayingActivity_.class.getName(), shadowOf(artist).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anArtistRemovedWhileItsClosedScreenLoadsIsToldOfWithoutACrash() throws Exception {
        // Holds getImages until the screen has been destroyed, so the artist load is still running
        // when its screen goes away.
        final CountDownLatch closed = new CountDownLatch(1);
        // Artist whose images, once released, fail with ResourceRemovedException instead of
        // returning.
        final Artist removed = new ArtistImpl() {
            @Override public String getName() { return "Miles Davis"; }
            @Override public List<Image> getImages() {
                try {
                    closed.await();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
                // Thrown only after the latch opens. It is the failure the closed screen must
                // report as a toast without crashing.
                throw new ResourceRemovedException("artist removed");
            }
        };
        cloudMusic(new Catalogue() {
            // Any id gets the same failing artist.
            @Override public Artist getArtist(String id) { return removed; }
        });
        // The screen is built directly with the ARTIST_ID extra, and setup takes it through
        // create, start and resume, which begins the blocked load.
        ActivityController<ArtistActivity_> artist = Robolectric.buildActivity(ArtistActivity_.class,
                ArtistActivity_.intent(start).get().putExtra("ARTIST_ID", "ar1")).setup();

        // The order matters: the screen is destroyed first and only then is the load released. A
        // release before destroy would test a live screen instead.
        artist.pause().stop().destroy();
        closed.countDown();
        // Lets the background work that was let go finish before the latest toast is read.
        TestCloud.settle();

        assertEquals(start.getString(R.string.resource_removed_exception_toast), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void viewAllAlbumsOfAnArtistOpensOnItsAlbumsAndTheAlbumTapped() throws Exception {
        List<Album> albums = new ArrayList<Album>();
        // Albums a1 to a12. The test expects the view-all link to be shown for twelve albums.
        for (int i = 1; i <= 12; i++) {
            albums.add(album("a" + i, "Album " + i));
        }
        // No top tracks, so only the albums matter here.
        final Artist miles = artist("ar1", "Miles Davis", Collections.<Track>emptyList(), albums.toArray(new Album[0]));
        cloudMusic(new Catalogue() {
            @Override public Artist getArtist(String id) { return "ar1".equals(id) ? miles : null; }
        });
        // Opened straight from an intent with the id, so the screen fetches the artist through the
        // catalogue above.
        Activity artist = open(ArtistActivity_.intent(start).get().putExtra("ARTIST_ID", "ar1"));

        assertTrue(artist.findViewById(R.id.viewAllAlbums).isShown());
        artist.findViewById(R.id.viewAllAlbums).performClick();
        Activity viewAll = open(shadowOf(artist).getNextStartedActivity());

        assertEquals(ArtistViewAllActivity_.class, viewAll.getClass());
        ViewPager pager = (ViewPager) viewAll.findViewById(R.id.pager);
        // The view-all screen must open on its albums tab, not just on its first page.
        assertEquals(start.getString(R.string.albums), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        View albumsPage = page(pager);
        // All twelve albums must have loaded. The loading row an endless grid may append is not
        // counted.
        assertEquals(12, loaded(((GridWithLoadingView) albumsPage.findViewById(R.id.itemsView)).getInnerGridView()));
        tap(albumsPage, "Album 2");
        Intent album = shadowOf(viewAll).getNextStartedActivity();
        assertEquals(AlbumActivity_.class.getName(), album.getComponent().getClassName());
        // The tapped album is passed on by its merchant id, "a2".
        assertEquals("a2", album.getStringExtra("ALBUM_ID"));
    }

    @Test
    public void theArtistOfAnAlbumTurnedWhileLoadingIsAskedForOnce() throws Exception {
        // Blocks the artist-details call until the album screen has been recreated.
        final CountDownLatch answer = new CountDownLatch(1);
        // Counts artist-details requests. Exactly one is allowed over both activity instances.
        final AtomicInteger asked = new AtomicInteger();
        final Artist miles = artist("ar1", "Miles Davis", Collections.<Track>emptyList());
        // The album itself answers at once. Only its artist's details are slow.
        final Album kindOfBlue = new AlbumImpl() {
            @Override public String getMerchantAlbumID() { return "a1"; }
            @Override public String getName() { return "Kind of Blue"; }
            @Override public Artist getArtist() {
                // A bare artist whose getDetails gives the full artist, with its name, once the
                // latch opens.
                return new ArtistImpl() {
                    @Override public Artist getDetails() {
                        asked.incrementAndGet();
                        try {
                            answer.await();
                        } catch (InterruptedException e) {
                            throw new AssertionError(e);
                        }
                        return miles;
                    }
                };
            }
        };
        cloudMusic(new Catalogue() {
            @Override public Album getRelease(String id) { return kindOfBlue; }
        });
        ActivityController<AlbumActivity_> album = Robolectric.buildActivity(AlbumActivity_.class,
                AlbumActivity_.intent(start).get().putExtra("ALBUM_ID", "a1")).setup();
        // Waits until the first request is in flight, so the recreate below happens while it is
        // pending.
        await(() -> asked.get() == 1);

        // Recreating while the request is blocked gives a new activity instance. The request is
        // released only after that.
        album.recreate();
        answer.countDown();

        // album.get() is the recreated instance, so the name must reach the new screen.
        await(() -> "Miles Davis".equals(((TextView) album.get().findViewById(R.id.artistNameTextView)).getText().toString()));
        // Still one request means the recreated screen took the pending answer instead of asking
        // again.
        assertEquals(1, asked.get());
    }

    @Test
    public void similarArtistsOfAnAlbumOpenOnTheirPageAndLeadToTheArtistTapped() throws Exception {
        // Album with two similar artists, ar2 and ar3. The similar artists' top tracks are never
        // set.
        final Album kindOfBlue = album("a1", "Kind of Blue", artist("ar2", "John Coltrane", null),
                artist("ar3", "Bill Evans", null));
        cloudMusic(new Catalogue() {
            @Override public Album getRelease(String id) { return "a1".equals(id) ? kindOfBlue : null; }
        });

        // Opened on the similar-artists browse mode, so the pager's current tab must be similar
        // artists.
        AlbumViewAllSimilarsActivity.start(start, kindOfBlue, AlbumViewAllSimilarsActivity.INTENT_BROWSE_ARTISTS);
        Activity similars = open(shadowOf(start).getNextStartedActivity());

        ViewPager pager = (ViewPager) similars.findViewById(R.id.pager);
        assertEquals(start.getString(R.string.tab_title_similar_artists), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Tapping the second similar artist must open the artist screen with "ar3", its own id,
        // not the album's.
        tap(page(pager), "Bill Evans");
        Intent artist = shadowOf(similars).getNextStartedActivity();
        assertEquals(ArtistActivity_.class.getName(), artist.getComponent().getClassName());
        assertEquals("ar3", artist.getStringExtra("ARTIST_ID"));
    }

    @Test
    public void favouriteRadiosOfAListenerListAndOpenTheRadioTapped() throws Exception {
        // One live radio and one podcast favourite. The live-radio category must list only the
        // radio.
        final UserFavouritesImpl favourites = new UserFavouritesImpl();
        favourites.add(favourite("r1", "Jazz FM", ContentType.LIVERADIOS));
        favourites.add(favourite("s1", "Morning show", ContentType.PODCASTS));
        // The user is served by TestCloud, and signIn logs in before the screen opens.
        signIn(new UserImpl() {
            @Override public UserFavourites getFavourites() { return favourites; }
        });

        // The category group picks which favourites the list shows.
        FavouritesListByCategoryActivity.start(start, FavouriteCategoryGroup.LiveRadios);
        Activity list = open(shadowOf(start).getNextStartedActivity());

        List<String> texts = StartApp.shownTexts(list.findViewById(R.id.listView));
        assertTrue(texts.toString(), texts.contains("Jazz FM"));
        assertFalse(texts.toString(), texts.contains("Morning show"));
        tap(list.findViewById(R.id.listView), "Jazz FM");
        Intent radio = shadowOf(list).getNextStartedActivity();
        assertEquals(LiveRadioDetailsActivity_.class.getName(), radio.getComponent().getClassName());
        // The radio is passed on by its content item id.
        assertEquals("r1", radio.getStringExtra("LIVE_RADIO_ITEM_ID"));
    }

    @Test
    public void favouriteAlbumsListAndOpenTheAlbumTapped() throws Exception {
        // The favourite album carries its own merchant id and artist, which the album screen is
        // opened with.
        final FavouriteAlbumsImpl albums = new FavouriteAlbumsImpl();
        albums.add(new FavouriteAlbumImpl() {
            @Override public String getMerchantAlbumID() { return "a1"; }
            @Override public String getName() { return "Kind of Blue"; }
            @Override public Artist getArtist() { return artist("ar1", "Miles Davis", null); }
        });
        // Wraps the music favourites in a user, so signIn can hand them over.
        signIn(musicFavourites(new FavouriteMusicImpl() {
            @Override public FavouriteAlbums getFavouriteAlbums() { return albums; }
        }));

        FavouriteAlbumsListActivity.start(start);
        Activity list = open(shadowOf(start).getNextStartedActivity());

        tap(list.findViewById(R.id.listView), "Kind of Blue");
        Intent album = shadowOf(list).getNextStartedActivity();
        assertEquals(AlbumActivity_.class.getName(), album.getComponent().getClassName());
        assertEquals("a1", album.getStringExtra("ALBUM_ID"));
    }

    @Test
    public void favouriteArtistsListAndOpenTheArtistTapped() throws Exception {
        final FavouriteArtistsImpl artists = new FavouriteArtistsImpl();
        artists.add(new FavouriteArtistImpl() {
            @Override public String getMerchantArtistID() { return "ar1"; }
            @Override public String getName() { return "Miles Davis"; }
        });
        signIn(musicFavourites(new FavouriteMusicImpl() {
            @Override public FavouriteArtists getFavouriteArtists() { return artists; }
        }));

        FavouriteArtistsListActivity.start(start);
        Activity list = open(shadowOf(start).getNextStartedActivity());

        // The tapped favourite artist must open the artist screen with its merchant id "ar1".
        tap(list.findViewById(R.id.listView), "Miles Davis");
        Intent artist = shadowOf(list).getNextStartedActivity();
        assertEquals(ArtistActivity_.class.getName(), artist.getComponent().getClassName());
        assertEquals("ar1", artist.getStringExtra("ARTIST_ID"));
    }

    @Test
    public void aFavouriteTrackTappedPlaysAmongThePlayableFavourites() throws Exception {
        final FavouriteTracksImpl tracks = new FavouriteTracksImpl();
        // t1 and t2 have a streaming URL and t3 has none.
        tracks.add(favouriteTrack("t1", true));
        tracks.add(favouriteTrack("t2", true));
        tracks.add(favouriteTrack("t3", false));
        signIn(musicFavourites(new FavouriteMusicImpl() {
            @Override public FavouriteTracks getFavouriteTracks() { return tracks; }
        }));

        FavouriteTracksListActivity.start(start);
        Activity list = open(shadowOf(start).getNextStartedActivity());

        tap(list.findViewById(R.id.listView), "Track t2");
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(start);
        // Tapping t2 queues only the playable favourites, t1 and t2. t3 is left out even though it
        // is listed.
        assertEquals(Arrays.asList("Track t1", "Track t2"), titles(nowPlaying.getPlayedMediaItems()));
        assertEquals("Track t2", nowPlaying.getCurrentlyPlayedMediaItem().getTitle());
    }

    @Test
    public void radiosOfACountryChosenAmongAllCountriesOpenTheRadioTapped() throws Exception {
        // The France entry is kept as one object, because the radio filter below matches it by
        // identity.
        final CategoryItem france = CloudData.categoryItem("FR", "France");
        final LiveRadioItem paris = CloudData.radio("r1", "Radio Paris");
        TestCloud.content = new ContentImpl() {
            @Override public Categories getLiveRadioCategories() {
                // Two countries, Germany and France, in a category named "countries".
                return CloudData.categories("countries", CloudData.categoryItem("DE", "Germany"), france);
            }
            @Override public LiveRadioItems getLiveRadios() {
                return new LiveRadioItemsImpl() {
                    { add(paris); add(CloudData.radio("r2", "Radio Berlin")); }
                    @Override public LiveRadioItems filterByCategory(Category category, CategoryItem item) {
                        // Compares with ==, so only this exact France instance gets Radio Paris.
                        // Any other item, Germany included, gets an empty list.
                        return CloudData.radios(item == france ? Arrays.asList(paris) : new ArrayList<LiveRadioItem>());
                    }
                };
            }
        };

        // Starts the radio view-all on its countries page, with "France" as the third argument.
        LiveRadioViewAllActivity.start(start, LiveRadioViewAllActivity.PAGE_COUNTRIES, "France");
        Activity viewAll = open(shadowOf(start).getNextStartedActivity());
        ViewPager pager = (ViewPager) viewAll.findViewById(R.id.pager);
        assertEquals(start.getString(R.string.tab_title_live_radio_all_countries), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // Tapping France on the countries page opens the radios of that country.
        tap(page(pager), "France");
        Activity radios = open(shadowOf(viewAll).getNextStartedActivity());

        assertEquals(LiveRadiosListByCategoryActivity_.class, radios.getClass());
        List<String> texts = StartApp.shownTexts(radios.findViewById(R.id.itemsView));
        assertTrue(texts.toString(), texts.contains("Radio Paris"));
        // Radio Berlin must be absent, which proves the list was filtered by the tapped country.
        assertFalse(texts.toString(), texts.contains("Radio Berlin"));
        tap(radios.findViewById(R.id.itemsView), "Radio Paris");
        // The tapped radio is passed on by its id, "r1".
        assertEquals("r1", shadowOf(radios).getNextStartedActivity().getStringExtra("LIVE_RADIO_ITEM_ID"));
    }

    @Test
    public void allPopularShowsOfARadioListAndOpenTheShowTapped() throws Exception {
        List<ShowItem> shows = new ArrayList<ShowItem>();
        // Seven podcast shows, s1 to s7, all attached to the radio as its popular shows.
        for (int i = 1; i <= 7; i++) {
            shows.add(CloudData.show("s" + i, "Show " + i, ContentType.PODCASTS));
        }
        final LiveRadioItem jazz = CloudData.radio("r1", "Jazz FM", shows.toArray(new ShowItem[0]));
        TestCloud.content = new ContentImpl() {
            @Override public LiveRadioItem getLiveRadio(String id) { return "r1".equals(id) ? jazz : null; }
        };
        // Opened directly with the radio's id and name extras, as the app passes them.
        Activity details = open(new Intent(start, LiveRadioDetailsActivity_.class)
                .putExtra("LIVE_RADIO_ITEM_ID", "r1").putExtra("LIVE_RADIO_NAME", "Jazz FM"));

        details.findViewById(R.id.viewAllPopularShows).performClick();
        Activity allShows = open(shadowOf(details).getNextStartedActivity());

        ListWithLoadingView list = (ListWithLoadingView) allShows.findViewById(R.id.listView);
        // All seven shows must be loaded. A trailing loading row would not count.
        assertEquals(7, loaded(list.getInnerListView()));
        // Index 6 holding Show 7 shows the cloud's order is kept.
        assertEquals("Show 7", ((ShowItem) list.getInnerListView().getAdapter().getItem(6)).getName());
        tap(list, "Show 2");
        Intent show = shadowOf(allShows).getNextStartedActivity();
        assertEquals(OnDemandDetailsActivity_.class.getName(), show.getComponent().getClassName());
        // The tapped show opens on-demand details with its content item id, "s2".
        assertEquals("s2", show.getStringExtra("CONTENT_ITEM_ID"));
    }

    @Test
    public void albumsOfAMusicGenreOpenTheAlbumTapped() throws Exception {
        // The genre's name is lower case, "jazz", and it has two albums.
        final MusicGenre jazz = genre("g1", "jazz", album("a1", "Kind of Blue"), album("a2", "Blue Train"));
        cloudMusic(new Catalogue() {
            @Override public MusicGenre getGenre(String id) { return "g1".equals(id) ? jazz : null; }
        });

        GenreActivity.start(start, jazz);
        Activity genre = open(shadowOf(start).getNextStartedActivity());

        // The action bar shows "Jazz", so the screen capitalises the genre name it is given.
        assertEquals("Jazz", ((SherlockFragmentActivity) genre).getSupportActionBar().getTitle());
        List<String> texts = StartApp.shownTexts(genre.findViewById(R.id.itemsView));
        assertTrue(texts.toString(), texts.contains("Kind of Blue") && texts.contains("Blue Train"));
        tap(genre.findViewById(R.id.itemsView), "Blue Train");
        // The tapped album is passed on by its id, "a2".
        assertEquals("a2", shadowOf(genre).getNextStartedActivity().getStringExtra("ALBUM_ID"));
    }

    @Test
    public void pureMusicViewAllListsTheGenresAndOpensTheGenreTapped() throws Exception {
        cloudMusic(new Catalogue() {
            // A fresh list on each call, with two genres named in lower case.
            @Override public MusicCatalogueGenres getAllGenres() {
                MusicCatalogueGenresImpl genres = new MusicCatalogueGenresImpl();
                genres.add(genre("g1", "jazz"));
                genres.add(genre("g2", "blues"));
                return genres;
            }
        });

        // Opens the music view-all on its genres page, with "blues" as the third argument.
        PureMusicViewAllActivity.start(start, PureMusicViewAllActivity.PAGE_GENRES, "blues");
        Activity viewAll = open(shadowOf(start).getNextStartedActivity());

        ViewPager pager = (ViewPager) viewAll.findViewById(R.id.pager);
        assertEquals(start.getString(R.string.tab_title_all_genres), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        List<String> texts = StartApp.shownTexts(page(pager));
        // Both names are expected capitalised on the page.
        assertTrue(texts.toString(), texts.contains("Jazz") && texts.contains("Blues"));
        tap(page(pager), "Blues");
        Intent genre = shadowOf(viewAll).getNextStartedActivity();
        assertEquals(GenreActivity_.class.getName(), genre.getComponent().getClassName());
        // The tapped genre is passed on by its id, "g2".
        assertEquals("g2", genre.getStringExtra("GENRE_ID"));
    }

    @Test
    public void allPureSoundGenresListAndOpenTheSoundsOfTheGenreTapped() throws Exception {
        TestCloud.content = new ContentImpl() {
            // The on-demand categories are what the pure-sound genre list is built from.
            @Override public Categories getOndemandCategories() {
                return CloudData.categories("genres", CloudData.categoryItem("birds", "Birdsong"),
                        CloudData.categoryItem("rain", "Rain"));
            }
        };

        AllGenresActivity.start(start);
        Activity genres = open(shadowOf(start).getNextStartedActivity());

        View list = genres.findViewById(R.id.listView);
        assertTrue(StartApp.shownTexts(list).toString(), StartApp.shownTexts(list).containsAll(Arrays.asList("Birdsong", "Rain")));
        tap(list, "Rain");
        Intent sounds = shadowOf(genres).getNextStartedActivity();
        assertEquals(SoundsListByGenreActivity_.class.getName(), sounds.getComponent().getClassName());
        // The extra holds the category item's value, "rain", not its label "Rain".
        assertEquals("rain", sounds.getStringExtra("CATEGORY_ITEM_VALUE"));
    }

    @Test
    public void aPureSoundShowsItsDetailsAndPlaysOnATapOfItsImage() throws Exception {
        // A pure sound with a description and one genre, both of which the details screen must
        // show.
        final ShowItem blackbird = new ShowItemImpl() {
            @Override public String getContentItemID() { return "p1"; }
            @Override public String getName() { return "Blackbird"; }
            @Override public String getDescription() { return "A blackbird at dawn"; }
            @Override public ContentType getContentType() { return ContentType.PURESOUNDS; }
            @Override public List<Genre> getGenres() {
                return Arrays.<Genre>asList(new GenreImpl() {
                    @Override public String getName() { return "Birdsong"; }
                });
            }
        };
        TestCloud.content = new ContentImpl() {
            // Only "p1" finds the sound. Any other id gets null.
            @Override public ShowItem getPureSound(String id) { return "p1".equals(id) ? blackbird : null; }
        };

        PureSoundDetailsActivity.start(start, blackbird);
        Activity details = open(shadowOf(start).getNextStartedActivity());

        List<String> texts = StartApp.shownTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("A blackbird at dawn") && texts.contains("Birdsong"));
        // A tap on the image starts playback.
        details.findViewById(R.id.pureSoundImage).performClick();
        // The main looper is run until idle, because the tap's effect on now-playing may be posted
        // rather than run at once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blackbird", NowPlayingService_.getInstance_(start).getCurrentlyPlayedMediaItem().getTitle());
    }

    @Test
    public void anEpisodeTappedInFeaturedContentPlaysAmongItsEpisodes() throws Exception {
        // One featured entry, holding two episode items.
        TestCloud.featured = Arrays.<FeaturedContent>asList(new FeaturedContentImpl() {
            @Override public String getTitle() { return "Best of the week"; }
            @Override public boolean hasItems() { return true; }
            @Override public List<FeaturedContentItem> getItems() {
                return Arrays.asList(episodeItem(CloudData.episode("e1", "Episode 1")),
                        episodeItem(CloudData.episode("e2", "Episode 2")));
            }
        });

        // The featured list comes from DiscoverService, which serves TestCloud.featured, and index
        // 0 picks this entry.
        FeaturedDetailsActivity.start(start, DiscoverService_.getInstance_(start).getNemoFeaturedContents(), 0);
        Activity details = open(shadowOf(start).getNextStartedActivity());

        tap(details.getWindow().getDecorView(), "Episode 2");
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(start);
        // The tapped episode is played with its sibling episodes queued in order, and the tapped
        // one is current.
        assertEquals(Arrays.asList("Episode 1", "Episode 2"), titles(nowPlaying.getPlayedMediaItems()));
        assertEquals("Episode 2", nowPlaying.getCurrentlyPlayedMediaItem().getTitle());
    }

    @Test
    public void theFeaturedHeaderTakesTheWiderOfTwoImagesThatBothCoverIt() throws Exception {
        // Two images: a square one of 1000 by 1000 and a wide one of 1600 by 900.
        TestCloud.featured = Arrays.<FeaturedContent>asList(new FeaturedContentImpl() {
            @Override public String getTitle() { return "Wide and square"; }
            @Override public List<Image> getImages() {
                return Arrays.<Image>asList(new ImageSimpleImpl("square.jpg", 1000, 1000),
                        new ImageSimpleImpl("wide.jpg", 1600, 900));
            }
        });
        // what the start of the app loaded in the background is forgotten
        TestCloud.settle();
        TestCloud.forgetContent(start);

        // Asked for only after the cached content was dropped, so the list is the one set just
        // above.
        FeaturedDetailsActivity.start(start, DiscoverService_.getInstance_(start).getNemoFeaturedContents(), 0);
        Activity details = open(shadowOf(start).getNextStartedActivity());
        // The screen loads on a background thread, so the test waits for the title before checking
        // the image.
        await(() -> StartApp.shownTexts(details.getWindow().getDecorView()).contains("Wide and square"));

        // The image URI the view was given is read through its private field, because no accessor
        // is used here.
        Field uri = LoadingImageView.class.getDeclaredField("imageUriString");
        uri.setAccessible(true);
        // The wide image wins, because 1600 is wider than 1000.
        assertEquals("wide.jpg", uri.get(details.findViewById(R.id.featuredImage)));
    }

    // --- the cloud's music, favourites and content

    /** A music catalogue that keeps itself when asked for streamable content only. */
    private static class Catalogue extends MusicCatalogueImpl {
        /**
         * Returns itself, so the anonymous overrides made by each test stay in effect whatever
         * flag is passed. A new catalogue would lose them.
         */
        @Override public MusicCatalogue setStreamableonly(boolean v) { return this; }
    }

    /** The cloud (the test cloud in place) answers the music catalogue with the given one. */
    private void cloudMusic(final MusicCatalogue music) throws Exception {
        // The cloud client is reached through APIService, whose cached client is replaced below.
        APIService api = APIService_.getInstance_(start);
        // The client in place now is captured once. Every call on the proxy is delegated to this
        // instance.
        final Client cloud = api.getClient();
        // Dynamic proxy over Client that passes every call through, except that the API returned
        // by getAPI is wrapped as well.
        final Client withMusic = (Client) Proxy.newProxyInstance(Client.class.getClassLoader(),
                new Class<?>[] {Client.class}, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        // The real call is made first, even for getAPI, so the real API object is
                        // what gets wrapped.
                        Object answer = call(cloud, method, args);
                        if (!method.getName().equals("getAPI")) {
                            return answer;
                        }
                        final API cloudApi = (API) answer;
                        // Second proxy over API. getMusicCatalogue always gives the test
                        // catalogue, whatever its arguments, and every other method goes to the
                        // real API.
                        return Proxy.newProxyInstance(API.class.getClassLoader(), new Class<?>[] {API.class},
                                new InvocationHandler() {
                                    public Object invoke(Object p, Method m, Object[] a) throws Throwable {
                                        return m.getName().equals("getMusicCatalogue") ? music : call(cloudApi, m, a);
                                    }
                                });
                    }
                });
        // APIService's private clientCache is replaced by reflection with a cache whose loadValue
        // always hands out the proxy.
        Field clientCache = APIService.class.getDeclaredField("clientCache");
        clientCache.setAccessible(true);
        clientCache.set(api, new BaseSimpleCache<Client>() {
            @Override protected Client loadValue() { return withMusic; }
        });
        // MusicService may already hold a catalogue from the old client, so its caches are cleared
        // and the next load goes through the proxy.
        forgetMusic();
    }

    /**
     * Invokes a method reflectively on the real object for the proxies.
     */
    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // The target's own exception is rethrown. Otherwise the proxy would surface an
            // InvocationTargetException, which Client and API do not declare, as an
            // UndeclaredThrowableException.
            throw e.getCause();
        }
    }

    /** MusicService keeps the catalogue and its genres once loaded: it loads them afresh. */
    private void forgetMusic() throws Exception {
        // The same singleton the screens use, taken from the launcher context.
        MusicService music = MusicService_.getInstance_(start);
        for (Field field : MusicService.class.getDeclaredFields()) {
            // Only fields whose declared type is a BaseSimpleCache, or a subclass of it, are
            // cleared. Other fields are left as they are.
            if (BaseSimpleCache.class.isAssignableFrom(field.getType())) {
                field.setAccessible(true);
                ((BaseSimpleCache<?>) field.get(music)).clear();
            }
        }
    }

    private void signIn(UserImpl user) throws Exception {
        // Set before logging in, so the login is answered with this user.
        TestCloud.user = user;
        // Fixed credentials; the user actually returned is the one set on TestCloud above.
        UserService_.getInstance_(start).logIn("listener@example.com", "secret");
        // Lets the login finish before a screen reads the favourites.
        TestCloud.settle();
    }

    /**
     * User whose only override is the music favourites. Everything else comes from UserImpl.
     */
    private static UserImpl musicFavourites(final FavouriteMusic favourites) {
        return new UserImpl() {
            @Override public FavouriteMusic getMusicFavourites() { return favourites; }
        };
    }

    /**
     * Artist built from its id, its name, its top tracks and any number of albums.
     */
    private static Artist artist(final String id, final String name, final List<Track> topTracks, final Album... albums) {
        return new ArtistImpl() {
            @Override public String getMerchantArtistID() { return id; }
            @Override public String getName() { return name; }
            // Answers true even when no albums are given.
            @Override public boolean hasAlbums() { return true; }
            @Override public List<Album> getAlbums() { return Arrays.asList(albums); }
            @Override public ArtistTracks getTopTracks() {
                // A new track list is filled from topTracks on each call.
                ArtistTracksImpl tracks = new ArtistTracksImpl();
                tracks.addAll(topTracks);
                return tracks;
            }
        };
    }

    /**
     * Album whose trailing arguments are its similar artists.
     */
    private static Album album(final String id, final String name, final Artist... similar) {
        return new AlbumImpl() {
            @Override public String getMerchantAlbumID() { return id; }
            @Override public String getName() { return name; }
            // A new bare artist on each call, so album screens have an artist object to read.
            @Override public Artist getArtist() { return new ArtistImpl(); }
            @Override public List<Artist> getSimilarArtists() { return Arrays.asList(similar); }
        };
    }

    /**
     * Genre whose trailing arguments are the albums it releases.
     */
    private static MusicGenre genre(final String id, final String name, final Album... releases) {
        return new MusicGenreImpl() {
            @Override public String getId() { return id; }
            @Override public String getName() { return name; }
            @Override public List<Album> getReleases() { return Arrays.asList(releases); }
        };
    }

    /**
     * Favourite whose content type decides which category list shows it.
     */
    private static FavouriteImpl favourite(final String id, final String name, final ContentType type) {
        return new FavouriteImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return type; }
        };
    }

    private static FavouriteTrackImpl favouriteTrack(final String id, final boolean streamable) {
        // Name, album and artist are borrowed from a test track with the same id, so the favourite
        // shows the same title as a catalogue track.
        final Track track = TestCloud.track(id, "a1", null);
        return new FavouriteTrackImpl() {
            @Override public String getMerchantTrackID() { return id; }
            @Override public String getName() { return track.getName(); }
            @Override public Album getAlbum() { return track.getAlbum(); }
            @Override public Artist getArtist() { return track.getArtist(); }
            // Only this flag sets playability. In the favourite-tracks test it keeps t3 out of the
            // queue.
            @Override public boolean hasStreamingUrl() { return streamable; }
        };
    }

    /**
     * Featured item that carries an episode, so tapping it plays the episode.
     */
    private static FeaturedContentItem episodeItem(final Episode episode) {
        return new FeaturedContentItemImpl() {
            @Override public boolean hasEpisodeDetails() { return true; }
            @Override public Episode getEpisodeDetails() { return episode; }
        };
    }

    // --- the screens

    /** The pager's page shown. */
    private static View page(ViewPager pager) {
        // The page shown is the child whose left edge sits at the pager's scroll offset. For
        // example, with pages 480 wide and item 1 current, the scroll is 480 and the child at left
        // 480 gives 0.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if (child.getLeft() - pager.getScrollX() == 0) {
                return child;
            }
        }
        // No child lines up with the scroll offset, for example before layout, so there is no page
        // to use.
        throw new AssertionError("no page shown");
    }

    /** The number of items the list has loaded (an endless list's last row, while it loads more, has none). */
    private static int loaded(AdapterView<?> list) {
        // Counts the adapter's rows, including any loading row.
        int count = list.getAdapter().getCount();
        // A null last item is taken as the loading row and dropped. For example, 13 rows ending in
        // null give 12, 7 real rows give 7, and 0 rows give 0 without calling getItem(-1).
        return count > 0 && list.getAdapter().getItem(count - 1) == null ? count - 1 : count;
    }

    /**
     * Titles in queue order, so a test can compare a whole queue against one list.
     */
    private static List<String> titles(List<MediaItem> items) {
        List<String> titles = new ArrayList<String>();
        for (MediaItem item : items) {
            titles.add(item.getTitle());
        }
        return titles;
    }
}
