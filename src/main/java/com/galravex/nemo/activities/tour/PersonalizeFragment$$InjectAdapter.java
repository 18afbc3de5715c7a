/*
 * Dagger binding for PersonalizeFragment. attach resolves a ShareConfig binding and the members
 * binding of BaseNemoFragment. injectMembers sets shareConfig, then delegates to the superclass
 * binding for inherited fields, and get creates a new fragment and injects it. attach must run
 * before get or injectMembers, since both binding fields are null until then.
 */
package com.galravex.nemo.activities.tour;

import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.application.config.ShareConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding for com.galravex.nemo.activities.tour.PersonalizeFragment members.
 */
public final class PersonalizeFragment$$InjectAdapter extends Binding<PersonalizeFragment> implements Provider<PersonalizeFragment>, MembersInjector<PersonalizeFragment> {
  private Binding<ShareConfig> shareConfig;
  private Binding<BaseNemoFragment> supertype;

  public PersonalizeFragment$$InjectAdapter() {
    // The false argument marks the binding as not a singleton, so each get call returns a new
    // fragment.
    super("com.galravex.nemo.activities.tour.PersonalizeFragment", "members/com.galravex.nemo.activities.tour.PersonalizeFragment", false, PersonalizeFragment.class);
  }

  @Override
  public void attach(Linker linker) {
    shareConfig = (Binding<ShareConfig>) linker.requestBinding("com.galravex.nemo.application.config.ShareConfig", PersonalizeFragment.class, getClass().getClassLoader());
    // The trailing false and true mean the superclass need not declare injected fields and the
    // binding is requested as a library binding.
    supertype = (Binding<BaseNemoFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoFragment", PersonalizeFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    // Both bindings go into injectMembersBindings and none into getBindings, because the fragment
    // is built with its no-argument constructor.
    injectMembersBindings.add(shareConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public PersonalizeFragment get() {
    PersonalizeFragment result = new PersonalizeFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(PersonalizeFragment object) {
    // The fragment's own field is set first, then the inherited ones through the supertype
    // binding.
    object.shareConfig = shareConfig.get();
    supertype.injectMembers(object);
  }

}
