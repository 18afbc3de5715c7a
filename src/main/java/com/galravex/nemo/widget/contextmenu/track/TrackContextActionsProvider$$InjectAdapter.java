/*
 * A Dagger binding that creates and injects TrackContextActionsProvider. attach must run first: it
 * looks up the bindings for the favourites, playlists and share config types. getDependencies
 * reports those three bindings as members-injection dependencies. get builds a new provider and
 * passes it to injectMembers, which copies each binding's current value into the matching field.
 */
package com.galravex.nemo.widget.contextmenu.track;

import com.galravex.nemo.application.config.FavouritesConfig;
import com.galravex.nemo.application.config.PlaylistsConfig;
import com.galravex.nemo.application.config.ShareConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class TrackContextActionsProvider$$InjectAdapter
        extends Binding<TrackContextActionsProvider>
        implements Provider<TrackContextActionsProvider>, MembersInjector<TrackContextActionsProvider> {
    private Binding<FavouritesConfig> favouritesConfig;
    private Binding<PlaylistsConfig> playlistsConfig;
    private Binding<ShareConfig> shareConfig;

    public TrackContextActionsProvider$$InjectAdapter() {
        // The arguments are the provide key, the members key, false meaning the binding is not a
        // singleton (so each get returns a new instance), and the class that needs it.
        super("com.galravex.nemo.widget.contextmenu.track.TrackContextActionsProvider",
                "members/com.galravex.nemo.widget.contextmenu.track.TrackContextActionsProvider", false,
                TrackContextActionsProvider.class);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        favouritesConfig = (Binding<FavouritesConfig>) linker.requestBinding("com.galravex.nemo.application.config.FavouritesConfig",
                TrackContextActionsProvider.class, getClass().getClassLoader());
        playlistsConfig = (Binding<PlaylistsConfig>) linker.requestBinding("com.galravex.nemo.application.config.PlaylistsConfig",
                TrackContextActionsProvider.class, getClass().getClassLoader());
        shareConfig = (Binding<ShareConfig>) linker.requestBinding("com.galravex.nemo.application.config.ShareConfig",
                TrackContextActionsProvider.class, getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // All three go into the members-injection set and none into the constructor set, because
        // the provider's constructor takes no parameters.
        injectMembersBindings.add(favouritesConfig);
        injectMembersBindings.add(playlistsConfig);
        injectMembersBindings.add(shareConfig);
    }

    @Override
    public TrackContextActionsProvider get() {
        TrackContextActionsProvider result = new TrackContextActionsProvider();
        injectMembers(result);
        return result;
    }

    @Override
    public void injectMembers(TrackContextActionsProvider object) {
        // This throws if attach has not run, because the binding fields are null until then.
        object.favouritesConfig = favouritesConfig.get();
        object.playlistsConfig = playlistsConfig.get();
        object.shareConfig = shareConfig.get();
    }
}
