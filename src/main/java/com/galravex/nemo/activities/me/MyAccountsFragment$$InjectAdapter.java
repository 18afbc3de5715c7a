/*
 * Dagger binding that creates MyAccountsFragment and fills its injected members. attach resolves
 * the SettingsConfig binding and the BaseNemoFragment members binding, and injectMembers uses
 * both. Both are reported only as member-injection dependencies, since the fragment is built with
 * its no-argument constructor.
 */
package com.galravex.nemo.activities.me;

import com.galravex.nemo.activities.common.BaseNemoFragment;
import com.galravex.nemo.application.config.SettingsConfig;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

import javax.inject.Provider;

/**
 * A binding representing field and method injections.
 */
public final class MyAccountsFragment$$InjectAdapter extends Binding<MyAccountsFragment> implements Provider<MyAccountsFragment>,
    MembersInjector<MyAccountsFragment> {
  private Binding<SettingsConfig> settingsConfig;
  private Binding<BaseNemoFragment> supertype;

  public MyAccountsFragment$$InjectAdapter() {
    // The first key is used to provide instances and the second to inject members; false marks the
    // binding as not a singleton.
    super("com.galravex.nemo.activities.me.MyAccountsFragment", "members/com.galravex.nemo.activities.me.MyAccountsFragment",
        false, MyAccountsFragment.class);
  }

  @SuppressWarnings("unchecked")
  @Override
  public void attach(Linker linker) {
    settingsConfig = (Binding<SettingsConfig>) linker.requestBinding("com.galravex.nemo.application.config.SettingsConfig",
        MyAccountsFragment.class, getClass().getClassLoader());
    // Members binding of the superclass, so fields declared in BaseNemoFragment are injected too.
    supertype = (Binding<BaseNemoFragment>) linker.requestBinding("members/com.galravex.nemo.activities.common.BaseNemoFragment",
        MyAccountsFragment.class, getClass().getClassLoader(), false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    injectMembersBindings.add(settingsConfig);
    injectMembersBindings.add(supertype);
  }

  @Override
  public MyAccountsFragment get() {
    // A new fragment is created on every call and then gets its members injected.
    MyAccountsFragment result = new MyAccountsFragment();
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(MyAccountsFragment object) {
    // The fragment's own field is set before the superclass members are injected.
    object.settingsConfig = settingsConfig.get();
    supertype.injectMembers(object);
  }
}
