package com.galravex.nemo.activities.dlna;

import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity;
import com.galravex.nemo.activities.dlna.album.MusicAlbumActivity_;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.onmydevices.Folder;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService;
import com.galravex.nemo.services.onmydevices.OnMyDevicesService_;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

        onMyDevices.setSelectedDeviceAndFolder(udn, null);
        List<String> folderNames = new ArrayList<String>();
        for (Folder folder : onMyDevices.getSelectedMyDeviceRootFolders()) {
            folderNames.add(folder.getName());
        }
        assertEquals(List.of("Music", "Pictures"), folderNames);

        Activity from = Robolectric.buildActivity(Activity.class).get();
        Intent music = onMyDevices.getDetailsActivityIntentForFolder(from, onMyDevices.getSelectedMyDeviceRootFolders().get(0));
        Activity screen = Robolectric.buildActivity(Class.forName(music.getComponent().getClassName()).asSubclass(Activity.class), music).setup().get();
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

        findByContentDescription(root, "Track: Second Track").performClick();

        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        await("track chosen", () -> nowPlaying.getCurrentlyPlayedMediaItem() != null
                && "Second Track".equals(nowPlaying.getCurrentlyPlayedMediaItem().getTitle()));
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

        server.sendByeBye();

        await("message shown", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        StartApp.settle();
        // the way up leaves the browser on this device
        assertEquals("THIS_DEVICE", OnMyDevicesService_.getInstance_(network.app).getSelectedMyDeviceId());
    }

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
}
