/*
 * Screen whose action bar offers a button that opens the stereo pairing screen. The button is
 * usable only while the compatible-device collection holds at least one device. It is rechecked
 * whenever the device list changes while the screen is resumed, and once when the menu is built.
 * Up navigation returns to the now-playing screen.
 */
package com.galravex.nemo.activities.nowplaying;

import android.content.Intent;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EActivity;
import com.googlecode.androidannotations.annotations.UiThread;
import com.galravex.nemo.activities.common.AbstractNemoActivity;
import com.galravex.nemo.services.mansion.DeviceListEventListener;
import com.galravex.nemo.services.mansion.PureStreamCompatibleDevicesCollection;
import com.calnevia.purelounge.R;

@EActivity(resName = "actv_purestream")
public class PureStreamActivity extends AbstractNemoActivity implements DeviceListEventListener {

    @Bean PureStreamCompatibleDevicesCollection compatibleDevicesCollection;

    private MenuItem pairingAction;

    @Override
    protected void onResume() {
        super.onResume();
        // Device-list events are received only while resumed, matching the removal in onPause.
        compatibleDevicesCollection.getListenersHelper().registerDeviceListEventListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        compatibleDevicesCollection.getListenersHelper().unregisterDeviceListEventListener(this);
    }

    @Override
    protected Intent getUpIntent() {
        // CLEAR_TOP with NEW_TASK brings an existing now-playing instance forward and closes the
        // activities above it.
        return NowPlayingActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).get();
    }

    @Override
    protected boolean hasSearchAction() {
        return false;
    }

    @Override
    protected boolean hasHelpAction() {
        return true;
    }

    @Override
    protected boolean hasSettingsAction() {
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(R.menu.actv_pairing_menu, menu);

        pairingAction = menu.findItem(R.id.action_pairing);

        // The action uses a custom action view, so clicks are caught on that view rather than
        // through onOptionsItemSelected.
        pairingAction.getActionView().setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showPairingActivity();
            }
        });
        updatePairingActionMenuItem();
        return super.onCreateOptionsMenu(menu);
    }

    private void showPairingActivity() {
        PairingActivity_.intent(this).start();
    }

    @Override
    @UiThread
    public void onDeviceListChanged() {
        updatePairingActionMenuItem();
    }

    /**
     * Disabling the action view alone may not block taps, so clickability is switched together
     * with the enabled state.
     */
    private void updatePairingActionMenuItem() {
        if (pairingAction != null) {
            boolean enabled=compatibleDevicesCollection.countCompatibleDevices() > 0;
            pairingAction.getActionView().setEnabled(enabled);
            pairingAction.getActionView().setClickable(enabled);
        }
    }

}
