/*
 * Dagger members-injection binding that fills the package-visible streamingConfig field of
 * PMTrackCacheEntityMediaItem. attach must run before injectMembers, because it resolves the
 * StreamingConfig binding through the Linker. getDependencies then reports that binding so the
 * graph can check it.
 */
package com.galravex.nemo.services.nowplaying.mediaitem;

import com.galravex.nemo.application.config.StreamingConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class PMTrackCacheEntityMediaItem$$InjectAdapter
    extends Binding<PMTrackCacheEntityMediaItem> implements MembersInjector<PMTrackCacheEntityMediaItem> {
  private Binding<StreamingConfig> streamingConfig;

  public PMTrackCacheEntityMediaItem$$InjectAdapter() {
    // The provide key is null and the key carries the "members/" prefix, so this binding only
    // injects fields into an existing instance and never constructs one.
    super(null, "members/com.galravex.nemo.services.nowplaying.mediaitem.PMTrackCacheEntityMediaItem", false, PMTrackCacheEntityMediaItem.class);
  }

  @Override public void attach(Linker linker) {
    streamingConfig = (Binding<StreamingConfig>) linker.requestBinding("com.galravex.nemo.application.config.StreamingConfig", PMTrackCacheEntityMediaItem.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(streamingConfig);
  }

  @Override public void injectMembers(PMTrackCacheEntityMediaItem object) {
    // This overwrites the field on each call with whatever the StreamingConfig binding provides.
    object.streamingConfig = streamingConfig.get();
  }
}
