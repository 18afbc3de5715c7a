/*
 * Builds SearchActivity instances for the Dagger object graph and fills their injected fields.
 * attach resolves two bindings through the linker, and getDependencies reports both as
 * members-injection dependencies. get creates a new activity and runs injectMembers on it.
 * injectMembers sets the suggestion configuration field, then hands the same object to the
 * BaseNemoActivity members binding so that superclass fields are filled too. attach must run
 * before get or injectMembers, because both binding fields stay null until it does.
 */
package com.galravex.nemo.activities.search;

import com.galravex.nemo.activities.common.BaseNemoActivity;
import com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class SearchActivity$$InjectAdapter extends Binding<SearchActivity> implements Provider<SearchActivity>, MembersInjector<SearchActivity> {
  private Binding<SearchSuggestionProviderConfiguration> searchSuggestionProviderConfiguration;
  private Binding<BaseNemoActivity> supertype;

  public SearchActivity$$InjectAdapter() {
    // Passes the provider key, the members key, false for the singleton flag, and SearchActivity
    // as the class that requires the binding.
    super("com.galravex.nemo.activities.search.SearchActivity", "members/com.galravex.nemo.activities.search.SearchActivity", false, SearchActivity.class);
  }

  @Override
  public void attach(Linker linker) {
    searchSuggestionProviderConfiguration = (Binding<SearchSuggestionProviderConfiguration>) linker.requestBinding("com.galravex.nemo.services.search.SearchSuggestionProviderConfiguration", SearchActivity.class, getClass().getClassLoader());
    // The "members/" key requests the superclass's field-injection binding rather than a provider
    // of BaseNemoActivity objects.
    supertype = (Binding<BaseNemoActivity>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoActivity", SearchActivity.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(searchSuggestionProviderConfiguration);
    injectMembersBindings.add(supertype);
  }

  @Override
  public SearchActivity get() {
    SearchActivity result = new SearchActivity();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(SearchActivity object) {
    object.searchSuggestionProviderConfiguration = searchSuggestionProviderConfiguration.get();
    // The superclass's fields are injected after this class's own field, on the same object.
    supertype.injectMembers(object);
  }

}
