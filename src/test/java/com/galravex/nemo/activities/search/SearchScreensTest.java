/*
 * Robolectric tests of the search screens opened from a query's results. They cover the "view all"
 * screens for radio, music and device content, and the filters screen that narrows radio and
 * on-demand results. Each test first replaces what the app queries: the test cloud's content, a
 * reflected-in music catalogue, or device media rows. It then submits a query on the search
 * screen, or starts a results screen with a "query" extra, and waits until `loaded` sees the
 * expected number of real items. Filter tests move the results screen through pause, stop, restart
 * and resume around the filters screen, so the reload on return is what is checked. The `@After`
 * method clears the filters and the cloud so the next test starts fresh.
 */
package com.galravex.nemo.activities.search;

import static com.galravex.nemo.activities.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calnevia.purelounge.R;
import com.galravex.flow.client.content.Categories;
import com.galravex.flow.client.content.Category;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ContentSortOrder;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.OndemandItems;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.ShowItems;
import com.galravex.flow.client.content.mock.CategoriesImpl;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.content.mock.OndemandItemsImpl;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.mock.APIImpl;
import com.galravex.flow.client.core.mock.ClientImpl;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.flowsongs.MusicCatalogueArtists;
import com.galravex.flow.client.flowsongs.MusicCatalogueReleases;
import com.galravex.flow.client.flowsongs.MusicCatalogueTracks;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.mock.AlbumImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueArtistsImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueReleasesImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueTracksImpl;
import com.galravex.nemo.datamodel.search.SearchFilters;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.CloudData;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.SearchService_;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.localcontent.MediaStoreTestProvider;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.melsavia.android.widget.BaseGridWithLoadingView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubs.start.StartApp;

/**
 * The search screens behind the search results: each "view all" screen, opened from its row of the
 * results with the query, showing page after page of what the cloud (or the device) finds for it,
 * and the filters screen, whose choice narrows what the results screen finds.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest {

    /**
     * The launcher activity serves as the context for every intent, service instance and string
     * lookup in these tests.
     */
    private Activity start;

    @Before
    public void startTheApp() throws Exception {
        start = StartApp.startLauncherActivity();
        TestCloud.install(start);
        MediaStoreTestProvider.register();
    }

    @After
    public void putTheCloudBack() throws Exception {
        // Filters are cleared first, because they are kept on the search service instance and
        // would narrow a later test's results.
        SearchService_.getInstance_(start).clearFilters();
        TestCloud.reset(start);
        AppState.leaveAsFound();
    }

    @Test
    public void theRadioResultsOpenAllShowsAndSoundsOfTheQueryPageAfterPage() throws Exception {
        final List<ShowItem> shows = new ArrayList<ShowItem>();
        // Twenty-five names contain "jazz"; the extra "Polka" must be dropped by the text filter
        // in `shows`.
        for (int i = 1; i <= 25; i++) {
            shows.add(CloudData.show("s" + i, "Jazz " + i, ContentType.PODCASTS));
        }
        shows.add(CloudData.show("p", "Polka", ContentType.PODCASTS));
        TestCloud.content = new ContentImpl() {
            // Both content sources return the same list, so the two "view all" screens can be
            // checked with one loop.
            @Override public OndemandItems getOndemands() { return shows(shows); }
            @Override public ShowItems getPureSounds() { return shows(shows); }
        };
        Activity search = search("jazz");

        for (int row : new int[] {R.string.on_demand, R.string.pure_sounds}) {
            BaseGridWithLoadingView grid = (BaseGridWithLoadingView) open(viewAll(search, R.id.radioCategory, row))
                    .findViewById(R.id.gridView);
            // The wait passes only when item 24 is real, so a screen that stops after its first
            // page never passes it.
            TestCloud.waitUntil(loaded(grid.getAdapter(), 25));
            assertEquals(25, grid.getAdapter().getCount());
            // "Jazz 25" as item 24 shows that the pages are joined in the cloud's order.
            assertEquals("Jazz 25", ((ShowItem) grid.getAdapter().getItem(24)).getName());
        }
    }

    @Test
    public void theMusicResultsOpenAllTracksArtistsAndAlbumsOfTheQueryPageAfterPage() throws Exception {
        // Only the query "blue" finds anything; any other text gets empty results from the
        // catalogue.
        catalogue("blue", 25);
        Activity search = search("blue");

        for (int row : new int[] {R.string.artists, R.string.albums}) {
            BaseGridWithLoadingView grid = (BaseGridWithLoadingView) open(viewAll(search, R.id.musicCategory, row))
                    .findViewById(R.id.gridView);
            TestCloud.waitUntil(loaded(grid.getAdapter(), 25));
            assertEquals(25, grid.getAdapter().getCount());
            Object last = grid.getAdapter().getItem(24);
            // Artists and albums share the loop, so the last item's name is read by its runtime
            // type.
            assertEquals("Blue 25", last instanceof Artist ? ((Artist) last).getName() : ((Album) last).getName());
        }
        ListWithLoadingView list = (ListWithLoadingView) open(viewAll(search, R.id.musicCategory, R.string.tracks))
                .findViewById(R.id.listView);
        ListView rows = list.getInnerListView();
        // More than 20 rows are awaited before scrolling, so the first page is there to scroll
        // past.
        TestCloud.waitUntil(() -> rows.getCount() > 20);
        rows.setSelection(rows.getCount() - 2); // the last track on top, the pending row below it: the next page
        // Scrolling to the end is what requests the next page; without it the list would stop at
        // the first page.
        TestCloud.waitUntil(loaded(list.getAdapter(), 25));
        assertEquals(25, list.getAdapter().getCount());
        assertEquals("Track b25", ((Track) list.getAdapter().getItem(24)).getName());
    }

    @Test
    public void theLocalResultsOpenAllArtistsAndAlbumsOfTheDeviceAtOnce() throws Exception {
        for (int i = 1; i <= 21; i++) {
            // Twenty-one albums match "red" through their artist "Red Band", and one "Blue" album
            // does not.
            MediaStoreTestProvider.album("Red " + i, "k" + i, "Red Band", "/art/" + i + ".jpg");
        }
        MediaStoreTestProvider.album("Blue", "kb", "Blue Band", "/art/b.jpg");
        MediaStoreTestProvider.artist("Red Band", 21, 21);
        MediaStoreTestProvider.artist("Blue Band", 1, 1);
        MediaStoreTestProvider.track("Red Hot", "Red Band", "Red 1", "k1", 1, "/m/1.mp3");
        Activity search = search("red");

        BaseGridWithLoadingView artists = (BaseGridWithLoadingView) open(viewAll(search, R.id.localCategory, R.string.artists))
                .findViewById(R.id.gridView);
        TestCloud.waitUntil(loaded(artists.getAdapter(), 1));
        // "Blue Band" must not appear, so the shown texts are exactly the single matching artist.
        assertEquals(Arrays.asList("Red Band"), StartApp.shownTexts(artists.getInnerGridView()));
        // the device answers all at once: the first page holds all 21 albums, and no page follows
        BaseGridWithLoadingView albums = (BaseGridWithLoadingView) open(viewAll(search, R.id.localCategory, R.string.albums))
                .findViewById(R.id.gridView);
        TestCloud.waitUntil(loaded(albums.getAdapter(), 21));
        assertEquals(21, albums.getAdapter().getCount());
    }

    @Test
    public void aCountryChosenOnTheFiltersScreenNarrowsTheShowsAndSoundsFound() throws Exception {
        final List<ShowItem> shows = Arrays.asList(CloudData.show("s1", "Jazz in France", ContentType.PODCASTS),
                CloudData.show("s2", "Jazz in Germany", ContentType.PODCASTS));
        TestCloud.content = new ContentImpl() {
            @Override public Categories getOndemandCategories() { return countries(); }
            @Override public OndemandItems getOndemands() { return shows(shows); }
            @Override public ShowItems getPureSounds() { return shows(shows); }
        };

        // The same filter flow is checked on the on-demand screen and the sounds screen.
        for (Class<? extends Activity> screen : Arrays.asList(SearchViewAllOnDemandsActivity_.class, SearchViewAllSoundsActivity_.class)) {
            ActivityController<? extends Activity> results = Robolectric.buildActivity(screen,
                    new Intent(start, screen).putExtra("query", "jazz")).setup();
            BaseGridWithLoadingView grid = (BaseGridWithLoadingView) results.get().findViewById(R.id.gridView);
            TestCloud.waitUntil(loaded(grid.getAdapter(), 2));

            results.get().findViewById(R.id.searchFiltersButton).performClick();
            // The results screen is paused before the filters screen is opened and stopped after,
            // as when one activity covers another.
            results.pause();
            Activity filters = open(shadowOf(results.get()).getNextStartedActivity());
            results.stop();
            // The chosen item must be France, because the category filter then keeps only "Jazz in
            // France".
            choose(filters, R.id.countryFilter, 1);
            filters.findViewById(R.id.updateResultsButton).performClick();
            assertTrue(filters.isFinishing());
            // Restarting and resuming brings the results screen back, and its reload is expected
            // to apply the stored filter.
            results.restart().resume();

            TestCloud.waitUntil(loaded(grid.getAdapter(), 1));
            assertEquals(1, grid.getAdapter().getCount());
            assertEquals("Jazz in France", ((ShowItem) grid.getAdapter().getItem(0)).getName());
            // The filters button's text changes to show that the results are filtered.
            assertEquals(start.getString(R.string.filtered_results),
                    ((Button) results.get().findViewById(R.id.searchFiltersButton)).getText().toString());
        }
    }

    @Test
    public void filtersClearedWhileAResultsScreenIsPausedAreNoLongerAppliedOnResume() throws Exception {
        final List<ShowItem> shows = Arrays.asList(CloudData.show("s1", "Jazz in France", ContentType.PODCASTS),
                CloudData.show("s2", "Jazz in Germany", ContentType.PODCASTS));
        TestCloud.content = new ContentImpl() {
            @Override public Categories getOndemandCategories() { return countries(); }
            @Override public OndemandItems getOndemands() { return shows(shows); }
        };
        SearchFiltersProvider<SearchFilters> onDemandFilters = SearchService_.getInstance_(start).getOnDemandSearchFilters();
        // France is chosen before the screen opens, so its first load finds a single show.
        onDemandFilters.setSelectedCountry("FR");
        ActivityController<SearchViewAllOnDemandsActivity_> results = Robolectric.buildActivity(SearchViewAllOnDemandsActivity_.class,
                new Intent(start, SearchViewAllOnDemandsActivity_.class).putExtra("query", "jazz")).setup();
        BaseGridWithLoadingView grid = (BaseGridWithLoadingView) results.get().findViewById(R.id.gridView);
        TestCloud.waitUntil(loaded(grid.getAdapter(), 1));

        results.pause();
        Thread.sleep(5); // the clearing is stamped after the screen's last load
        onDemandFilters.clearSearchFilters();
        results.resume();

        // The grid is looked up again after resume rather than reusing the earlier reference.
        grid = (BaseGridWithLoadingView) results.get().findViewById(R.id.gridView);
        TestCloud.waitUntil(loaded(grid.getAdapter(), 2));
        assertEquals(2, grid.getAdapter().getCount());
    }

    @Test
    public void theRadioFiltersScreenStartsFromTheFiltersInForceAndStoresTheNewChoice() throws Exception {
        final CategoryItem news = CloudData.categoryItem("news", "News");
        TestCloud.content = new ContentImpl() {
            // The radio category list holds both the country and the genre groups, so the filters
            // screen can offer both.
            @Override public Categories getLiveRadioCategories() {
                CategoriesImpl all = new CategoriesImpl();
                all.addAll(countries());
                all.addAll(CloudData.categories("genres", news));
                return all;
            }
        };
        SearchFiltersProvider<SearchFilters> radioFilters = SearchService_.getInstance_(start).getLiveRadioSearchFilters();
        radioFilters.setSelectedCountry("DE");

        Activity results = open(new Intent(start, SearchViewAllRadiosActivity_.class).putExtra("query", "news"));
        results.findViewById(R.id.searchFiltersButton).performClick();
        Activity filters = open(shadowOf(results).getNextStartedActivity());
        assertEquals(start.getString(R.string.tab_title_live_radio),
                ((SherlockFragmentActivity) filters).getSupportActionBar().getTitle());
        // The country button opens on the filter already in force, showing the name of the "DE"
        // item.
        assertEquals("Germany", ((Button) filters.findViewById(R.id.countryFilter)).getText().toString());

        choose(filters, R.id.genreFilter, 1);
        filters.findViewById(R.id.updateResultsButton).performClick();
        // The new genre is stored and the earlier country is kept, so a choice adds to the filters
        // in force rather than replacing them.
        assertEquals(news, radioFilters.getSearchFilters().getSelectedGenre());
        assertEquals("DE", radioFilters.getSearchFilters().getSelectedCountry());
    }

    /** The search screen, with the results of a query submitted in its search field. */
    private Activity search(String query) throws Exception {
        final SearchActivity search = Robolectric.buildActivity(SearchActivity_.class, new Intent(start, SearchActivity_.class))
                .setup().get();
        // Submitting the query directly skips typing; the results view is awaited before callers
        // look for category rows.
        search.onQueryTextSubmit(query);
        TestCloud.waitUntil(() -> search.findViewById(R.id.resultsView).isShown());
        return search;
    }

    /** Taps "view all" on the row of the category with that title, and gives the screen it starts. */
    private static Intent viewAll(Activity search, int categoryId, int rowTitle) {
        ViewGroup rows = (ViewGroup) search.findViewById(categoryId).findViewById(R.id.itemRows);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            // Every row whose title equals the string resource has its "view all" tapped, and the
            // intent it records is returned.
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(search.getString(rowTitle))) {
                row.findViewById(R.id.viewAll).performClick();
            }
        }
        return shadowOf(search).getNextStartedActivity();
    }

    /** On the filters screen, taps the filter's button and the item at that place in the list it offers. */
    private static void choose(Activity filters, int filter, int which) throws Exception {
        filters.findViewById(filter).performClick();
        // `settle` runs between the tap and the lookup, so the dialog the tap opens is the latest
        // one.
        TestCloud.settle();
        AlertDialog offered = ShadowAlertDialog.getLatestAlertDialog();
        // The item is clicked on the dialog's own list by its place, not by its text.
        shadowOf(offered).clickOnItem(which);
        TestCloud.settle();
    }

    /** That many items, loaded: the last is no pending row (whose item is null). */
    private static Callable<Boolean> loaded(final ListAdapter items, final int count) {
        return new Callable<Boolean>() {
            public Boolean call() {
                // With a count of 25, a list holding 24 shows plus a pending row has count 25 but
                // a null item 24, so it is not yet loaded.
                return items.getCount() == count && items.getItem(count - 1) != null;
            }
        };
    }

    private static Categories countries() {
        // The category item ids are the country codes the filter providers store, and the names
        // are what the filters screen shows.
        return CloudData.categories("countries", CloudData.categoryItem("FR", "France"), CloudData.categoryItem("DE", "Germany"));
    }

    /** The cloud's shows: a text search keeps those whose name has the text, a category those whose name has the item's. */
    private static OndemandItems shows(List<ShowItem> items) {
        OndemandItemsImpl list = new OndemandItemsImpl() {
            @Override public OndemandItems filterByTextSearch(String text) { return having(text); }
            // Filtering by category uses only the item's name; the "France" item keeps "Jazz in
            // France" and drops "Jazz in Germany".
            @Override public OndemandItems filterByCategory(Category category, CategoryItem item) { return having(item.getName()); }

            private OndemandItems having(String text) {
                List<ShowItem> kept = new ArrayList<ShowItem>();
                for (ShowItem show : this) {
                    // Matching ignores case, so the query "jazz" keeps "Jazz 1" through "Jazz 25".
                    if (show.getName().toLowerCase().contains(text.toLowerCase())) {
                        kept.add(show);
                    }
                }
                // The kept shows are wrapped again by `shows`, so a text search followed by a
                // category filter still works.
                return shows(kept);
            }
        };
        list.addAll(items);
        return list;
    }

    /**
     * A music catalogue that finds, for the query only, that many tracks, artists and albums (artists and
     * albums named "Blue 1"...), put in front of the test cloud as the app's client.
     */
    private void catalogue(final String query, int count) throws Exception {
        final MusicCatalogueTracksImpl tracks = new MusicCatalogueTracksImpl();
        final MusicCatalogueArtistsImpl artists = new MusicCatalogueArtistsImpl() {
            // Sorting returns the same list, so artists keep insertion order and "Blue 25" stays
            // last.
            @Override public MusicCatalogueArtists sortBy(ContentSortOrder order) { return this; }
        };
        final MusicCatalogueReleasesImpl albums = new MusicCatalogueReleasesImpl();
        for (int i = 1; i <= count; i++) {
            final String name = "Blue " + i;
            tracks.add(TestCloud.track("b" + i, "a" + i, null));
            artists.add(new ArtistImpl() { @Override public String getName() { return name; } });
            albums.add(new AlbumImpl() { @Override public String getName() { return name; } });
        }
        final MusicCatalogue catalogue = new MusicCatalogueImpl() {
            // Returning the same catalogue keeps these search overrides in force after the
            // streamable-only option is set.
            @Override public MusicCatalogue setStreamableonly(boolean v) { return this; }
            @Override public MusicCatalogueTracks searchTracks(String q) { return query.equals(q) ? tracks : new MusicCatalogueTracksImpl(); }
            @Override public MusicCatalogueArtists searchArtists(String q) { return query.equals(q) ? artists : new MusicCatalogueArtistsImpl(); }
            @Override public MusicCatalogueReleases searchReleases(String q) { return query.equals(q) ? albums : new MusicCatalogueReleasesImpl(); }
        };
        // TestCloud.reset puts the app's own client back and forgets this catalogue
        Field clients = APIService.class.getDeclaredField("clientCache");
        clients.setAccessible(true);
        // Each client this cache loads hands out an API whose music catalogue is the one built
        // above.
        clients.set(APIService_.getInstance_(start), new BaseSimpleCache<Client>() {
            @Override protected Client loadValue() {
                return new ClientImpl() {
                    @Override public API getAPI() {
                        return new APIImpl() {
                            @Override public MusicCatalogue getMusicCatalogue() { return catalogue; }
                        };
                    }
                };
            }
        });
        // The music service's cache is cleared, so a value it holds from before is dropped rather
        // than served in place of the new catalogue.
        Field music = MusicService.class.getDeclaredField("musicCache");
        music.setAccessible(true);
        ((BaseSimpleCache<?>) music.get(MusicService_.getInstance_(start))).clear();
    }
}
