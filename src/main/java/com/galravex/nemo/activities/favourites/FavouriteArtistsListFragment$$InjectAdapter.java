/*
 * Dagger binding that builds FavouriteArtistsListFragment instances and fills their injected
 * fields. The linker calls attach first to resolve the FavouritesConfig binding and the
 * superclass's members binding. Until that happens, both fields are null and get or injectMembers
 * would fail. getDependencies reports both bindings as members-injection dependencies, so the
 * linker can check the graph. get constructs a fragment and then injects it, and injectMembers
 * sets this class's field before handing the object to the superclass injector.
 */
package com.galravex.nemo.activities.favourites;

import com.galravex.nemo.application.config.FavouritesConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding <FavouriteArtistsListFragment >} implementation which injects the
 * {@code @Inject} annotated fields in FavouriteArtistsListFragment class.
 */
public final class FavouriteArtistsListFragment$$InjectAdapter extends
        Binding<FavouriteArtistsListFragment> implements Provider<FavouriteArtistsListFragment>,
        MembersInjector<FavouriteArtistsListFragment> {
    /**
     * Resolved in attach; it supplies the value written into the fragment's favouritesConfig
     * field.
     */
    private Binding<FavouritesConfig> favouritesConfig;
    /**
     * Members-only binding of the parent fragment class; it injects the inherited fields, not a
     * new instance.
     */
    private Binding<AbstractMusicGenreFilterFragment> supertype;

    /**
	 * Creates a new {@code FavouriteArtistsListFragment$$InjectAdapter}.
	 */
    public FavouriteArtistsListFragment$$InjectAdapter() {
        // The first key is for providing the type and the "members/" key is for injecting an
        // existing object; with false passed here, get still builds a new fragment on every call.
        super("com.galravex.nemo.activities.favourites.FavouriteArtistsListFragment",
                "members/com.galravex.nemo.activities.favourites.FavouriteArtistsListFragment", false,
                FavouriteArtistsListFragment.class);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public void attach(Linker linker) {
        favouritesConfig = (Binding<FavouritesConfig>)linker.requestBinding(
                "com.galravex.nemo.application.config.FavouritesConfig",
                FavouriteArtistsListFragment.class,
                getClass().getClassLoader());
        // The "members/" prefix asks the linker for the superclass's field injector rather than
        // for a provider of that type.
        supertype = (Binding<AbstractMusicGenreFilterFragment>)linker.requestBinding(
                "members/com.galravex.nemo.activities.favourites.AbstractMusicGenreFilterFragment",
                FavouriteArtistsListFragment.class,
                getClass().getClassLoader(), false, true);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings,
            Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(favouritesConfig);
        injectMembersBindings.add(supertype);
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public FavouriteArtistsListFragment get() {
        FavouriteArtistsListFragment result = new FavouriteArtistsListFragment();
        // A fragment built through this binding is fully injected before it is returned.
        injectMembers(result);
        return result;
    }

    /**
	 * {@inheritDoc}
	 */
    @Override
    public void injectMembers(FavouriteArtistsListFragment object) {
        // This class's own field is set first, then the superclass's fields.
        object.favouritesConfig = favouritesConfig.get();
        supertype.injectMembers(object);
    }
}
