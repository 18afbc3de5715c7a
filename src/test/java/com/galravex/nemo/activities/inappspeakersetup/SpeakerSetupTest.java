package com.galravex.nemo.activities.inappspeakersetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.calnevia.purelounge.R;
import com.galravex.nemo.services.LoopbackSpeakers;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakerSetupTest {

    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    @Test
    public void theWizardSetsTheSpeakerUpForTheCurrentNetworkAndTellsWhenNoSpeakerIsWaiting() throws Exception {
        Activity intro = Robolectric.buildActivity(InAppSpeakerSetupIntroActivity_.class).setup().get();
        String guide = ((TextView) intro.findViewById(R.id.guideText)).getText().toString();
        assertTrue(guide, guide.contains("Loopback"));

        intro.findViewById(R.id.startSetup).performClick();
        Activity mode = next(intro);
        assertEquals(InAppSpeakerSetupModeActivity_.class, mode.getClass());

        mode.findViewById(R.id.next).performClick();
        Activity connecting = next(mode);
        assertEquals(InAppSpeakerSetupSpeakerConnectingActivity_.class, connecting.getClass());

        for (int i = 0; i < 30 && shadowOf(connecting).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(20);
        }
        Activity notFound = next(connecting);
        assertEquals(InAppSpeakerSetupJongoNotFoundActivity_.class, notFound.getClass());
    }

    static Activity next(Activity from) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }
}
