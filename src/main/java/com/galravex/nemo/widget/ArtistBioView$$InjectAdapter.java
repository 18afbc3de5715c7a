package com.galravex.nemo.widget;

import com.galravex.nemo.application.config.music.ArtistConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code dagger.MembersInjector} implementation that injects the
 * dependencies of {@code com.galravex.nemo.widget.ArtistBioView}.
 */
public final class ArtistBioView$$InjectAdapter extends Binding<ArtistBioView> implements MembersInjector<ArtistBioView> {
    /**
     * Stays null until attach runs, so injectMembers must come after attach.
     */
    private Binding<ArtistConfig> artistConfig;

    public ArtistBioView$$InjectAdapter() {
        // The "members/" key identifies a field-injection binding. There is no provide key, and
        // false marks it as not a singleton.
        super(null, "members/com.galravex.nemo.widget.ArtistBioView", false, ArtistBioView.class);
    }

    /**
     * {@inheritDoc}
     *
     * <p>This method links the {@code Binding}s necessary to perform
     * members injection.
     */
    @Override
    @SuppressWarnings("unchecked")
    public void attach(Linker linker) {
        // The key is the fully qualified type name of the injected field. It must match the name
        // under which ArtistConfig is bound.
        artistConfig = (Binding<ArtistConfig>) linker.requestBinding("com.galravex.nemo.application.config.music.ArtistConfig", ArtistBioView.class, getClass().getClassLoader());
    }

    /**
     * {@inheritDoc}
     *
     * <p>This method collects the {@code Binding}s necessary to perform
     * members injection. By collecting all bindings together, the {@code Linker}
     * can detect circular dependencies.
     */
    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Listed as a members-injection dependency so the Linker can check it for cycles along
        // with the rest.
        injectMembersBindings.add(artistConfig);
    }

    /**
     * {@inheritDoc}
     *
     * <p>This method performs the actual members injection. It is typically
     * implemented as a series of statements copying a field from an {@code @Inject}
     * annotation to a field in the {@code instance} object.
     */
    @Override
    public void injectMembers(ArtistBioView object) {
        // Assigns the package-private field directly, which requires this class to be in the same
        // package as ArtistBioView.
        object.artistConfig = artistConfig.get();
    }
}
