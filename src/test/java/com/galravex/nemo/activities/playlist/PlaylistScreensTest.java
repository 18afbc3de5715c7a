/*
 * Robolectric tests of the playlist, downloads and favourite-playlist screens against a
 * `TestCloud` started logged in, with playlist "p1" holding two tracks. Each test builds a screen
 * through `Robolectric.buildActivity`, acts on it through clicks, dialogs and menus, then waits on
 * `await` until the `OfflineCacheService`, the favourites service or the cloud's lists reach the
 * expected state. The helpers open the playlist screen and wait for its adapter, seed the offline
 * cache directly, drive the options menu as the window would, and search view trees for dialog
 * widgets. `tearDown` undoes the forced-offline flag and the cloud so the next test starts fresh.
 */
package com.galravex.nemo.activities.playlist;

import static com.galravex.nemo.activities.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calnevia.purelounge.R;
import com.galravex.flow.client.flowsongs.Track;
import com.galravex.flow.client.flowsongs.mock.TrackImpl;
import com.galravex.nemo.activities.favourites.FavouritePlaylistsListActivity_;
import com.galravex.nemo.activities.settings.DownloadsActivity_;
import com.galravex.nemo.datamodel.offlinecache.PlaylistCacheEntity;
import com.galravex.nemo.datamodel.offlinecache.TrackCacheEntity;
import com.galravex.nemo.services.APIService_;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.FavouritesService_;
import com.galravex.nemo.services.TestCloud;
import com.galravex.nemo.services.offlinecache.DataFetchManagerService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheService;
import com.galravex.nemo.services.offlinecache.OfflineCacheService_;
import com.galravex.nemo.services.offlinecache.OfflineCacheState;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.start.StartApp;

/**
 * The playlist and favourite screens of a logged-in user whom the server grants offline listening:
 * a playlist from the cloud is downloaded, made a favourite, renamed, deleted and added to, the
 * downloads are listed and cancelled, and favourite playlists are listed and removed.
 */
@RunWith(RobolectricTestRunner.class)
public class PlaylistScreensTest {

    /**
     * Both tracks are fixed per test instance and are reused by `setUp`, `download` and the
     * downloads test.
     */
    private final Track one = TestCloud.track("t1", "a1", null);
    private final Track two = TestCloud.track("t2", "a2", null);
    private TestCloud cloud;
    private Context context;
    private OfflineCacheService cache;

    @Before
    public void setUp() throws Exception {
        // The cloud is started with the two tracks before "p1" is added, so the playlist refers to
        // tracks the cloud serves.
        cloud = TestCloud.startLoggedIn(one, two);
        cloud.playlists.add(TestCloud.playlist("p1", "Road trip", "1", one, two));
        context = cloud.context();
        // The cache is taken from the app context, so tests seed and read the same offline cache
        // the screens use.
        cache = OfflineCacheService_.getInstance_(context);
    }

    @After
    public void tearDown() throws Exception {
        // Forced offline is switched back on the API service first, because one test turns it on.
        // The cloud is stopped next, and `AppState.leaveAsFound` runs last.
        APIService_.getInstance_(context).setForceOffline(false);
        cloud.stop();
        AppState.leaveAsFound();
    }

    @Test
    public void thePlaylistScreenDownloadsThePlaylist() throws Exception {
        PlaylistActivity_ screen = open("p1");
        // "p1" was built with tracks t1 and t2, so the list shows exactly two rows.
        assertEquals(2, tracksShown(screen));

        screen.findViewById(R.id.cacheButton).performClick();

        // Null is checked first because the cache has no entry for "p1" until the download is
        // scheduled.
        await(() -> cache.getOfflinePlaylist("p1") != null
                && cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        // The button's content description is the screen's visible sign of the finished download,
        // and it changes only after the cache does.
        await(() -> screen.getString(R.string.desc_cache_cached)
                .equals(screen.findViewById(R.id.cacheButton).getContentDescription()));
    }

    @Test
    public void onMobileDataTheScreenAsksToDownloadAlways() throws Exception {
        cloud.connect(ConnectivityManager.TYPE_MOBILE);
        // With this setting on and a mobile connection, the download button asks first instead of
        // starting at once.
        DataFetchManagerService_.getInstance_(context).setNetworkTypeSetting(true);
        PlaylistActivity_ screen = open("p1");

        screen.findViewById(R.id.cacheButton).performClick();
        AlertDialog question = latestDialog();
        assertEquals(screen.getString(R.string.my_downloads_enablealways_confirm),
                shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> cache.getOfflinePlaylist("p1") != null
                && cache.getOfflinePlaylist("p1").getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        // The default passed is true, so this passes only if the confirmation actually wrote false
        // under "cacheWifiOnly".
        assertFalse(context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE)
                .getBoolean("com.galravex.nemo.cacheWifiOnly", true));
    }

    @Test
    public void aPlaylistBeyondTheOfflineTrackLimitIsNotDownloaded() throws Exception {
        // 3999 tracks are kept in the cache (preview-only ones, never fetched); two more would pass
        // the limit of 4000.
        List<TrackCacheEntity> many = new ArrayList<TrackCacheEntity>();
        for (int i = 0; i < 3999; i++) {
            // Every entry reuses `previewOnly`, so the 3999 cached tracks count toward the limit
            // without being fetched.
            many.add(new TrackCacheEntity(previewOnly("big" + i)));
        }
        // The oversized playlist "big" is cached directly, so the later click on "p1" is what must
        // be refused.
        cache.addPlaylistToCache(new PlaylistCacheEntity(TestCloud.playlist("big", "Everything", "1")), many);
        PlaylistActivity_ screen = open("p1");

        screen.findViewById(R.id.cacheButton).performClick();

        await(() -> screen.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        // A refused download leaves no cache entry at all, not even a failed one.
        assertNull(cache.getOfflinePlaylist("p1"));
    }

    @Test
    public void aPlaylistOfPreviewsOnlyIsNotDownloaded() throws Exception {
        // "p2" holds one preview-only track, so there is nothing that can be downloaded for it.
        cloud.playlists.add(TestCloud.playlist("p2", "Previews", "1", previewOnly("t9")));
        PlaylistActivity_ screen = open("p2");

        screen.findViewById(R.id.cacheButton).performClick();

        await(() -> screen.getString(R.string.download_error).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(cache.getOfflinePlaylist("p2"));
    }

    @Test
    public void theFavouriteButtonMakesThePlaylistAFavourite() throws Exception {
        PlaylistActivity_ screen = open("p1");

        screen.findViewById(R.id.favouriteButton).performClick();

        // The service and the button are checked together, so a button that turns selected before
        // the service records the favourite keeps the test waiting.
        await(() -> FavouritesService_.getInstance_(context).isPlaylistFavourite(cloud.playlists.get(0))
                && screen.findViewById(R.id.favouriteButton).isSelected());
    }

    @Test
    public void renamingAndDeletingThePlaylistReachItsDownload() throws Exception {
        // The playlist is cached first, so rename and delete are checked against its offline copy.
        download("p1");
        PlaylistActivity_ screen = open("p1");

        clickMenu(screen, R.string.rename);
        AlertDialog rename = latestDialog();
        // The rename dialog's field is found by walking the dialog window's view tree for the
        // first shown `EditText`.
        EditText name = findEditText(rename.getWindow().getDecorView());
        name.setText("Road trip, part 2");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "Road trip, part 2".equals(cache.getOfflinePlaylist("p1").getName()));

        clickMenu(screen, R.string.delete);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting both drops the offline copy and closes the screen.
        await(() -> cache.getOfflinePlaylist("p1") == null && screen.isFinishing());
    }

    @Test
    public void aTrackAddedToADownloadedPlaylistIsDownloadedToo() throws Exception {
        Track three = TestCloud.track("t3", "a3", null);
        // "t3" is put in the catalogue so the cloud can resolve the added track by id.
        cloud.catalogue.put("t3", three);
        download("p1");
        PlaylistActivity_ screen = open("p1");

        PlaylistHelper.addTrackToPlaylist(screen, three);
        AlertDialog selection = latestDialog();
        ListView playlists = findListView(selection.getWindow().getDecorView());
        // The selection dialog lists the user's playlists, so exactly one row, "p1", is awaited
        // before it is clicked.
        await(() -> playlists.getAdapter() != null && playlists.getAdapter().getCount() == 1);
        playlists.performItemClick(playlists.getAdapter().getView(0, null, playlists), 0, 0);

        // Two downloaded tracks plus the added one give three offline tracks.
        await(() -> cache.getOfflineTracksFromPlaylist("p1", true, false).size() == 3);
    }

    @Test
    public void aNewPlaylistMadeForOfflineListeningIsDownloadedWithTheTrack() throws Exception {
        Track three = TestCloud.track("t3", "a3", null);
        cloud.catalogue.put("t3", three);
        PlaylistActivity_ screen = open("p1");

        PlaylistHelper.addTrackToPlaylist(screen, three);
        // The positive button of the selection dialog leads to a second dialog for a new playlist.
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog create = latestDialog();
        // The new playlist's name is proposed from the track, "Track t3".
        assertEquals("Track t3", findEditText(create.getWindow().getDecorView()).getText().toString());
        // The only visible checkbox in the dialog is ticked; the test expects it to request the
        // offline download.
        find(create.getWindow().getDecorView(), CheckBox.class).setChecked(true);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        await(() -> cloud.playlists.size() == 2);
        // The cloud appends the created playlist after "p1", so it is at index 1.
        String created = cloud.playlists.get(1).getPlaylistID();
        await(() -> cache.getOfflinePlaylist(created) != null
                && cache.getOfflinePlaylist(created).getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
        assertEquals("t3", cache.getOfflineTracksFromPlaylist(created, true, false).get(0).getMerchantTrackID());
    }

    @Test
    public void offlineThePlaylistScreenShowsTheDownloadedTracks() throws Exception {
        download("p1");
        // Offline is forced only after the download has finished, so the screen can rely only on
        // the cache.
        APIService_.getInstance_(context).setForceOffline(true);

        PlaylistActivity_ screen = open("p1");

        assertEquals(2, tracksShown(screen));
    }

    @Test
    public void theDownloadsScreenListsAndCancelsWaitingDownloads() throws Exception {
        cloud.connect(ConnectivityManager.TYPE_MOBILE);
        // Mobile data with this setting on keeps the seeded download waiting rather than fetched,
        // so it stays listed as scheduled.
        DataFetchManagerService_.getInstance_(context).setNetworkTypeSetting(true);
        PlaylistCacheEntity playlist = new PlaylistCacheEntity(cloud.playlists.get(0));
        List<TrackCacheEntity> tracks = new ArrayList<TrackCacheEntity>();
        tracks.add(new TrackCacheEntity(one));
        cache.addPlaylistToCache(playlist, tracks);

        DownloadsActivity_ screen = Robolectric.buildActivity(DownloadsActivity_.class).setup().get();

        await(() -> StartApp.shownTexts(screen.getWindow().getDecorView()).contains("Road trip"));
        // The quantity string for one item, formatted with 1, is the scheduled-count text expected
        // in the row.
        assertTrue(StartApp.shownTexts(screen.getWindow().getDecorView()).contains(
                screen.getResources().getQuantityString(R.plurals.my_downloads_scheduled, 1, 1)));

        // The row's button cancels that download once the user confirms.
        screen.findViewById(R.id.myDownloadsCurrentDownloadsButton).performClick();
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> cache.getOfflinePlaylist("p1") == null
                && !StartApp.shownTexts(screen.getWindow().getDecorView()).contains("Road trip"));
    }

    @Test
    public void theFavouritePlaylistsScreenListsFavouritesAndOpensOne() throws Exception {
        cloud.favouritePlaylists.add(cloud.playlists.get(0));

        FavouritePlaylistsListActivity_ screen = Robolectric.buildActivity(FavouritePlaylistsListActivity_.class).setup().get();

        await(() -> StartApp.shownTexts(screen.getWindow().getDecorView()).contains("Road trip"));
        ListView list = findListView(screen.getWindow().getDecorView());
        // The view for position 0 is created from the adapter to click the first and only
        // favourite.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // The click only records the intent, so the started activity's class and playlist id are
        // read from the shadow.
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlaylistActivity_.class.getName(), opened.getComponent().getClassName());
        assertEquals("p1", opened.getStringExtra("PLAYLIST_ID"));
    }

    @Test
    public void aFavouriteIsRemovedFromItsContextMenu() throws Exception {
        cloud.favouritePlaylists.add(cloud.playlists.get(0));
        FavouritePlaylistsListActivity_ screen = Robolectric.buildActivity(FavouritePlaylistsListActivity_.class).setup().get();
        await(() -> StartApp.shownTexts(screen.getWindow().getDecorView()).contains("Road trip"));

        screen.findViewById(R.id.contextMenuButton).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView actions = findListView(menu.getContentView());
        // The popup's action at position 1 is clicked; the test expects it to be the removal,
        // which is then confirmed.
        actions.performItemClick(actions.getAdapter().getView(1, null, actions), 1, 1);
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The cloud's favourite list and the toast are awaited together, then the local favourites
        // service is checked as well.
        await(() -> cloud.favouritePlaylists.isEmpty()
                && screen.getString(R.string.removed_favourite).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(FavouritesService_.getInstance_(context).isPlaylistFavourite(cloud.playlists.get(0)));
    }

    /* ---------------------------------------------------------------------------------------- */

    private PlaylistActivity_ open(String playlistId) throws Exception {
        // Both the id and the name are passed as extras; the name is always "Road trip", whatever
        // id is given.
        Intent intent = new Intent(context, PlaylistActivity_.class).putExtra("PLAYLIST_ID", playlistId)
                .putExtra("PLAYLIST_NAME", "Road trip");
        PlaylistActivity_ screen = Robolectric.buildActivity(PlaylistActivity_.class, intent).setup().get();
        // The screen is returned only once its drag-sort list has an adapter, so callers can read
        // track counts straight away.
        await(() -> screen.findViewById(R.id.listView) != null
                && ((DragSortListView) screen.findViewById(R.id.listView)).getAdapter() != null);
        return screen;
    }

    /** A track that the cloud offers only as a preview, without a streaming URL. */
    private static Track previewOnly(final String id) {
        // Only the id is overridden; every other getter keeps `TrackImpl`'s behaviour.
        return new TrackImpl() {
            @Override
            public String getMerchantTrackID() {
                return id;
            }
        };
    }

    /** Opens the options menu as the window does and picks the item with the given title. */
    private static void clickMenu(PlaylistActivity_ screen, int titleResId) {
        RoboMenu menu = new RoboMenu(screen);
        // The panel calls build the menu and update its items the way a window would, so
        // visibility reflects the screen's current state.
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        screen.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (screen.getString(titleResId).equals(String.valueOf(item.getTitle()))) {
                // A matching but hidden item fails the test rather than being selected.
                assertTrue(item.isVisible());
                screen.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
                return;
            }
        }
        // Reached when no item's title equals the string resource, for example when a menu item is
        // renamed.
        throw new AssertionError("no menu item " + screen.getString(titleResId));
    }

    private static int tracksShown(PlaylistActivity_ screen) throws Exception {
        DragSortListView list = (DragSortListView) screen.findViewById(R.id.listView);
        // An empty adapter is waited on rather than returned, so this never reports 0.
        await(() -> list.getAdapter().getCount() > 0);
        return list.getAdapter().getCount();
    }

    /** The user's playlist as the download button schedules it, downloaded. */
    private void download(String playlistId) throws Exception {
        // The entity is always built from the cloud's first playlist, and each of its tracks
        // becomes a cache entry, as the download button would schedule them.
        PlaylistCacheEntity playlist = new PlaylistCacheEntity(cloud.playlists.get(0));
        List<TrackCacheEntity> tracks = new ArrayList<TrackCacheEntity>();
        for (Track track : playlist.getTracks()) {
            tracks.add(new TrackCacheEntity(track));
        }
        cache.addPlaylistToCache(playlist, tracks);
        // The wait is on the state for `playlistId`, so callers return only after the download is
        // marked cached.
        await(() -> cache.getOfflinePlaylist(playlistId).getCacheState() == OfflineCacheState.CACHE_STATE_CACHED);
    }

    private static AlertDialog latestDialog() throws Exception {
        // The dialog must also be showing, so a dialog left from an earlier step that has been
        // dismissed is not returned.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static EditText findEditText(View view) {
        return find(view, EditText.class);
    }

    private static ListView findListView(View view) {
        return find(view, ListView.class);
    }

    /**
     * A depth-first search, parent before children, that returns the first view of the type that
     * `isShown` accepts. A hidden widget, or one under a hidden parent, is skipped, and the method
     * returns null when none is found.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                V found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
