package com.galravex.nemo.activities.playlist;

import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binder<AbstractPlaylistsFragment>} for members injection from {@code AbstractPlaylistsFragment}.
 */
public final class AbstractPlaylistsFragment$$InjectAdapter extends Binding<AbstractPlaylistsFragment>
    implements MembersInjector<AbstractPlaylistsFragment> {
  /**
   * This binding injects the members declared by BaseAlertDialog.
   */
  private Binding<BaseAlertDialog> supertype;

  /** Bindings for object graph dependencies */
  private Binding<com.galravex.nemo.application.config.PlaylistsConfig> playlistsConfig;

  public AbstractPlaylistsFragment$$InjectAdapter() {
    // The provide key is null, so this adapter only injects members into an existing fragment and
    // never constructs one. That fits, because the class is abstract.
    super(null, "members/com.galravex.nemo.activities.playlist.AbstractPlaylistsFragment", false,
        AbstractPlaylistsFragment.class);
  }

  /**
   * Binding initialization.
   *
   * @param linker to resolve bindings.
   */
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    playlistsConfig = (Binding<PlaylistsConfig>) linker.requestBinding("com.galravex.nemo.application.config.PlaylistsConfig",
        AbstractPlaylistsFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseAlertDialog>) linker.requestBinding("members/com.galravex.nemo.widget.customalertdialogs.BaseAlertDialog",
        AbstractPlaylistsFragment.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Retrieve dependencies.
   *
   * @param getBindings      set of dependent bindings to be returned.
   * @param injectMembersBindings set of members injection bindings to be returned or null.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings are members-injection dependencies, so they must be linked before
    // injectMembers runs.
    injectMembersBindings.add(playlistsConfig);
    injectMembersBindings.add(supertype);
  }

  /**
   * Dependency injection. Assigns values to the dependencies from the graph for any non-null
   * dependency bindings of {@code the member}.
   *
   * @param object The object {@code to inject}.
   */
  @Override
  public void injectMembers(AbstractPlaylistsFragment object) {
    // The fragment's own field is set first, then the BaseAlertDialog members through the
    // supertype binding.
    object.playlistsConfig = playlistsConfig.get();
    supertype.injectMembers(object);
  }
}
