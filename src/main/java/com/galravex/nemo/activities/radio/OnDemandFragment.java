/*
 * Builds the on-demand browse screen from five sections, each set up once the injected views
 * exist: a grid of new shows and podcasts, a numbered most-listened list, a genre list, two static
 * browse-by rows (country and language), and a gallery of sound genres. The grid, both lists and
 * the genre list load through handlers that fetch in the background. The sound gallery uses the
 * background executor and a UI-thread update method. The sections share only the application
 * context, captured in onAttach, and the two injected services. Clicks open detail screens,
 * view-all screens selected by index, or genre lists.
 */
package com.galravex.nemo.activities.radio;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.CategoryItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.ondemand.OnDemandsListByCategoryActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.ondemand.viewall.OnDemandViewAllActivity;
import com.galravex.nemo.activities.puresounds.AllGenresActivity;
import com.galravex.nemo.activities.puresounds.SoundsListByGenreActivity;
import com.galravex.nemo.datamodel.ondemand.OnDemandCategory;
import com.galravex.nemo.datamodel.puresounds.PureSoundsGenreWithImage;
import com.galravex.nemo.services.OnDemandService;
import com.galravex.nemo.services.PureSoundsService;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.GridGalleryView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.LinearListView;
import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.calnevia.purelounge.R;

import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Fragment for browsing on demand content: new shows and podcasts, most
 * listened to shows, genres, browsing by country or language, and sounds.
 */
@Instrumented
@EFragment(resName = "actv_browse_on_demand_fragment")
public class OnDemandFragment extends Fragment implements TraceFieldInterface {

    private static final Logger logger = LoggerFactory.getLogger(OnDemandFragment.class);
    /**
     * Set in onAttach, before afterViews, so each fillRowData and fillItem callback can read
     * content description strings from it.
     */
    private Context appContext;

    public Trace _nr_trace;

    @Bean
    OnDemandService onDemandService;

    @ViewById
    ExpandedGridWithLoadingView newShowsPodcastsGrid;

    @ViewById
    LinearListWithLoadingView mostListenedToListView;

    @ViewById
    LinearListWithLoadingView genresListView;

    @ViewById
    LinearListView browseShowByListView;

    @ViewById
    GridGalleryView gridGalleryView;

    /**
     * Created in initSoundsGallery and filled by showSounds; it must be assigned before loadSounds
     * starts, which the order inside initSoundsGallery ensures.
     */
    GridGalleryView.ListAdapterImpl<PureSoundsGenreWithImage> galleryXItemsListAdapterView;

    @Bean
    PureSoundsService pureSoundsService;

    /**
     * Kept as a field, though it is only configured and loaded inside initNewShowsAndPodcastsList.
     */
    NemoGridHandler<ShowItem> newShowsPodcastsGridHandler;

    /* Receives the current trace from the New Relic agent */
    @Override
    public void _nr_setTrace(Trace trace) {
        _nr_trace = trace;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        appContext = activity.getApplicationContext();
    }

    @AfterViews
    void afterViews() {
        // Each init call sets up its own view and data source, so no section depends on another
        // having loaded.
        initNewShowsAndPodcastsList();
        initMostListenedToList();
        initBrowseByGenreList();
        initBrowseShowByList();
        initSoundsGallery();
    }

    //////// view all clicks

    @Click
    void viewAllShowsAndPodcastsClicked(View clickedView) {
        // Index 0 opens the shows and podcasts view, and 1 the genres view; the browse-by rows use
        // 2 and 3, and the tablet genre click also uses 1.
        OnDemandViewAllActivity.start(getActivity(), 0);
    }

    @Click
    void viewAllGenresClicked(View clickedView) {
        OnDemandViewAllActivity.start(getActivity(), 1);
    }

    @Click
    void viewAllSoundsClicked(View clickedView) {
        AllGenresActivity.start(getActivity());
    }

    ////// new shows and podcasts list
    private void initNewShowsAndPodcastsList() {
        // The grid's placeholder count sets the adapter's minimum item count and also the number
        // of shows requested in loadData, so both stay in step with the layout.
        newShowsPodcastsGridHandler = NemoGridHandler.getInstance(newShowsPodcastsGrid, new NemoGridAdapter.Configuration()
                .setMinNumOfItems(newShowsPodcastsGrid.getPlaceholderCount()),
                new ListInteractions<ShowItem>() {
                    @Override
                    public void fillRowData(RowData rd, ShowItem object) {
                        rd.title = object.getName();
                        rd.imageSizeVariants = object.getImages();
                        rd.contentDescription = appContext.getString(R.string.show);
                    }

                    @Override
                    public void onObjectClick(ShowItem clickedItem) {
                        OnDemandDetailsActivity.start(getActivity(), clickedItem);
                    }
                }
        );

        // The handler runs loadData off the UI thread and fills the grid with the result.
        newShowsPodcastsGridHandler.loadDataInBackground(
                new DataLoader<ShowItem>() {
                    @Override
                    public List<ShowItem> loadData() {
                        // Reads the placeholder count again on the background thread; it is the
                        // same count used to configure the adapter.
                        return onDemandService.getNewShowsAndPodcasts(newShowsPodcastsGrid.getPlaceholderCount());
                    }
                }
        );
    }

    ////// most listened to list
    private void initMostListenedToList() {
        // Example: a resource value of 10 configures the list for at least 10 numbered items and
        // asks the service for the 10 most listened shows.
        final int mostPopularCount = getResources().getInteger(R.integer.most_popular_count);
        NemoListHandler<ShowItem> mostListenedListHandler = NemoListHandler.getInstance(mostListenedToListView,
                NemoListAdapter.Configuration.getNew()
                        .setMinNoOfItems(getResources().getInteger(R.integer.most_popular_count))
                        .setShowUrlImages()
                        .setShowOrderNumbers(),
                new ListInteractions<ShowItem>() {
                    @Override
                    public void fillRowData(RowData rd, ShowItem object) {
                        rd.title = object.getName();
                        rd.imageSizeVariants = object.getImages();
                        rd.contentDescription = appContext.getString(R.string.show);
                    }

                    @Override
                    public void onObjectClick(ShowItem clickedItem) {
                        logger.debug("ShowItem {} clicked.", clickedItem.getName());
                        OnDemandDetailsActivity.start(getActivity(), clickedItem);
                    }
                }
        );

        mostListenedListHandler.loadDataInBackground(new DataLoader<ShowItem>() {
            @Override
            public List<ShowItem> loadData() {
                // Called off the UI thread by the handler, so a blocking service call does not
                // stall the screen.
                return onDemandService.getMostListenedShows(
                        mostPopularCount);
            }
        });
    }

    //////// browse by list
    enum BrowseShowByCategoryType {
        /**
         * Each constant pairs a string resource for the row title with a drawable for the row
         * image; the rows appear in declaration order.
         */
        OnDemandCountry(R.string.browseby_country, R.drawable.browse_country),
        OnDemandLanguage(R.string.browseby_language, R.drawable.browse_language);

        int textId;
        int imageResourceId;

        BrowseShowByCategoryType(int textId, int imageResourceId) {
            this.textId = textId;
            this.imageResourceId = imageResourceId;
        }
    }

    private void initBrowseShowByList() {
        // Fixed list built from the enum constants, so no loading is needed and setData can be
        // called immediately.
        List<BrowseShowByCategoryType> browseRadioByCategoryTypeList = Arrays.asList(BrowseShowByCategoryType.values());
        NemoListHandler.getInstance(browseShowByListView,
                NemoListAdapter.Configuration.getNew()
                        .setShowResourceImage(),
                new ListInteractions<BrowseShowByCategoryType>() {
                    @Override
                    public void fillRowData(RowData rd, BrowseShowByCategoryType object) {
                        rd.title = getString(object.textId);
                        rd.imageResourceId = object.imageResourceId;
                        rd.contentDescription = appContext.getString(R.string.browse_show_by);
                    }

                    @Override
                    public void onObjectClick(BrowseShowByCategoryType clickedItem) {
                        logger.debug("Browse radio by {} clicked.", clickedItem.toString());
                        // Country opens view-all at index 2 and language at index 3; with only
                        // these two constants, every click matches one branch.
                        if (clickedItem == BrowseShowByCategoryType.OnDemandCountry) {
                            OnDemandViewAllActivity.start(getActivity(), 2);
                        } else if (clickedItem == BrowseShowByCategoryType.OnDemandLanguage) {
                            OnDemandViewAllActivity.start(getActivity(), 3);
                        }
                    }
                }).setData(browseRadioByCategoryTypeList);
    }

    ////// genre list

    private void initBrowseByGenreList() {
        // Configured for at least 6 items while the genres load in the background.
        NemoListHandler.getInstance(genresListView,
                NemoListAdapter.Configuration.getNew()
                        .setMinNoOfItems(6),
                new ListInteractions<CategoryItem>() {
                    @Override
                    public void fillRowData(RowData rd, CategoryItem genre) {
                        rd.title = genre.getName();
                        rd.contentDescription = appContext.getString(R.string.genre);
                    }

                    @Override
                    public void onObjectClick(CategoryItem genre) {
                        logger.debug("Genre {} clicked.", genre.getName());
                        // Reads the tablet flag from resources on each click. A tablet opens
                        // view-all at the genres index with the genre name; a phone opens that
                        // genre's category list.
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            OnDemandViewAllActivity.start(getActivity(), 1, genre.getName());
                        } else {
                            OnDemandsListByCategoryActivity.start(getActivity(), OnDemandCategory.GENRES, genre);
                        }
                    }
                }).loadDataInBackground(new DataLoader<CategoryItem>() {
            @Override
            public List<CategoryItem> loadData() {
                return onDemandService.getBrowseByGenres();
            }
        });
    }

    ////// sounds list

    private void initSoundsGallery() {
        // Maps each sound genre to a gallery item using a local image resource and the genre name
        // as title; a click opens the sounds list for that genre.
        galleryXItemsListAdapterView = new GridGalleryView.ListAdapterImpl<PureSoundsGenreWithImage>(new GridGalleryView.Interactions<PureSoundsGenreWithImage>() {
            @Override
            public void fillItem(GridGalleryView.Item item, PureSoundsGenreWithImage object) {
                item.title = object.getGenre().getName();
                item.imageResourceId = object.getImageResId();
                item.contentDescription = appContext.getString(R.string.genre);
            }

            @Override
            public void onObjectClick(PureSoundsGenreWithImage object) {
                logger.debug("ShowItem {} clicked.", object.getGenre().getName());
                SoundsListByGenreActivity.start(getActivity(), object.getGenre());
            }
        },
                GridGalleryView.ListAdapter.Configuration.getNew()
                        .setShowResourceImages()
        );
        // Attached while still empty; items appear only after showSounds runs.
        gridGalleryView.setAdapter(galleryXItemsListAdapterView);

        loadSounds();
    }

    /* Fetches the sound genres off the UI thread, then shows them on the UI thread */
    void loadSounds() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the background executor; the result goes to showSounds, which moves the
                // update to the UI thread.
                showSounds(pureSoundsService.getPopularGenres());
            }
        });
    }

    /**
     * The annotation makes the generated subclass post this body to the UI thread, where the
     * adapter can safely update its views.
     */
    @UiThread
    void showSounds(List<PureSoundsGenreWithImage> popularGenres) {
        galleryXItemsListAdapterView.updateData(popularGenres);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports start and stop to the instrumentation agent's application state monitor, paired
        // with the call in onStop.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
