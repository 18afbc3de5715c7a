package com.galravex.nemo.services;

import com.galravex.nemo.application.config.UrlsConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A {@code javax.inject.Provider}-binding for {@link HelpContentService} that uses JIT bindings to support
 * injection of a {@link HelpContentService}.
 */
public final class HelpContentService$$InjectAdapter extends Binding<HelpContentService>
    implements Provider<HelpContentService>, MembersInjector<HelpContentService> {
  /**
   * Binding for urlsConfig, the only injected field.
   */
  private Binding<UrlsConfig> urlsConfig;

  public HelpContentService$$InjectAdapter() {
    // The third argument false means not a singleton, so each get() builds a new
    // HelpContentService.
    super("com.galravex.nemo.services.HelpContentService", "members/com.galravex.nemo.services.HelpContentService", false, HelpContentService.class);
  }

  /**
   * Links this binding to the bindings required to create a
   * {@link HelpContentService}.
   *
   * @param linker used to bind any requisite dependencies.
   */
  @Override public void attach(Linker linker) {
    // The dependency is looked up by its string key, which must match UrlsConfig's fully qualified
    // name.
    urlsConfig = (Binding<UrlsConfig>) linker.requestBinding("com.galravex.nemo.application.config.UrlsConfig", HelpContentService.class, getClass().getClassLoader());
  }

  /**
   * Bind dependencies necessary to inject members of HelpContentService.
   *
   * @param getBindings unused; this binding has no injectable constructor.
   * @param injectMembersBindings set of bindings to be injected into.
   */
  @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Only member bindings are reported, because construction uses the no-argument constructor.
    injectMembersBindings.add(urlsConfig);
  }

  /**
   * Returns an instance of {@code HelpContentService} with its members injected,
   * created through the default no-arguments constructor.
   */
  @Override public HelpContentService get() {
    // Builds a plain HelpContentService, not the HelpContentService_ subclass, so apiService is
    // not set on it.
    HelpContentService result = new HelpContentService();
    injectMembers(result);
    return result;
  }

  /**
   * Injects the {@code urlsConfig} member of {@code HelpContentService}.
   */
  @Override public void injectMembers(HelpContentService object) {
    // Asks the binding for a UrlsConfig on every injection.
    object.urlsConfig = urlsConfig.get();
  }
}
