/*
 * Robolectric tests that drive three speaker screens against loopback speakers supplied by the
 * `network` rule: the speakers list with its on switch, a speaker's details screen with volume and
 * bass buttons, and the pairing screen. Each test gets a discovered device from the rule, builds
 * the activity, waits until the device's row or value appears, then clicks or taps. It then checks
 * the app's side, through the device or the session service, and also the speaker's own side, read
 * with a fresh UPnP service client built from `LoopbackSpeaker.describe`. `row` finds the list row
 * bound to an item, and `tap` sends a real touch.
 */
package com.galravex.nemo.activities.nowplaying;

import static com.galravex.nemo.services.LoopbackSpeakers.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calnevia.LoopbackSpeaker;
import com.calnevia.purelounge.R;
import com.calnevia.mansion.upnp.SpeakerManagement1;
import com.calnevia.upnp.service.RenderingControl1;
import com.galravex.nemo.services.LoopbackSpeakers;
import com.galravex.nemo.services.mansion.PureStreamDevice;
import com.galravex.nemo.services.mansion.SessionService;
import com.galravex.nemo.services.mansion.SessionService_;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.upnp.StandInSpeaker;

@RunWith(RobolectricTestRunner.class)
public class SpeakerScreensTest {

    @Rule
    public LoopbackSpeakers network = new LoopbackSpeakers();

    @Test
    public void theSpeakersScreenListsTheSpeakerAndItsSwitchTurnsItOn() throws Exception {
        // The device is discovered before the activity is built, and the screen is expected to
        // list it once it has loaded.
        PureStreamDevice device = network.discovered(network.speaker());

        PureStreamActivity activity = Robolectric.buildActivity(PureStreamActivity_.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.devicesListView);
        // The awaited condition's row is not kept, so the row is looked up again on the next line
        // once it exists.
        await("row shown", () -> row(list, device) != null);
        View row = row(list, device);
        assertEquals(StandInSpeaker.FRIENDLY_NAME, ((TextView) row.findViewById(R.id.deviceNameTextView)).getText().toString());

        // A touch is dispatched here rather than `performClick`, so the switch's own touch
        // handling decides the toggle.
        tap(row.findViewById(R.id.pureStreamSwitch));

        // Both flags are required: turning on makes this device the master as well as switching it
        // on.
        await("turned on", () -> device.isMaster() && device.isTurnedOn());
        assertEquals(SessionService.SessionState.Active, SessionService_.getInstance_(network.app).getSessionState());
        assertEquals(device, SessionService_.getInstance_(network.app).getMaster());
    }

    @Test
    public void theDetailsScreenOfASpeakerSetsItsVolumeAndBass() throws Exception {
        StandInSpeaker speaker = network.speaker();
        PureStreamDevice device = network.discovered(speaker);
        RenderingControl1 renderingControl = new RenderingControl1(LoopbackSpeaker.describe(speaker));
        int volume = renderingControl.getVolume();

        // The details screen is told which device to show only by its UDN under the "deviceUdn"
        // extra.
        android.content.Intent details = new android.content.Intent(network.app, PureStreamDeviceDetailsActivity_.class).putExtra("deviceUdn", device.getUdn());
        PureStreamDeviceDetailsActivity activity = Robolectric.buildActivity(PureStreamDeviceDetailsActivity_.class, details).setup().get();
        SeekBar volumeBar = (SeekBar) activity.findViewById(R.id.volumeSeekBar);
        await("volume shown", () -> volumeBar.getProgress() == volume); // plus adds one to what the screen shows
        activity.findViewById(R.id.volumePlus).performClick();
        activity.findViewById(R.id.bassPlus).performClick();

        // The comparison uses the baseline read before the screen opened; for example a speaker at
        // 20 must report 21 after one press.
        await("volume up", () -> renderingControl.getVolume() == volume + 1);
        await("bass up", () -> renderingControl.getTransforms().getBassValue() == 1); // the stand-in starts flat (0)
    }

    @Test
    public void choosingALeftAndARightSpeakerOnThePairingScreenPairsThem() throws Exception {
        StandInSpeaker left = network.speaker();
        StandInSpeaker right = network.speaker();
        PureStreamDevice leftDevice = network.discovered(left);
        PureStreamDevice rightDevice = network.discovered(right);

        PairingActivity activity = Robolectric.buildActivity(PairingActivity_.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.pairableDevicesList);
        await("rows", () -> row(list, leftDevice) != null && row(list, rightDevice) != null);
        row(list, leftDevice).findViewById(R.id.leftPairButton).performClick();
        row(list, rightDevice).findViewById(R.id.rightPairButton).performClick();
        activity.findViewById(R.id.confirmButton).performClick();
        // Idling the main looper runs what the confirm click posted, so the confirmation dialog
        // exists before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        await("paired", () -> leftDevice.isPaired() && rightDevice.isPaired());
        // Each speaker's multi-channel state is read from the speaker itself after the app reports
        // both paired.
        SpeakerManagement1.MultiChannelSpeakerInfo leftInfo = new SpeakerManagement1(LoopbackSpeaker.describe(left)).getMultiChannelSpeaker();
        SpeakerManagement1.MultiChannelSpeakerInfo rightInfo = new SpeakerManagement1(LoopbackSpeaker.describe(right)).getMultiChannelSpeaker();
        assertEquals(SpeakerManagement1.SpeakerChannel.LeftFront, leftInfo.getSpeakerChannel());
        assertEquals(SpeakerManagement1.SpeakerChannel.RightFront, rightInfo.getSpeakerChannel());
        // Both halves must carry one shared pair name, and the assertion message on the next line
        // is that name itself.
        assertEquals(leftInfo.getMcsFriendlyName(), rightInfo.getMcsFriendlyName());
        assertTrue(leftInfo.getMcsFriendlyName(), leftInfo.getMcsFriendlyName().contains("Loopback Speaker"));
    }

    /**
     * Measures and lays out the list at a fixed 480 by 4000 so the ListView creates child views
     * without a window, then matches adapter items by identity. Child i shows adapter position
     * `getFirstVisiblePosition() + i`; with first visible 0, child 2 is position 2. Returns null
     * while the item has no laid-out row, which is what the callers' await conditions test for.
     */
    static View row(ListView list, Object item) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getItemAtPosition(list.getFirstVisiblePosition() + i) == item) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // Down and up land on the same point (1,1), 50 ms apart, so the view sees one short press
        // rather than a drag.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
