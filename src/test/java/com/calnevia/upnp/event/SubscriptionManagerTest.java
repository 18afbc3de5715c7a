/*
 * Checks SubscriptionManager's full cycle for a RenderingControl1 service of a StandInSpeaker:
 * subscribe, receive a LastChange volume event, renew, and unsubscribe. setUp starts the speaker
 * and the EventCallbackHandler that receives events on loopback. tearDown shuts down both.
 */
package com.calnevia.upnp.event;

import static org.junit.Assert.assertEquals;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.upnp.event.http.EventCallbackHandler;
import com.calnevia.upnp.service.RenderingControl1;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.upnp.StandInSpeaker;

public class SubscriptionManagerTest {

    StandInSpeaker speaker;

    @Before
    public void setUp() throws Exception {
        speaker = LoopbackSpeaker.start();
        EventCallbackHandler.getInstance().start(LoopbackSpeaker.loopbackAddress());
    }

    @After
    public void tearDown() {
        EventCallbackHandler.getInstance().shutdown();
        speaker.stop();
    }

    /**
     * Renewal comes at 80% of the granted timeout but never before 10 s, so this takes about 10 s.
     */
    @Test
    public void subscribesDeliversLastChangeRenewsAndUnsubscribes() throws Exception {
        // With a 12 s timeout, 80% is 9.6 s, which is under the 10 s floor. The renewal therefore
        // comes at about 10 s, inside the 15 s wait below.
        speaker.setSubscriptionTimeout(12);
        RenderingControl1 rc = new RenderingControl1(LoopbackSpeaker.describe(speaker));
        final BlockingQueue<Integer> volumes = new LinkedBlockingQueue<Integer>();
        UPnPEventListener listener = new UPnPEventListener() {
            @Override
            public void eventOccurred(UPnPEvent evt) {
                LastChangeVariable volume = LastChangeVariable.findLastChangeVariableIn(
                        ((LastChangedEvent) evt).getDefaultLastChangeInstance(), LastChangeVariable.VOLUME_VARIABLE);
                volumes.add(volume.getValAsInteger());
            }
        };

        SubscriptionManager.getInstance().subscribe(rc, listener);
        // Waits until the listener is registered, so the volume change cannot come before the
        // subscription exists.
        SubscriptionWait.awaitListeners(rc, 1);
        rc.setVolume(57);
        Integer volume;
        do {
            volume = volumes.poll(5, TimeUnit.SECONDS);
        } while (volume != null && volume != 57); // the initial event may come first
        assertEquals(Integer.valueOf(57), volume);

        // The speaker counts renewals, so the count reaching exactly one shows the subscription
        // was renewed once.
        LoopbackSpeaker.await("a renewal", 15000, () -> speaker.getRenewalCount() == 1);

        SubscriptionManager.getInstance().unsubscribe(rc, listener);
        // The speaker's subscription count drops to zero once the unsubscribe reaches it.
        LoopbackSpeaker.await("the unsubscription", 5000, () -> speaker.getSubscriptionCount() == 0);
    }
}
