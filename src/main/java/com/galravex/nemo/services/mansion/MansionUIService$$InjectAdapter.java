/*
 * Dagger binding that builds MansionUIService with its no-argument constructor and sets its
 * caskeidUIConfig field. attach looks up the CaskeidUIConfig binding through the Linker, and
 * getDependencies reports it as a members-injection dependency. get and injectMembers then read
 * from that binding, so attach must run first or the binding field is still null.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.nemo.application.config.CaskeidUIConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MansionUIService$$InjectAdapter extends Binding<MansionUIService> implements Provider<MansionUIService>, MembersInjector<MansionUIService> {
  private Binding<CaskeidUIConfig> caskeidUIConfig;

  public MansionUIService$$InjectAdapter() {
    super("com.galravex.nemo.services.mansion.MansionUIService", "members/com.galravex.nemo.services.mansion.MansionUIService", false, MansionUIService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    caskeidUIConfig = (Binding<CaskeidUIConfig>) linker.requestBinding("com.galravex.nemo.application.config.CaskeidUIConfig", MansionUIService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Added only to the members set because construction takes no arguments; getBindings stays
    // empty.
    injectMembersBindings.add(caskeidUIConfig);
  }

  @Override
  public MansionUIService get() {
    MansionUIService result = new MansionUIService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MansionUIService object) {
    object.caskeidUIConfig = caskeidUIConfig.get();
  }
}
