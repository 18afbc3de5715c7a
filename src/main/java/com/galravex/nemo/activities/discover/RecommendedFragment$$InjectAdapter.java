/*
 * Dagger binding for RecommendedFragment. attach looks up a binding for FeaturedConfig and the
 * members binding of BaseLazyFragment, and getDependencies reports both. get builds a fragment
 * with the no-arg constructor and injects it. attach must run before get or injectMembers, since
 * both binding fields start null.
 */
package com.galravex.nemo.activities.discover;

import com.galravex.nemo.activities.common.BaseLazyFragment;
import com.galravex.nemo.application.config.FeaturedConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

public final class RecommendedFragment$$InjectAdapter extends Binding<RecommendedFragment> implements MembersInjector<RecommendedFragment>, Provider<RecommendedFragment> {
  private Binding<FeaturedConfig> featuredConfig;
  private Binding<BaseLazyFragment> supertype;

  public RecommendedFragment$$InjectAdapter() {
    // The arguments give the provider key, the members key, a false singleton flag and the class.
    super("com.galravex.nemo.activities.discover.RecommendedFragment", "members/com.galravex.nemo.activities.discover.RecommendedFragment", false, RecommendedFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    featuredConfig = (Binding<FeaturedConfig>) linker.requestBinding("com.galravex.nemo.application.config.FeaturedConfig", RecommendedFragment.class, getClass().getClassLoader());
    supertype = (Binding<BaseLazyFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseLazyFragment", RecommendedFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(featuredConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public RecommendedFragment get() {
    RecommendedFragment result = new RecommendedFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(RecommendedFragment object) {
    // The fragment's own field is filled first; then the BaseLazyFragment binding injects the
    // fields that class declares.
    object.featuredConfig = featuredConfig.get();
    supertype.injectMembers(object);
  }

}
