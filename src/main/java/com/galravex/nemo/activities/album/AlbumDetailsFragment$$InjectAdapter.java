/*
 * Supplies AlbumDetailsFragment instances and fills their three configuration fields through
 * Dagger's runtime binding graph. The Linker first calls attach, which looks up one binding per
 * config type plus the members binding of BaseLazyFragment. getDependencies then reports all four
 * as members-injection dependencies so the graph can link them. get and injectMembers work only
 * after attach has run, since both read the bindings it stored.
 */
package com.galravex.nemo.activities.album;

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
 * A {@code Binder} of injectable members.
 */
public final class AlbumDetailsFragment$$InjectAdapter extends Binding<AlbumDetailsFragment> implements Provider<AlbumDetailsFragment>, MembersInjector<AlbumDetailsFragment> {
  private Binding<PlaylistsConfig> playlistsConfig;
  private Binding<FavouritesConfig> favouritesConfig;
  private Binding<ShareConfig> shareConfig;
  private Binding<BaseLazyFragment> supertype;
  public AlbumDetailsFragment$$InjectAdapter() {
    // The first key names the provided type and the second the members-injection key; false marks
    // the binding as not a singleton, so each get call builds a new fragment.
    super("com.galravex.nemo.activities.album.AlbumDetailsFragment", "members/com.galravex.nemo.activities.album.AlbumDetailsFragment", false, AlbumDetailsFragment.class);
  }
  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    playlistsConfig = (Binding<PlaylistsConfig>)linker.requestBinding("com.galravex.nemo.application.config.PlaylistsConfig", AlbumDetailsFragment.class, getClass().getClassLoader());
    favouritesConfig = (Binding<FavouritesConfig>)linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig", AlbumDetailsFragment.class, getClass().getClassLoader());
    shareConfig = (Binding<ShareConfig>)linker.requestBinding("com.galravex.nemo.application.config.ShareConfig", AlbumDetailsFragment.class, getClass().getClassLoader());
    // The extra flags let the supertype's members binding exist even when BaseLazyFragment
    // declares no injected fields of its own.
    supertype = (Binding<BaseLazyFragment>)linker.requestBinding("members/com.galravex.nemo.activities.common.BaseLazyFragment", AlbumDetailsFragment.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(playlistsConfig);
    injectMembersBindings.add(favouritesConfig);
    injectMembersBindings.add(shareConfig);
    injectMembersBindings.add(supertype);
  }
  @Override
  public AlbumDetailsFragment get() {
    // Uses the no-argument constructor, so a fragment obtained here gets the same field assignment
    // as one injected after being built elsewhere.
    AlbumDetailsFragment result = new AlbumDetailsFragment();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(AlbumDetailsFragment object) {
    object.playlistsConfig = playlistsConfig.get();
    object.favouritesConfig = favouritesConfig.get();
    object.shareConfig = shareConfig.get();
    // Passes the same object to the supertype binding so fields declared in BaseLazyFragment are
    // filled too.
    supertype.injectMembers(object);
  }
}
