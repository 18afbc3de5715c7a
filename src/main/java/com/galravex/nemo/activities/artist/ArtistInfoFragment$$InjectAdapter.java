/*
 * Supplies ArtistInfoFragment instances for Dagger and fills in their injected fields. attach asks
 * the Linker for bindings to FavouritesConfig, ArtistConfig and the members binding of
 * BaseLazyFragment, and keeps them in fields. getDependencies reports those bindings to the graph.
 * get builds a fragment and passes it to injectMembers, which sets both config fields and then
 * lets the parent binding inject inherited members. attach must run before get or injectMembers,
 * because until then the three binding fields are null.
 */
package com.galravex.nemo.activities.artist;

import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.music.ArtistConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class ArtistInfoFragment$$InjectAdapter extends Binding<ArtistInfoFragment> implements Provider<ArtistInfoFragment>, MembersInjector<ArtistInfoFragment> {
  private Binding<FavouritesConfig> favouritesConfig;
  private Binding<ArtistConfig> artistConfig;
  /**
   * Members-only binding for the parent class, so fields declared in BaseLazyFragment are injected
   * as well.
   */
  private Binding<BaseLazyFragment> supertype;

  public ArtistInfoFragment$$InjectAdapter() {
    // The first key is used for provisioning and the "members/" key for members injection; false
    // means a new instance is built on every get.
    super("com.galravex.nemo.activities.artist.ArtistInfoFragment", "members/com.galravex.nemo.activities.artist.ArtistInfoFragment", false, ArtistInfoFragment.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    favouritesConfig = (Binding<FavouritesConfig>)linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig", ArtistInfoFragment.class, getClass().getClassLoader());
    artistConfig = (Binding<ArtistConfig>)linker.requestBinding("com.galravex.nemo.application.config.music.ArtistConfig", ArtistInfoFragment.class, getClass().getClassLoader());
    // Requests the "members/" key, so only injection of the parent's fields is asked for and no
    // parent instance is built.
    supertype = (Binding<BaseLazyFragment>)linker.requestBinding("members/com.galravex.nemo.activities.common.BaseLazyFragment", ArtistInfoFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three go to the members set, since the fragment is built with its no-argument
    // constructor and needs nothing injected there.
    injectMembersBindings.add(favouritesConfig);
    injectMembersBindings.add(artistConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public ArtistInfoFragment get() {
    ArtistInfoFragment result = new ArtistInfoFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(ArtistInfoFragment object) {
    object.favouritesConfig = favouritesConfig.get();
    object.artistConfig = artistConfig.get();
    // Runs after this class's own fields are set.
    supertype.injectMembers(object);
  }
}
