package com.galravex.nemo.activities.dlna;

import static com.galravex.nemo.activities.Screens.tap;
import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.calnevia.purelounge.R;

import com.galravex.nemo.activities.Screens;
import com.galravex.nemo.activities.common.PagerHandler;
import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity;
import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity_;
import com.galravex.nemo.activities.dlna.artist.MusicArtistActivity;
import com.galravex.nemo.activities.dlna.artist.MusicArtistActivity_;
import com.galravex.nemo.activities.dlna.container.ContainerSinglePaneActivity;
import com.galravex.nemo.activities.dlna.container.ContainerSinglePaneActivity_;
import com.galravex.nemo.activities.dlna.container.ContainerTwoPaneActivity;
import com.galravex.nemo.activities.dlna.container.ContainerTwoPaneActivity_;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainerGroup;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainersDetailsActivity;
import com.galravex.nemo.activities.dlna.container.MultiTypeContainersDetailsActivity_;
import com.galravex.nemo.activities.dlna.playlist.PlaylistContainerActivity;
import com.galravex.nemo.activities.dlna.playlist.PlaylistContainerActivity_;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.onmydevices.Folder;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService_;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import stubs.start.StartApp;
import stubs.upnp.StandInSpeaker;

@RunWith(RobolectricTestRunner.class)
public class MediaServerScreensTest {

    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    @Test
    public void aMediaServerIsOneOfMyDevicesAndItsMusicFolderShowsWhatItHolds() throws Exception {
        String udn = LoopbackSpeakers.udn(network.speaker());
        OnMyDevicesService onMyDevices = OnMyDevicesService_.getInstance_(network.app);
        await("server listed", () -> onMyDevices.getMyDevices().stream().anyMatch(device -> device.getId().equals(udn)));

        // Selecting the device with a null folder makes getSelectedMyDeviceRootFolders return the
        // server's top-level folders. The list must be exactly Music then Pictures, in that order,
        // so index 0 below is Music.
        onMyDevices.setSelectedDeviceAndFolder(udn, null);
        List<String> folderNames = new ArrayList<String>();
        for (Folder folder : onMyDevices.getSelectedMyDeviceRootFolders()) {
            folderNames.add(folder.getName());
        }
        assertEquals(List.of("Music", "Pictures"), folderNames);

        // A plain Activity that is only built, never set up, serves as the Context the intent is
        // created from.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        Intent music = onMyDevices.getDetailsActivityIntentForFolder(from, onMyDevices.getSelectedMyDeviceRootFolders().get(0));
        // The screen class comes from the intent's component rather than being named here, so the
        // test follows whichever activity the service chooses for the folder.
        Activity screen = Robolectric.buildActivity(Class.forName(music.getComponent().getClassName()).asSubclass(Activity.class), music).setup().get();
        // Waits for one title, then checks the artist, playlist and other entries in a single
        // snapshot; the message argument prints everything shown if any is missing.
        await("content shown", () -> StartApp.shownTexts(screen.getWindow().getDecorView()).contains("Loopback Sessions"));
        List<String> shown = StartApp.shownTexts(screen.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("The Stand-ins", "Favourites", "Loopback Radio")));
    }

    @Test
    public void anAlbumScreenListsItsTracksAndPlaysTheOneTapped() throws Exception {
        String udn = LoopbackSpeakers.udn(network.speaker());
        await("server found", () -> MediaServersCollection_.getInstance_(network.app).findMediaServer(udn) != null);

        Activity from = Robolectric.buildActivity(Activity.class).get();
        Activity album = Robolectric.buildActivity(MusicAlbumActivity_.class, MusicAlbumActivity.createIntent(from, udn, "11")).setup().get();
        View root = album.getWindow().getDecorView();
        await("tracks shown", () -> StartApp.shownTexts(root).containsAll(List.of("First Track", "Second Track")));

        // The track row is found by its content description, "Track: " followed by the title, and
        // clicked directly.
        findByContentDescription(root, "Track: Second Track").performClick();

        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        await("track chosen", () -> nowPlaying.getCurrentlyPlayedMediaItem() != null
                && "Second Track".equals(nowPlaying.getCurrentlyPlayedMediaItem().getTitle()));
        // Tapping one track queues the whole album, so both tracks are in the played list while
        // the second one is current.
        assertEquals(2, nowPlaying.getPlayedMediaItems().size());
    }

    @Test
    public void whenTheServerLeavesTheScreenSaysSoAndGoesBackToTheMusicBrowser() throws Exception {
        StandInSpeaker server = network.speaker();
        String udn = LoopbackSpeakers.udn(server);
        await("server found", () -> MediaServersCollection_.getInstance_(network.app).findMediaServer(udn) != null);
        Activity from = Robolectric.buildActivity(Activity.class).get();
        Activity album = Robolectric.buildActivity(MusicAlbumActivity_.class, MusicAlbumActivity.createIntent(from, udn, "11")).setup().get();
        await("tracks shown", () -> StartApp.shownTexts(album.getWindow().getDecorView()).contains("First Track"));

        // The server announces that it is leaving, as a device does when it drops off the network.
        server.sendByeBye();

        // The screen reports the loss in a dialog. Dismissing it and settling lets the screen
        // finish its move back before the selection is read.
        await("message shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.settle();
        // the way up leaves the browser on this device
        assertEquals("THIS_DEVICE", OnMyDevicesService_.getInstance_(network.app).getSelectedMyDeviceId());
    }

    @Test
    public void theMusicFolderOpensTheScreenOfTheArtistPlaylistOrFolderTapped() throws Exception {
        // ID "1" is the Music container that the first test opens.
        String udn = serverFound();
        Activity music = open(ContainerSinglePaneActivity_.class, ContainerSinglePaneActivity.createIntent(from(), udn, "1"));
        await("content shown", () -> StartApp.shownTexts(music.getWindow().getDecorView()).contains("Favourites"));
        String[] rows = {"The Stand-ins", "Favourites", "Test"};
        int[] sections = {R.id.artistsGrid, R.id.playlistsGrid, R.id.foldersListView};
        Class<?>[] screens = {MusicArtistActivity_.class, PlaylistContainerActivity_.class, ContainerSinglePaneActivity_.class};
        String[] ids = {"12", "14", "13"};
        for (int i = 0; i < rows.length; i++) {
            tap(music.findViewById(sections[i]), rows[i]);
            // getNextStartedActivity also removes the intent from the shadow, so each loop pass
            // sees only the intent its own tap started.
            Intent started = shadowOf(music).getNextStartedActivity();
            assertEquals(rows[i], screens[i].getName(), started.getComponent().getClassName());
            // Both extras are compared as one list, so a failure shows UDN and ID together,
            // labelled with the row.
            assertEquals(rows[i], Arrays.asList(udn, ids[i]), Arrays.asList(started.getStringExtra("UDN"), started.getStringExtra("ID")));
        }
    }

    @Test
    public void anArtistScreenShowsTheArtistsAlbumsAndOpensTheOneTapped() throws Exception {
        String udn = serverFound();
        Activity artist = open(MusicArtistActivity_.class, MusicArtistActivity.createIntent(from(), udn, "12"));
        await("albums shown", () -> StartApp.shownTexts(artist.getWindow().getDecorView()).contains("Stand-ins Live"));
        // Besides the album list, the header TextView must hold the artist's name.
        assertEquals("The Stand-ins", ((TextView) artist.findViewById(R.id.artistDetailsArtistName)).getText().toString());

        tap(artist.getWindow().getDecorView(), "Stand-ins Live");
        Intent started = shadowOf(artist).getNextStartedActivity();
        assertEquals(MusicAlbumActivity_.class.getName(), started.getComponent().getClassName());
        // The album intent must carry the album's own container ID, "121", not the artist's.
        assertEquals("121", started.getStringExtra("ID"));
    }

    @Test
    public void aPlaylistScreenListsItsTracksAndPlaysFromTheOneTapped() throws Exception {
        String udn = serverFound();
        Activity playlist = open(PlaylistContainerActivity_.class, PlaylistContainerActivity.createIntent(from(), udn, "14"));
        await("tracks shown", () -> StartApp.shownTexts(playlist.getWindow().getDecorView()).containsAll(List.of("Second Track", "Live Track")));
        // The track-count label must be the num_tracks string formatted with 2, the playlist's two
        // tracks.
        assertEquals(playlist.getString(R.string.num_tracks, 2), ((TextView) playlist.findViewById(R.id.numOfTracksText)).getText().toString());

        findByContentDescription(playlist.getWindow().getDecorView(), "Track: Live Track").performClick();

        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        await("track chosen", () -> nowPlaying.getCurrentlyPlayedMediaItem() != null
                && "Live Track".equals(nowPlaying.getCurrentlyPlayedMediaItem().getTitle()));
        List<String> queue = new ArrayList<String>();
        for (MediaItem item : nowPlaying.getPlayedMediaItems()) {
            queue.add(item.getTitle());
        }
        // The queue holds the whole playlist in its order, Second Track then Live Track, even
        // though the second row was tapped. Playback therefore starts from the tapped row without
        // trimming the queue.
        assertEquals(List.of("Second Track", "Live Track"), queue);
    }

    @Test
    public void theTwoPaneFolderScreenListsTheFolderAmongItsSiblingsAndOpensTheOneTapped() throws Exception {
        String udn = serverFound();
        Activity pictures = open(ContainerTwoPaneActivity_.class, ContainerTwoPaneActivity.createIntent(from(), udn, "2"));
        await("siblings shown", () -> StartApp.shownTexts(pictures.getWindow().getDecorView()).containsAll(List.of("Music", "Pictures")));
        // The action bar shows "Root", the parent's title, while the list shows the folder among
        // its siblings.
        assertEquals("Root", ((SherlockFragmentActivity) pictures).getSupportActionBar().getTitle());

        tap(pictures.getWindow().getDecorView(), "Music");
        Intent started = shadowOf(pictures).getNextStartedActivity();
        assertEquals(ContainerSinglePaneActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("ID"));
    }

    @Test
    public void theWholeOfAMixedFolderHasATabPerKindAndOpensOnTheOneAskedFor() throws Exception {
        String udn = serverFound();
        Activity from = from();
        // start launches from the given activity, so the started intent is taken from that
        // activity's shadow and built into the real screen.
        MultiTypeContainersDetailsActivity.start(from, udn, "1", MultiTypeContainerGroup.Playlists);
        Activity all = open(MultiTypeContainersDetailsActivity_.class, shadowOf(from).getNextStartedActivity());
        await("pages shown", () -> ((ViewPager) all.findViewById(R.id.pager)).getAdapter() != null);
        ViewPager pager = (ViewPager) all.findViewById(R.id.pager);
        List<String> tabs = new ArrayList<String>();
        // The adapter's count is divided by PagerHandler.MULTIPLICATION_FACTOR to get the number
        // of distinct tabs, and only those first titles are read. The assertion expects five
        // titles, so the count must be five times that factor.
        for (int i = 0; i < pager.getAdapter().getCount() / PagerHandler.MULTIPLICATION_FACTOR; i++) {
            tabs.add(pager.getAdapter().getPageTitle(i).toString());
        }
        assertEquals(List.of(all.getString(R.string.tab_title_multitype_folders), all.getString(R.string.tab_title_multitype_tracks),
                all.getString(R.string.tab_title_multitype_albums), all.getString(R.string.tab_title_multitype_artists),
                all.getString(R.string.tab_title_multitype_playlists)), tabs);
        // The current page must be the group passed to start, Playlists, not the first tab.
        assertEquals(all.getString(R.string.tab_title_multitype_playlists), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        await("playlists shown", () -> StartApp.shownTexts(pager).contains("Favourites"));
    }

    @Test
    public void theWholeOfAFolderOnAServerNotFoundOpensWithoutPagesAndWithoutAnError() throws Exception {
        Activity from = from();
        // A UDN that no server answers to.
        MultiTypeContainersDetailsActivity.start(from, "uuid:no-such-server", "1", MultiTypeContainerGroup.Tracks);
        // Screens.open builds the screen from the started intent without first waiting for any
        // server.
        Activity all = Screens.open(shadowOf(from).getNextStartedActivity());

        // Nothing may be logged under the activity's tag, and the pager must stay without an
        // adapter.
        List<ShadowLog.LogItem> errors = ShadowLog.getLogsForTag(MultiTypeContainersDetailsActivity_.class.getSimpleName());
        assertTrue(errors.toString(), errors.isEmpty());
        assertNull(((ViewPager) all.findViewById(R.id.pager)).getAdapter());
    }

    @Test
    public void shuffleOnAPlaylistScreenPlaysAllItsTracksShuffled() throws Exception {
        String udn = serverFound();
        Activity playlist = open(PlaylistContainerActivity_.class, PlaylistContainerActivity.createIntent(from(), udn, "14"));
        await("tracks shown", () -> StartApp.shownTexts(playlist.getWindow().getDecorView()).containsAll(List.of("Second Track", "Live Track")));
        // The shuffle button must be enabled once the tracks are loaded.
        assertTrue(playlist.findViewById(R.id.shuffleButton).isEnabled());
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        try {
            playlist.findViewById(R.id.shuffleButton).performClick();
            await("playing", () -> nowPlaying.getCurrentlyPlayedMediaItem() != null);
            assertTrue(nowPlaying.isShuffleOn());
            List<String> queue = new ArrayList<String>();
            for (MediaItem item : nowPlaying.getPlayedMediaItems()) {
                queue.add(item.getTitle());
            }
            // With shuffle on the order is not fixed, so only the size and the members of the
            // queue are checked.
            assertTrue(queue.toString(), queue.size() == 2 && queue.containsAll(List.of("Second Track", "Live Track")));
        } finally {
            // Shuffle is turned off again whatever happened, so this test's setting does not carry
            // over to other tests through the same NowPlayingService instance.
            if (nowPlaying.isShuffleOn()) {
                nowPlaying.toggleShuffle();
            }
        }
    }

    @Test
    public void upFromAFolderOpensTheFolderAboveAndTheBrowserRemembersIt() throws Exception {
        String udn = serverFound();
        Activity folder = open(ContainerSinglePaneActivity_.class, ContainerSinglePaneActivity.createIntent(from(), udn, "13"));
        // Up is pressed only after the folder's title "Test" shows in the action bar, that is,
        // after the folder has loaded.
        await("loaded", () -> "Test".equals(String.valueOf(((SherlockFragmentActivity) folder).getSupportActionBar().getTitle())));

        // Simulates a press on the action bar's Up item.
        shadowOf(folder).clickMenuItem(android.R.id.home);

        Intent started = shadowOf(folder).getNextStartedActivity();
        assertEquals(ContainerSinglePaneActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("1", started.getStringExtra("ID"));
        OnMyDevicesService onMyDevices = OnMyDevicesService_.getInstance_(network.app);
        // Going up also stores the selection in OnMyDevicesService: this server, and a folder
        // index that points at its Music root folder.
        assertEquals(udn, onMyDevices.getSelectedMyDeviceId());
        assertEquals("Music", onMyDevices.getSelectedMyDeviceRootFolders().get(onMyDevices.getSelectedMediaServerFolderIndex()).getName());
    }

    /**
     * Searches depth-first, checking a view before its children, and returns the first view whose
     * content description equals description, or null if none does. A null content description is
     * compared as an empty string.
     */
    static View findByContentDescription(View view, String description) {
        if (description.contentEquals(view.getContentDescription() != null ? view.getContentDescription() : "")) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findByContentDescription(group.getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private String serverFound() throws Exception {
        String udn = LoopbackSpeakers.udn(network.speaker());
        await("server found", () -> MediaServersCollection_.getInstance_(network.app).findMediaServer(udn) != null);
        return udn;
    }

    /**
     * The activity is only built, not set up, which is enough to act as a Context for intents and
     * to record the activities started from it.
     */
    private static Activity from() {
        return Robolectric.buildActivity(Activity.class).get();
    }

    /**
     * setup() takes the screen through create, start and resume until it is visible, so its views
     * exist when the test reads them.
     */
    private static Activity open(Class<? extends Activity> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
