/*
 * Supplies AlbumViewAllSimilarsActivity instances to Dagger and fills in their injected fields.
 * attach resolves the SimilarConfig binding and the BaseNemoActivity member injector, and it must
 * run before get or injectMembers. injectMembers sets similarConfig first and then delegates to
 * the base-class injector for the inherited fields.
 */
package com.galravex.nemo.activities.album;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.SimilarConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that provides and injects {@link AlbumViewAllSimilarsActivity}.
 */
public final class AlbumViewAllSimilarsActivity$$InjectAdapter extends Binding<AlbumViewAllSimilarsActivity> implements Provider<AlbumViewAllSimilarsActivity>, MembersInjector<AlbumViewAllSimilarsActivity> {
    private Binding<SimilarConfig> similarConfig;
    private Binding<BaseNemoActivity> supertype;

    public AlbumViewAllSimilarsActivity$$InjectAdapter() {
        // The provide key and the "members/" key name the same class; false means it is not a
        // singleton, so every get call constructs a new activity.
        super("com.galravex.nemo.activities.album.AlbumViewAllSimilarsActivity", "members/com.galravex.nemo.activities.album.AlbumViewAllSimilarsActivity", false, AlbumViewAllSimilarsActivity.class);
    }

    @Override
    public void attach(Linker linker) {
        similarConfig = (Binding<SimilarConfig>) linker.requestBinding("com.galravex.nemo.application.config.SimilarConfig", AlbumViewAllSimilarsActivity.class, getClass().getClassLoader());
        // The members key asks only for field injection of the inherited BaseNemoActivity members.
        supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", AlbumViewAllSimilarsActivity.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both dependencies go into the members set, since the no-argument constructor needs
        // nothing.
        injectMembersBindings.add(similarConfig);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AlbumViewAllSimilarsActivity get() {
        AlbumViewAllSimilarsActivity result = new AlbumViewAllSimilarsActivity();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AlbumViewAllSimilarsActivity object) {
        object.similarConfig = similarConfig.get();
        supertype.injectMembers(object);
    }

}
