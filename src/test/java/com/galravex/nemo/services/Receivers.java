package com.galravex.nemo.services;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Method;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/**
 * For tests: app singletons (NetworkStateService, OfflineStorageService, SyncOfflineCacheService)
 * register their broadcast receivers once, in their @AfterInject method, under the Application of
 * the test that made them; Robolectric forgets those receivers when the next test starts. This
 * registers them again as the singleton does, unless the current test's environment holds a
 * receiver of the singleton's already.
 */
public final class Receivers {

    private Receivers() {
    }

    public static void registerAgain(Object... singletons) throws Exception {
        for (Object singleton : singletons) {
            if (!registered(singleton)) {
                Method afterInject = afterInject(singleton.getClass());
                afterInject.setAccessible(true);
                afterInject.invoke(singleton);
            }
        }
    }

    private static boolean registered(Object singleton) {
        for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            Class<?> owner = wrapper.broadcastReceiver.getClass().getEnclosingClass();
            if (owner != null && owner.isInstance(singleton)) {
                return true;
            }
        }
        return false;
    }

    private static Method afterInject(Class<?> type) throws NoSuchMethodException {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod("afterInject");
            } catch (NoSuchMethodException e) {
                // the generated subclass (X_) has none: the bean's own class does
            }
        }
        throw new NoSuchMethodException(type.getName() + ".afterInject()");
    }
}
