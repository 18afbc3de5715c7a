/*
 * The main screen of the music browse area, with four parts: a grid of new albums, chart tabs, a
 * popular-genres list and an optional "browse by" list. afterViews builds each part once the views
 * and services exist. Grid and tab data come through DataLoader callbacks. Genres are fetched in
 * the background and passed to showGenres or hideGenres, which are marked to run on the UI thread.
 * Injected configs decide whether the top-artists tab and the browse-by list appear. A click on a
 * top track queues the last loaded top-tracks list in the now-playing service.
 */
package com.galravex.nemo.activities.music;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.MusicGenre;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.puremusicviewall.GenreActivity;
import com.galravex.nemo.activities.puremusicviewall.PureMusicViewAllActivity;
import com.galravex.nemo.application.config.MusicConfig;
import com.galravex.nemo.application.config.music.ArtistConfig;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.ExpandedGridWithLoadingView;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.NemoGridAdapter;
import com.galravex.nemo.widget.NemoGridHandler;
import com.galravex.nemo.widget.nemostandardlist.AlbumListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ArtistListInteractions;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.galravex.nemo.widget.tablists.NemoListAdapterTabHandler;
import com.galravex.nemo.widget.tablists.TabHandler;
import com.galravex.nemo.widget.tablists.TabListsView;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.DataLoader;
import com.melsavia.android.widget.list.LinearListView;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * BrowseFragment main content view fragment.
 *
 */
@EFragment(resName = "actv_browse_pure_music_fragment")
public class BrowseFragment extends BaseNemoFragment {

    private final static Logger logger = LoggerFactory.getLogger(BrowseFragment.class);

    /**
     * The application context is captured in onAttach and used for row content descriptions. It
     * relies on onAttach having run before any row is filled.
     */
    private Context appContext;

    /**
     * Filled by the view-binding subclass in onCreate, not by the injection adapter.
     */
    @Bean protected MusicService musicService;

    @Bean protected NowPlayingService nowPlayingService;

    /**
     * Filled by the injection adapter. Both configs must be injected before afterViews runs,
     * because it reads them without null checks.
     */
    @Inject ArtistConfig artistConfig;
    @Inject MusicConfig musicConfig;

    /**
     * Bound by the view-binding subclass from ids with the same names as these fields.
     */
    @ViewById protected TabListsView chartsTabListsView;
    @ViewById protected LinearListWithLoadingView genresListView;
    @ViewById protected ExpandedGridWithLoadingView newMusicGrid;

    @ViewById protected TextView viewAllNewMusic;
    @ViewById protected LinearListView browseByListView;

    @ViewById protected View genresSection;
    @ViewById protected View browseBySection;

    // last loaded top tracks, used as the play queue when one of them is clicked
    private List<Track> topTracks = new ArrayList<Track>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Storing the application context rather than the activity keeps row lookups independent
        // of the activity instance.
        appContext = activity.getApplicationContext();
    }

    @AfterViews
    void afterViews() {
        initNewAlbumsList();
        initCharts();
        initMusicGenresList();
        if (musicConfig.isBrowseByVisible()) {
            initBrowseByList();
        }
    }

    @Click void viewAllNewMusicClicked() {
        // The new-music link, the genres link and the release-year browse row all open the same
        // view-all activity, passing 0, 1 and 2 respectively.
        PureMusicViewAllActivity.start(getActivity(), 0);
    }

    @Click void viewAllGenresClicked() {
        PureMusicViewAllActivity.start(getActivity(), 1);
    }

    private void initNewAlbumsList() {
        // The grid shows at least as many cells as the view has placeholders, and the loader asks
        // the service for exactly that many new albums.
        NemoGridHandler.getInstance(
                newMusicGrid,
                new NemoGridAdapter.Configuration()
                    .setMinNumOfItems(newMusicGrid.getPlaceholderCount()),
                new AlbumListInteractions(getActivity())
        ).loadDataInBackground(new DataLoader<Album>() {

            @Override
            public List<Album> loadData() {
                return musicService.getFrontPageNewMusic(newMusicGrid.getPlaceholderCount());
            }

        });
    }

    private void initCharts() {
        // finishInitialization runs only after every addTab call. The top-artists tab is added
        // only when the artist config allows it, so there are either two or three tabs.
        chartsTabListsView.addTab(R.string.charts_tab_title_top_albums, createTopAlbumsTabHandler());
        chartsTabListsView.addTab(R.string.charts_tab_title_top_tracks, createTopTracksTabHandler());
        if (artistConfig.isVisibleInMusicCharts()) {
            chartsTabListsView.addTab(R.string.charts_tab_title_top_artists, createTopArtistsTabHandler());
        }
        chartsTabListsView.finishInitialization(0);
    }

    private TabHandler createTopAlbumsTabHandler() {
        // Top albums show order numbers and URL images, with a minimum of 10 rows.
        NemoListAdapter.Configuration conf =
                NemoListAdapter.Configuration.getNew()
                    .setShowOrderNumbers()
                    .setShowUrlImages()
                    .setMinNoOfItems(10);

        return NemoListAdapterTabHandler.getInstance(
                getActivity(),
                conf,
                new AlbumListInteractions(getActivity()),
                new DataLoader<Album>() {
                    @Override
                    public List<Album> loadData() {
                        return musicService.getTopAlbums();
                    }
                }
        );
    }

    private TabHandler createTopTracksTabHandler() {
        return NemoListAdapterTabHandler.getInstance(
                getActivity(),
                NemoListAdapter.Configuration.getNew()
                    .setShowOrderNumbers()
                    .setMinNoOfItems(10),
                new ListInteractions<Track>() {

                    @Override
                    public void fillRowData(RowData rowData, Track object) {
                        // This assumes every track has an artist, because getArtist() is
                        // dereferenced without a null check.
                        rowData.title = object.getName();
                        rowData.description = object.getArtist().getName();
                        rowData.contentDescription = appContext.getString(R.string.track);
                    }

                    @Override
                    public void onObjectClick(Track object) {
                        // The whole last loaded top-tracks list becomes the queue and the clicked
                        // track is the starting item. Clicking the third chart row, for example,
                        // queues all the tracks and starts from the third.
                        nowPlayingService.setMediaItemsToPlay(
                                PMTrackMediaItem.getMediaItemsList(topTracks),
                                new PMTrackMediaItem(object),
                                ContainerInfo.createPureMusicEmptyContainer()
                        );
                        // The now-playing screen is opened only on phone layouts. On tablets the
                        // click only changes the queue.
                        NowPlayingActivity.startIfPhoneUi(getActivity());
                    }

                },
                new DataLoader<Track>() {
                    @Override
                    public List<Track> loadData() {
                        // The loaded list is kept in topTracks before it is returned, so the click
                        // handler queues the same list the tab displays.
                        topTracks = musicService.getTopTracks();
                        return topTracks;
                    }
                }
        );
    }

    private TabHandler createTopArtistsTabHandler() {
        return NemoListAdapterTabHandler.getInstance(
                getActivity(),
                NemoListAdapter.Configuration.getNew()
                    .setShowOrderNumbers()
                    .setShowUrlImages()
                    .setMinNoOfItems(10),
                new ArtistListInteractions(getActivity()),
                new DataLoader<Artist>() {
                    @Override
                    public List<Artist> loadData() {
                        return musicService.getTopArtists();
                    }
                }
        );
    }

    @Background
    protected void initMusicGenresList() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                List<MusicGenre> popularMusicGenres = musicService.getPopularMusicGenres();
                // A null or empty result hides the whole genres section instead of showing an
                // empty list.
                if (popularMusicGenres == null || popularMusicGenres.isEmpty()) {
                    hideGenres();
                }
                else {
                    showGenres(popularMusicGenres);
                }
            }
        });
    }

    @UiThread
    protected void showGenres(List<MusicGenre> popularMusicGenres) {
            // The handler is created each time genres arrive and is filled directly with the
            // fetched list, using the default list configuration.
            NemoListHandler.getInstance(
                    genresListView,
                    NemoListAdapter.Configuration.getNew(),
                    new ListInteractions<MusicGenre>() {

                        @Override
                        public void fillRowData(RowData rowData, MusicGenre object) {
                            rowData.title = MusicService.GenreNameTranslator.getName(object);
                            rowData.contentDescription = appContext.getString(R.string.genre);
                        }

                        @Override
                        public void onObjectClick(MusicGenre object) {
                            // Tablets open the view-all activity on the genres index, filtered by
                            // the genre name. Phones open the dedicated genre screen with the
                            // genre object.
                            if (getResources().getBoolean(R.bool.isTablet)) {
                                PureMusicViewAllActivity.start(getActivity(), 1, object.getName());
                            }
                            else {
                                GenreActivity.start(getActivity(), object);
                            }
                        }

                    }
            )
            .setData(popularMusicGenres);
    }

    @UiThread
    protected void hideGenres() {
        // Both the section header and the list are hidden, so no empty genres block remains.
        genresSection.setVisibility(View.GONE);
        genresListView.setVisibility(View.GONE);
    }

    private void initBrowseByList() {
        // The browse-by views are made visible only here, when the config enables the feature.
        browseByListView.setVisibility(View.VISIBLE);
        browseBySection.setVisibility(View.VISIBLE);
        // Every enum constant becomes a row, so with the single constant the list has one row.
        final List<BrowseByCategoryType> browseByCategoryTypeList = Arrays.asList(BrowseByCategoryType.values());
        NemoListHandler.getInstance(
                browseByListView,
                NemoListAdapter.Configuration.getNew().setShowResourceImage(),
                new ListInteractions<BrowseByCategoryType>() {

                    @Override
                    public void fillRowData(RowData rowData, BrowseByCategoryType object) {
                        rowData.title = getString(object.textId);
                        rowData.imageResourceId = object.imageResourceId;
                        rowData.contentDescription = appContext.getString(R.string.browse_albums_by);
                    }

                    @Override
                    public void onObjectClick(BrowseByCategoryType object) {
                        logger.debug("Browseby category {} clicked.", object.toString());
                        // Only AlbumYear leads anywhere. For any other constant a click is only
                        // logged.
                        if (object == BrowseByCategoryType.AlbumYear) {
                            PureMusicViewAllActivity.start(getActivity(), 2);
                        }
                    }

                }
        ).setData(browseByCategoryTypeList);
    }

    /**
     * Each constant pairs a string resource for the row title with a drawable resource for its
     * image.
     */
    enum BrowseByCategoryType {
        AlbumYear(R.string.browseby_releaseYear, R.drawable.browse_year);

        int textId, imageResourceId;

        BrowseByCategoryType(int textId, int imageResourceId) {
            this.textId = textId;
            this.imageResourceId = imageResourceId;
        }
    }

}
