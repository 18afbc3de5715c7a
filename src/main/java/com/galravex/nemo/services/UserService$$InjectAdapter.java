/*
 * A Dagger binding that builds UserService and fills its userPermissionsConfig field. attach()
 * must run first, because it asks the Linker for the UserPermissionsConfig binding that
 * getDependencies reports and injectMembers reads. get() calls the no-argument constructor and
 * then injectMembers, so a provided instance already has its config set.
 */
package com.galravex.nemo.services;

import com.galravex.nemo.application.config.UserPermissionsConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Binding<UserService> to inject the members of UserService.
 *
 */
public final class UserService$$InjectAdapter extends Binding<UserService> implements Provider<UserService>, MembersInjector<UserService> {
  private Binding<UserPermissionsConfig> userPermissionsConfig;

  public UserService$$InjectAdapter() {
    // The binding is registered under both the provider key and the members key, and the false
    // argument marks it as not a singleton.
    super("com.galravex.nemo.services.UserService", "members/com.galravex.nemo.services.UserService", false, UserService.class);
  }

  @Override public void attach(Linker linker) {
    userPermissionsConfig = (Binding<UserPermissionsConfig>) linker.requestBinding("com.galravex.nemo.application.config.UserPermissionsConfig", UserService.class, getClass().getClassLoader());
  }

  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(userPermissionsConfig);
  }

  @Override public UserService get() {
    UserService result = new UserService();
    injectMembers(result);
    return result;
  }

  @Override public void injectMembers(UserService object) {
    // If attach() has not run, the field binding is still null and this line throws a
    // NullPointerException.
    object.userPermissionsConfig = userPermissionsConfig.get();
  }

}
