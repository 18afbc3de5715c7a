/*
 * Dagger binding that builds and field-injects NowPlayingFragment. attach() asks the linker for
 * the three config bindings and for the BaseNemoFragment members binding. get() and
 * injectMembers() dereference those bindings, so attach() must run first. injectMembers() sets the
 * fragment's own fields and then hands the object to the superclass binding for inherited fields.
 */
package com.galravex.nemo.activities.nowplaying;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class NowPlayingFragment$$InjectAdapter extends Binding<com.galravex.nemo.activities.nowplaying.NowPlayingFragment> implements Provider<com.galravex.nemo.activities.nowplaying.NowPlayingFragment>, MembersInjector<com.galravex.nemo.activities.nowplaying.NowPlayingFragment> {
  private Binding<com.galravex.nemo.application.config.PlaylistsConfig> playlistsConfig;
  private Binding<com.galravex.nemo.application.config.FavouritesConfig> favouritesConfig;
  private Binding<com.galravex.nemo.application.config.ShareConfig> shareConfig;
  private Binding<com.galravex.nemo.activities.common.BaseNemoFragment> supertype;

  public NowPlayingFragment$$InjectAdapter() {
    // Arguments: the provide key, the members key, false for not a singleton, and the class that
    // requires the binding.
    super("com.galravex.nemo.activities.nowplaying.NowPlayingFragment", "members/com.galravex.nemo.activities.nowplaying.NowPlayingFragment", false, com.galravex.nemo.activities.nowplaying.NowPlayingFragment.class);
  }

  /**
   * Requests the bindings this adapter depends on.
   */
  @Override public void attach(Linker linker) {
    playlistsConfig = (Binding<com.galravex.nemo.application.config.PlaylistsConfig>) linker.requestBinding("com.galravex.nemo.application.config.PlaylistsConfig", com.galravex.nemo.activities.nowplaying.NowPlayingFragment.class, getClass().getClassLoader());
    favouritesConfig = (Binding<com.galravex.nemo.application.config.FavouritesConfig>) linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig", com.galravex.nemo.activities.nowplaying.NowPlayingFragment.class, getClass().getClassLoader());
    shareConfig = (Binding<com.galravex.nemo.application.config.ShareConfig>) linker.requestBinding("com.galravex.nemo.application.config.ShareConfig", com.galravex.nemo.activities.nowplaying.NowPlayingFragment.class, getClass().getClassLoader());
    // The "members/" key asks only for field injection of BaseNemoFragment, not for constructing
    // one.
    supertype = (Binding<com.galravex.nemo.activities.common.BaseNemoFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoFragment", com.galravex.nemo.activities.nowplaying.NowPlayingFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Reports the member bindings this adapter depends on.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playlistsConfig);
    injectMembersBindings.add(favouritesConfig);
    injectMembersBindings.add(shareConfig);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns an instance of {@code T} whose dependencies have all been injected.
   */
  @Override public com.galravex.nemo.activities.nowplaying.NowPlayingFragment get() {
    // Builds the fragment with its no-argument constructor before injecting it.
    com.galravex.nemo.activities.nowplaying.NowPlayingFragment result = new com.galravex.nemo.activities.nowplaying.NowPlayingFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Injects any {@code @Inject} annotated fields in the given instance.
   */
  @Override public void injectMembers(com.galravex.nemo.activities.nowplaying.NowPlayingFragment object) {
    object.playlistsConfig = playlistsConfig.get();
    object.favouritesConfig = favouritesConfig.get();
    object.shareConfig = shareConfig.get();
    // Inherited fields are injected after this class's own fields.
    supertype.injectMembers(object);
  }
}
