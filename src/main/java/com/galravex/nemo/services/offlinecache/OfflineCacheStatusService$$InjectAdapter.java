/*
 * Supplies OfflineCacheStatusService instances to the Dagger object graph and fills their
 * offlineCacheConfig field. The linker first calls attach, which resolves the OfflineCacheConfig
 * binding by its key. getDependencies then reports that binding as a members-injection dependency.
 * get and injectMembers read it only after attach has run.
 */
package com.galravex.nemo.services.offlinecache;

import com.galravex.nemo.application.config.OfflineCacheConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@link Binding} implementation which will inject members into an instance of
 * {@code com.galravex.nemo.services.offlinecache.OfflineCacheStatusService}
 */
public final class OfflineCacheStatusService$$InjectAdapter extends Binding<OfflineCacheStatusService>
        implements Provider<OfflineCacheStatusService>,
        MembersInjector<OfflineCacheStatusService> {
    /**
     * Set by attach and null before it, so injectMembers called before linking would fail on this
     * field.
     */
    private Binding<OfflineCacheConfig> offlineCacheConfig;

    public OfflineCacheStatusService$$InjectAdapter() {
        // Registers the provider key and the members key; false marks the binding as not a
        // singleton, so each get builds a new object.
        super("com.galravex.nemo.services.offlinecache.OfflineCacheStatusService",
                "members/com.galravex.nemo.services.offlinecache.OfflineCacheStatusService", false,
                OfflineCacheStatusService.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        offlineCacheConfig = (Binding<OfflineCacheConfig>) linker.requestBinding(
                "com.galravex.nemo.application.config.OfflineCacheConfig",
                OfflineCacheStatusService.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(offlineCacheConfig);
    }

    @Override
    public OfflineCacheStatusService get() {
        // Uses the plain constructor, so injectMembers sets only offlineCacheConfig and none of
        // the @Bean fields.
        OfflineCacheStatusService result = new OfflineCacheStatusService();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(OfflineCacheStatusService object) {
        object.offlineCacheConfig = offlineCacheConfig.get();
    }

}
