/*
 * Lets the Dagger object graph create and inject PSDeviceErrorLoggerService. attach looks up the
 * CaskeidConfig binding through the linker, and getDependencies reports it as a members-injection
 * dependency. get builds the service with its no-argument constructor and then runs injectMembers,
 * which copies the bound config into the service's field. attach must run before get or
 * injectMembers, because the binding field is null until then.
 */
package com.galravex.nemo.services.mansion;

import com.galravex.nemo.application.config.CaskeidConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class PSDeviceErrorLoggerService$$InjectAdapter extends Binding<PSDeviceErrorLoggerService> implements Provider<PSDeviceErrorLoggerService>, MembersInjector<PSDeviceErrorLoggerService> {
  private Binding<CaskeidConfig> caskeidConfig;

  public PSDeviceErrorLoggerService$$InjectAdapter() {
    // The first key names the provider, the second names the members injector, and false marks the
    // binding as not a singleton.
    super("com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService", "members/com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService", false, com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService.class);
  }

  @Override
  public void attach(Linker linker) {
    caskeidConfig = (Binding<CaskeidConfig>) linker.requestBinding("com.galravex.nemo.application.config.CaskeidConfig", com.galravex.nemo.services.mansion.PSDeviceErrorLoggerService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(caskeidConfig);
  }

  @Override
  public PSDeviceErrorLoggerService get() {
    PSDeviceErrorLoggerService result = new PSDeviceErrorLoggerService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PSDeviceErrorLoggerService object) {
    // Assigning the field directly works because caskeidConfig is package-private and this class
    // is in the same package.
    object.caskeidConfig = caskeidConfig.get();
  }

}
