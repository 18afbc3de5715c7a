/*
 * Supplies a registration key taken from the user's token and tells listeners when its
 * availability changes. On creation it registers with the user service and, if the user is already
 * logged in, reads the token on a background thread. Login and logout events refetch or clear the
 * key in the background and then notify a snapshot of the listeners. Until a background fetch
 * finishes, getRegistrationKey returns the previous value, which is null at first.
 */
package com.galravex.nemo.services.mansion;

import com.googlecode.androidannotations.annotations.AfterInject;
import com.googlecode.androidannotations.annotations.Bean;
import com.googlecode.androidannotations.annotations.EBean;
import com.googlecode.androidannotations.api.Scope;
import com.galravex.nemo.services.UserService;
import com.melsavia.android.util.concurrency.BackgroundExecutor;

import java.util.HashSet;
import java.util.Set;

@EBean(scope = Scope.Singleton)
public class NemoPSDeviceRegistrationConfig implements PSDeviceRegistrationConfig, UserService.UserEventListener {

    @Bean
    UserService userService;

    /**
     * Written only from background tasks; null means no key is available.
     */
    private String registrationKey = null;

    private final Set<PSDeviceRegistrationConfig.RegistrationKeyChangedListener> keyChangedListeners = new HashSet<PSDeviceRegistrationConfig.RegistrationKeyChangedListener>();


    /**
     * Must be called when all injectable fields are initialized
     */
    @AfterInject
    void initialize() {

        userService.registerEventsListener(this);

        if (userService.isLoggedIn()) {
            BackgroundExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    // Sets the key without notifying listeners, unlike
                    // fetchNewRegistrationKeyAndNotifyListeners.
                    registrationKey = userService.getTokenId();
                }
            });
        }
    }

	
	
	/*
      ** PSDeviceRegistrationConfig interface
	 */

    @Override
    public String getRegistrationKey() {
        return registrationKey;
    }


    @Override
    public void addRegistrationKeyChangedListener(RegistrationKeyChangedListener listener) {
        synchronized (keyChangedListeners) {
            keyChangedListeners.add(listener);
        }
    }

    @Override
    public void onUserLoggedInStateChanged(boolean loggedIn) {
        fetchNewRegistrationKeyAndNotifyListeners(loggedIn);
    }

    @Override
    public void onUserLoggedOut() {
        // Logout clears the key and reports it unavailable.
        fetchNewRegistrationKeyAndNotifyListeners(false);
    }

    private void fetchNewRegistrationKeyAndNotifyListeners(final boolean keyAvailable) {
        // The token is fetched and listeners are notified in background
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // The key is set before the listeners run in the same task, so a listener that
                // reads getRegistrationKey on this thread sees the new value.
                registrationKey = keyAvailable ? userService.getTokenId() : null;
                final Set<RegistrationKeyChangedListener> listeners;
                synchronized (keyChangedListeners) {
                    // The snapshot lets listeners run outside the lock, so additions during
                    // notification leave the loop undisturbed.
                    listeners = new HashSet<RegistrationKeyChangedListener>(keyChangedListeners);
                }
                for (RegistrationKeyChangedListener listener : listeners) {
                    // Listeners receive only the flag: true after login, false after logout or a
                    // logged-out state change.
                    listener.onRegistrationKeyAvailabilityChanged(keyAvailable);
                }
            }
        });
    }
}
