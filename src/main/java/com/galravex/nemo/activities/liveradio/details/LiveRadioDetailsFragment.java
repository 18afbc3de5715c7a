/*
 * Shows one live radio's detail page, with the cover, name, description, genre tags, favourite and
 * share buttons and popular on-demand shows, and starts playback when the cover is tapped. Loading
 * is split in two steps: fetchData loads the radio by its ID argument, then the first list of
 * shows with a has-more flag, and onDataFetched fills the views only when the radio was found.
 * Phones get a fixed list with a view-all link, while tablets get an endless list that pages
 * through every show. The favourite button's selection is re-read from FavouritesService on start,
 * after each toggle, and on change events received between onResume and onPause.
 */
package com.galravex.nemo.activities.liveradio.details;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.FragmentArg;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.Genre;
import com.galravex.flow.client.content.LiveRadioItem;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.activities.liveradio.LiveRadiosListByCategoryActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.services.FavouritesService;
import com.galravex.nemo.services.LiveRadioService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.LRMediaItem;
import com.galravex.nemo.util.ShareHelper;
import com.galravex.nemo.widget.LinearListWithLoadingView;
import com.galravex.nemo.widget.ListWithLoadingView;
import com.galravex.nemo.widget.TagItemsView;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.nemostandardlist.ListDataMapper;
import com.galravex.nemo.widget.nemostandardlist.ListInteractions;
import com.galravex.nemo.widget.nemostandardlist.NemoEndlessAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListAdapter;
import com.galravex.nemo.widget.nemostandardlist.NemoListHandler;
import com.galravex.nemo.widget.nemostandardlist.RowData;
import com.melsavia.android.pressevent.OnPressListener;
import com.melsavia.android.pressevent.PressRecognizer;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.melsavia.android.widget.list.ListAdapterView;
import com.melsavia.android.widget.list.OnObjectClickListener;
import com.melsavia.android.widget.list.PageableDataLoader;
import com.melsavia.util.Ref;
import com.calnevia.purelounge.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EFragment
public class LiveRadioDetailsFragment extends BaseLazyFragment implements OnPressListener, FavouritesService.FavEventListener{

    private static final Logger logger = LoggerFactory.getLogger(LiveRadioDetailsFragment.class);

    /**
     * Set from the bundle that LiveRadioDetailsActivity builds for its pager pages.
     */
    @FragmentArg(LiveRadioDetailsActivity.LIVE_RADIO_ITEM_ID)
    String radioId;

    @ViewById
    ListWithLoadingView liveRadioDetailsPopularShowsListView;

    @ViewById
    LinearListWithLoadingView liveRadioDetailsPopularShowsLinearListView;

    @ViewById
    TextView description;

    @ViewById
    SizeSelectingLoadingImageView liveRadioImage;

    @ViewById
    TextView viewAllPopularShows;

    @ViewById
    ImageButton favouriteButton;

    @ViewById
    TextView liveRadioName;

    @ViewById
    ImageButton shareButton;

    @ViewById
    TagItemsView tagItemsView;

    @ViewById
    View popularShowsSection;

    /**
     * Created in initTags once the radio is loaded.
     */
    TagItemsView.ListAdapterImpl<Genre> tagItemsViewAdapter;

    @Bean
    FavouritesService favouritesService;

    @Bean
    ShareHelper shareHelper;

    @Bean
    UserService userService;

    @Bean
    LiveRadioService liveRadioService;

    @Bean
    NowPlayingService nowPlayingService;

    /**
     * Null until fetchData finds the radio. After each successful favourite toggle it is replaced
     * by the item the service returns, and that assignment happens on the background thread.
     */
    protected LiveRadioItem liveRadioItem;

    /**
     * Holds the first show list from fetchData, and hasMoreShows is the flag the service wrote
     * into a Ref alongside it.
     */
    List<ShowItem> popularShowList;

    boolean hasMoreShows;

    @AfterViews
    void afterViews() {
        alignTitleToLeftEdgeOfCoverImageOnTablets((ViewGroup) liveRadioImage.getParent(), R.id.titleLayout);

        // On tablets the inner list's top padding is set to zero, while its left, right and bottom
        // padding are kept.
        if (getResources().getBoolean(R.bool.isTablet)) {
            ListView popularShowsInnerListView = liveRadioDetailsPopularShowsListView.getInnerListView();
            popularShowsInnerListView.setPadding(popularShowsInnerListView.getPaddingLeft(), 0, popularShowsInnerListView.getPaddingRight(), popularShowsInnerListView.getPaddingBottom());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The favourite button is shown only to logged-in users and takes no space otherwise.
        int favVisibility = userService.isLoggedIn() ? View.VISIBLE : View.GONE;
        favouriteButton.setVisibility(favVisibility);

        // Before the first fetch the item is still null, so the selection is left for
        // initLiveRadioInfo to set.
        if (liveRadioItem != null) {
            favouriteButton.setSelected(favouritesService.isContentItemFavourite(liveRadioItem));
        }

        // On every start the share button is disabled, dimmed and hidden.
        enableButton(shareButton, false);
        shareButton.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on resume and unregistered on pause, so onFavouritesChanges is only called
        // while the fragment is in the foreground.
        favouritesService.registerEventsListener(this);
    }

    @Override
    public void onPause() {
        favouritesService.unregisterEventListener(this);
        super.onPause();
    }

    @Click
    void viewAllPopularShowsClicked() {
        // Taps that come before the radio has loaded are ignored.
        if (liveRadioItem != null) {
            LiveRadioOnDemandShowsActivity.start(getActivity(), liveRadioItem);
        }
    }

    @Click
    void favouriteButtonClicked(View fav) {
        // The selection flips right away to the opposite of the current favourite state, and the
        // button stays disabled until the background toggle finishes, so a second tap cannot start
        // another toggle.
        favouriteButton.setSelected(!favouritesService.isContentItemFavourite(liveRadioItem));
        enableButton(favouriteButton, false);

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The returned item replaces the held one, so later favourite checks use the
                    // updated item.
                    liveRadioItem = (LiveRadioItem) favouritesService.toggleFavourite(liveRadioItem);
                    onToggleFavouriteFinished(false);
                } catch (Exception ex) {
                    // On any exception the button is still re-enabled, and its selection is
                    // re-read from the service, which undoes the early flip if the state did not
                    // change.
                    onToggleFavouriteFinished(true);
                }
            }
        });
    }

    /**
     * Called from the background runnable, so the annotation moves the button update and toast
     * onto the UI thread.
     */
    @UiThread
    protected void onToggleFavouriteFinished(boolean isError) {
        updateFavouriteButton();
        showFavBtnToast(isError);
    }

    protected void showFavBtnToast(boolean isError) {
        // If the fragment has lost its activity by the time the toggle ends, no toast is shown.
        if (getActivity() != null) {
            String message;
            if (isError) {
                message = getString(R.string.error_occured);
            } else if (favouritesService.isContentItemFavourite(liveRadioItem)) {
                message = getString(R.string.added_favourite);
            } else {
                message = getString(R.string.removed_favourite);
            }
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }

    private void enableButton(ImageButton btn, boolean enabled) {
        btn.setEnabled(enabled);
        // A disabled button's icon is drawn at alpha 127, about half opacity, against 255 for
        // fully opaque.
        btn.getDrawable().setAlpha(enabled ? 255 : 127);
    }

    protected void updateFavouriteButton() {
        favouriteButton.setSelected(favouritesService.isContentItemFavourite(liveRadioItem));
        enableButton(favouriteButton, true);
    }

    @Click
    void shareButtonClicked(View button) {
        shareHelper.shareContentItem(getActivity(), liveRadioItem);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.actv_liveradio_details_liveradiodetails_fragment;
    }

    @Override
    protected void fetchData() {
        // The radio must be loaded first, because the show query takes the loaded item rather than
        // the ID.
        liveRadioItem = liveRadioService.getRadioById(radioId);

        // The service reports through this Ref whether more shows exist beyond the returned list.
        Ref<Boolean> hasMoreShowsRef = new Ref<Boolean>();
        popularShowList = liveRadioService.getLiveRadioOnDemandsForRadioDetailsScreen(liveRadioItem, hasMoreShowsRef);
        hasMoreShows = hasMoreShowsRef.getValue();
    }

    @Override
    protected void onDataFetched() {

        // When no radio was found, every view stays unfilled.
        if (liveRadioItem != null) {
            initLiveRadioInfo();
            initTags();
            initPopularShows();
        }
    }

    private void initLiveRadioInfo() {
        if (liveRadioItem != null) {
            liveRadioImage.setImageSizeVariants(liveRadioItem.getImages());
            // The press recognizer sends press and release events to onPress, which shades the
            // cover.
            liveRadioImage.setOnTouchListener(new PressRecognizer(this));
            liveRadioName.setText(liveRadioItem.getName());
            // The accessibility text puts the radio string in front of the name, for example the
            // radio word followed by the station name.
            liveRadioName.setContentDescription(appContext.getString(R.string.radio) + " " + liveRadioItem.getName());
            description.setText(liveRadioItem.getDescription());
            favouriteButton.setSelected(favouritesService.isContentItemFavourite(liveRadioItem));
        }
    }

    private void initTags() {
        tagItemsViewAdapter = new TagItemsView.ListAdapterImpl<Genre>(
                getActivity(),
                new TagItemsView.DataMapper<Genre>() {
                    @Override
                    public void fillItem(TagItemsView.Item item, Genre genreTag) {
                        item.title = genreTag.getName();
                    }
                },
                new OnObjectClickListener<Genre>() {
                    @Override
                    public void onObjectClick(Genre genreTag) {
                        // Tapping a genre tag opens the list-by-category screen for that genre.
                        LiveRadiosListByCategoryActivity.start(getActivity(), genreTag);
                    }
                }
        );
        tagItemsView.setAdapter(tagItemsViewAdapter);
        tagItemsViewAdapter.addData(liveRadioItem.getGenres());
    }

    private void initPopularShows() {
        // The isTablet boolean resource picks between the endless list and the fixed list.
        if(getResources().getBoolean(R.bool.isTablet)) {
            initEndlessShowList();
        } else {
            initStaticShowList();
        }
    }

    void initStaticShowList() {
        // A null or empty show list hides the whole popular-shows section instead of showing an
        // empty list.
        if (popularShowList != null && popularShowList.size() > 0) {

            NemoListHandler.<ShowItem>getInstance(
                    liveRadioDetailsPopularShowsLinearListView,
                    NemoListAdapter.Configuration.getNew()
                            .setMinNoOfItems(1)
                            .setShowUrlImages(),
                    new ListInteractions<ShowItem>() {
                        @Override
                        public void fillRowData(RowData rowData, ShowItem showItem) {
                            rowData.title = showItem.getName();
                            rowData.imageSizeVariants = showItem.getImages();
                            rowData.description = showItem.getDescription();
                            rowData.contentDescription = appContext.getString(R.string.show);
                        }

                        @Override
                        public void onObjectClick(ShowItem showItem) {
                            OnDemandDetailsActivity.start(getActivity(), showItem);
                        }
                    }).
                    setData(popularShowList);

            // The view-all link stays visible only when the service reported more shows than the
            // ones listed.
            if(!hasMoreShows) {
                viewAllPopularShows.setVisibility(View.GONE);
            }

        } else {
            popularShowsSection.setVisibility(View.GONE);
            liveRadioDetailsPopularShowsLinearListView.setVisibility(View.GONE);
        }
    }

    void initEndlessShowList() {
        // Here popularShowList only decides whether the section appears at all. The rows
        // themselves come from loadData, which requests every page, including the first, from the
        // service again.
        if (popularShowList != null && popularShowList.size() > 0) {

            NemoEndlessAdapter<ShowItem> adapter = new NemoEndlessAdapter<ShowItem>(
                    getActivity(),
                    NemoListAdapter.Configuration.getNew().setShowUrlImages(),
                    new ListDataMapper<ShowItem>() {
                        @Override
                        public void fillRowData(RowData rowData, ShowItem dataObject) {
                            rowData.title = dataObject.getName();
                            rowData.imageSizeVariants = dataObject.getImages();
                            rowData.contentDescription = appContext.getString(R.string.show);
                        }
                    },
                    new PageableDataLoader<ShowItem>() {

                        @Override
                        public List<ShowItem> loadData(int pageNum) {
                            return liveRadioService.getLiveRadioOnDemandsAll(liveRadioItem, pageNum);
                        }
                    });

            liveRadioDetailsPopularShowsListView.setAdapter(adapter);

            liveRadioDetailsPopularShowsListView.setOnItemClickListener(new ListAdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(ListAdapterView parent, View view, int position, long id) {
                    // The item is looked up by position in the clicked view's adapter, and a
                    // position that yields null does nothing.
                    ShowItem showItem = (ShowItem) parent.getAdapter().getItem(position);
                    if (showItem != null) {
                        OnDemandDetailsActivity.start(getActivity(), showItem);
                    }
                }
            });
        } else {
            popularShowsSection.setVisibility(View.GONE);
            liveRadioDetailsPopularShowsListView.setVisibility(View.GONE);
        }
    }

    @Click
    public void liveRadioImageClicked() {
        // Ignores taps before the radio has loaded, since the play queue is built from it.
        if (liveRadioItem == null) {
            return;
        }
        getNemoActivity().startPlayAnimation(liveRadioImage);
        // The play queue comes from LRMediaItem.getMediaItemsList, the item to start with wraps
        // this radio, and the container is built from the radio ID argument.
        nowPlayingService.setMediaItemsToPlay(LRMediaItem.getMediaItemsList(liveRadioItem), new LRMediaItem(liveRadioItem), ContainerInfo.createLiveRadioContainer(radioId));
        NowPlayingActivity.startIfPhoneUi(getActivity());
    }

    @Override
    public void onPress(View view, boolean isPressed) {
        if (isPressed) {
            // While the cover is pressed it is tinted with the press shade colour, and the tint is
            // removed on release.
            int shaddowColor = view.getResources().getColor(R.color.press_image_shade);
            liveRadioImage.setColorFilter(shaddowColor);
        } else {
            liveRadioImage.clearColorFilter();
        }
    }

    @Override
    @UiThread
    public void onFavouritesChanges() {
        updateFavouriteButton();
    }
}
