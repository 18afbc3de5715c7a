/*
 * Dagger members-injection binding that fills the three config fields of an already-built
 * BaseNowPlayingControlPanel. attach asks the linker for a binding per config type,
 * getDependencies reports those bindings as members-injection dependencies, and injectMembers
 * copies each binding's current value into the matching panel field. attach must run before
 * injectMembers, because the binding fields stay null until it does.
 */
package com.galravex.nemo.widget.nowplaying;

import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class BaseNowPlayingControlPanel$$InjectAdapter extends Binding<BaseNowPlayingControlPanel> implements MembersInjector<BaseNowPlayingControlPanel> {
  private Binding<FavouritesConfig> favouritesConfig;
  private Binding<PlaylistsConfig> playlistsConfig;
  private Binding<ShareConfig> shareConfig;

  public BaseNowPlayingControlPanel$$InjectAdapter() {
    // No provide key is passed, only the members key, so this binding only injects fields into
    // existing panels and cannot construct one itself.
    super(null, "members/com.galravex.nemo.widget.nowplaying.BaseNowPlayingControlPanel", NOT_SINGLETON, BaseNowPlayingControlPanel.class);
  }

  @Override
  public void attach(Linker linker) {
    playlistsConfig = (Binding<PlaylistsConfig>) linker.requestBinding("com.galravex.nemo.application.config.PlaylistsConfig", BaseNowPlayingControlPanel.class, getClass().getClassLoader());
    favouritesConfig = (Binding<FavouritesConfig>) linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig", BaseNowPlayingControlPanel.class, getClass().getClassLoader());
    shareConfig = (Binding<ShareConfig>) linker.requestBinding("com.galravex.nemo.application.config.ShareConfig", BaseNowPlayingControlPanel.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // All three bindings go into the members-injection set rather than the get set, because they
    // are used only to fill fields.
    injectMembersBindings.add(playlistsConfig);
    injectMembersBindings.add(favouritesConfig);
    injectMembersBindings.add(shareConfig);
  }

  @Override
  public void injectMembers(BaseNowPlayingControlPanel object) {
    object.playlistsConfig = playlistsConfig.get();
    object.favouritesConfig = favouritesConfig.get();
    object.shareConfig = shareConfig.get();
  }
}
