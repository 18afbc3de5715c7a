/*
 * Drives the RenderingControl1, AVTransport1 and ContentDirectory1 wrappers against a speaker that
 * LoopbackSpeaker starts before each test and that is stopped after it. The device description
 * comes from LoopbackSpeaker.describe on that speaker. Each test builds a wrapper over the device,
 * calls actions and checks two things: the returned values, and the error codes of the
 * UPnPException that faults are turned into. Browse results are compared by the runtime classes of
 * the returned CDObject list, so the kind and the order of every object built from a response are
 * checked together.
 */
package com.calnevia.upnp.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.upnp.UPnPDevice;
import com.calnevia.upnp.UPnPException;
import com.calnevia.upnp.service.cd.CDAudioItem;
import com.calnevia.upnp.service.cd.CDContainer;
import com.calnevia.upnp.service.cd.CDMusicAlbum;
import com.calnevia.upnp.service.cd.CDMusicArtist;
import com.calnevia.upnp.service.cd.CDMusicGenre;
import com.calnevia.upnp.service.cd.CDMusicTrack;
import com.calnevia.upnp.service.cd.CDObject;
import com.calnevia.upnp.service.cd.CDOtherContainer;
import com.calnevia.upnp.service.cd.CDOtherItem;
import com.calnevia.upnp.service.cd.CDPlaylistContainer;
import com.calnevia.upnp.service.cd.CDRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.upnp.StandInSpeaker;

public class ServicesTest {

    StandInSpeaker speaker;
    UPnPDevice device;

    @Before
    public void setUp() throws Exception {
        // The speaker has to run before describe is called, because the device is read from it.
        speaker = LoopbackSpeaker.start();
        device = LoopbackSpeaker.describe(speaker);
    }

    @After
    public void tearDown() {
        // Runs after every test, including one that has already stopped the speaker, so a second
        // stop must not throw.
        speaker.stop();
    }

    @Test
    public void actionsReachTheRendererAndFaultsBecomeUPnPExceptions() throws Exception {
        RenderingControl1 rc = new RenderingControl1(device);
        rc.setVolume(42);
        assertEquals(42, rc.getVolume());
        // A volume of 42 comes back unchanged, while 101 is refused with code 601.
        assertErrorCode(601, () -> rc.setVolume(101));

        AVTransport1 avt = new AVTransport1(device);
        // Play with no transport URI yet has to fail with 701, so this check must come before
        // setAVTransportURI.
        assertErrorCode(701, avt::play);

        String url = speaker.getTrackUrl("112");
        avt.setAVTransportURI(url, null);
        avt.play();
        // After a seek to 60000 ms, the relative time is asserted to lie in [60000, 70000), which
        // allows ten seconds of playback between the seek and the query.
        avt.seekAbs(60000);
        TransportInfo ti = avt.getTransportInfo();
        assertEquals(Arrays.asList(TransportInfo.TransportState.PLAYING, TransportInfo.TransportStatus.OK, "1"),
                Arrays.asList(ti.getState(), ti.getStatus(), ti.getTransportPlaySpeed()));
        PositionInfo pi = avt.getPositionInfo();
        assertEquals(url, pi.getTrackURI());
        assertEquals(205000, pi.getTrackDuration());
        assertTrue(pi.getRelTime() >= 60000 && pi.getRelTime() < 70000);

        avt.stop();
        assertEquals(TransportInfo.TransportState.STOPPED, avt.getTransportInfo().getState());
    }

    @Test
    public void anActionOnADeviceThatIsGoneFailsWithCodeZero() throws Exception {
        RenderingControl1 rc = new RenderingControl1(device);
        speaker.stop();
        // With the speaker stopped the call cannot reach it, and that failure must still arrive as
        // UPnPException, with code 0. Any other exception type would escape assertErrorCode.
        assertErrorCode(0, rc::getVolume);
    }

    @Test
    public void browseBuildsContentDirectoryObjects() throws Exception {
        ContentDirectory1 cd = new ContentDirectory1(device);

        ContentDirectory1.BrowseResponse root = cd.browse(ContentDirectory1.ROOT_OBJECT_ID, false, 0, ContentDirectory1.REQUESTED_COUNT_ALL);
        // Classes are compared in order, so this also fixes the order of the root's two children.
        assertEquals(Arrays.asList(CDContainer.class, CDOtherContainer.class), classes(root.getResult()));

        ContentDirectory1.BrowseResponse music = cd.browse("1", false, 0, ContentDirectory1.REQUESTED_COUNT_ALL);
        assertEquals(Arrays.asList(CDMusicAlbum.class, CDMusicArtist.class, CDMusicGenre.class, CDPlaylistContainer.class, CDAudioItem.class),
                classes(music.getResult()));
        assertEquals(-1, music.getUpdateId()); // UpdateID is not among ContentDirectory1's argument classes
        CDMusicAlbum album = (CDMusicAlbum) music.getResult().get(0);
        assertEquals(Arrays.asList("11", "1", "Loopback Sessions", "The Stand-ins", 2),
                Arrays.asList(album.getId(), album.getParentID(), album.getTitle(), album.getArtists().getFirstArtist().getName(), album.getChildCount()));

        // Starting index 1 with count 1 asks for the second child only: 1 returned out of 2
        // matches, which agrees with the album's childCount of 2.
        ContentDirectory1.BrowseResponse page = cd.browse("11", false, 1, 1);
        assertEquals(Arrays.asList(1, 2), Arrays.asList(page.getNumberReturned(), page.getTotalMatches()));
        CDMusicTrack track = (CDMusicTrack) page.getResult().get(0);
        CDRes res = track.getResources().get(0);
        assertEquals(Arrays.asList("Second Track", "Loopback Sessions", 2, speaker.getTrackUrl("112"), "audio/mpeg", 205500L),
                Arrays.asList(track.getTitle(), track.getAlbum(), track.getOriginalTrackNumber(), res.getUrl(), res.getMimeType(), res.getDurationMs()));

        // Even with a requested count of 0, the one item of "2" comes back, so 0 is not taken to
        // mean "return nothing".
        assertEquals(Arrays.asList(CDOtherItem.class), classes(cd.browse("2", false, 0, 0).getResult()));
        // A metadata browse (true) of an id the server does not know fails with 701.
        assertErrorCode(701, () -> cd.browse("no-such-object", true, 0, 0));
    }

    /**
     * Like Runnable but allowed to throw checked exceptions, so method references such as
     * avt::play fit.
     */
    interface Action {
        void run() throws Exception;
    }

    /**
     * Passes only when action throws UPnPException with exactly code. The AssertionError from fail
     * is not a UPnPException, so it escapes the catch, and so does any other exception.
     */
    static void assertErrorCode(int code, Action action) throws Exception {
        try {
            action.run();
            fail("UPnPException " + code + " expected");
        } catch (UPnPException e) {
            assertEquals(code, e.getErrorCode());
        }
    }

    /**
     * Maps each object to its runtime class, keeping the order, so whole results can be compared
     * with assertEquals.
     */
    static List<Class<?>> classes(List<CDObject> objects) {
        List<Class<?>> classes = new ArrayList<Class<?>>();
        for (CDObject o : objects) {
            classes.add(o.getClass());
        }
        return classes;
    }
}
