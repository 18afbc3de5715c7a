/*
 * Builds a dashboard of content tiles (recently played, favourite stations, favourite albums,
 * playlists, favourite on-demand shows, purchases and on-device music) and wires each tile to
 * navigation. After the child views are bound, afterViews takes the hosting activity and sets
 * placeholder images. It then starts one background fetch per tile, sets which tiles are visible
 * and touchable from the user's permissions, and attaches the click listeners. Each fetch stores
 * the first item of its group in a field and then calls a UI-thread show method, which replaces
 * the placeholder with real artwork. Most image click handlers read those same fields: a non-null
 * item opens its detail screen, and null falls back to the tile's view-all screen. Most view-all
 * screens restart the music activity at a given page and finish the current one.
 */
package com.galravex.nemo.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EViewGroup;
import com.googlecode.androidannotations.annotations.SystemService;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;
import com.galravex.flow.client.content.Favourite;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.flowsongs.FavouriteAlbum;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.common.BaseExplorationLevelActivity;
import com.galravex.nemo.activities.favourites.FavouriteAlbumsListActivity;
import com.galravex.nemo.activities.favourites.FavouritesListByCategoryActivity;
import com.galravex.nemo.activities.liveradio.details.LiveRadioDetailsActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.playlist.PlaylistActivity_;
import com.galravex.nemo.activities.puresounds.details.PureSoundDetailsActivity;
import com.galravex.nemo.datamodel.localcontent.Album;
import com.galravex.nemo.datamodel.me.favourites.FavouriteCategoryGroup;
import com.galravex.nemo.datamodel.me.history.HistoryItemType;
import com.galravex.nemo.datamodel.me.history.HistoryRecentItem;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.services.CacheablePlaylistsService;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.UserService;
import com.galravex.nemo.services.YourContentService;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.util.concurrency.BackgroundExecutor;
import com.calnevia.purelounge.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@EViewGroup(resName = "wdgt_your_content_items")
public class YourContentItemsView extends RelativeLayout {

    /**
     * There is one tile per content group. Each tile is driven by a show method, which sets its
     * artwork, and by a set...OnClickListeners method, which sets its navigation.
     */
    @ViewById
    YourContentItem recentlyPlayed;
    @ViewById
    YourContentItem favouriteStations;
    @ViewById
    YourContentItem favouriteAlbums;
    @ViewById
    YourContentPlaylistItem myPlaylists;
    @ViewById
    YourContentItem favouriteOnDemands;
    @ViewById
    YourContentItem myPurchased;
    @ViewById
    YourContentItem onThisDevice;

    @ViewById
    ProgressBar progressBar;

    @Bean
    CacheablePlaylistsService cacheablePlaylistsService;

    @Bean
    NowPlayingService nowPlayingService;

    /**
     * yourContentService supplies every first-item fetch. userService decides whether fetching
     * happens at all and which permission-gated tiles are shown.
     */
    @Bean
    YourContentService yourContentService;

    @Bean
    UserService userService;
    
    @Bean
    PureMusicService pureMusicService;

    @SystemService
    LayoutInflater layoutInflater;

    /**
     * These fields cache the first item of each group. The background fetches write them, and the
     * show methods and click handlers read them. Each stays null until its fetch completes, and
     * also when the service returns nothing. For most tiles, null makes an image tap fall back to
     * view-all.
     */
    HistoryRecentItem historyRecentItem;
    Favourite favouriteRadioItem;
    FavouriteAlbum favouriteAlbum;
    Favourite favouriteOnDemandShowItem;
    PlaylistCacheEntity playlist;
    /**
     * Holds the cover images of the first playlist, one list of size variants per cover. Its size
     * chooses between the single big image and the grid in showPlaylistImages.
     */
    List<List<Image>> firstPlaylistCover;
    /**
     * The purchases image plays myPurchases as the queue and starts at this track.
     */
    Track myPurchaseItem;
    List<Track> myPurchases;
    Album onThisDeviceAlbum;

    /**
     * The host screen, set in afterViews. It stays null when the context is not an Activity, and
     * the navigation helpers check it before starting anything.
     */
    BaseExplorationLevelActivity activity;


    public YourContentItemsView(Context context) {
        super(context);
    }

    public YourContentItemsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void afterViews() {
        // Everything below needs the host activity for navigation. On a non-Activity context the
        // view keeps only its inflated layout, with no placeholders, fetches or listeners.
        if (getContext() instanceof Activity) {
            activity = (BaseExplorationLevelActivity) getContext();
        } else {
            Log.e("YourContentItemsView", "Could not cast current context to Activity");
            return;
        }

        // Placeholders go in first so each tile shows an image while the fetches run. The fetches
        // are asynchronous, so the steps after them run before any result arrives.
        initImagesForEmptyContent();
        fetchContent();
        initContentGroupByDefault();
        // This step must come after initContentGroupByDefault. It hides the on-demand tile, which
        // the default step has just made visible. Swapping the two calls would leave that tile
        // showing for users with the my-tracks permission.
        initYourContentItemAndOnTouchListenersOnCondition();
        setOnClickListeners();
    }

    /**
     * Runs on the UI thread because it touches views. A tile's placeholder stays until its show
     * method finds content for that group and hides it.
     */
    @UiThread
    void initImagesForEmptyContent() {
        recentlyPlayed.setDefaultImage(R.drawable.your_content_recently_played);
        favouriteStations.setDefaultImage(R.drawable.your_content_favourite_stations);
        favouriteAlbums.setDefaultImage(R.drawable.your_content_favourite_albums);
        myPlaylists.setDefaultImage(R.drawable.your_content_my_playlists);
        favouriteOnDemands.setDefaultImage(R.drawable.your_content_favourite_on_demand);
        myPurchased.setDefaultImage(R.drawable.your_content_my_purchases);
        onThisDevice.setDefaultImage(R.drawable.your_content_on_this_device);
    }


    /**
     * Starts seven independent background fetches, and only for a logged-in user. Otherwise no
     * show method is reached from here, the cached items keep their current values, and the tiles
     * keep their placeholders. The fetches can finish in any order, and each one updates only its
     * own tile.
     */
    public void fetchContent() {
        if (userService.isLoggedIn()) {
            fetchFirstPlaylist();
            fetchFirstHistoryItem();
            fetchFirstFavouriteRadioItem();
            fetchFirstFavouriteAlbumItem();
            fetchFirstFavouriteOnDemandShowItem();
            fetchFirstMyPurchase();
            fetchFirstOnThisDeviceAlbum();
        }
    }

    private void fetchFirstHistoryItem() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                historyRecentItem = yourContentService.fetchFirstHistoryItem();
                showHistoryImage();
            }
        });
    }

    /**
     * Fetches the first favourite radio station for the stations tile.
     */
    private void fetchFirstFavouriteRadioItem() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                favouriteRadioItem = yourContentService.fetchFirstFavouriteRadioItem();
                showLiveRadioImage();
            }
        });
    }

    /**
     * Fetches the first favourite album for the albums tile.
     */
    private void fetchFirstFavouriteAlbumItem() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                favouriteAlbum = yourContentService.fetchFirstFavouriteAlbumtItem();
                showAlbumImage();
            }
        });
    }

    /**
     * Makes two service calls: one for the playlist itself, which the click handler opens, and one
     * for its cover images, which decide the tile layout.
     */
    private void fetchFirstPlaylist() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                playlist = yourContentService.fetchFirstPlaylist();
                firstPlaylistCover = yourContentService.fetchFirstPlaylistCover();
                showPlaylistImages();
            }
        });
    }

    private void fetchFirstFavouriteOnDemandShowItem() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                favouriteOnDemandShowItem = yourContentService.fetchFirstFavouriteOnDemandShowItem();
                showOnDemandImage();
            }
        });
    }

    /**
     * Fetches both the full purchases list and its first track, because tapping the image plays
     * the whole list starting at that track.
     */
    private void fetchFirstMyPurchase() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                myPurchases = yourContentService.fetchMyPurchases();
                myPurchaseItem = yourContentService.fetchFirstMyPurchase();
                showMyPurchased();
            }
        });
    }

    /**
     * Fetches the first album stored on the device for the on-device tile.
     */
    private void fetchFirstOnThisDeviceAlbum() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                onThisDeviceAlbum = yourContentService.fetchFirstOnThisDeviceAlbum();
                showOnThisDevice();
            }
        });
    }

    /**
     * Shows the recently played, stations, on-demand and on-device tiles regardless of
     * permissions. Albums, playlists and purchases are decided by the permission checks that run
     * next.
     */
    private void initContentGroupByDefault() {
        recentlyPlayed.setVisibility(View.VISIBLE);
        favouriteStations.setVisibility(View.VISIBLE);
        favouriteOnDemands.setVisibility(View.VISIBLE);
        onThisDevice.setVisibility(View.VISIBLE);

        initOnTouchListenersByDefault();
    }

    /**
     * Turns on touch handling for the default tiles. The permission-gated tiles get theirs in the
     * next step, and only when they are shown.
     */
    private void initOnTouchListenersByDefault() {
        recentlyPlayed.setOnTouchListeners();
        favouriteStations.setOnTouchListeners();
        favouriteOnDemands.setOnTouchListeners();
        onThisDevice.setOnTouchListeners();
    }

    /**
     * Playlists need both permissions. With unlimited tracks but no playlists permission, albums
     * are shown and the playlists tile keeps whatever visibility the layout gave it.
     */
    private void initYourContentItemAndOnTouchListenersOnCondition() {
        if (userService.hasUnlimitedTracksPermission()) {
            favouriteAlbums.setVisibility(View.VISIBLE);
            favouriteAlbums.setOnTouchListeners();
            if (userService.hasPlaylistsPermission()) {
                myPlaylists.setVisibility(View.VISIBLE);
                myPlaylists.setOnTouchListeners();
            }
        }
        // The my-tracks permission swaps the on-demand tile for the purchases tile. The on-demand
        // tile still has its touch listeners, but a GONE view receives no clicks.
        if (userService.hasMyTracksPermission()) {
            favouriteOnDemands.setVisibility(View.GONE);
            myPurchased.setVisibility(View.VISIBLE);
            myPurchased.setOnTouchListeners();
        }
    }

    /**
     * Listeners go on every tile whether or not it is visible. A hidden tile simply never receives
     * the clicks.
     */
    private void setOnClickListeners() {
        setRecentlyPlayedOnClickListeners();
        setFavouriteOnDemandsOnClickListeners();
        setFavouriteStationsOnClickListeners();
        setMyPurchasedOnClickListeners();
        setFavouriteAlbumsOnClickListeners();
        setOnThisDeviceOnClickListeners();
        setPlaylistsOnClickListeners();
    }

    private void setRecentlyPlayedOnClickListeners() {

        // The image opens the detail screen that matches the type of the history item. When there
        // is no history item, the tap behaves like view-all.
        recentlyPlayed.setImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    if (historyRecentItem != null) {
                        // Podcasts and listen-agains share the on-demand detail screen. A type
                        // that matches none of these branches makes the tap do nothing.
                        if (historyRecentItem.getHistoryItemType() == HistoryItemType.PODCASTS || historyRecentItem.getHistoryItemType() == HistoryItemType.LISTENAGAINS) {
                            OnDemandDetailsActivity.start(activity, historyRecentItem.getContentItem());
                        } else if (historyRecentItem.getHistoryItemType() == HistoryItemType.PURESOUNDS) {
                            PureSoundDetailsActivity.start(activity, historyRecentItem.getContentItem());
                        } else if (historyRecentItem.getHistoryItemType() == HistoryItemType.LIVERADIOS) {
                            LiveRadioDetailsActivity.start(activity, historyRecentItem.getContentItem());
                        } else if (historyRecentItem.getHistoryItemType() == HistoryItemType.TRACKS) {
                            Track track = historyRecentItem.getTrack();
                            // A track opens its album when pure music is supported. Otherwise the
                            // track alone is queued as a one-element list in an empty container,
                            // and startIfPhoneUi is then called.
                            if(pureMusicService.isPureMusicSupported()) {
                                AlbumActivity.start(activity, track.getAlbum());
                            } else {
                                nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(Collections.singletonList(track)),
                                        ContainerInfo.createPureMusicEmptyContainer());
                                NowPlayingActivity.startIfPhoneUi(activity);
                            }
                        }
                    } else {
                        recentlyPlayedViewAllBehaviour();
                    }
                }
            }
        });
        // One shared listener serves both the placeholder image and the view-all control, so both
        // lead to the same screen.
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                recentlyPlayedViewAllBehaviour();
            }
        };
        recentlyPlayed.setDefaultImageOnClickListener(onClickListener);
        recentlyPlayed.setViewAllOnClickListener(onClickListener);
    }

    /**
     * Starts page 5 of the music activity and then finishes the host with a fade transition, so
     * the host does not stay on the back stack.
     */
    private void recentlyPlayedViewAllBehaviour() {
        if (activity != null) {
            MusicActivity_.IntentBuilder_ intentBuilder = new MusicActivity_.IntentBuilder_(activity);
            intentBuilder.initialPage(5);
            intentBuilder.start();
            activity.finish();
            activity.fadeInFadeOutTransition();
        }
    }

    private void setFavouriteStationsOnClickListeners() {
        favouriteStations.setImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached favourite station opens its live radio details. Without one, the tap
                // goes to the stations list.
                if (favouriteRadioItem != null) {
                    LiveRadioDetailsActivity.start((Activity) getContext(), favouriteRadioItem);
                } else {
                    favouriteStationsViewAllBehaviour();
                }
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteStationsViewAllBehaviour();
            }
        };
        favouriteStations.setDefaultImageOnClickListener(onClickListener);
        favouriteStations.setViewAllOnClickListener(onClickListener);
    }

    /**
     * On tablets, page 2 of the music activity, with the stations category as its argument,
     * replaces the host. On phones, a separate list activity opens on top and the host stays.
     */
    private void favouriteStationsViewAllBehaviour() {
        if (activity != null) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                new MusicActivity_.IntentBuilder_(activity).initialPage(2)
                        .arg(FavouriteCategoryGroup.LiveRadios)
                        .start();
                activity.finish();
                activity.fadeInFadeOutTransition();
            } else {
                FavouritesListByCategoryActivity.start(activity, FavouriteCategoryGroup.LiveRadios);
            }
        }
    }

    private void setFavouriteAlbumsOnClickListeners() {

        favouriteAlbums.setImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached favourite album opens its album screen. Without one, the tap goes to
                // view-all.
                if (favouriteAlbum != null) {
                    AlbumActivity.start((Activity) getContext(), favouriteAlbum);
                } else {
                    favouriteAlbumsViewAllBehaviour();
                }
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteAlbumsViewAllBehaviour();
            }
        };
        favouriteAlbums.setDefaultImageOnClickListener(onClickListener);
        favouriteAlbums.setViewAllOnClickListener(onClickListener);
    }

    /**
     * Uses the same tablet and phone split as the stations, with the albums category. On phones
     * the list is the album-specific activity, which takes no category.
     */
    private void favouriteAlbumsViewAllBehaviour() {
        if (activity != null) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                new MusicActivity_.IntentBuilder_(activity).initialPage(2)
                        .arg(FavouriteCategoryGroup.Albums)
                        .start();
                activity.finish();
                activity.fadeInFadeOutTransition();
            } else {
                FavouriteAlbumsListActivity.start(activity);
            }
        }
    }

    private void setPlaylistsOnClickListeners() {
        // The playlist tile has its own cover listener setter. A null playlist makes a cover tap
        // fall back to view-all, the same as the view-all control.
        myPlaylists.setPlaylistsOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playlist != null){
                    PlaylistActivity_.start((Activity) getContext(), playlist);
                } else {
                    setPlaylistsViewAllBehaviour();
                }
            }
        });
        myPlaylists.setViewAllOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPlaylistsViewAllBehaviour();
            }
        });
    }

    /**
     * Starts page 3 of the music activity and finishes the host with the fade transition.
     */
    private void setPlaylistsViewAllBehaviour() {
        if (activity != null) {
            MusicActivity_.IntentBuilder_ intentBuilder = new MusicActivity_.IntentBuilder_(activity);
            intentBuilder.initialPage(3);
            intentBuilder.start();
            activity.finish();
            activity.fadeInFadeOutTransition();
        }
    }

    private void setMyPurchasedOnClickListeners() {

        // Plays all purchases starting at the first one and then calls startIfPhoneUi. The queue
        // and the start item both come from fetchFirstMyPurchase, so this handler depends on that
        // fetch having finished.
        myPurchased.setImageOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                nowPlayingService.setMediaItemsToPlay(PMTrackMediaItem.getMediaItemsList(myPurchases),
                        new PMTrackMediaItem(myPurchaseItem),
                        ContainerInfo.createPureMusicEmptyContainer());
                NowPlayingActivity.startIfPhoneUi(activity);
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                myPurchasedViewAllBehaviour();
            }
        };
        myPurchased.setDefaultImageOnClickListener(onClickListener);
        myPurchased.setViewAllOnClickListener(onClickListener);
    }

    /**
     * The permission is checked again at click time. Without the my-tracks permission, view-all
     * does nothing even though its listener is attached. With it, page 6 of the music activity
     * replaces the host.
     */
    private void myPurchasedViewAllBehaviour() {
        if (userService.hasMyTracksPermission() && activity != null) {
            MusicActivity_.IntentBuilder_ intentBuilder = new MusicActivity_.IntentBuilder_(activity);
            intentBuilder.initialPage(6);
            intentBuilder.start();
            activity.finish();
            activity.fadeInFadeOutTransition();
        }
    }

    private void setFavouriteOnDemandsOnClickListeners() {
        favouriteOnDemands.setImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached favourite on-demand show opens its details. Without one, the tap goes
                // to view-all.
                if(favouriteOnDemandShowItem != null){
                    OnDemandDetailsActivity.start((Activity) getContext(), favouriteOnDemandShowItem);
                } else {
                    favouriteOnDemandsViewAllBehaviour();
                }
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                favouriteOnDemandsViewAllBehaviour();
            }
        };
        favouriteOnDemands.setDefaultImageOnClickListener(onClickListener);
        favouriteOnDemands.setViewAllOnClickListener(onClickListener);
    }

    /**
     * Uses the same tablet and phone split as the stations, with the on-demand shows category
     * passed to either screen.
     */
    private void favouriteOnDemandsViewAllBehaviour() {
        if (activity != null) {
            if (getResources().getBoolean(R.bool.isTablet)) {
                new MusicActivity_.IntentBuilder_(activity).initialPage(2)
                        .arg(FavouriteCategoryGroup.OnDemandShows)
                        .start();
                activity.finish();
                activity.fadeInFadeOutTransition();
            } else {
                FavouritesListByCategoryActivity.start(activity, FavouriteCategoryGroup.OnDemandShows);
            }
        }
    }

    private void setOnThisDeviceOnClickListeners() {

        onThisDevice.setImageOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A cached local album opens the local album screen, using the activity field
                // rather than a cast of the context.
                if (onThisDeviceAlbum != null) {
                    LocalContentAlbumActivity.start(activity, onThisDeviceAlbum);
                } else {
                    onThisDeviceViewAllBehaviour();
                }
            }
        });
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                onThisDeviceViewAllBehaviour();
            }
        };
        onThisDevice.setDefaultImageOnClickListener(onClickListener);
        onThisDevice.setViewAllOnClickListener(onClickListener);
    }

    /**
     * Starts page 0 of the music activity and finishes the host with the fade transition.
     */
    private void onThisDeviceViewAllBehaviour() {
        if (activity != null) {
            MusicActivity_.IntentBuilder_ intentBuilder = new MusicActivity_.IntentBuilder_(activity);
            intentBuilder.initialPage(0);
            intentBuilder.start();
            activity.finish();
            activity.fadeInFadeOutTransition();
        }
    }


    /**
     * Always sets the title and the view-all description. With an item, its images replace the
     * placeholder, the view-all button appears and the image gets an accessibility description.
     * Without an item, the placeholder stays as set earlier.
     */
    @UiThread
    void showHistoryImage() {
        recentlyPlayed.setTitleText(R.string.your_content_recently_played);
        if (historyRecentItem != null) {
            recentlyPlayed.setImageSizeVariants(historyRecentItem.getImages());
            recentlyPlayed.setImageVisibility(View.VISIBLE);

            recentlyPlayed.setDefaultImageVisibility(View.GONE);
            recentlyPlayed.setViewAllButtonVisibility(View.VISIBLE);

            recentlyPlayed.setContentDescriptionForImage(getContext().getString(R.string.your_content_recently_played));
        }
        recentlyPlayed.setContentDescriptionForViewAll(getContext().getString(R.string.your_content_recently_played));
    }

    /**
     * Follows the same pattern as the history tile, using the favourite station's images and the
     * stations strings.
     */
    @UiThread
    void showLiveRadioImage() {
        favouriteStations.setTitleText(R.string.your_content_favourite_stations);
        if (favouriteRadioItem != null) {
            favouriteStations.setImageSizeVariants(favouriteRadioItem.getImages());
            favouriteStations.setImageVisibility(View.VISIBLE);

            favouriteStations.setDefaultImageVisibility(View.GONE);
            favouriteStations.setViewAllButtonVisibility(View.VISIBLE);

            favouriteStations.setContentDescriptionForImage(getContext().getString(R.string.your_content_favourite_stations));
        }
        favouriteStations.setContentDescriptionForViewAll(getContext().getString(R.string.your_content_favourite_stations));
    }

    /**
     * Follows the same pattern, using the favourite album's images and the albums strings.
     */
    @UiThread
    void showAlbumImage() {
        favouriteAlbums.setTitleText(R.string.your_content_favourite_albums);
        if (favouriteAlbum != null) {
            favouriteAlbums.setImageSizeVariants(favouriteAlbum.getImages());
            favouriteAlbums.setImageVisibility(View.VISIBLE);

            favouriteAlbums.setDefaultImageVisibility(View.GONE);
            favouriteAlbums.setViewAllButtonVisibility(View.VISIBLE);

            favouriteAlbums.setContentDescriptionForImage(getContext().getString(R.string.your_content_favourite_albums));
        }
        favouriteAlbums.setContentDescriptionForViewAll(getContext().getString(R.string.your_content_favourite_albums));
    }

    /**
     * The layout depends on the cover count. A null list leaves the placeholder visible. An empty
     * list clears the big image and shows it. One cover goes into the big image. More covers fill
     * the grid, one per cell: for example, three covers go to cells 0, 1 and 2, and the big image
     * is hidden.
     */
    @UiThread
    void showPlaylistImages() {
        myPlaylists.setTitleText(R.string.your_content_my_playlists);
        if (firstPlaylistCover != null) {

            myPlaylists.setContentDescriptionForImage(getContext().getString(R.string.your_content_my_playlists));

            if (firstPlaylistCover.size() == 0) {
                myPlaylists.setImageSizeVariants(null);

                myPlaylists.setBigItemVisibility(View.VISIBLE);
            } else if (firstPlaylistCover.size() == 1) {
                myPlaylists.setImageSizeVariants(firstPlaylistCover.get(0));

                myPlaylists.setBigItemVisibility(View.VISIBLE);
                myPlaylists.setDefaultImageVisibility(View.GONE);
                myPlaylists.setViewAllButtonVisibility(View.VISIBLE);
            } else {
                ArrayList<SizeSelectingLoadingImageView> gridImageItemList = myPlaylists.getPlaylistCoverGrid();
                // The grid must hold at least as many cells as there are covers, or get(i) throws.
                for(int i = 0; i < firstPlaylistCover.size(); i++){
                    gridImageItemList.get(i).setImageSizeVariants(firstPlaylistCover.get(i));
                }
                myPlaylists.setBigItemVisibility(View.GONE);

                myPlaylists.setDefaultImageVisibility(View.GONE);
                myPlaylists.setViewAllButtonVisibility(View.VISIBLE);
            }
        } else {
            myPlaylists.setDefaultImageVisibility(View.VISIBLE);
        }
        myPlaylists.setContentDescriptionForViewAll(getContext().getString(R.string.your_content_my_playlists));
    }

    /**
     * The artwork comes from the album of the purchased track, not from the track itself.
     */
    @UiThread
    void showMyPurchased() {
        myPurchased.setTitleText(R.string.your_content_my_purchases);
        if (myPurchaseItem != null) {
            myPurchased.setImageSizeVariants(myPurchaseItem.getAlbum().getImages());
            myPurchased.setImageVisibility(View.VISIBLE);

            myPurchased.setDefaultImageVisibility(View.GONE);
            myPurchased.setViewAllButtonVisibility(View.VISIBLE);

            myPurchased.setContentDescriptionForImage(getContext().getString(R.string.your_content_my_purchases));
        }
        myPurchased.setContentDescriptionForViewAll(getContext().getString(R.string.your_content_my_purchases));
    }

    /**
     * Uses the on-demand title string. With an item, its images replace the placeholder and the
     * view-all button appears.
     */
    @UiThread
    void showOnDemandImage() {
        favouriteOnDemands.setTitleText(R.string.your_content_on_demand);
        if (favouriteOnDemandShowItem != null) {
            favouriteOnDemands.setImageSizeVariants(favouriteOnDemandShowItem.getImages());
            favouriteOnDemands.setImageVisibility(View.VISIBLE);

            favouriteOnDemands.setDefaultImageVisibility(View.GONE);
            favouriteOnDemands.setViewAllButtonVisibility(View.VISIBLE);
        }
    }

    @UiThread
    void showOnThisDevice() {
        onThisDevice.setTitleText(R.string.your_content_your_music);
        if (onThisDeviceAlbum != null) {
            // An art URI whose string form is empty gets the bundled no-artwork thumbnail instead
            // of being loaded. Any other URI is passed on as a string.
            if (onThisDeviceAlbum.getArtUri().toString().length() != 0) {
                onThisDevice.setImageUri(onThisDeviceAlbum.getArtUri().toString());
            } else {
                onThisDevice.setImageResource(R.drawable.no_artwork_thumb);
            }
            onThisDevice.setImageVisibility(View.VISIBLE);

            onThisDevice.setDefaultImageVisibility(View.GONE);
            onThisDevice.setViewAllButtonVisibility(View.VISIBLE);

            onThisDevice.setContentDescriptionForImage(getContext().getString(R.string.your_content_your_music));
        }
        onThisDevice.setContentDescriptionForViewAll(getContext().getString(R.string.your_content_your_music));
    }
}
