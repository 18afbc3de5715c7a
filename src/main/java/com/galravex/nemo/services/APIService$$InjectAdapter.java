/*
 * Dagger binding that creates and field-injects APIService. attach resolves the FlowCoreConfig,
 * FlowServersConfig and DebugUISectionConfig bindings by their class-name keys, getDependencies
 * reports them as members-injection dependencies, and injectMembers copies each resolved value
 * into the matching package-visible field. get builds an instance with the no-arg constructor and
 * then injects it, so attach must have run before get or injectMembers.
 */
package com.galravex.nemo.services;

import com.galravex.nemo.application.config.DebugUISectionConfig;
import com.galravex.nemo.application.config.FlowCoreConfig;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class APIService$$InjectAdapter extends Binding<APIService> implements Provider<APIService>, MembersInjector<APIService> {
  private Binding<FlowCoreConfig> flowCoreConfig;
  private Binding<FlowServersConfig> flowServersConfig;
  private Binding<DebugUISectionConfig> debugUISectionConfig;

  public APIService$$InjectAdapter() {
    // The provide key is the class name, the members key adds the members/ prefix, and false means
    // the binding is not a singleton.
    super("com.galravex.nemo.services.APIService", "members/com.galravex.nemo.services.APIService", false, APIService.class);
  }

  @Override
  public void attach(Linker linker) {
    flowCoreConfig = (Binding<FlowCoreConfig>) linker.requestBinding("com.galravex.nemo.application.config.FlowCoreConfig", APIService.class, getClass().getClassLoader());
    flowServersConfig = (Binding<FlowServersConfig>) linker.requestBinding("com.galravex.nemo.application.config.flowserver.FlowServersConfig", APIService.class, getClass().getClassLoader());
    debugUISectionConfig = (Binding<DebugUISectionConfig>) linker.requestBinding("com.galravex.nemo.application.config.DebugUISectionConfig", APIService.class, getClass().getClassLoader());
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(flowCoreConfig);
    injectMembersBindings.add(flowServersConfig);
    injectMembersBindings.add(debugUISectionConfig);
  }

  @Override
  public APIService get() {
    APIService result = new APIService();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(APIService object) {
    // APIService.afterInject reaches this through objectGraph.inject(this).
    object.flowCoreConfig = flowCoreConfig.get();
    object.flowServersConfig = flowServersConfig.get();
    object.debugUISectionConfig = debugUISectionConfig.get();
  }

}
