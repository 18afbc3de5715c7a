/*
 * Adapts SearchSuggestionConfigModule to Dagger's module runtime by declaring the injectable entry
 * points and contributing two provides bindings keyed by fully qualified type names. The
 * SearchSuggestionConfig binding calls the module directly. The
 * SearchSuggestionProviderConfiguration binding first links to the SearchSuggestionConfig binding
 * and passes its value into the module's factory method, so one configuration object flows into
 * the other.
 */
package com.galravex.nemo.services.search;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

public final class SearchSuggestionConfigModule$$ModuleAdapter extends ModuleAdapter<SearchSuggestionConfigModule> {
  /**
   * The members/ prefix keys members injection of the content provider; the second entry keys the
   * configuration interface itself.
   */
  private static final String[] INJECTS = { "members/com.galravex.nemo.services.search.AbstractSearchSuggestionContentProvider", "com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration", };
  private static final Class<?>[] STATIC_INJECTIONS = {};
  private static final Class<?>[] INCLUDES = {};

  public SearchSuggestionConfigModule$$ModuleAdapter() {
    // The complete and library flags match the module annotation: every dependency resolves inside
    // this module, and unused bindings are not reported.
    super(SearchSuggestionConfigModule.class, INJECTS, STATIC_INJECTIONS, false /*overrides*/, INCLUDES, true /*complete*/, true /*library*/);
  }

  @Override public void getBindings(BindingsGroup map, SearchSuggestionConfigModule module) {
    map.contributeProvidesBinding("com.galravex.nemo.services.search.SearchSuggestionConfig", new ProvideSearchSuggestionConfigProvidesAdapter(module));
    map.contributeProvidesBinding("com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration", new ProvideSearchSuggestionProviderConfigurationProvidesAdapter(module));
  }
  
	public static final class ProvideSearchSuggestionConfigProvidesAdapter extends ProvidesBinding<SearchSuggestionConfig> implements Provider<SearchSuggestionConfig> {
		private final SearchSuggestionConfigModule module;

		public ProvideSearchSuggestionConfigProvidesAdapter(SearchSuggestionConfigModule module) {
			// The true argument marks the binding as a singleton, which matches the @Singleton on
			// the module method.
			super("com.galravex.nemo.services.search.SearchSuggestionConfig", true, "com.galravex.nemo.services.search.SearchSuggestionConfigModule", "provideSearchSuggestionConfig");
			this.module = module;
			setLibrary(true);
		}

		@Override
		public SearchSuggestionConfig get() {
			return module.provideSearchSuggestionConfig();
		}
	}
	
	public static final class ProvideSearchSuggestionProviderConfigurationProvidesAdapter extends ProvidesBinding<SearchSuggestionProviderConfiguration> implements Provider<SearchSuggestionProviderConfiguration> {
		private final SearchSuggestionConfigModule module;
		
		private Binding<SearchSuggestionConfig> searchSuggestionConfig;

		public ProvideSearchSuggestionProviderConfigurationProvidesAdapter(SearchSuggestionConfigModule module) {
			super("com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration", true, "com.galravex.nemo.services.search.SearchSuggestionConfigModule", "provideSearchSuggestionProviderConfiguration");
			this.module = module;
			setLibrary(true);
		}
		
		@Override
		public void attach(Linker linker) {
			// Resolved at link time; get depends on this having run, because the field is null
			// until then.
			searchSuggestionConfig = (Binding<SearchSuggestionConfig>) linker.requestBinding("com.galravex.nemo.services.search.SearchSuggestionConfig", SearchSuggestionConfigModule.class, getClass().getClassLoader());
		}

		@Override
		public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
			// Reporting the linked binding lets the graph resolve it before this binding needs its
			// value.
			getBindings.add(searchSuggestionConfig);
		}
		
		@Override
		public SearchSuggestionProviderConfiguration get() {
			return module.provideSearchSuggestionProviderConfiguration(searchSuggestionConfig.get());
		}
	}
}
