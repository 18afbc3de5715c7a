/*
 * Supplies and injects SettingsActivity through Dagger's Binding API, which attaches the
 * activity's nine dependencies once and then reuses them for each injection. attach resolves one
 * binding for each @Inject config field, plus a members-only binding for BaseNemoActivity.
 * getDependencies reports all of them to the graph. injectMembers copies each binding's current
 * value into the activity's package-private fields and then hands the same object to the parent
 * binding. get builds a fresh activity with the no-argument constructor and injects it the same
 * way.
 */
package com.galravex.nemo.activities.settings;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.application.config.CaskeidConfig;
import com.galravex.nemo.application.config.CaskeidUIConfig;
import com.galravex.nemo.application.config.DebugUISectionConfig;
import com.galravex.nemo.application.config.FlowCoreConfig;
import com.galravex.nemo.application.config.OfflineCacheConfig;
import com.galravex.nemo.application.config.SettingsConfig;
import com.galravex.nemo.application.config.flowserver.FlowServersConfig;
import com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A class responsible for injecting and providing the activity's configuration dependencies.
 */
public final class SettingsActivity$$InjectAdapter extends Binding<SettingsActivity> implements Provider<SettingsActivity>, MembersInjector<SettingsActivity> {
  /**
   * One binding per injected field of SettingsActivity. Each stays null until attach runs, so get
   * and injectMembers must not be called before the linker has attached this adapter.
   */
  private Binding<FlowCoreConfig> flowCoreConfig;
  private Binding<FlowServersConfig> flowServersConfig;
  private Binding<CaskeidUIConfig> caskeidUIConfig;
  private Binding<CaskeidConfig> caskeidConfig;
  private Binding<DebugUISectionConfig> debugUISectionConfig;
  private Binding<OfflineCacheConfig> offlineCacheConfig;
  private Binding<SearchSuggestionProviderConfiguration> searchSuggestionProviderConfiguration;
  private Binding<SettingsConfig> settingsConfig;
  private Binding<BaseNemoActivity> supertype;

  /**
   * The first key is the provide key and the second, with the members/ prefix, the
   * members-injection key; false marks the binding as not a singleton, so every get call creates a
   * new activity.
   */
  public SettingsActivity$$InjectAdapter() {
    super("com.galravex.nemo.activities.settings.SettingsActivity", "members/com.galravex.nemo.activities.settings.SettingsActivity", false, SettingsActivity.class);
  }

  @Override
  @SuppressWarnings("unchecked")
  public void attach(Linker linker) {
    // Every key is the fully qualified type name of the field it fills, and SettingsActivity is
    // passed as the type that requires it. A key with no matching binding in the graph fails at
    // link time rather than here.
    flowCoreConfig = (Binding<FlowCoreConfig>) linker.requestBinding("com.galravex.nemo.application.config.FlowCoreConfig", SettingsActivity.class, getClass().getClassLoader());
    flowServersConfig = (Binding<FlowServersConfig>) linker.requestBinding("com.galravex.nemo.application.config.flowserver.FlowServersConfig", SettingsActivity.class, getClass().getClassLoader());
    caskeidUIConfig = (Binding<CaskeidUIConfig>) linker.requestBinding("com.galravex.nemo.application.config.CaskeidUIConfig", SettingsActivity.class, getClass().getClassLoader());
    caskeidConfig = (Binding<CaskeidConfig>) linker.requestBinding("com.galravex.nemo.application.config.CaskeidConfig", SettingsActivity.class, getClass().getClassLoader());
    debugUISectionConfig = (Binding<DebugUISectionConfig>) linker.requestBinding("com.galravex.nemo.application.config.DebugUISectionConfig", SettingsActivity.class, getClass().getClassLoader());
    offlineCacheConfig = (Binding<OfflineCacheConfig>) linker.requestBinding("com.galravex.nemo.application.config.OfflineCacheConfig", SettingsActivity.class, getClass().getClassLoader());
    searchSuggestionProviderConfiguration = (Binding<SearchSuggestionProviderConfiguration>) linker.requestBinding("com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration", SettingsActivity.class, getClass().getClassLoader());
    settingsConfig = (Binding<SettingsConfig>) linker.requestBinding("com.galravex.nemo.application.config.SettingsConfig", SettingsActivity.class, getClass().getClassLoader());
    // Uses the members/ key rather than a provide key, so the parent's @Inject fields are filled
    // on this same instance instead of a separate BaseNemoActivity being created.
    supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", SettingsActivity.class, getClass().getClassLoader(), false, true);
  }

  /**
   * Nothing goes into getBindings because get needs no constructor arguments; all nine bindings
   * are needed only for member injection.
   */
  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(flowCoreConfig);
    injectMembersBindings.add(flowServersConfig);
    injectMembersBindings.add(caskeidUIConfig);
    injectMembersBindings.add(caskeidConfig);
    injectMembersBindings.add(debugUISectionConfig);
    injectMembersBindings.add(offlineCacheConfig);
    injectMembersBindings.add(searchSuggestionProviderConfiguration);
    injectMembersBindings.add(settingsConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SettingsActivity get() {
    SettingsActivity result = new SettingsActivity();
    injectMembers(result);
    return result;
  }

  /**
   * Fills this class's own fields first and the parent's last. Each value comes from calling get
   * on its binding at injection time.
   */
  @Override
  public void injectMembers(SettingsActivity object) {
    object.flowCoreConfig = flowCoreConfig.get();
    object.flowServersConfig = flowServersConfig.get();
    object.caskeidUIConfig = caskeidUIConfig.get();
    object.caskeidConfig = caskeidConfig.get();
    object.debugUISectionConfig = debugUISectionConfig.get();
    object.offlineCacheConfig = offlineCacheConfig.get();
    object.searchSuggestionProviderConfiguration = searchSuggestionProviderConfiguration.get();
    object.settingsConfig = settingsConfig.get();
    supertype.injectMembers(object);
  }
}
