/*
 * Dagger binding that creates FavouriteAlbumsListFragment instances and injects their members.
 * attach requests the FavouritesConfig binding and the members binding of
 * AbstractMusicGenreFilterFragment from the linker. get and injectMembers both read those
 * bindings, so attach must run before either. injectMembers sets favouritesConfig and then hands
 * the same object to the supertype binding.
 */
package com.galravex.nemo.activities.favourites;

import com.galravex.nemo.application.config.FavouritesConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class FavouriteAlbumsListFragment$$InjectAdapter extends Binding<FavouriteAlbumsListFragment>
        implements Provider<FavouriteAlbumsListFragment>, MembersInjector<FavouriteAlbumsListFragment> {
    private Binding<FavouritesConfig> favouritesConfig;
    private Binding<AbstractMusicGenreFilterFragment> supertype;

    public FavouriteAlbumsListFragment$$InjectAdapter() {
        // Passes the provide key, the members key and false for singleton, so each get call builds
        // a new fragment.
        super("com.galravex.nemo.activities.favourites.FavouriteAlbumsListFragment", "members/com.galravex.nemo.activities.favourites.FavouriteAlbumsListFragment", false, FavouriteAlbumsListFragment.class);
    }
    @Override public void attach(Linker linker) {
        favouritesConfig = (Binding<FavouritesConfig>) linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig", FavouriteAlbumsListFragment.class, getClass().getClassLoader());
        // The last two flags let the supertype binding have no injections of its own and mark it
        // as a library binding.
        supertype = (Binding<AbstractMusicGenreFilterFragment>) linker.requestBinding("members/com.galravex.nemo.activities.favourites.AbstractMusicGenreFilterFragment", FavouriteAlbumsListFragment.class, getClass().getClassLoader(), false, true);
    }
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both bindings go into the members set, since the fragment's own field and the
        // supertype's members are filled by injection rather than constructor arguments.
        injectMembersBindings.add(favouritesConfig);
        injectMembersBindings.add(supertype);
    }
    @Override public FavouriteAlbumsListFragment get() {
        FavouriteAlbumsListFragment result = new FavouriteAlbumsListFragment();
        injectMembers(result);
        return result;
    }
    @Override public void injectMembers(FavouriteAlbumsListFragment object) {
        object.favouritesConfig = favouritesConfig.get();
        // The subclass field is set first, then the supertype members are injected on the same
        // object.
        supertype.injectMembers(object);
    }
}
