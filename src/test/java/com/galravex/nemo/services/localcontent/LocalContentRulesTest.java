/*
 * Checks under Robolectric how LocalContentService turns media-store rows into albums, tracks,
 * artists and playlists, and how FSContentService lists folders, pages their audio files and walks
 * up towards the storage root. Each test first gets an empty media store from
 * MediaStoreTestProvider.register in the @Before method. It then inserts only the rows it needs
 * through the static helpers, so every count and order in the assertions comes from those rows
 * alone. Folder tests build real files under a TemporaryFolder. A few tests also check the screen
 * intents chosen for folders, the external-storage gate and the extension-to-format table.
 */
package com.galravex.nemo.services.localcontent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.calnevia.purelounge.R;
import com.galravex.nemo.activities.local.filesystem.FSDirectorySinglePaneActivity_;
import com.galravex.nemo.activities.music.MusicActivity_;
import com.galravex.nemo.datamodel.localcontent.FSTrack;
import com.galravex.nemo.datamodel.localcontent.Playlist;
import com.galravex.nemo.datamodel.localcontent.Track;
import com.galravex.nemo.services.nowplaying.mediaitem.AudioMediaFormat;
import com.galravex.nemo.services.nowplaying.mediaitem.LCTrackMediaItem;
import com.galravex.nemo.util.imageurlsloader.local.LocalPlaylistsImageUrlsLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The rules the local content screens rest on: how the media store is read, sorted and grouped, how album art is
 * found, and how folders are listed and paged.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalContentRulesTest {

    /**
     * JUnit creates a new temporary directory for each test and deletes it afterwards, so a folder
     * listing never sees files left by an earlier test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Context context;
    private LocalContentService store;
    private FSContentService files;

    @Before
    public void services() {
        // Registered before any service reads, so each test starts from an empty media store and
        // sees only the rows it inserts itself.
        MediaStoreTestProvider.register();
        context = RuntimeEnvironment.getApplication();
        store = LocalContentService_.getInstance_(context);
        files = FSContentService_.getInstance_(context);
    }

    @Test
    public void unknownNamesArePlaceholdersThatStillFindTheirRows() {
        // Both the album and the track give "<unknown>" as artist; the assertions expect the
        // unknown_artist resource text in its place, and expect lookups by that text
        // (getArtistAlbums, getTracksOfArtist) to still reach these rows.
        MediaStoreTestProvider.album("Demos", "kd", "<unknown>", null);
        MediaStoreTestProvider.track("Demo", "<unknown>", "Demos", "kd", 1, "/m/demo.mp3");
        String unknownArtist = context.getString(R.string.unknown_artist);

        assertEquals(unknownArtist, store.getAllAlbums().get(0).getAlbumArtistName());
        assertEquals(unknownArtist, store.getTracksOfAlbum("kd").get(0).getArtistName());
        assertEquals("Demos", store.getArtistAlbums(unknownArtist).get(0).getAlbumName());
        assertEquals("Demo", store.getTracksOfArtist(unknownArtist).get(0).getTitle());
    }

    @Test
    public void aTrackOrPlaylistWithoutANameGetsThePlaceholderOfItsOwnKind() {
        // Title, album and playlist name are all "<unknown>"; each is expected to become the
        // placeholder of its own kind (track, album, playlist) rather than one shared text.
        MediaStoreTestProvider.track("<unknown>", "A", "<unknown>", "kx", 1, "/m/x.mp3");
        MediaStoreTestProvider.playlist("<unknown>");

        Track track = store.getTracksOfAlbum("kx").get(0);
        assertEquals(context.getString(R.string.unknown_track), track.getTitle());
        assertEquals(context.getString(R.string.unknown_album), track.getAlbumTitle());
        assertEquals(context.getString(R.string.unknown_playlist), store.getAllPlaylists().get(0).getPlaylistName());
    }

    @Test
    public void albumTracksGoByNumberAndTiesByTitle() {
        // Inserted out of order, and "a" and "z" share number 1, so the expected order a, z, b
        // checks track number first and title as tie-breaker; the track of album ky must be left
        // out.
        MediaStoreTestProvider.track("b", "A", "X", "kx", 2, "/m/b.mp3");
        MediaStoreTestProvider.track("z", "A", "X", "kx", 1, "/m/z.mp3");
        MediaStoreTestProvider.track("a", "A", "X", "kx", 1, "/m/a.mp3");
        MediaStoreTestProvider.track("other", "A", "Y", "ky", 1, "/m/o.mp3");

        assertEquals(Arrays.asList("a", "z", "b"), titles(store.getTracksOfAlbum("kx")));
        // A null album key is expected to give null rather than an album or an error.
        assertNull(store.getAlbumByKey(null));
    }

    @Test
    public void aPlaylistShowsUpToFourDifferentCoversOfItsFirstTracks() {
        long list = MediaStoreTestProvider.playlist("Mix");
        // Six tracks over five album keys, the first two both k1; the expected covers k1 to k4
        // show that a repeated album gives one cover and that k5 is cut off once four are
        // collected.
        String[] albums = { "k1", "k1", "k2", "k3", "k4", "k5" };
        for (int i = 0; i < albums.length; i++) {
            // Inserts an album row only when the key differs from the one before, so k1 gets a
            // single album row although two tracks use it.
            if (i == 0 || !albums[i].equals(albums[i - 1])) {
                MediaStoreTestProvider.album("Album " + albums[i], albums[i], "A", "/art/" + albums[i] + ".jpg");
            }
            // Track i joins the playlist with play order i, which fixes the order in which covers
            // are collected.
            MediaStoreTestProvider.member(list, MediaStoreTestProvider.track("T" + i, "A", "X", albums[i], 1, "/m/" + i + ".mp3"), i);
        }
        List<Playlist> playlists = store.getAllPlaylists();
        // The loader's result is read back from the same Playlist objects, so the assertion
        // expects it to fill their cover lists in place.
        new LocalPlaylistsImageUrlsLoader(store).loadForPlaylists(playlists);

        assertEquals(Arrays.asList("file:///art/k1.jpg", "file:///art/k2.jpg", "file:///art/k3.jpg", "file:///art/k4.jpg"),
                playlists.get(0).getCoverUrlList());
        // Asking for the first two tracks of the six-track playlist is expected to give exactly
        // two.
        assertEquals(2, store.getPlaylistsFirstTracks(list, 2).size());
    }

    @Test
    public void aLocalTrackShowsItsAlbumArtWhenTheAlbumHasArt() {
        // Album kb has an art path and kn has none; a track of kn is expected to give null image
        // variants, not an empty list.
        MediaStoreTestProvider.album("Blue", "kb", "Joni", "/art/blue.jpg");
        MediaStoreTestProvider.album("Bare", "kn", "Joni", null);
        long blue = MediaStoreTestProvider.track("River", "Joni", "Blue", "kb", 1, "/m/river.mp3");
        long bare = MediaStoreTestProvider.track("Plain", "Joni", "Bare", "kn", 1, "/m/plain.mp3");

        // The provider returns ids as longs; tracks are looked up by the string form of that id.
        LCTrackMediaItem withArt = new LCTrackMediaItem(store.getTrackById(String.valueOf(blue)));
        assertEquals("file:///art/blue.jpg", withArt.getImageSizeVariants(true).get(0).getUrl());
        assertNull(new LCTrackMediaItem(store.getTrackById(String.valueOf(bare))).getImageSizeVariants(true));
    }

    @Test
    public void aFolderListsVisibleSubfoldersByNameAndAudioByExtension() throws Exception {
        File dir = tmp.newFolder("Music");
        // Subfolders b, A and .hidden and files song.MP3, cover.jpg and noext: the expected
        // listing is A before b with .hidden left out, and only song.MP3 counts as audio although
        // its extension is upper case.
        for (String sub : new String[] { "b", "A", ".hidden" }) {
            new File(dir, sub).mkdir();
        }
        for (String name : new String[] { "song.MP3", "cover.jpg", "noext" }) {
            new File(dir, name).createNewFile();
        }
        FSDirectoryContent content = files.getDirectoryContent(dir);
        assertEquals(Arrays.asList("A", "b"), names(content.getSubdirectories()));
        assertEquals(Arrays.asList("song.MP3"), names(content.getAudioFiles()));
        // cover.jpg and noext are the files that make this true.
        assertTrue(content.hasNonAudioFiles());

        File hiddenOnly = tmp.newFolder("hiddenOnly");
        // A folder holding only a dot-file is expected to report no non-audio files, so hidden
        // files are not counted.
        new File(hiddenOnly, ".nomedia").createNewFile();
        assertFalse(files.getDirectoryContent(hiddenOnly).hasNonAudioFiles());
        // A path that does not exist is expected to give null content rather than an empty
        // listing.
        assertNull(files.getDirectoryContent(new File(dir, "gone")));
    }

    @Test
    public void folderTracksComeInClampedPagesAndPreferTheMediaStore() throws Exception {
        File dir = tmp.newFolder("Paged");
        for (int i = 0; i < 5; i++) {
            new File(dir, i + ".mp3").createNewFile();
        }
        FSDirectoryContent content = files.getDirectoryContent(dir);
        File first = content.getAudioFiles().get(0);
        // Five empty .mp3 files; only the first file in listing order also gets a media-store row,
        // titled Known.
        MediaStoreTestProvider.track("Known", "A", "X", "kx", 1, first.getAbsolutePath());

        // Page 0 of size 2: the first entry is expected to take its title from the media-store
        // row, and the second, which has no row, to stay a plain audio file.
        List<FSTrack> page0 = files.getFSTracksPage(content, 0, 2);
        assertEquals("Known", page0.get(0).getTitle());
        assertTrue(page0.get(0).isMediaStoreTrack() && page0.get(1).isAudioFile());
        // Page 2 of size 2 starts at index 4, so one of the five tracks remains.
        assertEquals(1, files.getFSTracksPage(content, 2, 2).size());
        // Page 1 of size 5 starts at index 5, past the end, and gives an empty list; null content
        // is also expected to give an empty list, not an exception.
        assertEquals(0, files.getFSTracksPage(content, 1, 5).size());
        assertEquals(0, files.getFSTracksPage(null, 0, 2).size());
    }

    @Test
    public void aPagePastTheLastTrackAndTheFoldersEntryGiveNoTracks() throws Exception {
        File dir = tmp.newFolder("Short");
        new File(dir, "0.mp3").createNewFile();
        // With one file, page 3 of size 2 starts at index 6, so nothing comes back; the main
        // directory entry is expected to give no tracks either.
        assertEquals(0, files.getFSTracksPage(files.getDirectoryContent(dir), 3, 2).size());
        assertEquals(0, files.getFSTracksPage(files.getMainDirectoryContent(), 0, 2).size());
    }

    @Test
    public void goingUpFromAFolderStopsAtTheStorageRootAndLeadsBackToTheMusicBrowser() {
        // The parent of a folder on a storage root is that root; the root itself and the main
        // directory have no parent, and "/" is expected to lead to the main directory path.
        assertEquals("/storage/sdcard1", files.getParentDirectoryPath("/storage/sdcard1/Music"));
        assertNull(files.getParentDirectoryPath("/storage/sdcard1"));
        assertNull(files.getParentDirectoryPath(files.getMainDirectoryPath()));
        assertEquals(files.getMainDirectoryPath(), files.getParentDirectoryPath("/"));

        FSDirectoryUIViewSelectionService screens = FSDirectoryUIViewSelectionService_.getInstance_(context);
        Activity from = Robolectric.buildActivity(Activity.class).get();
        // A null path is expected to open the music screen instead of a folder screen; a real path
        // opens the single-pane folder screen.
        Intent top = screens.getDetailsActivityIntentForFSDirectory(from, null);
        assertEquals(MusicActivity_.class.getName(), top.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion instead of passing as 0.
        assertEquals(0, top.getIntExtra("INITIAL_PAGE", -1));
        assertEquals(FSDirectorySinglePaneActivity_.class.getName(),
                screens.getDetailsActivityIntentForFSDirectory(from, "/storage/sdcard1").getComponent().getClassName());
    }

    @Test
    public void theFoldersEntryNeedsReadableExternalStorage() {
        // Storage mounted read-only still counts as available; removed storage does not.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertTrue(files.isFSContentAvailable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(files.isFSContentAvailable());
    }

    @Test
    public void audioFormatsFollowTheExtensionInAnyCase() {
        // Extensions match regardless of case (.M4A gives MP4), m4b gives AAC and ogg gives no
        // format; the reverse lookup gives aac for AAC and m4a for MP4.
        assertEquals(AudioMediaFormat.MP4, ExtensionToAudioMediaFormatRelation.getAudioMediaFormat("/m/a.M4A"));
        assertEquals(AudioMediaFormat.AAC, ExtensionToAudioMediaFormatRelation.getAudioMediaFormat("/m/a.m4b"));
        assertNull(ExtensionToAudioMediaFormatRelation.getAudioMediaFormat("/m/a.ogg"));
        assertEquals("aac", ExtensionToAudioMediaFormatRelation.getDefaultAudioMediaFormatExtension(AudioMediaFormat.AAC));
        assertEquals("m4a", ExtensionToAudioMediaFormatRelation.getDefaultAudioMediaFormatExtension(AudioMediaFormat.MP4));
    }

    /**
     * Keeps list order, so one assertEquals compares both the order and the titles.
     */
    private static List<String> titles(List<Track> tracks) {
        List<String> titles = new ArrayList<String>();
        for (Track track : tracks) {
            titles.add(track.getTitle());
        }
        return titles;
    }

    private static List<String> names(List<File> files) {
        List<String> names = new ArrayList<String>();
        for (File file : files) {
            names.add(file.getName());
        }
        return names;
    }
}
