/*
 * Opens the app's browsing screens under Robolectric after StartApp has launched the launcher
 * activity, with TestCloud installed so each test can supply content, featured items, plans, a
 * user or a failure. Most tests set one of those TestCloud fields and open a screen with an
 * intent, as the app would. They wait through TestCloud.waitUntil where results arrive later, then
 * read the shown texts, pager titles or adapter contents. Tests that change shared state (locale,
 * signed-in user, server availability, plans) restore it in finally, and teardown resets TestCloud
 * and the app state for the next test.
 */
package com.galravex.nemo.activities;

import static com.galravex.nemo.activities.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calnevia.purelounge.R;
import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.FeaturedContent;
import com.galravex.flow.client.content.FeaturedContentItem;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.LiveRadioItems;
import com.galravex.flow.client.content.RecentContentItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.ShowItems;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.content.mock.FeaturedContentImpl;
import com.galravex.flow.client.content.mock.FeaturedContentItemImpl;
import com.galravex.flow.client.core.NetworkException;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.mock.PlanImpl;
import com.galravex.flow.client.subscription.mock.PlansImpl;
import com.galravex.flow.client.users.mock.UserImpl;
import com.galravex.nemo.activities.album.AlbumActivity_;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.discover.DiscoverActivity_;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryActivity_;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity_;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllActivity;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllActivity_;
import com.galravex.nemo.activities.puremusicviewall.YearActivity_;
import com.galravex.nemo.activities.puresounds.SoundsListByGenreActivity_;
import com.galravex.nemo.activities.radio.RadioActivity;
import com.galravex.nemo.activities.radio.RadioActivity_;
import com.galravex.nemo.activities.search.SearchActivity;
import com.galravex.nemo.activities.search.SearchActivity_;
import com.galravex.nemo.activities.search.SearchFiltersProvider;
import com.galravex.nemo.activities.search.SearchViewAllRadiosActivity_;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.CloudData;
import com.galravex.nemo.services.DiscoverService_;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.services.LiveRadioService_;
import com.galravex.nemo.services.OnDemandService_;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.SearchService_;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.UserService_;
import com.galravex.nemo.services.UserSessions;
import com.galravex.nemo.services.localcontent.MediaStoreTestProvider;
import com.galravex.nemo.services.search.AbstractSearchSuggestionContentProvider;
import com.galravex.nemo.widget.FeaturedGridView;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.melsavia.android.widget.BaseGridWithLoadingView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import stubs.start.StartApp;

/**
 * The browsing screens, opened the way the app opens them, showing what the cloud (the mock API, or a
 * test's content in front of it) answers.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowsingScreensTest {

    /**
     * The launcher activity that every screen is started from and that every service instance is
     * looked up with.
     */
    private Activity start;

    @Before
    public void startTheApp() throws Exception {
        start = StartApp.startLauncherActivity();
        // Installed on the running app and reset in teardown with the same activity.
        TestCloud.install(start);
    }

    @After
    public void putTheCloudBack() throws Exception {
        // Teardown runs after failed tests too, so fields a test set on TestCloud do not carry
        // over into the next test.
        TestCloud.reset(start);
        AppState.leaveAsFound();
    }

    @Test
    public void radioShowsTheMostListenedRadiosOfTheCountryAndThePopularGenres() throws Exception {
        final List<LiveRadioItem> radios = new ArrayList<LiveRadioItem>();
        // Twelve radios, two more than the top ten the screen is expected to show.
        for (int i = 1; i <= 12; i++) {
            radios.add(CloudData.radio("r" + i, "Radio " + i));
        }
        // Only the methods overridden here answer with test data; the rest of ContentImpl behaves
        // as it always does.
        TestCloud.content = new ContentImpl() {
            @Override public LiveRadioItems getLiveRadios() { return CloudData.radios(radios); }
            @Override public Categories getLiveRadioCategories() {
                // Four genres in mixed case, of which only music and NEWS are expected on screen.
                return CloudData.categories("Genres", CloudData.categoryItem("g1", "music"),
                        CloudData.categoryItem("g2", "Polka"), CloudData.categoryItem("g3", "NEWS"),
                        CloudData.categoryItem("g4", "Sport"));
            }
        };

        Activity radio = open(new Intent(start, RadioActivity_.class));

        List<String> texts = StartApp.shownTexts(radio.getWindow().getDecorView());
        // the user's country (US) ranks them: its top 10 of 12
        assertTrue(texts.toString(), texts.contains("Radio 12") && texts.contains("Radio 3"));
        assertFalse(texts.toString(), texts.contains("Radio 2"));
        // popular genres are the front page's ones that the cloud has, in the front page's order
        assertTrue(texts.toString(), texts.indexOf("music") >= 0 && texts.indexOf("music") < texts.indexOf("NEWS"));
        assertFalse(texts.toString(), texts.contains("Polka") || texts.contains("Sport"));
    }

    @Test
    public void theMainAreaReopensOnThePageLeftLastAndOfflineOnMusic() throws Exception {
        // setup runs create, start and resume, so the pager exists and has its adapter.
        ActivityController<RadioActivity_> controller = Robolectric.buildActivity(RadioActivity_.class,
                new Intent(start, RadioActivity_.class)).setup();
        ViewPager pager = (ViewPager) controller.get().findViewById(R.id.pager);
        // Moving one page along and then pausing and stopping the screen is what makes it record
        // the page it was left on.
        pager.setCurrentItem(pager.getCurrentItem() + 1);
        controller.pause().stop();

        // With true, RadioActivity_ is started and reopens on the page left last, here the
        // on-demand one; with false, MusicActivity_ is started instead.
        BaseExplorationLevelActivity.start(start, true);
        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(RadioActivity_.class.getName(), next.getComponent().getClassName());
        ViewPager reopened = (ViewPager) open(next).findViewById(R.id.pager);
        assertEquals(start.getString(R.string.tab_title_on_demand),
                reopened.getAdapter().getPageTitle(reopened.getCurrentItem()));

        BaseExplorationLevelActivity.start(start, false);
        assertEquals(MusicActivity_.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void fiveCloudFailuresInARowTakeTheAppOfflineToMusicOnly() throws Exception {
        Activity music = open(new Intent(start, MusicActivity_.class));
        // Two navigation entries while the cloud is reachable.
        assertEquals(2, ((SherlockFragmentActivity) music).getSupportActionBar().getNavigationItemCount());
        // Both are app-wide instances, so the failures counted here are the ones the screens react
        // to.
        LiveRadioService radios = LiveRadioService_.getInstance_(start);
        APIService api = APIService_.getInstance_(start);
        radios.getMostListenedRadios(10); // a success clears the count of failures
        try {
            // Every cloud call now throws this, and the radio service turns each failure into an
            // empty list.
            TestCloud.failure = new NetworkException("no route to the cloud");
            // Five failures in a row are expected to mark the API unavailable.
            for (int i = 0; i < 5; i++) {
                assertTrue(radios.getMostListenedRadios(10).isEmpty());
            }
            assertFalse(api.isAvailable());
            // Lets the change of availability reach the open screens before they are checked.
            TestCloud.settle();

            // Music lists itself only, and Radio hands over to it
            assertEquals(1, ((SherlockFragmentActivity) music).getSupportActionBar().getNavigationItemCount());
            // Opened after going offline, Radio must finish at once and start Music in its place.
            Activity radio = open(new Intent(start, RadioActivity_.class));
            assertTrue(radio.isFinishing());
            assertEquals(MusicActivity_.class.getName(), shadowOf(radio).getNextStartedActivity().getComponent().getClassName());
        } finally {
            // Restored in finally so that a failed assertion does not leave the app offline for
            // later tests.
            TestCloud.failure = null;
            api.setServerAvailable(true);
            TestCloud.settle();
        }
    }

    @Test
    public void discoverShowsTheFeaturedContentAndItsDetails() throws Exception {
        // A single featured block titled Summer hits, holding one live radio item.
        TestCloud.featured = Arrays.<FeaturedContent>asList(new FeaturedContentImpl() {
            @Override public String getTitle() { return "Summer hits"; }
            @Override public boolean hasItems() { return true; }
            @Override public List<FeaturedContentItem> getItems() {
                return Arrays.<FeaturedContentItem>asList(new FeaturedContentItemImpl() {
                    @Override public boolean hasLiveRadioItemDetails() { return true; }
                    @Override public LiveRadioItem getLiveRadioItemDetails() { return CloudData.radio("r1", "Jazz FM"); }
                });
            }
        });

        // The grid must show the block's title before its first cell is clicked.
        Activity discover = open(new Intent(start, DiscoverActivity_.class));
        FeaturedGridView grid = (FeaturedGridView) discover.findViewById(R.id.featuredGrid);
        assertTrue(StartApp.shownTexts(grid).toString(), StartApp.shownTexts(grid).contains("Summer hits"));
        // Clicking position 0 of the inner grid starts the details screen, which the shadow
        // records.
        grid.getInnerGridView().performItemClick(null, 0, 0);
        // The recorded intent is opened as a screen of its own, and both the block title and the
        // radio name must appear in it.
        Intent details = shadowOf(discover).getNextStartedActivity();
        List<String> texts = StartApp.shownTexts(open(details).getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Summer hits") && texts.contains("Jazz FM"));
    }

    @Test
    public void anUnlimitedPlanOfferedInTheCountryBringsPureMusicAndDiscover() throws Exception {
        SherlockFragmentActivity music = (SherlockFragmentActivity) open(new Intent(start, MusicActivity_.class));
        // Without a plan, Music has two navigation entries and no Pure Music page.
        assertEquals(2, music.getSupportActionBar().getNavigationItemCount());
        assertFalse(pageTitles(music).contains(start.getString(R.string.tab_title_pure_music)));

        TestCloud.featured = Arrays.<FeaturedContent>asList(new FeaturedContentImpl());
        DiscoverService_.getInstance_(start).getNemoFeaturedContents();
        // Only the country's plans are overridden, offering one plan with the unlimited service
        // type.
        TestCloud.plans = new PlansImpl() {
            @Override public Plans getPlansForCurrentCountry() {
                PlansImpl offered = new PlansImpl();
                offered.add(new PlanImpl() {
                    @Override public ServiceType getServiceType() { return ServiceType.FLOWSONGSUNLIMITED; }
                });
                return offered;
            }
        };
        PureMusicService pureMusic = PureMusicService_.getInstance_(start);
        try {
            // Tells the service the API is available so it checks plans again. Its answer arrives
            // later, hence the two waits.
            pureMusic.onApiAvailable(true);
            TestCloud.waitUntil(pureMusicSupported(pureMusic, true));
            // the screen hears of it after the service has changed
            TestCloud.waitUntil(() -> pageTitles(music).contains(start.getString(R.string.tab_title_pure_music)));

            // the open Music screen gains the Pure Music page and the Discover area, which comes first
            assertTrue(pageTitles(music).contains(start.getString(R.string.tab_title_pure_music)));
            // Three entries now, with index 1 selected, so the area that was open stays selected
            // after the new entry is added before it.
            assertEquals(3, music.getSupportActionBar().getNavigationItemCount());
            assertEquals(1, music.getSupportActionBar().getSelectedNavigationIndex());
        } finally {
            TestCloud.plans = null;
            // With plans cleared, the service is told again and its support must return to false
            // before the next test.
            pureMusic.onApiAvailable(true);
            TestCloud.waitUntil(pureMusicSupported(pureMusic, false));
        }
    }

    @Test
    public void searchSavesTheQueryForSuggestionsAndShowsWhatRadioFound() throws Exception {
        TestCloud.content = new ContentImpl() {
            @Override public LiveRadioItems getLiveRadios() {
                return CloudData.radios(Arrays.asList(CloudData.radio("r1", "Jazz FM"), CloudData.radio("r2", "Jazz 24")));
            }
        };
        MediaStoreTestProvider.register(); // nothing on this device
        // SearchActivity.start only asks for the screen, so the intent it started is taken from
        // the shadow and built here.
        SearchActivity.start(start);
        ActivityController<SearchActivity_> controller = Robolectric.buildActivity(SearchActivity_.class,
                shadowOf(start).getNextStartedActivity()).setup();
        // Kept final so the wait condition below can reach the screen.
        final SearchActivity search = controller.get();

        // Delivering a search intent to the open screen runs the query, as a system search would.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "jazz"));
        // Results come back later, so the test waits until the results view is shown.
        TestCloud.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.resultsView).isShown();
            }
        });

        List<String> texts = StartApp.shownTexts(search.findViewById(R.id.resultsView));
        assertTrue(texts.toString(), texts.contains("Jazz FM") && texts.contains("Jazz 24"));
        // Queries the suggestion provider, whose authority is the provider's class name, for the
        // prefix "ja"; the saved query "jazz" must be its first row.
        Cursor suggestions = start.getContentResolver().query(
                Uri.parse("content://" + AbstractSearchSuggestionContentProvider.class.getName() + "/"
                        + SearchManager.SUGGEST_URI_PATH_QUERY), null, " ?", new String[] {"ja"}, null);
        try {
            assertTrue(suggestions.moveToFirst());
            assertEquals("jazz", suggestions.getString(suggestions.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
        } finally {
            suggestions.close();
        }
    }

    @Test
    public void searchFindingNothingSaysSo() throws Exception {
        MediaStoreTestProvider.register();
        ActivityController<SearchActivity_> controller = Robolectric.buildActivity(SearchActivity_.class,
                new Intent(start, SearchActivity_.class)).setup();
        final SearchActivity search = controller.get();

        // A query nothing matches; MediaStoreTestProvider leaves the device's media empty as well.
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "nothing like it"));
        TestCloud.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return search.findViewById(R.id.nothingFoundView).isShown();
            }
        });

        assertTrue(StartApp.shownTexts(search.findViewById(R.id.nothingFoundView)).toString(),
                StartApp.shownTexts(search.findViewById(R.id.nothingFoundView)).contains(
                        "No results for \"nothing like it\" in Pure Lounge"));
    }

    @Test
    public void viewAllSearchResultsLoadsPageAfterPageUntilAShortOne() throws Exception {
        final List<LiveRadioItem> radios = new ArrayList<LiveRadioItem>();
        // Twenty-five radios, which the grid has to show completely.
        for (int i = 1; i <= 25; i++) {
            radios.add(CloudData.radio("r" + i, "Radio " + i));
        }
        // Counts calls to getLiveRadios, in other words the pages the grid requested; two are
        // expected before it stops.
        final AtomicInteger loads = new AtomicInteger();
        TestCloud.content = new ContentImpl() {
            @Override public LiveRadioItems getLiveRadios() {
                loads.incrementAndGet();
                return CloudData.radios(radios);
            }
        };

        // The query extra is the text the screen searches for.
        Activity viewAll = open(new Intent(start, SearchViewAllRadiosActivity_.class).putExtra("query", "radio"));
        final BaseGridWithLoadingView grid = (BaseGridWithLoadingView) viewAll.findViewById(R.id.gridView);
        TestCloud.waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter().getCount() == 25;
            }
        });

        assertEquals(25, grid.getAdapter().getCount());
        assertEquals("Radio 25", ((LiveRadioItem) grid.getAdapter().getItem(24)).getName());
        assertEquals(2, loads.get());
    }

    @Test
    public void liveRadioDetailsShowFiveOfItsShowsAndOfferTheRest() throws Exception {
        // Six shows, one more than the five the details screen is expected to list.
        final LiveRadioItem jazz = CloudData.radio("r1", "Jazz FM", show("1"), show("2"), show("3"), show("4"),
                show("5"), show("6"));
        TestCloud.content = new ContentImpl() {
            @Override public LiveRadioItem getLiveRadio(String id) { return "r1".equals(id) ? jazz : null; }
        };

        // The extras carry the id that getLiveRadio is asked for, and the radio's name.
        Activity details = open(new Intent(start, LiveRadioDetailsActivity_.class)
                .putExtra("LIVE_RADIO_ITEM_ID", "r1").putExtra("LIVE_RADIO_NAME", "Jazz FM"));

        List<String> texts = StartApp.shownTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Show 1") && texts.contains("Show 5"));
        assertFalse(texts.toString(), texts.contains("Show 6"));
        // Because a sixth show exists, the link to view them all is shown.
        assertTrue(details.findViewById(R.id.viewAllPopularShows).isShown());
    }

    @Test
    public void onDemandDetailsListTheEpisodesAndKnowTheirShow() throws Exception {
        Episode first = CloudData.episode("e1", "Episode 1");
        final ShowItem morning = CloudData.show("s1", "Morning show", ContentType.PODCASTS, first,
                CloudData.episode("e2", "Episode 2"));
        TestCloud.content = new ContentImpl() {
            @Override public ShowItem getPodcast(String id) { return "s1".equals(id) ? morning : null; }
        };

        Activity details = open(new Intent(start, OnDemandDetailsActivity_.class)
                .putExtra("SHOW_ITEM_CONTENT_TYPE", ContentType.PODCASTS).putExtra("CONTENT_ITEM_ID", "s1")
                .putExtra("SHOW_ITEM_NAME", "Morning show"));

        List<String> texts = StartApp.shownTexts(details.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Episode 1") && texts.contains("Episode 2"));
        // the screen has told the service whose episodes they are; the cloud is not asked again
        assertEquals("Morning show", OnDemandService_.getInstance_(start).getEpisodeParentShowItemSynch(first).getName());
    }

    @Test
    public void soundsOfAGenreComeOnlyForAGenreTheCloudKnows() throws Exception {
        TestCloud.content = new ContentImpl() {
            @Override public Categories getOndemandCategories() {
                // The cloud knows only the genre value birds, so opening the screen for whales
                // must show no sounds.
                return CloudData.categories("genres", CloudData.categoryItem("birds", "Birdsong"));
            }
            @Override public ShowItems getPureSounds() {
                return CloudData.shows(Arrays.asList(CloudData.show("p1", "Blackbird", ContentType.PURESOUNDS)));
            }
        };

        Activity known = open(SoundsListByGenreActivity_.intent(start).get()
                .putExtra("CATEGORY_ITEM_VALUE", "birds").putExtra("CATEGORY_ITEM_NAME", "Birdsong"));
        // Same screen, opened with a genre value the cloud does not list.
        Activity unknown = open(SoundsListByGenreActivity_.intent(start).get()
                .putExtra("CATEGORY_ITEM_VALUE", "whales").putExtra("CATEGORY_ITEM_NAME", "Whales"));

        assertTrue(StartApp.shownTexts(known.getWindow().getDecorView()).contains("Blackbird"));
        assertFalse(StartApp.shownTexts(unknown.getWindow().getDecorView()).contains("Blackbird"));
    }

    @Test
    public void upFromAReleaseYearOpensTheYearsOfItsDecadeWithTheYearChosen() throws Exception {
        // 1987 falls in the 1980s; Up is expected to open the release-year page for that decade.
        Activity year = open(new Intent(start, YearActivity_.class).putExtra("year", 1987));
        shadowOf(year).clickMenuItem(android.R.id.home);
        // Up does not just finish the screen; it starts a new one, which the shadow records.
        Intent up = shadowOf(year).getNextStartedActivity();

        Activity viewAll = open(up);
        ViewPager pager = (ViewPager) viewAll.findViewById(R.id.pager);
        assertEquals(start.getString(R.string.tab_title_release_year), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // The decade selector and the list of years share a parent, which is the release-year
        // page.
        ViewGroup yearPage = (ViewGroup) viewAll.findViewById(R.id.decadeSelector).getParent();
        ListView years = ((ListWithLoadingView) yearPage.findViewById(R.id.listView)).getInnerListView();
        assertTrue(StartApp.shownTexts(yearPage).contains(start.getString(R.string.decade) + " 1980"));
        assertEquals(10, years.getAdapter().getCount());
        // Years are listed newest first, so 1989 comes first and 1987 is scrolled to the first
        // visible row.
        assertEquals(1989, years.getAdapter().getItem(0));
        assertEquals(1987, years.getItemAtPosition(years.getFirstVisiblePosition()));
    }

    @Test
    public void anAlbumOpensOnItsDetailsBesideSimilarAndArtist() throws Exception {
        Activity album = open(new Intent(start, AlbumActivity_.class).putExtra("ALBUM_ID", "a1")
                .putExtra("ALBUM_NAME", "Kind of Blue").putExtra("ARTIST_NAME", "Miles Davis"));

        ViewPager pager = (ViewPager) album.findViewById(R.id.pager);
        // The pager opens on the middle of its first three pages: similar, album details, artist
        // info.
        assertEquals(start.getString(R.string.tab_title_album_details), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertEquals(Arrays.<CharSequence>asList(start.getString(R.string.tab_title_similar),
                start.getString(R.string.tab_title_album_details), start.getString(R.string.tab_title_artist_info)),
                pageTitles(album).subList(0, 3));
        List<String> texts = StartApp.shownTexts(album.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Kind of Blue") && texts.contains("Miles Davis"));
    }

    @Test
    public void aSignedInListenerHasRadioHistoryMostRecentFirst() throws Exception {
        // Two played items, the radio from two days ago (172800000 ms) and the podcast from one
        // hour ago (3600000 ms). They are given oldest first, so the screen has to reorder them.
        final long now = System.currentTimeMillis();
        TestCloud.user = new UserImpl() {
            @Override public List<RecentContentItem> getRecentlyPlayedContent() {
                return Arrays.asList(CloudData.played("Jazz FM", ContentType.LIVERADIOS, now - 172800000L),
                        CloudData.played("Morning show", ContentType.PODCASTS, now - 3600000L));
            }
        };
        UserService users = UserService_.getInstance_(start);
        // Signed in for the history page, and signed out again in finally.
        users.logIn("listener@example.com", "secret");
        try {
            Activity radio = open(new Intent(start, RadioActivity_.class).putExtra("INITIAL_PAGE", RadioActivity.PAGE_HISTORY));
            ViewPager pager = (ViewPager) radio.findViewById(R.id.pager);
            assertEquals(start.getString(R.string.tab_title_history), pager.getAdapter().getPageTitle(pager.getCurrentItem()));

            List<String> texts = StartApp.shownTexts(radio.getWindow().getDecorView());
            // The podcast, played more recently, must appear above the radio.
            assertTrue(texts.toString(), texts.indexOf("Morning show") >= 0 && texts.indexOf("Morning show") < texts.indexOf("Jazz FM"));
        } finally {
            UserSessions.signOut(start);
            TestCloud.settle();
        }
    }

    @Test
    public void upFromTheShowsOfACountryOpensOnDemandsCountries() throws Exception {
        // COUNTRIES as the category makes Up open on-demand browsing on the countries page.
        Activity shows = open(OnDemandsListByCategoryActivity_.intent(start).get()
                .putExtra("CATEGORY_ITEM_VALUE", "FR").putExtra("CATEGORY_ITEM_NAME", "France")
                .putExtra("ONDEMAND_CATEGORY", OnDemandCategory.COUNTRIES));
        shadowOf(shows).clickMenuItem(android.R.id.home);

        Activity viewAll = open(shadowOf(shows).getNextStartedActivity());
        ViewPager pager = (ViewPager) viewAll.findViewById(R.id.pager);
        assertEquals(start.getString(R.string.tab_title_all_countries), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void radioResultsFollowTheFiltersChosenAndAllComeBackOnCancel() throws Exception {
        final LiveRadioItem paris = CloudData.radio("r1", "Radio Paris");
        final LiveRadioItem roma = CloudData.radio("r2", "Radio Roma");
        final CategoryItem france = CloudData.categoryItem("FR", "France");
        TestCloud.content = new ContentImpl() {
            @Override public Categories getLiveRadioCategories() { return CloudData.categories("countries", france); }
            @Override public LiveRadioItems getLiveRadios() {
                // Text search keeps both radios. The category filter keeps only Paris when given
                // the france item itself (compared by identity) and nothing otherwise.
                return new com.galravex.flow.client.content.mock.LiveRadioItemsImpl() {
                    { add(paris); add(roma); }
                    @Override public LiveRadioItems filterByTextSearch(String text) { return this; }
                    @Override public LiveRadioItems filterByCategory(Category category, CategoryItem item) {
                        return CloudData.radios(item == france ? Arrays.asList(paris) : new ArrayList<LiveRadioItem>());
                    }
                };
            }
        };
        // The filters come from the service, so the test changes them in the same place the
        // filters screen does.
        SearchFiltersProvider<SearchFilters> filters = SearchService_.getInstance_(start).getLiveRadioSearchFilters();
        ActivityController<SearchViewAllRadiosActivity_> controller = Robolectric.buildActivity(
                SearchViewAllRadiosActivity_.class, new Intent(start, SearchViewAllRadiosActivity_.class).putExtra("query", "radio")).setup();
        Activity viewAll = controller.get();
        final BaseGridWithLoadingView grid = (BaseGridWithLoadingView) viewAll.findViewById(R.id.gridView);
        // Waits for both radios, with no row still pending.
        TestCloud.waitUntil(count(grid, 2));

        // the filters screen stores the choice while the results wait behind it
        controller.pause();
        filters.setSelectedCountry("FR");
        // Resuming is what applies the stored country to the results.
        controller.resume();
        TestCloud.waitUntil(count(grid, 1));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("Radio Paris", ((LiveRadioItem) grid.getAdapter().getItem(0)).getName());

        // Cancel drops the filters and reloads every radio.
        viewAll.findViewById(R.id.searchFiltersCancelButton).performClick();
        TestCloud.waitUntil(count(grid, 2));
        assertEquals(2, grid.getAdapter().getCount());
        // The cancelled filters must be cleared in the service too, not just on screen.
        assertFalse(filters.hasSearchFilters());
    }

    @Test
    public void outsideEnglishTheCountriesToBrowseAreNamedInTheUsersLanguageInItsOrder() throws Exception {
        TestCloud.content = new ContentImpl() {
            @Override public Categories getOndemandCategories() {
                return CloudData.categories("countries", CloudData.categoryItem("GB", "United Kingdom"),
                        CloudData.categoryItem("DE", "Germany"), CloudData.categoryItem("FR", "France"));
            }
        };
        Locale before = Locale.getDefault();
        // The default locale is JVM-wide, so it is restored in finally.
        Locale.setDefault(Locale.FRANCE);
        try {
            Activity viewAll = open(OnDemandViewAllActivity_.intent(start).get()
                    .putExtra("INITIAL_PAGE", OnDemandViewAllActivity.PAGE_COUNTRIES));

            // The pages are children of the pager, and the countries list is picked out as the one
            // with three rows.
            ViewGroup countriesPage = (ViewGroup) viewAll.findViewById(R.id.pager);
            ListWithLoadingView countries = null;
            for (int i = 0; i < countriesPage.getChildCount() && countries == null; i++) {
                ListWithLoadingView list = (ListWithLoadingView) countriesPage.getChildAt(i).findViewById(R.id.listView);
                if (list != null && list.getInnerListView().getAdapter().getCount() == 3) {
                    countries = list;
                }
            }
            ListAdapter rows = countries.getInnerListView().getAdapter();
            // Expected in French names and in alphabetical order for them, not in the cloud's GB,
            // DE, FR order.
            assertEquals(Arrays.asList("Allemagne", "France", "Royaume-Uni"), Arrays.asList(
                    ((CategoryItem) rows.getItem(0)).getName(), ((CategoryItem) rows.getItem(1)).getName(),
                    ((CategoryItem) rows.getItem(2)).getName()));
        } finally {
            Locale.setDefault(before);
        }
    }

    /** The grid shows that many items, loaded: its last row is no pending row (whose item is null). */
    private static Callable<Boolean> count(final BaseGridWithLoadingView grid, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                ListAdapter items = grid.getAdapter();
                return items.getCount() == count && items.getItem(count - 1) != null;
            }
        };
    }

    private static ShowItem show(String number) {
        return CloudData.show("s" + number, "Show " + number, ContentType.PODCASTS);
    }

    /**
     * Titles of all pages, in pager order, including pages not on screen.
     */
    private static List<CharSequence> pageTitles(Activity activity) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        List<CharSequence> titles = new ArrayList<CharSequence>();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            titles.add(pager.getAdapter().getPageTitle(i));
        }
        return titles;
    }

    /**
     * A condition for TestCloud.waitUntil that becomes true once the service reports the wanted
     * support state.
     */
    private static Callable<Boolean> pureMusicSupported(final PureMusicService pureMusic, final boolean supported) {
        return new Callable<Boolean>() {
            public Boolean call() {
                return pureMusic.isPureMusicSupported() == supported;
            }
        };
    }
}
