package com.galravex.nemo.widget;

import com.galravex.nemo.application.config.FeaturedConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<GalleryItemsView>} implementation which satisfies dependencies of instances 
 * of {@link GalleryItemsView}, and handles injection of 
 * their {@code @Inject}-annotated members.
 * <p>
 * Note that this implementation is used for members injection only.
 */
public final class GalleryItemsView$$InjectAdapter extends Binding<GalleryItemsView> implements
        MembersInjector<GalleryItemsView> {

    /**
     * Resolved in attach(), which must run before injectMembers.
     */
    private Binding<FeaturedConfig> featuredConfig;

    public GalleryItemsView$$InjectAdapter() {
        // A "members/" key with no provider marks this binding as members injection only.
        super(null, "members/com.galravex.nemo.widget.GalleryItemsView", false,
                GalleryItemsView.class);
    }

    @Override
    public void attach(Linker linker) {
        featuredConfig = (Binding<FeaturedConfig>) linker.requestBinding(
                "com.galravex.nemo.application.config.FeaturedConfig", 
                GalleryItemsView.class,
                getClass().getClassLoader());
    }

    @Override
    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(featuredConfig);
    }

    @Override
    public void injectMembers(GalleryItemsView object) {
        // Writes the field directly, so featuredConfig in GalleryItemsView must stay non-private
        // and in this package.
        object.featuredConfig = featuredConfig.get();
    }
}
