/*
 * Opens the app's screens against a scripted TestCloud and checks each context menu's actions, in
 * order, and what choosing one does. signIn installs a fake user whose playlists, favourite tracks
 * and labels are read from the test's lists on each call. Cloud writes such as removing a
 * favourite or updating a playlist's tracks append a line to cloudChanges, which tests await
 * alongside the toast shown. openMenu finds the row showing a text, presses its menu button and
 * returns the popup's list. titles, row and choose read or tap that list through its adapter.
 * cloudAlbum and setPlans change the cloud behind APIService and PureMusicService, and the @After
 * method undoes plans before TestCloud.reset.
 */
package com.galravex.nemo.widget.contextmenu;

import static com.galravex.nemo.activities.Screens.await;
import static com.galravex.nemo.activities.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.flow.client.content.ContentType;
import com.galravex.flow.client.content.Episode;
import com.galravex.flow.client.content.ShowItem;
import com.galravex.flow.client.content.UserFavourites;
import com.galravex.flow.client.content.mock.ContentImpl;
import com.galravex.flow.client.content.mock.EpisodeImpl;
import com.galravex.flow.client.content.mock.ShowItemImpl;
import com.galravex.flow.client.content.mock.UserFavouritesImpl;
import com.galravex.flow.client.core.API;
import com.galravex.flow.client.core.Client;
import com.galravex.flow.client.core.Image;
import com.galravex.flow.client.core.Label;
import com.galravex.flow.client.core.mock.ImageImpl;
import com.galravex.flow.client.core.mock.LabelImpl;
import com.galravex.flow.client.flowsongs.Album;
import com.galravex.flow.client.flowsongs.AlbumTracks;
import com.galravex.flow.client.flowsongs.Artist;
import com.galravex.flow.client.flowsongs.FavouriteMusic;
import com.galravex.flow.client.flowsongs.FavouriteTrack;
import com.galravex.flow.client.flowsongs.FavouriteTracks;
import com.galravex.flow.client.flowsongs.FlowSongs;
import com.galravex.flow.client.flowsongs.MusicCatalogue;
import com.galravex.flow.client.flowsongs.Playlist;
import com.galravex.flow.client.flowsongs.PlaylistTracks;
import com.galravex.flow.client.flowsongs.Playlists;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.Tracks;
import com.galravex.flow.client.flowsongs.mock.AlbumImpl;
import com.galravex.flow.client.flowsongs.mock.AlbumTracksImpl;
import com.galravex.flow.client.flowsongs.mock.ArtistImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteMusicImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteTrackImpl;
import com.galravex.flow.client.flowsongs.mock.FavouriteTracksImpl;
import com.galravex.flow.client.flowsongs.mock.FlowSongsImpl;
import com.galravex.flow.client.flowsongs.mock.MusicCatalogueImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistTracksImpl;
import com.galravex.flow.client.flowsongs.mock.PlaylistsImpl;
import com.galravex.flow.client.flowsongs.mock.TrackImpl;
import com.galravex.flow.client.subscription.Plans;
import com.galravex.flow.client.subscription.ServiceType;
import com.galravex.flow.client.subscription.mock.PlanImpl;
import com.galravex.flow.client.subscription.mock.PlansImpl;
import com.galravex.flow.client.users.Permission;
import com.galravex.flow.client.users.PermissionName;
import com.galravex.flow.client.users.mock.PermissionImpl;
import com.galravex.flow.client.users.mock.UserImpl;
import com.galravex.nemo.activities.album.AlbumActivity;
import com.galravex.nemo.activities.album.AlbumActivity_;
import com.galravex.nemo.activities.favourites.FavouriteTracksListActivity;
import com.galravex.nemo.activities.nowplaying.NowPlayingActivity_;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity;
import com.galravex.nemo.activities.ondemand.details.OnDemandDetailsActivity_;
import com.galravex.nemo.activities.playlist.PlaylistActivity_;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.MusicService;
import com.galravex.nemo.services.MusicService_;
import com.galravex.nemo.services.PureMusicService;
import com.galravex.nemo.services.PureMusicService_;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.UserSessions;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.Playback;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.ODEpisodeMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem;
import com.galravex.nemo.services.util.BaseSimpleCache;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.melsavia.android.widget.list.LinearListView;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.start.StartApp;

/**
 * The context menus of cloud tracks and episodes, opened from a row's menu button on the screens
 * that offer them (a playlist, the favourite tracks, the player's queue, a show), offering the
 * actions that apply and doing what the action chosen stands for in the cloud and the app.
 */
@RunWith(RobolectricTestRunner.class)
public class ContextMenusTest {

    /** What the cloud was asked to change, in order. */
    private final List<String> cloudChanges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Filled by a test before signIn. The fake user reads these on each call, so later changes
     * show up in the cloud too.
     */
    private final List<Playlist> playlists = new ArrayList<Playlist>();
    private final List<FavouriteTrack> favouriteTracks = new ArrayList<FavouriteTrack>();
    private final List<Label> labels = new ArrayList<Label>();
    /**
     * The launcher activity, used as the context for services and as the screen that starts the
     * others.
     */
    private Activity start;

    @Before
    public void startTheApp() throws Exception {
        // TestCloud is installed on the launched app before any test opens other screens.
        start = StartApp.startLauncherActivity();
        TestCloud.install(start);
    }

    @After
    public void putTheCloudBack() throws Exception {
        // Only a test that set plans has to undo them. setPlans(null) also waits until Pure Music
        // is unsupported again.
        if (TestCloud.plans != null) {
            setPlans(null);
        }
        TestCloud.reset(start);
        AppState.leaveAsFound();
    }

    @Test
    public void aPlaylistTracksMenuSwitchesTheTrackInAndOutOfFavourites() throws Exception {
        // One track is already a favourite and the other is not, so the Favourite action is
        // checked in both directions.
        Track liked = track("ctx-fav", true);
        favouriteTracks.add(favourite(liked));
        playlists.add(playlist("ctx-p1", "Road trip", liked, track("ctx-new", false)));
        signIn();
        Activity screen = openPlaylist("ctx-p1");

        AdapterView<?> menu = openMenu(screen, "Song ctx-fav");
        // Compared as a list, so the order of the actions matters as well as their set.
        assertEquals(Arrays.asList("Favourite", "Playlist", "Share"), titles(menu));
        // The Favourite icon's selected state shows whether the track is a favourite.
        assertTrue(row(menu, "Favourite").findViewById(R.id.icon).isSelected());
        choose(menu, "Favourite");
        // Both the cloud call and the toast must arrive; either can come first.
        await(() -> cloudChanges.contains("unfavourite ctx-fav")
                && screen.getString(R.string.removed_favourite).equals(ShadowToast.getTextOfLatestToast()));

        menu = openMenu(screen, "Song ctx-new");
        assertFalse(row(menu, "Favourite").findViewById(R.id.icon).isSelected());
        choose(menu, "Favourite");
        // Adding goes through doAdd on the favourite tracks, which records "favourites added"
        // without a track id.
        await(() -> cloudChanges.contains("favourites added")
                && screen.getString(R.string.added_favourite).equals(ShadowToast.getTextOfLatestToast()));
        // the first track is no longer shown as a favourite
        assertFalse(row(openMenu(screen, "Song ctx-fav"), "Favourite").findViewById(R.id.icon).isSelected());
    }

    @Test
    public void thePlaylistActionAddsTheTrackToThePlaylistChosen() throws Exception {
        playlists.add(playlist("ctx-p1", "Road trip", track("ctx-t1", false)));
        playlists.add(playlist("ctx-p2", "Workout"));
        signIn();
        Activity screen = openPlaylist("ctx-p1");

        choose(openMenu(screen, "Song ctx-t1"), "Playlist");
        // The action opens a dialog listing the user's two playlists, and the adapter is filled
        // later, hence the await.
        AlertDialog selection = latestDialog();
        ListView choices = find(selection.getWindow().getDecorView(), ListView.class);
        await(() -> choices.getAdapter() != null && choices.getAdapter().getCount() == 2);
        // Position 1 must be ctx-p2, as the check on cloudChanges below requires.
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);

        await(() -> cloudChanges.contains("tracks of ctx-p2")
                && screen.getString(R.string.added_to_playlist).equals(ShadowToast.getTextOfLatestToast()));
        // The track is not added to the playlist it came from.
        assertFalse(cloudChanges.contains("tracks of ctx-p1"));
    }

    @Test
    public void theShareActionSharesTheTrackWithItsArtist() throws Exception {
        playlists.add(playlist("ctx-p1", "Road trip", track("ctx-t1", false)));
        signIn();
        Activity screen = openPlaylist("ctx-p1");

        choose(openMenu(screen, "Song ctx-t1"), "Share");

        // Sharing starts a chooser that wraps the ACTION_SEND intent.
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text is the track name, then " - ", then the artist name from track().
        assertEquals("Song ctx-t1 - Miles Davis", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aFavouriteTrackIsDeletedFromItsMenuOnceConfirmed() throws Exception {
        favouriteTracks.add(favourite(track("ctx-f1", true)));
        favouriteTracks.add(favourite(track("ctx-f2", true)));
        signIn();
        // start() asks the launcher to start the screen; Robolectric records it, and open launches
        // the recorded intent.
        FavouriteTracksListActivity.start(start);
        Activity screen = open(shadowOf(start).getNextStartedActivity());

        AdapterView<?> menu = openMenu(screen, "Song ctx-f1");
        // On the favourites screen the menu offers Label and Delete and has no Favourite action.
        assertEquals(Arrays.asList("Playlist", "Label", "Share", "Delete"), titles(menu));
        choose(menu, "Delete");
        // Deleting waits for confirmation; the positive button gives it.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> cloudChanges.contains("unfavourite ctx-f1")
                && screen.getString(R.string.removed_favourite).equals(ShadowToast.getTextOfLatestToast()));
        // The list must drop the deleted favourite and keep the other.
        List<String> shown = StartApp.shownTexts(screen.findViewById(R.id.listView));
        assertFalse(shown.toString(), shown.contains("Song ctx-f1"));
        assertTrue(shown.toString(), shown.contains("Song ctx-f2"));
    }

    @Test
    public void theLabelActionShowsTheLabelsOfTheFavouriteAndSetsThem() throws Exception {
        Label chill = label("Chill");
        labels.add(chill);
        labels.add(label("Party"));
        // Only "Chill" is attached to the favourite; "Party" exists but is unassigned.
        favouriteTracks.add(favourite(track("ctx-f1", true), chill));
        signIn();
        FavouriteTracksListActivity.start(start);
        Activity screen = open(shadowOf(start).getNextStartedActivity());

        choose(openMenu(screen, "Song ctx-f1"), "Label");
        // The dialog is filled asynchronously, so its visibility and both label rows are awaited.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().getListView() != null
                && ShadowAlertDialog.getLatestAlertDialog().getListView().getCount() == 2);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView choices = dialog.getListView();
        assertEquals("Chill", choices.getAdapter().getItem(0).toString());
        // The checked rows mirror the labels the favourite carries.
        assertTrue(choices.isItemChecked(0));
        assertFalse(choices.isItemChecked(1));
        // the track's only label is taken off
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> cloudChanges.contains("labels of ctx-f1"));
    }

    @Test
    public void theQueuesTrackMenuClosesThePlayerForTheTracksAlbum() throws Exception {
        // Unlimited plans are set before signIn, and this queue menu then offers Album.
        setPlans(unlimitedPlans());
        signIn();
        // Queues a single track so that the player lists it.
        Playback.ready().setMediaItemsToPlay(Arrays.<MediaItem>asList(new PMTrackMediaItem(track("ctx-t1", false))),
                ContainerInfo.createPureMusicEmptyContainer());
        Activity player = open(new Intent(start, NowPlayingActivity_.class));

        AdapterView<?> menu = openMenu(player, "Song ctx-t1");
        assertEquals(Arrays.asList("Album", "Favourite", "Playlist", "Share"), titles(menu));
        // The Album row's icon shows the track's album cover, "cover-ctx-t1.jpg".
        assertEquals("cover-ctx-t1.jpg", iconImages(row(menu, "Album")).get(0).getUrl());
        choose(menu, "Album");

        // Choosing Album finishes the player at once and starts AlbumActivity_ with the album id
        // derived from the track id.
        assertTrue(player.isFinishing());
        Intent album = shadowOf(player).getNextStartedActivity();
        assertEquals(AlbumActivity_.class.getName(), album.getComponent().getClassName());
        assertEquals("album-ctx-t1", album.getStringExtra("ALBUM_ID"));
    }

    @Test
    public void anAlbumsOwnTracksDoNotOfferTheAlbum() throws Exception {
        final Track song = track("ctx-a1", false);
        // The album's tracks are overridden so its screen lists the song whose menu is opened.
        final Album album = new AlbumImpl() {
            @Override public String getMerchantAlbumID() { return "album-ctx-a1"; }
            @Override public String getName() { return "Kind of Blue"; }
            @Override public Artist getArtist() { return song.getArtist(); }
            @Override public AlbumTracks getTracks() {
                AlbumTracksImpl tracks = new AlbumTracksImpl();
                tracks.add(song);
                return tracks;
            }
        };
        // Registers the album in the cloud's catalogue, so the album screen can load it.
        cloudAlbum(album);
        setPlans(unlimitedPlans());
        signIn();

        AlbumActivity.start(start, album);
        Activity screen = open(shadowOf(start).getNextStartedActivity());

        // On the album's own screen the menu has no Album action.
        assertEquals(Arrays.asList("Favourite", "Playlist", "Share"), titles(openMenu(screen, "Song ctx-a1")));
    }

    @Test
    public void theQueuesEpisodeMenuClosesThePlayerForTheEpisodesShow() throws Exception {
        ShowItem show = show("ctx-s1", "Morning show");
        // The queue holds both episodes of the show inside an on-demand container for ctx-s1.
        Playback.ready().setMediaItemsToPlay(ODEpisodeMediaItem.getMediaItemsList(show.getEpisodes()),
                ContainerInfo.createOnDemandContainer("ctx-s1"));
        Activity player = open(new Intent(start, NowPlayingActivity_.class));

        AdapterView<?> menu = openMenu(player, "Episode 2");
        String showAction = player.getString(R.string.ondemand_container_context_action);
        assertEquals(Arrays.asList(showAction, "Share"), titles(menu));
        View showRow = row(menu, showAction);
        // The show image on the row loads asynchronously, so it is awaited before choosing.
        await(() -> iconImages(showRow) != null && "show-ctx-s1.jpg".equals(iconImages(showRow).get(0).getUrl()));
        choose(menu, showAction);

        // Unlike the album case, finishing is awaited here.
        await(() -> player.isFinishing());
        Intent details = shadowOf(player).getNextStartedActivity();
        assertEquals(OnDemandDetailsActivity_.class.getName(), details.getComponent().getClassName());
        // The show screen receives the show's id under CONTENT_ITEM_ID.
        assertEquals("ctx-s1", details.getStringExtra("CONTENT_ITEM_ID"));
    }

    @Test
    public void anEpisodeOfAShowOffersSharingOnly() throws Exception {
        final ShowItem show = show("ctx-s2", "Evening show");
        // The content returns the show only for its own id, so the details screen can load it.
        TestCloud.content = new ContentImpl() {
            @Override public ShowItem getPodcast(String id) { return "ctx-s2".equals(id) ? show : null; }
        };
        OnDemandDetailsActivity.start(start, show);
        Activity details = open(shadowOf(start).getNextStartedActivity());

        AdapterView<?> menu = openMenu(details, "Episode 2");
        // On the show's own screen an episode offers only Share.
        assertEquals(Arrays.asList("Share"), titles(menu));
        choose(menu, "Share");

        Intent share = shadowOf(details).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // An episode is shared by its name alone, with no artist part.
        assertEquals("Episode 2", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void signedOutAQueuedTrackOffersSharingOnlyAndOfflineNoMenu() throws Exception {
        // No signIn: the user is signed out, and a queued track still has a menu offering Share.
        Playback.ready().setMediaItemsToPlay(Arrays.<MediaItem>asList(new PMTrackMediaItem(track("ctx-t1", false))),
                ContainerInfo.createPureMusicEmptyContainer());
        Activity player = open(new Intent(start, NowPlayingActivity_.class));
        assertEquals(Arrays.asList("Share"), titles(openMenu(player, "Song ctx-t1")));

        APIService api = APIService_.getInstance_(start);
        try {
            // Forcing offline and reopening the player rebuilds the rows, and the menu button must
            // then be GONE. The finally block turns offline mode off again even if the check
            // fails.
            api.setForceOffline(true);
            TestCloud.settle();
            player = open(new Intent(start, NowPlayingActivity_.class));
            assertEquals(View.GONE, rowOf(player, "Song ctx-t1").findViewById(R.id.contextMenuButton).getVisibility());
        } finally {
            api.setForceOffline(false);
            TestCloud.settle();
        }
    }

    // --- the cloud: a listener with unlimited tracks, playlists, favourite tracks and labels

    private void signIn() throws Exception {
        // The fake user holds a valid ACCESSUNLIMITEDTRACKS permission. Its favourites, labels and
        // playlists are read from the test's lists.
        TestCloud.user = new UserImpl() {
            @Override public String getUserID() { return "ctx-user"; }
            @Override public List<Permission> getPermissions() {
                return Collections.<Permission>singletonList(new PermissionImpl() {
                    @Override public boolean getValid() { return true; }
                    @Override public PermissionName getName() { return PermissionName.ACCESSUNLIMITEDTRACKS; }
                });
            }
            @Override public UserFavourites getFavourites() {
                return new UserFavouritesImpl() {
                    @Override public List<Label> getLabels() { return labels; }
                };
            }
            @Override public FavouriteMusic getMusicFavourites() {
                return new FavouriteMusicImpl() {
                    @Override public FavouriteTracks getFavouriteTracks() {
                        // A new collection is built on each call from the current favourites, and
                        // any add through it is recorded.
                        FavouriteTracksImpl tracks = new FavouriteTracksImpl() {
                            @Override public void doAdd(FavouriteTracks added) { cloudChanges.add("favourites added"); }
                        };
                        tracks.addAll(favouriteTracks);
                        return tracks;
                    }
                };
            }
            @Override public FlowSongs getFlowSongs() {
                return new FlowSongsImpl() {
                    @Override public Playlists getPlaylists() {
                        PlaylistsImpl all = new PlaylistsImpl();
                        all.addAll(playlists);
                        return all;
                    }
                    // Linear search by playlist id; an unknown id gives null.
                    @Override public Playlist getPlaylist(String id) {
                        for (Playlist playlist : playlists) {
                            if (playlist.getPlaylistID().equals(id)) {
                                return playlist;
                            }
                        }
                        return null;
                    }
                };
            }
        };
        UserSessions.signIn(start);
        // Lets the app finish whatever the sign-in started before the test goes on.
        TestCloud.settle();
    }

    /** Plans of the country that offer unlimited tracks, which bring Pure Music (and albums) to the app. */
    private static Plans unlimitedPlans() {
        // Only getPlansForCurrentCountry is answered, with a single FLOWSONGSUNLIMITED plan.
        return new PlansImpl() {
            @Override public Plans getPlansForCurrentCountry() {
                PlansImpl offered = new PlansImpl();
                offered.add(new PlanImpl() {
                    @Override public ServiceType getServiceType() { return ServiceType.FLOWSONGSUNLIMITED; }
                });
                return offered;
            }
        };
    }

    /** The cloud's music catalogue knows the album (the cloud put back by TestCloud.reset). */
    private void cloudAlbum(final Album album) throws Exception {
        final MusicCatalogue music = new MusicCatalogueImpl() {
            // Returns itself so that a chained call keeps using this fake catalogue.
            @Override public MusicCatalogue setStreamableonly(boolean v) { return this; }
            // Only the given album's id finds it; any other id finds nothing.
            @Override public Album getRelease(String id) { return album.getMerchantAlbumID().equals(id) ? album : null; }
        };
        APIService api = APIService_.getInstance_(start);
        final Client cloud = api.getClient();
        // A dynamic proxy forwards every Client call to the real client. The result of getAPI is
        // wrapped again, so that getMusicCatalogue returns the fake and every other API call is
        // forwarded.
        final Client withMusic = (Client) Proxy.newProxyInstance(Client.class.getClassLoader(), new Class<?>[] {Client.class},
                (proxy, method, args) -> {
                    final Object answer = call(cloud, method, args);
                    return !method.getName().equals("getAPI") ? answer : Proxy.newProxyInstance(API.class.getClassLoader(),
                            new Class<?>[] {API.class}, (p, m, a) -> m.getName().equals("getMusicCatalogue") ? music : call(answer, m, a));
                });
        // Replaces APIService's private clientCache with one that always loads the proxy. The
        // field name must match the class, or getDeclaredField throws.
        Field clientCache = APIService.class.getDeclaredField("clientCache");
        clientCache.setAccessible(true);
        clientCache.set(api, new BaseSimpleCache<Client>() {
            @Override protected Client loadValue() { return withMusic; }
        });
        // MusicService's musicCache is cleared, so its next use loads the catalogue from the new
        // client instead of a value cached earlier.
        Field musicCache = MusicService.class.getDeclaredField("musicCache");
        musicCache.setAccessible(true);
        ((BaseSimpleCache<?>) musicCache.get(MusicService_.getInstance_(start))).clear();
    }

    /**
     * Unwraps InvocationTargetException, so a proxy's caller sees the exception the real method
     * threw.
     */
    private static Object call(Object target, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }

    /** The country's plans become these, as Pure Music learns when the cloud comes up. */
    private void setPlans(Plans plans) throws Exception {
        TestCloud.plans = plans;
        final PureMusicService pureMusic = PureMusicService_.getInstance_(start);
        // Tells Pure Music the API is available, so it reads the new plans.
        pureMusic.onApiAvailable(true);
        final boolean supported = plans != null;
        // Waits until support matches whether plans were given. The assertion fails the test if
        // the wait ended without that state.
        TestCloud.waitUntil(() -> pureMusic.isPureMusicSupported() == supported);
        assertEquals(supported, pureMusic.isPureMusicSupported());
    }

    private Playlist playlist(final String id, final String name, final Track... tracks) {
        return new PlaylistImpl() {
            @Override public String getPlaylistID() { return id; }
            @Override public String getName() { return name; }
            // Every playlist reports update id "1".
            @Override public String getUpdateID() { return "1"; }
            @Override public PlaylistTracks getTracks() {
                PlaylistTracksImpl result = new PlaylistTracksImpl() {
                    // Adding a track to this playlist is expected to reach the cloud through
                    // update, recorded with the playlist's id.
                    @Override public void update(Tracks changed) { cloudChanges.add("tracks of " + id); }
                };
                result.addAll(Arrays.asList(tracks));
                return result;
            }
        };
    }

    private static Track track(final String id, final boolean favourite) {
        // Built once per track, so every call to getAlbum returns the same album.
        final Album album = album(id);
        return new TrackImpl() {
            @Override public String getMerchantID() { return "merchant"; }
            @Override public String getMerchantTrackID() { return id; }
            @Override public String getName() { return "Song " + id; }
            @Override public Album getAlbum() { return album; }
            @Override public Artist getArtist() { return new ArtistImpl() {
                @Override public String getName() { return "Miles Davis"; }
            }; }
            @Override public boolean hasStreamingUrl() { return true; }
            // The favourite flag is fixed when the track is made; cloud changes do not alter it.
            @Override public boolean getIsFavourite() { return favourite; }
            @Override public boolean hasIsFavourite() { return true; }
        };
    }

    private static Album album(final String trackId) {
        return new AlbumImpl() {
            // Ids are derived from the track id, for example ctx-t1 gives album-ctx-t1 with the
            // image cover-ctx-t1.jpg.
            @Override public String getMerchantAlbumID() { return "album-" + trackId; }
            @Override public String getName() { return "Album of " + trackId; }
            @Override public List<Image> getImages() { return images("cover-" + trackId + ".jpg"); }
        };
    }

    /** The user's favourite of the track, which the cloud removes or relabels when asked. */
    private FavouriteTrack favourite(final Track track, final Label... labels) {
        // Delegates to the track, except that the favourite flag is always true and the labels are
        // those given.
        return new FavouriteTrackImpl() {
            @Override public String getMerchantID() { return track.getMerchantID(); }
            @Override public String getMerchantTrackID() { return track.getMerchantTrackID(); }
            @Override public String getName() { return track.getName(); }
            @Override public Album getAlbum() { return track.getAlbum(); }
            @Override public Artist getArtist() { return track.getArtist(); }
            @Override public boolean hasStreamingUrl() { return true; }
            @Override public boolean getIsFavourite() { return true; }
            @Override public List<Label> getLabels() { return Arrays.asList(labels); }
            // Removing or relabelling only records the request, with this favourite's track id.
            @Override public void remove() { cloudChanges.add("unfavourite " + getMerchantTrackID()); }
            @Override public void update(FavouriteTrack changed) { cloudChanges.add("labels of " + getMerchantTrackID()); }
        };
    }

    private static Label label(final String name) {
        return new LabelImpl() {
            @Override public String getName() { return name; }
        };
    }

    private static ShowItem show(final String id, final String name) {
        // The episode list is created before the show, so the show can return it and each episode
        // can point back to the show.
        final List<Episode> episodes = new ArrayList<Episode>();
        ShowItem show = new ShowItemImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            @Override public ContentType getContentType() { return ContentType.PODCASTS; }
            @Override public List<Image> getImages() { return images("show-" + id + ".jpg"); }
            @Override public List<Episode> getEpisodes() { return episodes; }
        };
        // Episode ids derive from the show id, for example ctx-s1-e2 for "Episode 2".
        episodes.add(episode(id + "-e1", "Episode 1", show));
        episodes.add(episode(id + "-e2", "Episode 2", show));
        return show;
    }

    private static Episode episode(final String id, final String name, final ShowItem show) {
        return new EpisodeImpl() {
            @Override public String getContentItemID() { return id; }
            @Override public String getName() { return name; }
            @Override public ShowItem getParent() { return show; }
        };
    }

    private static List<Image> images(final String url) {
        return Collections.<Image>singletonList(new ImageImpl() {
            @Override public String getUrl() { return url; }
        });
    }

    // --- the screens and their menus

    private Activity openPlaylist(String id) throws Exception {
        // The name extra is "Road trip" whatever the playlist.
        return open(new Intent(start, PlaylistActivity_.class).putExtra("PLAYLIST_ID", id).putExtra("PLAYLIST_NAME", "Road trip"));
    }

    /** Presses the menu button of the row that shows the text; the list of the menu that opens. */
    private static AdapterView<?> openMenu(Activity activity, String text) {
        View button = rowOf(activity, text).findViewById(R.id.contextMenuButton);
        // A hidden menu button fails here, before it is clicked.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Idling the main looper runs the work the click posted, including showing the popup.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The first AdapterView found in the popup's content is taken as the menu's list.
        return find(popup.getContentView(), AdapterView.class);
    }

    private static List<String> titles(AdapterView<?> menu) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.getCount(); i++) {
            titles.add(title(menu, i));
        }
        return titles;
    }

    private static String title(AdapterView<?> menu, int position) {
        // getView with no view to reuse builds a fresh row, so the title is read from the adapter
        // rather than from the screen.
        return ((TextView) menu.getAdapter().getView(position, null, menu).findViewById(R.id.titleTextView)).getText().toString();
    }

    /** The menu's row of the action, as the menu draws it. */
    private static View row(AdapterView<?> menu, String action) {
        // Like title, this returns a freshly built row, not the view on screen.
        return menu.getAdapter().getView(titles(menu).indexOf(action), null, menu);
    }

    private static List<Image> iconImages(View row) {
        return ((SizeSelectingLoadingImageView) row.findViewById(R.id.icon)).getImageSizeVariants();
    }

    /** Taps the action in the menu, as the user would. */
    private static void choose(AdapterView<?> menu, String action) {
        int position = titles(menu).indexOf(action);
        // The message lists the titles offered, so a missing action shows what was there instead.
        assertTrue(action + " not offered: " + titles(menu), position >= 0);
        // Clicks through the list with the adapter's row, position and id, as a tap would, then
        // idles so the handler's posted work runs.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, menu.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of a list that shows the text. */
    private static View rowOf(Activity activity, String text) {
        // For each visible text that matches, climbs up the view parents until the parent is an
        // AdapterView or a LinearListView, and that view is the row.
        for (View child : shown(activity.getWindow().getDecorView(), text, new ArrayList<View>())) {
            while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)
                    && !(child.getParent() instanceof LinearListView)) {
                child = (View) child.getParent();
            }
            // If the climb ends at the window root, the text is not inside a list, so the next
            // match is tried.
            if (child.getParent() instanceof View) {
                return child;
            }
        }
        throw new AssertionError(text + " is not shown in a list: " + StartApp.shownTexts(activity.getWindow().getDecorView()));
    }

    private static List<View> shown(View view, String text, List<View> found) {
        // isShown is false when the view or any ancestor is hidden. Hidden groups are not
        // searched.
        if (view.isShown() && view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            found.add(view);
        }
        if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                shown(((ViewGroup) view).getChildAt(i), text, found);
            }
        }
        return found;
    }

    /**
     * Depth-first; returns the first view of the type, the view itself included, or null if there
     * is none.
     */
    private static <V> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog latestDialog() throws Exception {
        // Waits until the latest dialog is both created and showing before returning it.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
