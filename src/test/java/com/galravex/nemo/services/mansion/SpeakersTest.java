package com.galravex.nemo.services.mansion;

import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.upnp.service.AVTransport1;
import com.calnevia.upnp.service.TransportInfo;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.UPnPService;
import com.galravex.nemo.services.UPnPService_;
import com.galravex.nemo.services.dlna.MediaServerContainer;
import com.galravex.nemo.services.dlna.MediaServersCollection_;
import com.galravex.nemo.services.nowplaying.ContainerInfo;
import com.galravex.nemo.services.nowplaying.NowPlayingService;
import com.galravex.nemo.services.nowplaying.NowPlayingService_;
import com.galravex.nemo.services.nowplaying.mediaitem.FSAudioFileMediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaItem;
import com.galravex.nemo.services.nowplaying.mediaitem.MediaServerTrackMediaItem;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.upnp.StandInSpeaker;

@RunWith(RobolectricTestRunner.class)
public class SpeakersTest {

    /**
     * The rule provides the application (network.app), the speakers and the network switches, and
     * JUnit applies it around each test.
     */
    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    @Test
    public void theAppFindsASpeakerOnTheNetwork() throws Exception {
        // discovered returns the app's device for the speaker; the name and IP must match it, and
        // the device must show up in both the compatible list and the pairing list.
        PureStreamDevice device = network.discovered(network.speaker());

        assertEquals(StandInSpeaker.FRIENDLY_NAME, device.getName());
        assertEquals("127.0.0.1", device.getIP());
        assertTrue(PureStreamCompatibleDevicesCollection_.getInstance_(network.app).getCompatibleDevices().contains(device));
        assertTrue(PairingService_.getInstance_(network.app).getPairingPureStreamItemList().contains(device));
    }

    @Test
    public void aSpeakerOfAnotherCaskeidMajorVersionIsFoundButNotOffered() throws Exception {
        // A speaker reporting 2.0.0 is still discovered, but must be marked incompatible and kept
        // out of both lists.
        PureStreamDevice device = network.discovered(network.speaker("2.0.0"));

        assertFalse(device.isCompatibleWithApp());
        assertFalse(PureStreamCompatibleDevicesCollection_.getInstance_(network.app).getCompatibleDevices().contains(device));
        assertFalse(PairingService_.getInstance_(network.app).getPairingPureStreamItemList().contains(device));
    }

    @Test
    public void leavingWifiStopsUPnPAndForgetsTheSpeakers() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = network.discovered(speaker);
        UPnPService upnp = UPnPService_.getInstance_(network.app);

        // Switching the phone to mobile data is expected to stop UPnP with reason NoNetwork, put
        // the device into its not-existing state and drop it from the device collection, while the
        // media server with the same UDN is only marked temporarily lost.
        network.connectMobile();

        await("UPnP off", () -> upnp.getState() == UPnPService.State.Off);
        assertEquals(UPnPService.ReasonOfTermination.NoNetwork, upnp.getReasonOfTermination());
        assertTrue(device.isInNotExistingState());
        assertNull(PureStreamDevicesCollection_.getInstance_(network.app).findPureStreamDevice(device.getUdn()));
        assertTrue(MediaServersCollection_.getInstance_(network.app).findMediaServer(device.getUdn()).isTemporaryLost());
    }

    @Test
    public void aTrackOfAMediaServerPlaysOnTheSpeakerTurnedOn() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = playSecondTrackOn(speaker);

        // A separate AVTransport1 client built from the speaker's description reads the speaker's
        // own state, apart from what the app believes.
        AVTransport1 transport = new AVTransport1(LoopbackSpeaker.describe(speaker));
        // Track index 1 of container 11 is expected to be the URL the speaker gives for item 112.
        assertEquals(speaker.getTrackUrl("112"), transport.getPositionInfo().getTrackURI());
        assertEquals(TransportInfo.TransportState.PLAYING, transport.getTransportInfo().getState());
        assertEquals(device, SessionService_.getInstance_(network.app).getMaster());
        assertTrue(NowPlayingService_.getInstance_(network.app).isMansionMediaPlayer());
    }

    @Test
    public void turningTheMasterOffStopsItAndEndsTheSession() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = playSecondTrackOn(speaker);

        // Turning the master off is expected to return the device to Discovered, end the session,
        // stop the speaker's transport and hand playback back to the local player.
        device.userTurnOffDevice();

        await("turned off", () -> device.getState() == PureStreamDevice.DeviceState.Discovered);
        assertEquals(SessionService.SessionState.None, SessionService_.getInstance_(network.app).getSessionState());
        assertEquals(TransportInfo.TransportState.STOPPED, new AVTransport1(LoopbackSpeaker.describe(speaker)).getTransportInfo().getState());
        await("local player", () -> !NowPlayingService_.getInstance_(network.app).isMansionMediaPlayer());
    }

    @Test
    public void aMasterThatLeavesAndComesBackTakesItsSessionAndPlaybackBack() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = playSecondTrackOn(speaker);
        SessionService sessionService = SessionService_.getInstance_(network.app);
        String sessionId = sessionService.getSessionId();

        // After byebye the session keeps its id but turns Inactive; after alive the same device is
        // expected to be master again with the session Active, the id unchanged and playback back
        // on the speaker.
        speaker.sendByeBye();
        await("gone", () -> device.isInNotExistingState());
        assertEquals(SessionService.SessionState.Inactive, sessionService.getSessionState());
        assertEquals(sessionId, sessionService.getSessionId());

        speaker.sendAlive();
        await("back playing", () -> device.getState() == PureStreamDevice.DeviceState.MasterPlaying);
        assertEquals(SessionService.SessionState.Active, sessionService.getSessionState());
        assertEquals(sessionId, sessionService.getSessionId());
        assertEquals(device, sessionService.getMaster());
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        await("playing on it again", () -> nowPlaying.isMansionMediaPlayer() && nowPlaying.isPlaying());
    }

    @Test
    public void aSpeakerThatStopsAnsweringIsLostAndPlaybackLeavesIt() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = playSecondTrackOn(speaker);

        // Unlike byebye, the speaker sends nothing and just stops answering, so the app has to
        // notice the loss itself; the await gives it time to do so.
        speaker.stop();

        await("lost", () -> device.isInNotExistingState());
        assertEquals(SessionService.SessionState.Inactive, SessionService_.getInstance_(network.app).getSessionState());
        await("local player", () -> !NowPlayingService_.getInstance_(network.app).isMansionMediaPlayer());
    }

    @Test
    public void aPairStandsInTheListForItsTwoSpeakersUntilItIsUnpaired() throws Exception {
        StandInSpeaker left = network.speaker();
        PureStreamDevice leftDevice = network.discovered(left);
        PureStreamDevice rightDevice = network.discovered(network.speaker());
        PairingService pairingService = PairingService_.getInstance_(network.app);

        // Pairing completes on another thread, hence the await on both isPaired flags.
        pairingService.createNewPair("Living room", leftDevice, rightDevice);
        await("paired", () -> leftDevice.isPaired() && rightDevice.isPaired());
        // Looked up by the left device's McsId, the pair is expected to carry the right device's
        // McsId.
        PureStreamPair pair = pairingService.findPairInPureStreamDevicesList(leftDevice.getMcsId());
        assertEquals(rightDevice.getMcsId(), pair.getMcsId());
        // The same list object is checked again after unpairing without being fetched anew, so
        // these assertions expect it to be updated in place: the pair in place of its two
        // speakers, then the two speakers in place of the pair.
        List<PureStreamItem> items = pairingService.getPairingPureStreamItemList();
        assertTrue(items.contains(pair));
        assertFalse(items.contains(leftDevice) || items.contains(rightDevice));

        pairingService.unpairSpeakers(pair);

        await("unpaired", () -> !leftDevice.isPaired() && !rightDevice.isPaired());
        // The left speaker's own SpeakerManagement service must report it as a standalone speaker
        // again.
        assertEquals(SpeakerManagement1.SpeakerChannel.StandaloneSpeaker,
                new SpeakerManagement1(LoopbackSpeaker.describe(left)).getMultiChannelSpeaker().getSpeakerChannel());
        assertFalse(items.contains(pair));
        assertTrue(items.contains(leftDevice) && items.contains(rightDevice));
    }

    @Test
    public void unpairingAPairWithOneSpeakerOnLeavesOnlyThatSpeakerTurnedOn() throws Exception {
        PureStreamDevice leftDevice = network.discovered(network.speaker());
        PureStreamDevice rightDevice = network.discovered(network.speaker());
        PairingService pairingService = PairingService_.getInstance_(network.app);
        TurnedOnDevicesCollection turnedOn = TurnedOnDevicesCollection_.getInstance_(network.app);
        // Only the left speaker is turned on before pairing; after unpairing it must still be
        // turned on and the right one must not be.
        leftDevice.userTurnOnDevice();
        await("turned on", () -> turnedOn.getAllTurnedOnItems().contains(leftDevice));

        pairingService.createNewPair("Living room", leftDevice, rightDevice);
        await("paired", () -> leftDevice.isPaired() && rightDevice.isPaired());
        pairingService.unpairSpeakers(pairingService.findPairInPureStreamDevicesList(leftDevice.getMcsId()));

        List<PureStreamItem> items = turnedOn.getAllTurnedOnItems();
        assertTrue(items.contains(leftDevice));
        assertFalse(items.contains(rightDevice));
    }

    @Test
    public void seekingMovesTheSpeakerAndASeekItRefusesLeavesItPlaying() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = playSecondTrackOn(speaker);
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        AVTransport1 transport = new AVTransport1(LoopbackSpeaker.describe(speaker));

        nowPlaying.seek(60000);
        // 60000 is one minute; the speaker's relative time is polled until it reaches that point.
        await("moved", () -> transport.getPositionInfo().getRelTime() >= 60000);

        nowPlaying.seek(600000); // beyond the end of the 3:25 track: the speaker answers with a fault
        // Without the pause, !isSeeking could already hold before the refused seek is under way,
        // and the checks below would run too early.
        Thread.sleep(500);
        await("settled", () -> !nowPlaying.isSeeking());
        assertTrue(nowPlaying.isPlaying());
        assertEquals(PureStreamDevice.DeviceState.MasterPlaying, device.getState());
        // 3:25 is 205000 ms, so a position below it shows the speaker did not move past the end.
        assertTrue(transport.getPositionInfo().getRelTime() < 205000);
    }

    @Test
    public void whenATrackEndsOnTheSpeakerTheNextOneOfTheQueuePlaysThere() throws Exception {
        StandInSpeaker speaker = network.speaker();
        playTrackOn(speaker, 0); // 5 s long
        AVTransport1 transport = new AVTransport1(LoopbackSpeaker.describe(speaker));

        // Track 0 is short, so once it ends the speaker is expected to move to item 112 and play
        // it, and the app's current item to become Second Track.
        await("next track", () -> speaker.getTrackUrl("112").equals(transport.getPositionInfo().getTrackURI())
                && transport.getTransportInfo().getState() == TransportInfo.TransportState.PLAYING);
        assertEquals("Second Track", NowPlayingService_.getInstance_(network.app).getCurrentlyPlayedMediaItem().getTitle());
    }

    @Test
    public void anAudioFileOfThePhoneIsServedToSpeakers() throws Exception {
        // createTempFile gives a unique .mp3 path; deleteOnExit removes it when the JVM exits, not
        // when the test ends.
        File file = File.createTempFile("song", ".mp3");
        file.deleteOnExit();
        byte[] content = "ID3 not really a song".getBytes("UTF-8");
        Files.write(file.toPath(), content);

        String url = new FSAudioFileMediaItem(file).getAudioUrl(false);

        assertTrue(url, url.startsWith("http://127.0.0.1:"));
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(new String(content, "UTF-8"), new String(in.readAllBytes(), "UTF-8"));
        }
    }

    @Test
    public void theMetadataOfAnAudioFileWithoutPictureSendsNoAlbumArt() throws Exception {
        File file = File.createTempFile("song", ".mp3");
        file.deleteOnExit();

        // The empty temporary file holds no embedded picture.
        String metadata = MediaItemMetaBuilder.build(new FSAudioFileMediaItem(file));

        // The metadata is expected to keep an empty albumArtURI element rather than leave it out.
        assertTrue(metadata, metadata.contains("<upnp:albumArtURI></upnp:albumArtURI>"));
    }

    PureStreamDevice playSecondTrackOn(StandInSpeaker speaker) throws Exception {
        // Index 1 of the queued album, the track the speaker serves as item 112.
        return playTrackOn(speaker, 1);
    }

    /**
     * Turns the speaker on and plays a track of the album in its own media library.
     */
    PureStreamDevice playTrackOn(StandInSpeaker speaker, int track) throws Exception {
        PureStreamDevice device = network.discovered(speaker);
        device.userTurnOnDevice();
        // The queue is set only after the session is Active.
        await("session", () -> SessionService_.getInstance_(network.app).getSessionState() == SessionService.SessionState.Active);

        String udn = LoopbackSpeakers.udn(speaker);
        // Container 11 on the speaker's own media server, found by the speaker's UDN, is the album
        // whose audio children become the queue.
        MediaServerContainer album = MediaServersCollection_.getInstance_(network.app).getMediaServerContainer(udn, "11");
        List<MediaItem> tracks = MediaServerTrackMediaItem.getMediaItemsList(album, album.getChildrenAudioItems());
        NowPlayingService nowPlaying = NowPlayingService_.getInstance_(network.app);
        // The whole album is queued and playback starts at the given index, with container info
        // naming the same server and container.
        nowPlaying.setMediaItemsToPlay(tracks, tracks.get(track), ContainerInfo.createMediaServerContainer(udn, "11"));
        // Returns only once the device is MasterPlaying and the app reports playing, so callers
        // can check the speaker's state straight away.
        await("playing", () -> device.getState() == PureStreamDevice.DeviceState.MasterPlaying && nowPlaying.isPlaying());
        return device;
    }
}
