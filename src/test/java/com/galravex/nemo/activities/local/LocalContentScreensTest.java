/*
 * Runs the screens for the phone's own music under Robolectric: the library groups, albums,
 * artists, tracks, playlists, album and artist details, file system folders and local search. Each
 * test seeds MediaStoreTestProvider, a temporary folder or both, then builds the activity. It
 * calls settle to idle the main looper until the shown texts stop changing. It then acts through
 * tap, clickListItem or openMenu. It checks either the intent recorded by Robolectric's shadow or
 * the queue held by the NowPlayingService singleton. The helpers at the end walk the view tree to
 * find lists, rows and popup menus, matching on displayed text or adapter items.
 */
package com.galravex.nemo.activities.local;

import static com.galravex.nemo.activities.Screens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.galravex.nemo.activities.Screens;
import com.calnevia.purelounge.R;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity;
import com.galravex.nemo.activities.local.album.LocalContentAlbumActivity_;
import com.galravex.nemo.activities.local.albums.AlbumsActivity_;
import com.galravex.nemo.activities.local.artist.LocalContentArtistActivity;
import com.galravex.nemo.activities.local.artist.LocalContentArtistActivity_;
import com.galravex.nemo.activities.local.artists.ArtistsActivity_;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity_;
import com.galravex.nemo.activities.local.filesystem.FSMultitypeContentDetailsActivity_;
import com.galravex.nemo.activities.local.playlist.PlaylistActivity_;
import com.galravex.nemo.activities.local.playlists.PlaylistsActivity_;
import com.galravex.nemo.activities.local.tracks.TracksActivity_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.activities.search.SearchActivity;
import com.galravex.nemo.activities.search.SearchActivity_;
import com.galravex.nemo.activities.search.SearchViewAllLocalTracksActivity_;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.AppState;
import com.galravex.nemo.services.localcontent.MediaStoreTestProvider;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.FSAudioFileMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.onmydevices.Folder;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService_;
import com.galravex.nemo.widget.image.SizeSelectingLoadingImageView;
import com.galravex.nemo.widget.search.LocalSearchResultsView;
import com.melsavia.android.widget.list.LinearListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.start.StartApp;

/**
 * The screens of the phone's own music: reached from the music library, filled from the media store and the file
 * system, handing tracks on to the player.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalContentScreensTest {

    /**
     * A fresh temporary directory for each test, deleted afterwards, so each folder test starts
     * from an empty tree.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void emptyMediaStore() {
        MediaStoreTestProvider.register();
    }

    /**
     * Runs after each test, even a failed one, so singleton services such as OnMyDevicesService
     * and NowPlayingService do not carry a selection or queue into the next test.
     */
    @After
    public void leaveTheAppAsFound() throws Exception {
        AppState.leaveAsFound();
    }

    @Test
    public void theMusicLibraryOpensTheLocalScreens() throws Exception {
        // Selects this device with a null folder before the library opens, so the list it shows
        // holds the device's groups that the loop below clicks.
        OnMyDevicesService_.getInstance_(RuntimeEnvironment.getApplication())
                .setSelectedDeviceAndFolder(OnMyDevicesService.THIS_DEVICE_ID, null);
        Activity music = Robolectric.buildActivity(MusicActivity_.class).setup().get();
        settle(music);
        // The two arrays are parallel: folders[i] is the group label whose click must start
        // screens[i], so their order must match.
        int[] folders = { R.string.local_content_audio_group_albums, R.string.local_content_audio_group_artists,
                R.string.local_content_audio_group_tracks, R.string.local_content_audio_group_playlists };
        Class<?>[] screens = { AlbumsActivity_.class, ArtistsActivity_.class, TracksActivity_.class, PlaylistsActivity_.class };
        for (int i = 0; i < folders.length; i++) {
            String name = music.getString(folders[i]);
            // clickListItem matches adapter items rather than laid-out rows, so a group below the
            // visible part of the list can still be clicked.
            clickListItem(music, name);
            // The group name is the assertion message, so a failure says which group led to the
            // wrong screen.
            assertEquals(name, screens[i].getName(), shadowOf(music).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void upFromALocalScreenReturnsToTheLibraryOnItsFolder() throws Exception {
        Activity tracks = Robolectric.buildActivity(TracksActivity_.class).setup().get();
        settle(tracks);
        // android.R.id.home is the action bar's up button.
        shadowOf(tracks).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(tracks).getNextStartedActivity();
        assertEquals(MusicActivity_.class.getName(), started.getComponent().getClassName());
        // Going up also leaves the tracks group selected in the OnMyDevicesService singleton; the
        // test reads it as the root folder at the selected index.
        OnMyDevicesService devices = OnMyDevicesService_.getInstance_(tracks);
        assertEquals(tracks.getString(R.string.local_content_audio_group_tracks),
                devices.getSelectedMyDeviceRootFolders().get(devices.getSelectedMediaServerFolderIndex()).getName());
    }

    @Test
    public void upFromAFolderOpensItsParentFolder() throws Exception {
        File dir = tmp.newFolder("Parent", "Child");
        // openFolder opens the single-pane screen on Child; going up must open Parent, whose list
        // then contains Child.
        Activity activity = openFolder(dir);
        settle(activity);
        shadowOf(activity).clickMenuItem(android.R.id.home);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FSDirectorySinglePaneActivity_.class.getName(), started.getComponent().getClassName());
        Activity parent = Robolectric.buildActivity(FSDirectorySinglePaneActivity_.class, started).setup().get();
        assertTrue(settle(parent).contains("Child"));
    }

    @Test
    public void albumsAreListedByNameAndOpenTheirAlbum() throws Exception {
        // The second argument, "kz", is the key that the started intent must carry as ALBUM_KEY
        // when "zebra" is tapped.
        MediaStoreTestProvider.album("zebra", "kz", "Z Band", null);
        MediaStoreTestProvider.album("Abba Gold", "ka", "ABBA", "/art/a.jpg");
        Activity activity = Robolectric.buildActivity(AlbumsActivity_.class).setup().get();
        List<String> texts = settle(activity);
        // Besides the name order, the album's artist "Z Band" must be shown.
        assertTrue(texts.toString(), texts.indexOf("Abba Gold") < texts.indexOf("zebra") && texts.contains("Z Band"));

        tap(activity, "zebra");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalContentAlbumActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("kz", started.getStringExtra(LocalContentAlbumActivity.ALBUM_KEY));
    }

    @Test
    public void anEmptyLibrarySaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(AlbumsActivity_.class).setup().get();
        // No rows are seeded, so the screen shows the no-content string instead of a list.
        assertTrue(settle(activity).contains(activity.getString(R.string.no_content_available)));
    }

    @Test
    public void artistsAreListedByNameAndOpenTheirArtist() throws Exception {
        MediaStoreTestProvider.artist("muse", 1, 3);
        // The "<unknown>" artist is shown as the app's unknown-artist string and sorted after the
        // named artists, so the expected order is Adele, muse, then that string.
        MediaStoreTestProvider.artist("<unknown>", 1, 1);
        MediaStoreTestProvider.artist("Adele", 2, 20);
        Activity activity = Robolectric.buildActivity(ArtistsActivity_.class).setup().get();
        List<String> texts = settle(activity);
        String unknown = activity.getString(R.string.unknown_artist);
        assertTrue(texts.toString(), texts.indexOf("Adele") < texts.indexOf("muse") && texts.indexOf("muse") < texts.indexOf(unknown));

        tap(activity, "muse");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalContentArtistActivity_.class.getName(), started.getComponent().getClassName());
        // The artist screen is given the name as listed, not an id.
        assertEquals("muse", started.getStringExtra(LocalContentArtistActivity.ARTIST_NAME));
    }

    @Test
    public void tappingATrackQueuesAllMusicTracksFromIt() throws Exception {
        // Two music tracks are seeded out of title order, together with a non-music entry. The
        // list must leave out "Ringtone", and the queue comes out sorted as Alpha then Beta.
        MediaStoreTestProvider.track("Beta", "B", "Album", "k1", 2, "/music/b.mp3");
        MediaStoreTestProvider.nonMusic("Ringtone", "/ring/r.ogg");
        MediaStoreTestProvider.track("Alpha", "A", "Album", "k1", 1, "/music/a.mp3");
        Activity activity = Robolectric.buildActivity(TracksActivity_.class).setup().get();
        List<String> texts = settle(activity);
        assertFalse(texts.toString(), texts.contains("Ringtone"));

        tap(activity, "Beta");
        settle(activity);
        // Tapping "Beta" queues every listed track, Alpha then Beta, and makes the tapped one
        // current.
        assertQueued(activity, "Beta", "Alpha", "Beta");
    }

    @Test
    public void playlistsOpenWithTheirTracksInPlayOrder() throws Exception {
        long one = MediaStoreTestProvider.track("One", "A", "X", "kx", 1, "/m/1.mp3");
        long two = MediaStoreTestProvider.track("Two", "A", "X", "kx", 2, "/m/2.mp3");
        long list = MediaStoreTestProvider.playlist("Road trip");
        // The third argument orders the members: "Two" is at 1 and "One" at 2, so the playlist
        // plays Two before One, against their track numbers.
        MediaStoreTestProvider.member(list, two, 1);
        MediaStoreTestProvider.member(list, one, 2);
        Activity playlists = Robolectric.buildActivity(PlaylistsActivity_.class).setup().get();
        assertTrue(settle(playlists).contains("Road trip"));
        tap(playlists, "Road trip");
        Intent started = shadowOf(playlists).getNextStartedActivity();
        assertEquals(PlaylistActivity_.class.getName(), started.getComponent().getClassName());

        Activity playlist = Robolectric.buildActivity(PlaylistActivity_.class, started).setup().get();
        List<String> texts = settle(playlist);
        assertTrue(texts.toString(), texts.indexOf("Two") >= 0 && texts.indexOf("Two") < texts.indexOf("One"));
        tap(playlist, "One");
        settle(playlist);
        // The queue follows the playlist's order, Two then One, while the tapped "One" is current.
        assertQueued(playlist, "One", "Two", "One");
    }

    @Test
    public void theAlbumScreenShowsItsTracksByNumberAndPlaysThem() throws Exception {
        MediaStoreTestProvider.album("Blue", "kb", "Joni", "/art/blue.jpg");
        MediaStoreTestProvider.track("River", "Joni", "Blue", "kb", 7, "/m/river.mp3");
        // Track numbers 7 and 1 are seeded out of order; the screen lists "All I Want" (1) before
        // "River" (7).
        MediaStoreTestProvider.track("All I Want", "Joni", "Blue", "kb", 1, "/m/all.mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalContentAlbumActivity_.class)
                .putExtra(LocalContentAlbumActivity.ALBUM_KEY, "kb").putExtra(LocalContentAlbumActivity.ALBUM_NAME, "Blue");
        Activity activity = Robolectric.buildActivity(LocalContentAlbumActivity_.class, intent).setup().get();
        List<String> texts = settle(activity);
        assertTrue(texts.toString(), texts.contains("Joni") && texts.indexOf("All I Want") < texts.indexOf("River"));

        // Clicking the cover plays the album from its first track, so "All I Want" is current and
        // the queue is All I Want then River.
        activity.findViewById(R.id.albumDetailsAlbumCover).performClick();
        settle(activity);
        assertQueued(activity, "All I Want", "All I Want", "River");
    }

    @Test
    public void theArtistScreenShowsAtMostFourTopTracksAndOffersTheRest() throws Exception {
        // Five tracks numbered 1 to 5. The artist screen shows at most four of them, so "Song 4"
        // is listed and "Song 5" is not.
        for (int i = 1; i <= 5; i++) {
            MediaStoreTestProvider.track("Song " + i, "Muse", "Absolution", "ka", i, "/m/" + i + ".mp3");
        }
        MediaStoreTestProvider.album("Absolution", "ka", "Muse", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LocalContentArtistActivity_.class)
                .putExtra(LocalContentArtistActivity.ARTIST_NAME, "Muse");
        Activity activity = Robolectric.buildActivity(LocalContentArtistActivity_.class, intent).setup().get();
        List<String> texts = settle(activity);
        assertTrue(texts.toString(), texts.contains("Song 4") && !texts.contains("Song 5") && texts.contains("Absolution"));

        // View all starts the tracks screen filtered by the artist, with the name passed in the
        // "ARTIST_NAME" extra.
        tap(activity, activity.getString(R.string.view_all));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TracksActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("Muse", started.getStringExtra("ARTIST_NAME"));
    }

    @Test
    public void aFolderWithSubfoldersAndAudioShowsBothAndPlaysItsFiles() throws Exception {
        // The folder holds a subfolder, a file known to the media store and one that is not. Only
        // the file system knows "plain.FLAC", so it is shown by its file name; its upper-case
        // extension is still taken as audio.
        File dir = tmp.newFolder("Music");
        new File(dir, "Live").mkdir();
        File known = new File(dir, "known.mp3");
        known.createNewFile();
        new File(dir, "plain.FLAC").createNewFile();
        // Registering the file's absolute path lets the folder screen show "Known title" in place
        // of "known.mp3".
        MediaStoreTestProvider.track("Known title", "Artist", "Album", "k", 1, known.getAbsolutePath());
        Activity activity = openFolder(dir);
        List<String> texts = settle(activity);
        assertTrue(texts.toString(), texts.contains("Live") && texts.contains("Known title") && texts.contains("plain.FLAC"));

        tap(activity, "plain.FLAC");
        settle(activity);
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(activity);
        // The tapped file, which the media store does not know, plays as an FSAudioFileMediaItem.
        // The known file enters the same queue as an LCTrackMediaItem, so both kinds must be
        // present.
        assertTrue(nowPlaying.getCurrentlyPlayedMediaItem() instanceof FSAudioFileMediaItem);
        List<Class<?>> kinds = new ArrayList<Class<?>>();
        for (MediaItem item : nowPlaying.getPlayedMediaItems()) {
            kinds.add(item.getClass());
        }
        assertTrue(kinds.toString(), kinds.contains(LCTrackMediaItem.class) && kinds.contains(FSAudioFileMediaItem.class));
    }

    @Test
    public void foldersWithoutAudioSayWhy() throws Exception {
        // Each case must show its own message: an empty folder, a folder with no audio, and a path
        // that does not exist.
        File empty = tmp.newFolder("empty");
        File docs = tmp.newFolder("docs");
        new File(docs, "notes.txt").createNewFile();
        // "gone" is never created, so the path does not exist.
        File missing = new File(tmp.getRoot(), "gone");
        assertEquals(R.string.no_content_available, shownForFolder(empty));
        assertEquals(R.string.no_playable_content, shownForFolder(docs));
        assertEquals(R.string.such_path_does_not_exist, shownForFolder(missing));
    }

    @Test
    public void theSearchScreenShowsLocalMatchesAndOpensAllOfThem() throws Exception {
        MediaStoreTestProvider.track("Red Hot Summer", "A", "X", "k", 1, "/m/1.mp3");
        MediaStoreTestProvider.track("Cold", "A", "X", "k", 2, "/m/2.mp3");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity_.class).setup().get();
        settle(activity);
        // The query is submitted straight through the search listener, without typing into a view.
        activity.onQueryTextSubmit("red hot");
        settle(activity);
        LocalSearchResultsView local = (LocalSearchResultsView) activity.findViewById(R.id.localCategory);
        List<String> texts = StartApp.shownTexts(local);
        assertTrue(texts.toString(), texts.contains("Red Hot Summer") && !texts.contains("Cold"));

        // Screens.shown looks for the "view all" text only inside the local results, not elsewhere
        // on the search screen.
        shown(local, activity.getString(R.string.view_all)).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchViewAllLocalTracksActivity_.class.getName(), started.getComponent().getClassName());
        // The query is passed on as submitted.
        assertEquals("red hot", started.getStringExtra("query"));
    }

    @Test
    public void searchingLocalTracksMatchesTheWordsInOrderAndPlaysTheTappedOne() throws Exception {
        MediaStoreTestProvider.track("Red Hot Summer", "A", "X", "k", 1, "/m/1.mp3");
        MediaStoreTestProvider.track("Hot Red", "A", "X", "k", 2, "/m/2.mp3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchViewAllLocalTracksActivity_.class)
                .putExtra("query", " red hot ");
        Activity activity = Robolectric.buildActivity(SearchViewAllLocalTracksActivity_.class, intent).setup().get();
        List<String> texts = settle(activity);
        assertTrue(texts.toString(), texts.contains("Red Hot Summer") && !texts.contains("Hot Red"));

        tap(activity, "Red Hot Summer");
        settle(activity);
        // Only one track matches, so the queue holds just that track.
        assertQueued(activity, "Red Hot Summer", "Red Hot Summer");
    }

    @Test
    public void aTrackMenuTakesTheTrackToItsAlbum() throws Exception {
        MediaStoreTestProvider.track("Keyed", "A", "Blue", "kb", 1, "/m/1.mp3");
        // A track with no album and no album key gets no menu button; its button is GONE.
        MediaStoreTestProvider.track("Loose", "A", null, null, 1, "/m/2.mp3");
        Activity activity = Robolectric.buildActivity(TracksActivity_.class).setup().get();
        settle(activity);
        assertEquals(View.GONE, rowOf(activity, "Loose").findViewById(R.id.contextMenuButton).getVisibility());

        AdapterView<?> menu = openMenu(activity, "Keyed");
        // The three-argument tap finds the "album" row among the popup list's laid-out rows.
        tap(activity, menu, activity.getString(R.string.album));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(LocalContentAlbumActivity_.class.getName(), started.getComponent().getClassName());
        assertEquals("kb", started.getStringExtra(LocalContentAlbumActivity.ALBUM_KEY));
    }

    @Test
    public void aFileTrackMenuShowsItsAlbumArt() throws Exception {
        File dir = tmp.newFolder("Music");
        File song = new File(dir, "song.mp3");
        song.createNewFile();
        // The file in the folder is registered with album key "kb", and album "kb" has an art
        // path, so the file's menu can show that art.
        MediaStoreTestProvider.track("Song", "A", "Blue", "kb", 1, song.getAbsolutePath());
        MediaStoreTestProvider.album("Blue", "kb", "A", "/art/blue.jpg");
        Activity activity = openFolder(dir);
        settle(activity);

        AdapterView<?> menu = openMenu(activity, "Song");
        SizeSelectingLoadingImageView icon = (SizeSelectingLoadingImageView) menu.getChildAt(0).findViewById(R.id.icon);
        // The art is loaded in the background. The loop polls up to 100 times at 50 ms, about 5 s,
        // running the main looper each time, until the icon has size variants.
        for (int i = 0; i < 100 && icon.getImageSizeVariants() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("file:///art/blue.jpg", icon.getImageSizeVariants().get(0).getUrl());
    }

    @Test
    public void aLongFolderPreviewsFourTracksAndViewAllShowsThemAll() throws Exception {
        File dir = tmp.newFolder("Big");
        new File(dir, "sub").mkdir();
        // Six files, t1.mp3 to t6.mp3, plus a subfolder; the folder screen previews only four of
        // them.
        for (int i = 1; i <= 6; i++) {
            new File(dir, "t" + i + ".mp3").createNewFile();
        }
        Activity folder = openFolder(dir);
        List<String> preview = settle(folder);
        // countTracks counts only texts that are exactly one of the t-number file names, so the
        // subfolder name is not counted.
        assertEquals(preview.toString(), 4, countTracks(preview));
        folder.findViewById(R.id.viewAllTracks).performClick();
        Intent started = shadowOf(folder).getNextStartedActivity();
        assertEquals(FSMultitypeContentDetailsActivity_.class.getName(), started.getComponent().getClassName());

        Activity all = Robolectric.buildActivity(FSMultitypeContentDetailsActivity_.class, started).setup().get();
        settle(all);
        ViewPager pager = (ViewPager) all.findViewById(R.id.pager);
        // The details screen must open on its tracks tab.
        assertEquals(all.getString(R.string.tab_title_multitype_tracks), pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        // countItems counts adapter items rather than laid-out rows, so all six FSTrack items
        // count even if some rows were never drawn.
        assertEquals(6, countItems(all.getWindow().getDecorView(), FSTrack.class));
    }

    // helpers

    private static Activity openFolder(File dir) {
        // This plain activity is only a context for createIntent; it is built but never set up.
        Activity from = Robolectric.buildActivity(Activity.class).get();
        return Robolectric.buildActivity(FSDirectorySinglePaneActivity_.class,
                FSDirectorySinglePaneActivity.createIntent(from, dir.getAbsolutePath())).setup().get();
    }

    /**
     * Returns the first of the three message ids whose string is shown, checked in a fixed order,
     * or 0 when none is shown. For a folder showing only the no-playable string, the loop passes
     * the first id and returns the second.
     */
    private int shownForFolder(File dir) throws Exception {
        Activity activity = openFolder(dir);
        List<String> texts = settle(activity);
        for (int id : new int[] { R.string.no_content_available, R.string.no_playable_content, R.string.such_path_does_not_exist }) {
            if (texts.contains(activity.getString(id))) {
                return id;
            }
        }
        return 0;
    }

    /** The player's queue holds the titles in order, the first one given being the current. */
    private static void assertQueued(Activity activity, String current, String... queue) {
        // getInstance_ gives the app-wide service, so the queue read here is the one the screen
        // filled.
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(activity);
        List<String> titles = new ArrayList<String>();
        for (MediaItem item : nowPlaying.getPlayedMediaItems()) {
            // Every queued item must be a media store track; a file-system item fails here.
            assertTrue(item instanceof LCTrackMediaItem);
            titles.add(((Track) item.getWrappedObject()).getTitle());
        }
        // The whole queue is compared in order; the current item is checked separately by its
        // title.
        assertEquals(java.util.Arrays.asList(queue), titles);
        assertNotNull(nowPlaying.getCurrentlyPlayedMediaItem());
        assertEquals(current, nowPlaying.getCurrentlyPlayedMediaItem().getTitle());
    }

    private static int countTracks(List<String> texts) {
        int count = 0;
        for (String text : texts) {
            // String.matches needs the whole text to match: "t3.mp3" counts, but "t10.mp3" and
            // "sub" do not.
            count += text.matches("t\\d\\.mp3") ? 1 : 0;
        }
        return count;
    }

    /** How many items of the type the lists under the view hold, shown or not. */
    private static int countItems(View view, Class<?> type) {
        int count = 0;
        // Counts through getCount and getItemAtPosition, so rows the list has not laid out are
        // counted too.
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                count += type.isInstance(list.getItemAtPosition(i)) ? 1 : 0;
            }
        }
        // An AdapterView is also a ViewGroup, so its laid-out children are searched as well, which
        // counts lists nested inside rows.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += countItems(((ViewGroup) view).getChildAt(i), type);
            }
        }
        return count;
    }

    /** The row of a list that shows the text. */
    private static View rowOf(Activity activity, String text) {
        View child = shown(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is not shown", child);
        // Climbs from the view showing the text to the ancestor whose parent is an AdapterView or
        // a LinearListView; that ancestor is the row.
        while (!(child.getParent() instanceof AdapterView) && !(child.getParent() instanceof LinearListView)) {
            child = (View) child.getParent();
        }
        return child;
    }

    /** Presses the menu button of the row that shows the text; returns the list of the menu that opens. */
    private static AdapterView<?> openMenu(Activity activity, String text) {
        View button = rowOf(activity, text).findViewById(R.id.contextMenuButton);
        // The button must be visible; a GONE button means the row has no menu.
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        // Idling runs the work the click posted, so the popup is showing before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The shadow application records the most recent popup window, which here is the one the
        // click opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return findAdapterView(popup.getContentView());
    }

    /**
     * Depth-first search that returns the first AdapterView under the view, or null when there is
     * none.
     */
    private static AdapterView<?> findAdapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findAdapterView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the given list that shows the text. */
    static void tap(Activity activity, AdapterView<?> list, String text) {
        // Only laid-out children are searched, and the child index i is passed as the adapter
        // position; the two agree while the list's first laid-out row is item 0.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i), text) != null) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // Fails the test when no laid-out row shows the text.
        throw new AssertionError(text + " is not in the list");
    }

    /** Lets the background loads post back until the screen has not changed for a while (at most 5 s); returns what it shows. */
    static List<String> settle(Activity activity) throws InterruptedException {
        List<String> shown = null;
        // The loop stops after at most 100 rounds of 50 ms, or once 8 readings in a row equal the
        // one before. For example, if the texts change during rounds 0 to 2, rounds 3 to 10 count
        // 1 to 8, and the loop ends after 11 rounds, about 550 ms.
        for (int i = 0, unchanged = 0; i < 100 && unchanged < 8; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> now = StartApp.shownTexts(activity.getWindow().getDecorView());
            // The first reading is always compared with null, so it counts as a change.
            unchanged = now.equals(shown) ? unchanged + 1 : 0;
            shown = now;
            Thread.sleep(50);
        }
        // A last idle and read, so anything posted during the final sleep is included in the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
        return StartApp.shownTexts(activity.getWindow().getDecorView());
    }

    /** Taps the row or button that shows the text, as a finger would. */
    static void tap(Activity activity, String text) {
        Screens.tap(activity.getWindow().getDecorView(), text);
    }

    /** Clicks the list item with the given text, whether or not the list has laid that row out. */
    static void clickListItem(Activity activity, String text) {
        // Searches adapter items rather than views, so a row that has not been laid out can still
        // be found.
        AdapterView<?> list = findAdapterViewHolding(activity.getWindow().getDecorView(), text);
        assertNotNull(text + " is in no list", list);
        for (int i = 0; i < list.getCount(); i++) {
            if (text.equals(String.valueOf(nameOf(list.getItemAtPosition(i))))) {
                // The view argument is null because the row may not exist; the position and id
                // come from the adapter.
                list.performItemClick(null, i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
    }

    /**
     * Folder items are compared by their name; any other item is compared through String.valueOf.
     */
    private static Object nameOf(Object item) {
        return item instanceof Folder ? ((Folder) item).getName() : item;
    }

    /**
     * Depth-first search that returns the first AdapterView whose adapter items include the text,
     * or null when none does.
     */
    private static AdapterView<?> findAdapterViewHolding(View view, String text) {
        if (view instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getCount(); i++) {
                if (text.equals(String.valueOf(nameOf(list.getItemAtPosition(i))))) {
                    return list;
                }
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                AdapterView<?> found = findAdapterViewHolding(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
