package com.galravex.nemo.activities.playlist;

import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binder<PlaylistDetailsFragment>} for members injection from {@code PlaylistDetailsFragment}.
 */
public final class PlaylistDetailsFragment$$InjectAdapter extends Binding<PlaylistDetailsFragment>
    implements Provider<PlaylistDetailsFragment>, MembersInjector<PlaylistDetailsFragment> {
  /**
   * This binding injects the members declared by BaseLazyFragment.
   */
  private Binding<BaseLazyFragment> supertype;

  /** Bindings for object graph dependencies */
  private Binding<com.galravex.nemo.application.config.PlaylistsConfig> playlistsConfig;
  /**
   * Each config binding is resolved from the object graph and assigned to the matching field of
   * the fragment.
   */
  private Binding<com.galravex.nemo.application.config.FavouritesConfig> favouritesConfig;
  private Binding<com.galravex.nemo.application.config.ShareConfig> shareConfig;

  public PlaylistDetailsFragment$$InjectAdapter() {
    // Unlike the abstract base's adapter, this one has a provide key as well as a members key.
    // That lets the graph construct PlaylistDetailsFragment itself, through get().
    super("com.galravex.nemo.activities.playlist.PlaylistDetailsFragment", "members/com.galravex.nemo.activities.playlist.PlaylistDetailsFragment", false,
        PlaylistDetailsFragment.class);
  }

  /**
   * Binding initialization.
   *
   * @param linker to resolve bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // These lookups use fully qualified names, so they break silently if a config class is renamed
    // or moved.
    playlistsConfig = (Binding<PlaylistsConfig>) linker.requestBinding("com.galravex.nemo.application.config.PlaylistsConfig",
        PlaylistDetailsFragment.class, getClass().getClassLoader());
    favouritesConfig = (Binding<FavouritesConfig>) linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig",
        PlaylistDetailsFragment.class, getClass().getClassLoader());
    shareConfig = (Binding<ShareConfig>) linker.requestBinding("com.galravex.nemo.application.config.ShareConfig",
        PlaylistDetailsFragment.class, getClass().getClassLoader());
    // The supertype binding is requested only for members injection and is not required at link
    // time.
    supertype = (Binding<BaseLazyFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseLazyFragment",
        PlaylistDetailsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Retrieve dependencies.
   *
   * @param getBindings      set of dependent bindings to be returned.
   * @param injectMembersBindings set of members injection bindings to be returned or null.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All four bindings count as members-injection dependencies and must be linked before
    // injectMembers runs.
    injectMembersBindings.add(playlistsConfig);
    injectMembersBindings.add(favouritesConfig);
    injectMembersBindings.add(shareConfig);
    injectMembersBindings.add(supertype);
  }

  /**
   * Returns a fully-injected instance.
   *
   * @return a fully-injected instance.
   */
  @Override
  public PlaylistDetailsFragment get() {
    // Built with the no-argument constructor and then injected, so get() never returns a fragment
    // with unset config fields.
    PlaylistDetailsFragment result = new PlaylistDetailsFragment();
    injectMembers(result);
    return result;
  }

  /**
   * Dependency injection. Assigns values to the dependencies from the graph for any non-null
   * dependency bindings of {@code the member}.
   *
   * @param object The object {@code to inject}.
   */
  @Override
  public void injectMembers(PlaylistDetailsFragment object) {
    // The three config fields are assigned before the BaseLazyFragment members are injected
    // through the supertype.
    object.playlistsConfig = playlistsConfig.get();
    object.favouritesConfig = favouritesConfig.get();
    object.shareConfig = shareConfig.get();
    supertype.injectMembers(object);
  }
}
