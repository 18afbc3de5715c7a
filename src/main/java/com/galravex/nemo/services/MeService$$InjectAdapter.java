/*
 * Dagger binding that builds MeService instances and fills their appConfiguration field. attach
 * must run first, since it asks the linker for the CustomizedAppConfiguration binding by its key.
 * getDependencies reports that binding only as a members-injection dependency. get calls the
 * no-argument constructor and then injectMembers.
 */
package com.galravex.nemo.services;

import com.galravex.nemo.application.config.CustomizedAppConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class MeService$$InjectAdapter extends Binding<MeService> implements Provider<MeService>, MembersInjector<MeService> {
  private Binding<com.galravex.nemo.application.config.CustomizedAppConfiguration> appConfiguration;

  public MeService$$InjectAdapter() {
    // Passes the provide key, the members key, false for not a singleton, and MeService as the
    // requiring class.
    super("com.galravex.nemo.services.MeService", "members/com.galravex.nemo.services.MeService", false, com.galravex.nemo.services.MeService.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    appConfiguration = (Binding<com.galravex.nemo.application.config.CustomizedAppConfiguration>) linker.requestBinding("com.galravex.nemo.application.config.CustomizedAppConfiguration", com.galravex.nemo.services.MeService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appConfiguration);
  }

  @Override
  public MeService get() {
    MeService result = new MeService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MeService object) {
    // Reads the binding obtained in attach, so calling this before attach throws
    // NullPointerException.
    object.appConfiguration = appConfiguration.get();
  }
}
