/*
 * Checks that a ConnectionIndicator on the devices screen follows a discovered speaker's Wi-Fi
 * signal, with the speakers served by the LoopbackSpeakers rule. The test sets the speaker's
 * signal, opens DevicesListActivity_, and waits until some visible indicator's content description
 * reads the expected percentage. Changing the signal afterwards must update the same open screen
 * without reopening it. The percentage shown is not the raw value set, so the two pairs of values
 * fix that conversion.
 */
package com.galravex.nemo.widget;

import static com.galravex.nemo.services.LoopbackSpeakers.await;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.galravex.nemo.activities.settings.DevicesListActivity_;
import com.galravex.nemo.services.LoopbackSpeakers;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.upnp.StandInSpeaker;

@RunWith(RobolectricTestRunner.class)
public class ConnectionIndicatorTest {

    /**
     * JUnit requires a rule field to be public.
     */
    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    @Test
    public void theIndicatorOfAListedSpeakerFollowsItsWifiSignal() throws Exception {
        // The speaker must be discovered before the screen opens, so it is listed from the start.
        StandInSpeaker speaker = network.speaker();
        speaker.setWlan("Home", "02:00:00:00:00:01", 50);
        network.discovered(speaker);

        Activity devices = Robolectric.buildActivity(DevicesListActivity_.class).setup().get();
        await("66 shown", () -> shownIndicators(devices.getWindow().getDecorView()).contains("Wi-Fi strength 66 percent"));

        // Only the signal changes; the network name and the address stay the same.
        speaker.setWlan("Home", "02:00:00:00:00:01", 90);
        await("100 shown", () -> shownIndicators(devices.getWindow().getDecorView()).contains("Wi-Fi strength 100 percent"));
    }

    /**
     * Walks the view tree depth-first and collects the description of each indicator whose own
     * visibility is VISIBLE. It does not look inside an indicator or check its ancestors'
     * visibility. String.valueOf turns a missing description into "null".
     */
    static List<String> shownIndicators(View view) {
        List<String> descriptions = new ArrayList<String>();
        if (view instanceof ConnectionIndicator && view.getVisibility() == View.VISIBLE) {
            descriptions.add(String.valueOf(view.getContentDescription()));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                descriptions.addAll(shownIndicators(((ViewGroup) view).getChildAt(i)));
            }
        }
        return descriptions;
    }
}
