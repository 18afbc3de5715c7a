/*
 * Application-wide bean that keeps two "already shown" flags, one for the stereo pairing tutorial
 * and one for Bluetooth onboarding, and shows error toasts when a CaskeidUIConfig switch allows
 * it. After injection, init pulls CaskeidUIConfig from the Dagger object graph and starts a
 * background load of both flags from the "com.galravex.nemo.preferences" file. The save methods
 * update a flag in memory and in that file. The loader and the savers lock the same instance
 * monitor, while the getters read the volatile fields without locking.
 */
package com.galravex.nemo.services.mansion;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.annotations.RootContext;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.application.NemoApplication;
import com.galravex.nemo.application.config.CaskeidUIConfig;
import com.galravex.nemo.services.APIService;
import com.galravex.nemo.services.ActivityCounterService;
import com.galravex.nemo.services.SoftApStateService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@EBean(scope = Scope.Singleton)
public class MansionUIService {

    @RootContext
    Context context;
    @Bean
    APIService apiService;
    @Bean
    ActivityCounterService activityCounterService;
    @Bean
    SoftApStateService softApStateService;

    private static final Logger logger = LoggerFactory.getLogger(MansionUIService.class);

    @Inject
    CaskeidUIConfig caskeidUIConfig;

    private SharedPreferences sharedPreferences;

    /**
     * Both flags start true, so until the background load finishes the getters report "shown".
     * After the load, a missing key gives false.
     */
    private volatile boolean stereoPairingTutorialShown = true;
    private volatile boolean bluetoothOnboardingShown = true;

    @AfterInject
    void init() {
        // Must run before notifyUIAboutErrorOccurred, which reads caskeidUIConfig. The object
        // graph fills that field through MansionUIService$$InjectAdapter.
        NemoApplication.objectGraph.inject(this);
        getSettingsFromSharedPreferences();
    }

    public boolean isStereoPairingTutorialShown() {
        return stereoPairingTutorialShown;
    }

    public boolean isBluetoothOnboardingShown() {
        return bluetoothOnboardingShown;
    }

    /**
     * The in-memory flag changes at once, and apply() writes to disk asynchronously. The
     * preferences are taken from the context here, so this does not depend on the background load.
     */
    public synchronized void saveStereoPairingInfoShown(boolean shown) {
        stereoPairingTutorialShown = shown;
        context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("com.galravex.nemo.stereoPairingTutorialShown", shown)
                .apply();
    }

    /**
     * Same write path as saveStereoPairingInfoShown, using the key ending in
     * "bluetoothOverlayShown".
     */
    public synchronized void saveBluetoothOnboardingShown(boolean shown) {
        bluetoothOnboardingShown = shown;
        context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("com.galravex.nemo.bluetoothOverlayShown", shown)
                .apply();
    }

    private void getSettingsFromSharedPreferences() {
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Holding the instance monitor keeps a save from interleaving with the two reads.
                // Because apply() updates the in-memory preferences at once, a save made before
                // this load is read back here instead of being replaced by the old value.
                synchronized (MansionUIService.this) {
                    sharedPreferences = context.getSharedPreferences("com.galravex.nemo.preferences", Context.MODE_PRIVATE);
                    stereoPairingTutorialShown = sharedPreferences.getBoolean("com.galravex.nemo.stereoPairingTutorialShown", false);
                    bluetoothOnboardingShown = sharedPreferences.getBoolean("com.galravex.nemo.bluetoothOverlayShown", false);
                }
            }
        });
    }

    @UiThread
    public void notifyUIAboutErrorOccurred(String errorMessage) {
        // Nothing is shown unless the config flag is on. The toast needs the UI thread, which the
        // @UiThread override in the subclass supplies by posting.
        boolean areNotificationOnInDeveloperMode = caskeidUIConfig.isCaskeidDevicesErrorsUINotificationsOn();
        if(areNotificationOnInDeveloperMode){
            Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

}
