/*
 * Dagger binding for SignUpStateHandler that both creates instances and injects their fields.
 * attach asks the linker for the PasswordValidatorConfig binding and for the members binding of
 * CommonButtonsStateHandler, and getDependencies lists both as members-injection dependencies. get
 * builds the handler with its no-argument constructor and runs injectMembers, which sets
 * passwordValidatorConfig and then injects the superclass's fields.
 */
package com.galravex.nemo.activities.startscreen.statehandlers;

import com.galravex.nemo.application.config.PasswordValidatorConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A Dagger adapter implementation for
 * com.galravex.nemo.activities.startscreen.statehandlers.SignUpStateHandler.
 */
public final class SignUpStateHandler$$InjectAdapter extends Binding<SignUpStateHandler> implements Provider<SignUpStateHandler>, MembersInjector<SignUpStateHandler> {
  private Binding<PasswordValidatorConfig> passwordValidatorConfig;
  private Binding<CommonButtonsStateHandler> supertype;

  public SignUpStateHandler$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so every get returns a new handler.
    super("com.galravex.nemo.activities.startscreen.statehandlers.SignUpStateHandler", "members/com.galravex.nemo.activities.startscreen.statehandlers.SignUpStateHandler", false, SignUpStateHandler.class);
  }
  @Override
  public void attach(Linker linker) {
    passwordValidatorConfig = (Binding<PasswordValidatorConfig>)linker.requestBinding("com.galravex.nemo.application.config.PasswordValidatorConfig", SignUpStateHandler.class, getClass().getClassLoader());
    // The trailing false means the superclass does not have to declare injectable members, and
    // true marks this as a library request.
    supertype = (Binding<CommonButtonsStateHandler>)linker.requestBinding("members/com.galravex.nemo.activities.startscreen.statehandlers.CommonButtonsStateHandler", SignUpStateHandler.class, getClass().getClassLoader(), false, true);
  }
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(passwordValidatorConfig);
    injectMembersBindings.add(supertype);
  }
  @Override
  public SignUpStateHandler get() {
    SignUpStateHandler result = new SignUpStateHandler();
    injectMembers(result);
    return result;
  }
  @Override
  public void injectMembers(SignUpStateHandler object) {
    object.passwordValidatorConfig = passwordValidatorConfig.get();
    supertype.injectMembers(object);
  }
}
