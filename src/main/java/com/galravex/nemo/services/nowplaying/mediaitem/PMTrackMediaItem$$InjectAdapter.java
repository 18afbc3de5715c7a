package com.galravex.nemo.services.nowplaying.mediaitem;

import com.galravex.nemo.application.config.StreamingConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * Dagger members injector for PMTrackMediaItem. It only sets streamingConfig and never constructs
 * the item.
 */
public final class PMTrackMediaItem$$InjectAdapter
    extends Binding<PMTrackMediaItem> implements MembersInjector<PMTrackMediaItem> {
  private Binding<StreamingConfig> streamingConfig;

  public PMTrackMediaItem$$InjectAdapter() {
    super(null, "members/com.galravex.nemo.services.nowplaying.mediaitem.PMTrackMediaItem", false, PMTrackMediaItem.class);
  }

  @Override public void attach(Linker linker) {
    // Resolves the binding by the StreamingConfig class name while linking, before injectMembers
    // runs.
    streamingConfig = (Binding<StreamingConfig>) linker.requestBinding("com.galravex.nemo.application.config.StreamingConfig", PMTrackMediaItem.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Registered as a member-injection dependency, not a constructor one.
    injectMembersBindings.add(streamingConfig);
  }

  @Override public void injectMembers(PMTrackMediaItem object) {
    object.streamingConfig = streamingConfig.get();
  }
}
