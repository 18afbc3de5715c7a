/*
 * Supplies AlbumSimilarFragment instances to Dagger and fills in their injected fields. attach
 * must run first to resolve the SimilarConfig binding and the base-class member injector. get then
 * builds a fragment with the no-argument constructor and passes it to injectMembers, which sets
 * similarConfig and then lets the BaseLazyFragment injector handle the inherited fields.
 */
package com.galravex.nemo.activities.album;

import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.application.config.SimilarConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * Dagger adapter that provides and injects {@link AlbumSimilarFragment}.
 */
public final class AlbumSimilarFragment$$InjectAdapter extends Binding<AlbumSimilarFragment> implements Provider<AlbumSimilarFragment>, MembersInjector<AlbumSimilarFragment> {
    private Binding<SimilarConfig> similarConfig;
    private Binding<BaseLazyFragment> supertype;

    public AlbumSimilarFragment$$InjectAdapter() {
        // The first key lets Dagger provide the type and the "members/" key serves member
        // injection only; false marks the binding as not a singleton, so each get call creates a
        // new fragment.
        super("com.galravex.nemo.activities.album.AlbumSimilarFragment", "members/com.galravex.nemo.activities.album.AlbumSimilarFragment", false, AlbumSimilarFragment.class);
    }

    @Override
    public void attach(Linker linker) {
        similarConfig = (Binding<SimilarConfig>) linker.requestBinding("com.galravex.nemo.application.config.SimilarConfig", AlbumSimilarFragment.class, getClass().getClassLoader());
        // Requested by its members key because only the inherited @Inject fields are wanted, never
        // a new BaseLazyFragment.
        supertype = (Binding<BaseLazyFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseLazyFragment", AlbumSimilarFragment.class, getClass().getClassLoader(), false, true);
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both go into the members set and none into the get set, since construction itself needs
        // no bindings.
        injectMembersBindings.add(similarConfig);
        injectMembersBindings.add(supertype);
    }

    @Override
    public AlbumSimilarFragment get() {
        AlbumSimilarFragment result = new AlbumSimilarFragment();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(AlbumSimilarFragment object) {
        object.similarConfig = similarConfig.get();
        supertype.injectMembers(object);
    }

}
