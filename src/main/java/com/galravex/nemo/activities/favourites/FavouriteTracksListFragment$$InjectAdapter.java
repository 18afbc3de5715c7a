/*
 * Provides Dagger with FavouriteTracksListFragment instances whose fields are filled in. attach()
 * asks the linker for the FavouritesConfig binding and for the members binding of
 * AbstractMusicGenreFilterFragment. getDependencies() reports both as member-injection
 * dependencies. get() and injectMembers() then use them to fill the fragment's own field and the
 * superclass fields. attach() has to run before get() or injectMembers(), because both binding
 * fields stay null until then.
 */
package com.galravex.nemo.activities.favourites;

import com.galravex.nemo.application.config.FavouritesConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<FavouriteTracksListFragment>} implementation which satisfies
 * Dagger's infrastructure requirements including:
 * <ul>
 * <li>Injecting the type's dependencies
 * <li>Implementing Provider to add scoping
 * </ul>
 */
public final class FavouriteTracksListFragment$$InjectAdapter
  extends Binding<FavouriteTracksListFragment>
  implements Provider<FavouriteTracksListFragment>, MembersInjector<FavouriteTracksListFragment> {
  private Binding<FavouritesConfig> favouritesConfig;
  private Binding<AbstractMusicGenreFilterFragment> supertype;

  public FavouriteTracksListFragment$$InjectAdapter() {
    // The false flag makes the binding unscoped, so each get() builds a new fragment rather than
    // reusing one.
    super("com.galravex.nemo.activities.favourites.FavouriteTracksListFragment", "members/com.galravex.nemo.activities.favourites.FavouriteTracksListFragment", false, FavouriteTracksListFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    favouritesConfig = (Binding<FavouritesConfig>) linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig", FavouriteTracksListFragment.class, getClass().getClassLoader());
    // The members/ key asks only for field injection of the superclass, not for a way to construct
    // it.
    supertype = (Binding<AbstractMusicGenreFilterFragment>) linker.requestBinding("members/com.galravex.nemo.activities.favourites.AbstractMusicGenreFilterFragment", FavouriteTracksListFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(favouritesConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public FavouriteTracksListFragment get() {
    FavouriteTracksListFragment result = new FavouriteTracksListFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(FavouriteTracksListFragment object) {
    object.favouritesConfig = favouritesConfig.get();
    // The superclass binding fills the injected fields declared in
    // AbstractMusicGenreFilterFragment, which this adapter does not touch itself.
    supertype.injectMembers(object);
  }
}
