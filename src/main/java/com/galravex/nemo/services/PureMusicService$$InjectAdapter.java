/*
 * Dagger binding that builds a PureMusicService with its no-argument constructor and then sets its
 * appConfiguration field from the CustomizedAppConfiguration binding. attach looks that binding up
 * by its key, getDependencies reports it as a members-injection dependency, and get constructs an
 * instance and passes it to injectMembers. attach has to run before get or injectMembers, because
 * until then the appConfiguration binding is null.
 */
package com.galravex.nemo.services;

import com.galravex.nemo.application.config.CustomizedAppConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code Binding<PureMusicService>} implementation used by Dagger for
 * dependency injection.
 */
public final class PureMusicService$$InjectAdapter extends Binding<PureMusicService> implements Provider<PureMusicService>, MembersInjector<PureMusicService> {

  private Binding<CustomizedAppConfiguration> appConfiguration;

  public PureMusicService$$InjectAdapter() {
    // Passes the provide key, the members-injection key, false for a binding that is not
    // singleton-scoped, and the class it belongs to.
    super("com.galravex.nemo.services.PureMusicService", "members/com.galravex.nemo.services.PureMusicService", false, PureMusicService.class);
  }

  /**
   * {@inheritDoc}
   */
  @SuppressWarnings("unchecked")
  @Override public void attach(Linker linker) {
    appConfiguration = (Binding<CustomizedAppConfiguration>) linker.requestBinding("com.galravex.nemo.application.config.CustomizedAppConfiguration", PureMusicService.class, getClass().getClassLoader());
  }

  /**
   * {@inheritDoc}
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(appConfiguration);
  }

  /**
   * {@inheritDoc}
   */
  @Override public PureMusicService get() {
    PureMusicService result = new PureMusicService();
    injectMembers(result);
    return result;
  }

  /**
   * {@inheritDoc}
   */
  @Override public void injectMembers(PureMusicService object) {
    object.appConfiguration = appConfiguration.get();
  }

}
